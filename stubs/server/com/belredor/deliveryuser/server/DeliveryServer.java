// Stands in for the app's back end (both business lines): a local HTTP server keeping its state in memory.
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every call with HTTP 200 and the envelope {status, message, code, msg, data} (an error has no data): status
 * and code carry the same result code ("2000000" on success), message and msg the same text. Requests are routed by
 * path only, since the app sends every host to this server. One handler dispatches on the path; the state lives in plain maps.
 */
public class DeliveryServer implements HttpHandler {
    public static final String OK = "2000000";
    public static final String ERROR = "4000000";
    public static final String NO_USER = "5000100";
    public static final String PHONE_USED = "5000101";
    public static final String WRONG_PASSWORD = "5000102";
    public static final String NOT_LOGGED_IN = "5000104";
    public static final String WRONG_CODE = "5000105";
    /**
     * The key of encrypt.AES256Cipher (AES/ECB/PKCS5Padding, Base64): the provincial login sends its fields encoded.
     */
    static final String AES_KEY = "DeliveryUserBellatro2018AesKey32";

    private final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Advert> adverts = new ArrayList<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();
    public final BusHome busHome = new BusHome(this);
    public final BusGoods busGoods = new BusGoods();
    public final BusMine busMine = new BusMine(this);
    public final BusInsurance busInsurance = new BusInsurance(this);
    public final BusProfile busProfile = new BusProfile(this);
    public final BusOrders busOrders = new BusOrders(this);
    public final BusLookups busLookups = new BusLookups(this);
    private HttpServer http;
    public GoodsHome goods;
    public final GoodsOrders goodsOrders = new GoodsOrders(this);
    public final GoodsPay goodsPay = new GoodsPay(this);
    public final GoodsMine mine = new GoodsMine(this);
    public final GoodsService svc = new GoodsService(this);
    public final GoodsFind find = new GoodsFind(this);
    private long nextId = 10001;

    public static class Account {
        public long id;
        public String phone;
        public String password;
        public int roleId;
        public String createDate;
        /**
         * Push client of the account's device (Getui client id).
         */
        public String clientId;
    }

    /**
     * A banner picture of the provincial home (type 1), its find page (2) or the start page (3).
     */
    public static class Advert {
        public int type;
        public String title;
        public String pictureUrl;
        public String detailUrl;

        Advert(int type, String title, String picture, String detailUrl) {
            this.type = type;
            this.title = title;
            this.pictureUrl = picture;
            this.detailUrl = detailUrl;
        }
    }

    /**
     * One login; the client may name it by any of its three keys.
     */
    public static class Session {
        public Account account;
        public String authorization;
        public String sessionId;
        public String token;
    }

    /**
     * An answer other than success: code and text go into the envelope.
     */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * One call: its parameters (query and form body) and the session that sent it, when the client named one.
     */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        Session session;

        String get(String key) {
            return params.get(key);
        }

        Account caller() {
            if (session == null) {
                throw new Fail(NOT_LOGGED_IN, "用户未登录");
            }
            return session.account;
        }
    }

    public static DeliveryServer start() {
        DeliveryServer server = new DeliveryServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server);
        server.http.createContext("/receipt/", server.goodsOrders::receipt);
        server.http.createContext("/picture/", server.goodsOrders::receipt);
        server.http.start();
        System.setProperty(HttpRequest.SERVER_PROPERTY, "http://127.0.0.1:" + server.http.getAddress().getPort());
        server.seedAdverts();
        server.goods = new GoodsHome(server);
        return server;
    }

    /**
     * Leaves delivery.server set, so that nothing reaches the hosts the app names once the server is gone.
     */
    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    public synchronized Account account(long id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    public synchronized Session session(String key) {
        return sessions.get(key);
    }

    public synchronized List<Advert> adverts(int type) {
        List<Advert> list = new ArrayList<>();
        for (Advert advert : adverts) {
            if (advert.type == type) {
                list.add(advert);
            }
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // the app release's package is a file, not an answer in the envelope
        byte[] file = svc.file(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        String code = OK;
        String text = "成功";
        Object data;
        try {
            Req req = read(exchange);
            synchronized (this) {
                req.session = identify(exchange, req);
                data = dispatch(exchange.getRequestURI().getPath(), req);
            }
        } catch (Fail f) {
            code = f.code;
            text = f.getMessage();
            data = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "5000000";
            text = "服务器内部错误";
            data = null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", code);
        answer.put("message", text);
        answer.put("code", code);
        answer.put("msg", text);
        if (OK.equals(code)) {
            answer.put("data", data == null ? new HashMap<>() : data);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object dispatch(String path, Req req) {
        switch (path) {
            // provincial freight: api.bellatroBus.AuthAPI
            case "/front/f/cust/login.act":
                return busLogin(req);
            case "/front/cust/checkMobile.mvc":
                checkMobile(req.get("mobile"));
                return null;
            case "/front/f/cust/send_registerMsg.act":
            case "/front/f/cust/send_registerVoice.act":
                return sendCode(req.get("mobile"), false);
            case "/front/f/cust/send_loginMsg.act":
            case "/front/f/cust/send_loginVoice.act":
            case "/front/f/cust/send_rePasswordMsg.act":
            case "/front/f/cust/send_rePasswordVoice.act":
                return sendCode(req.get("mobile"), true);
            case "/front/cust/register.mvc":
                register(req.get("mobile"), req.get("customerPwd"), req.get("smsCode"),
                        Integer.parseInt(req.get("customerRoleId")) * 100);
                return null;
            case "/front/cust/forgetPwd.mvc":
                setPassword(req.get("mobile"), req.get("pwd"), req.get("code"));
                return null;
            case "/front/cust/updatePwd.mvc":
                return updatePwd(req);
            case "/front/cust/logout.mvc":
                req.caller();
                sessions.values().removeIf(s -> s == req.session);
                return null;
            case "/front/b/picture/findPictureList.act":
                Map<String, Object> pictures = new HashMap<>();
                pictures.put("data", adverts(Integer.parseInt(req.get("type"))));
                return pictures;
            case "/front/pushinfo/updatePushInfo.mvc":
                req.caller().clientId = req.get("clientId");
                return null;
            // city goods: api.LoginApi
            case "/api/v300/user/senderlogin":
                return goodsLogin(req);
            case "/api/v301/user/getSmsCode":
                return sendCode(req.get("phone"), !"regist".equals(req.get("type")));
            case "/api/v232/user/register":
                register(req.get("phone"), req.get("password"), req.get("vcode"), 300);
                Map<String, Object> packet = new HashMap<>();
                packet.put("totalCoupon", mine.welcome(req.get("phone")));
                return packet;
            case "/api/v301/user/updatepassword":
                setPassword(req.get("account"), req.get("password"), req.get("vcode"));
                return null;
            case "/api/v230/user/singlesignon":
                existing(req.get("account")).clientId = req.get("deviceComm");
                return null;
            default:
                if (BusHome.PATHS.contains(path)) {
                    return busHome.dispatch(path, req);
                }
                if (BusGoods.PATHS.contains(path)) {
                    return busGoods.dispatch(path, req);
                }
                if (BusOrders.PATHS.contains(path)) {
                    return busOrders.dispatch(path, req);
                }
                if (BusMine.PATHS.contains(path)) {
                    return busMine.dispatch(path, req);
                }
                if (BusProfile.PATHS.contains(path)) {
                    return busProfile.dispatch(path, req);
                }
                if (BusLookups.PATHS.contains(path)) {
                    return busLookups.dispatch(path, req);
                }
                if (BusInsurance.PATHS.contains(path)) {
                    return busInsurance.dispatch(path, req);
                }
                Object goods = this.goods.handle(path, req);
                goods = goods != GoodsHome.NONE ? goods : goodsOrders.handle(path, req);
                goods = goods != GoodsHome.NONE ? goods : goodsPay.handle(path, req);
                goods = goods != GoodsHome.NONE ? goods : mine.handle(path, req);
                goods = goods != GoodsHome.NONE ? goods : svc.handle(path, req);
                goods = goods != GoodsHome.NONE ? goods : find.handle(path, req);
                if (goods != GoodsHome.NONE) {
                    return goods;
                }
                throw new Fail(ERROR, "接口不存在: " + path);
        }
    }

    /**
     * The pictures are this server's own paths, so that no image loader reaches another host.
     */
    private void seedAdverts() {
        String base = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/";
        String h5 = "https://delivery.example/h5/app/banche/";
        adverts.add(new Advert(1, "省际货运 在线发货", base + "home1.png", h5 + "advert/publish.html"));
        adverts.add(new Advert(1, "货运保险 一键投保", base + "home2.png", h5 + "buySafe/index.html?origin=bc"));
        adverts.add(new Advert(2, "油卡充值优惠", base + "find1.png", "https://delivery.example/h5/petroleumCard/index.html?origin=bc"));
        adverts.add(new Advert(3, "同城货运 新用户专享", base + "start1.png", h5 + "advert/newUser.html"));
        adverts.add(new Advert(3, "充值送优惠券", base + "start2.png", h5 + "advert/recharge.html"));
        adverts.add(new Advert(3, "省际专线 全国直达", base + "start3.png", h5 + "advert/line.html"));
    }

    private Object busLogin(Req req) {
        String mobile = decode(req.get("mobile"));
        Account account = accounts.get(mobile);
        if ("2".equals(req.get("type"))) {
            useCode(existing(mobile).phone, req.get("verifyCode"));
        } else if (account == null || !account.password.equals(decode(req.get("customerPwd")))) {
            throw new Fail(WRONG_PASSWORD, "用户名或密码错误");
        }
        Session session = newSession(accounts.get(mobile));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("authorization", session.authorization);
        info.put("customerRoleId", session.account.roleId);
        info.put("customerId", session.account.id);
        info.put("mobile", session.account.phone);
        info.put("sessionId", session.sessionId);
        info.put("token", session.token);
        Map<String, Object> login = new HashMap<>();
        login.put("customerInfo", info);
        return login;
    }

    /**
     * Without a password the caller must already hold a session of the account.
     */
    private Object goodsLogin(Req req) {
        Account account = accounts.get(req.get("account"));
        String password = req.get("password");
        if (account == null || (password == null ? req.session == null || req.session.account != account
                : !password.equals(account.password))) {
            throw new Fail(WRONG_PASSWORD, "用户名或密码错误");
        }
        Session session = newSession(account);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("account", account.phone);
        user.put("id", account.id);
        user.put("tel", account.phone);
        user.put("type", "O");
        user.put("status", "W");
        user.put("isCompany", "N");
        user.put("createDate", account.createDate);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", session.token);
        info.put("authorization", session.authorization);
        info.put("userInfo", user);
        return info;
    }

    private Object updatePwd(Req req) {
        Account account = req.caller();
        if (!account.password.equals(req.get("oldPwd"))) {
            throw new Fail(WRONG_PASSWORD, "原密码错误");
        }
        if (req.get("newPwd1") == null || !req.get("newPwd1").equals(req.get("newPwd2"))) {
            throw new Fail(ERROR, "两次输入的密码不一致");
        }
        account.password = req.get("newPwd1");
        return null;
    }

    private void checkMobile(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(ERROR, "手机号码格式不正确");
        }
        if (accounts.containsKey(phone)) {
            throw new Fail(PHONE_USED, "该手机号已注册");
        }
    }

    /**
     * A code for a new number (registration) or for an account (login, password reset); it is printed, not sent.
     */
    private Object sendCode(String phone, boolean forAccount) {
        if (forAccount) {
            existing(phone);
        } else {
            checkMobile(phone);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("短信验证码 " + phone + ": " + code);
        return null;
    }

    private void useCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Fail(WRONG_CODE, "短信验证码无效");
        }
        smsCodes.remove(phone);
    }

    private void register(String phone, String password, String code, int roleId) {
        checkMobile(phone);
        if (password == null || password.isEmpty()) {
            throw new Fail(ERROR, "请输入密码");
        }
        useCode(phone, code);
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        account.password = password;
        account.roleId = roleId;
        account.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        accounts.put(phone, account);
    }

    private void setPassword(String phone, String password, String code) {
        Account account = existing(phone);
        if (password == null || password.isEmpty()) {
            throw new Fail(ERROR, "请输入密码");
        }
        useCode(phone, code);
        account.password = password;
    }

    private Account existing(String phone) {
        Account account = phone == null ? null : accounts.get(phone);
        if (account == null) {
            throw new Fail(NO_USER, "用户不存在");
        }
        return account;
    }

    private Session newSession(Account account) {
        Session session = new Session();
        session.account = account;
        session.authorization = UUID.randomUUID().toString().replace("-", "");
        session.sessionId = UUID.randomUUID().toString().replace("-", "");
        session.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session.authorization, session);
        sessions.put(session.sessionId, session);
        sessions.put(session.token, session);
        return session;
    }

    /**
     * The caller is named by header authorization, header sessionId, or the params account and token.
     */
    private Session identify(HttpExchange exchange, Req req) {
        for (String header : new String[]{"authorization", "sessionId"}) {
            Session session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst(header)));
            if (session != null) {
                return session;
            }
        }
        Session session = sessions.get(String.valueOf(req.get("token")));
        return session != null && session.account.phone.equals(req.get("account")) ? session : null;
    }

    /**
     * The WeChat pay fields (IWXPayMode) of a prepay; sign digests the prepay id and what it pays for. WeChat never
     * answers paid here.
     */
    static Map<String, Object> wechatPrepay(String appId, String prepayId, Object paysFor) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("appid", appId);
        // The merchant id here is a fixed value for every prepay, where WeChat's own prepay answer
        // carries the merchant's real id.
        answer.put("partnerid", "1000000001");
        answer.put("prepayid", prepayId);
        answer.put("noncestr", Long.toHexString(System.nanoTime()));
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat's app pay signs all the pay fields with the merchant's key. This sign is only the
        // Java hash code of the prepay id joined to the fee or other value, so it would not pass a
        // real WeChat check. The package field that WeChat's app pay fields also carry is left
        // out.
        answer.put("sign", Integer.toHexString((prepayId + paysFor).hashCode()));
        return answer;
    }

    static String decode(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(ERROR, "参数解密失败");
        }
    }

    private static Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && (type.startsWith("application/x-www-form-urlencoded") || type.startsWith("multipart/form-data"))) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            if (type.startsWith("multipart/form-data")) {
                GoodsMine.readParts(type, body.toByteArray(), req.params);
            } else {
                parse(body.toString("UTF-8"), req.params);
            }
        }
        return req;
    }

    private static void parse(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
