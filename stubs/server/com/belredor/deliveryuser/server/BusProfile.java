// Stands in for the back end's wallet phone and wallet password calls, wallet recharge, H5 WeChat pay, profile audit and feedback (MineAPI, FindAPI).
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from the wallets of BusMine and its own state. A wallet
 * code is sent to a phone and checked once; a checked code lets the next bind (modifyMobile) or password reset pass.
 */
public class BusProfile {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/myWallet/getSmsCode.mvc",
            "/front/myWallet/checkSmscode.mvc", "/front/myWallet/modifyMobile.mvc", "/front/myWallet/unbindMobile.mvc",
            "/front/myWallet/setWalletPwd.mvc", "/front/myWallet/forgetWalletPwd.mvc",
            "/front/myWallet/resetWalletPwd.mvc", "/front/comm/image/upload.mvc", "/front/b/cust/perfect_agentInfo.act",
            "/front/feedback/addFeedBack.mvc", "/front/merchant/rechargeMyWallet.mvc", "/front/merchant/wxRechargePay.mvc"));

    private final DeliveryServer server;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Per account: the phone whose bind code was checked, and the accounts whose reset code was checked.
     */
    private final Map<Long, String> bindChecked = new HashMap<>();
    private final Set<Long> resetChecked = new HashSet<>();
    /**
     * The uploaded pictures by URL, and per account the profile last submitted for audit.
     */
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<Long, Map<String, Object>> profiles = new HashMap<>();
    private final Map<Long, List<String>> feedbacks = new HashMap<>();
    private final Map<Long, List<Recharge>> recharges = new HashMap<>();
    private int nextRecharge = 1;
    /**
     * WeChat payments asked for by the H5 pages, by prepay id: {account id, fee in fen, codeType, codeValue, orderNO};
     * WeChat never answers paid here.
     */
    public final Map<String, String[]> wxPays = new HashMap<>();

    /**
     * A wallet top-up order handed to the pay SDK; the wallet gets the money only when the order is paid.
     */
    public static class Recharge {
        public String orderId;
        public long amountFen;
        public boolean paid;
    }

    BusProfile(DeliveryServer server) {
        this.server = server;
    }

    /**
     * The last wallet code "sent" to the phone (printed, not sent).
     */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized byte[] picture(String url) {
        return pictures.get(url);
    }

    /**
     * Keeps a picture uploaded by another part of the server, served at the url.
     */
    synchronized void keep(String url, byte[] bytes) {
        pictures.put(url, bytes);
    }

    /**
     * The fields of the account's GoodsProfile its audit submission set (none before one): under review (examine 4).
     * The back office changes them here: examine 2 approved, startLevel the credit stars.
     */
    public synchronized Map<String, Object> profile(long accountId) {
        return profiles.computeIfAbsent(accountId, key -> new HashMap<>());
    }

    /**
     * The feedback texts the account sent, oldest first.
     */
    public synchronized List<String> feedbacks(long accountId) {
        return feedbacks.computeIfAbsent(accountId, key -> new ArrayList<>());
    }

    public synchronized List<Recharge> recharges(long accountId) {
        return recharges.computeIfAbsent(accountId, key -> new ArrayList<>());
    }

    /**
     * The pay SDK's notice that the top-up order is paid: the wallet gets the money and logs it.
     */
    public void paid(long accountId, String orderId) {
        synchronized (server) {
            for (Recharge recharge : recharges(accountId)) {
                if (recharge.orderId.equals(orderId) && !recharge.paid) {
                    recharge.paid = true;
                    server.busMine.wallet(accountId).balance += recharge.amountFen / 100.0;
                    DeliveryServer.Account account = server.account(accountId);
                    server.busMine.flow(account, 1000, "钱包充值", recharge.amountFen / 100.0, true, null);
                }
            }
        }
    }

    synchronized Object dispatch(String path, DeliveryServer.Req req) {
        long id = req.caller().id;
        BusMine.Wallet wallet = server.busMine.wallet(id);
        switch (path) {
            case "/front/merchant/rechargeMyWallet.mvc":
                return recharge(id, req.get("transferValue"));
            case "/front/merchant/wxRechargePay.mvc":
                return wxPay(id, req);
            case "/front/feedback/addFeedBack.mvc":
                if (given(req.get("content")) == null || req.get("content").trim().isEmpty()) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "反馈内容不能为空");
                }
                feedbacks(id).add(req.get("content"));
                return null;
            case "/front/comm/image/upload.mvc":
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(req.get("base64"));
                } catch (RuntimeException e) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "图片格式错误");
                }
                if (bytes.length == 0) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "图片格式错误");
                }
                String url = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/upload" + (pictures.size() + 1) + ".png";
                pictures.put(url, bytes);
                return url;
            case "/front/b/cust/perfect_agentInfo.act":
                for (String name : new String[]{"idcardName", "idcardNuber", "idcardPositive", "headPortrait"}) {
                    if (given(req.get(name)) == null) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请完善资料");
                    }
                }
                for (String name : new String[]{"idcardPositive", "headPortrait", "businessLicense", "businessCardPhoto"}) {
                    if (given(req.get(name)) != null && !pictures.containsKey(req.get(name))) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "图片不存在: " + name);
                    }
                }
                Map<String, Object> profile = new HashMap<>();
                profile.put("customerName", req.get("idcardName"));
                profile.put("idNumber", req.get("idcardNuber"));
                profile.put("idPhoto", req.get("idcardPositive"));
                profile.put("headPortrait", req.get("headPortrait"));
                profile.put("businessLicense", given(req.get("businessLicense")));
                profile.put("businessCardPhoto", given(req.get("businessCardPhoto")));
                profile.put("examine", 4);
                profile.put("userRole", 1);
                profiles.put(id, profile);
                return null;
            case "/front/myWallet/getSmsCode.mvc":
                String phone = req.get("mobile");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "手机号码格式不正确");
                }
                if ("5".equals(req.get("type")) && !phone.equals(wallet.mobile)) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不是钱包绑定的手机号");
                }
                return send(phone);
            case "/front/myWallet/checkSmscode.mvc":
                use(req.get("mobile"), req.get("smsCode"));
                if ("3".equals(req.get("sourceType"))) {
                    if (!req.get("mobile").equals(wallet.mobile)) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不是钱包绑定的手机号");
                    }
                    resetChecked.add(id);
                } else {
                    bindChecked.put(id, req.get("mobile"));
                }
                return null;
            case "/front/myWallet/modifyMobile.mvc":
                if (!wallet.mobile.isEmpty() || !req.get("mobile").equals(bindChecked.remove(id))) {
                    throw new DeliveryServer.Fail(DeliveryServer.WRONG_CODE, "短信验证码无效");
                }
                wallet.mobile = req.get("mobile");
                return null;
            case "/front/myWallet/unbindMobile.mvc":
                if (wallet.mobile.isEmpty() || !wallet.mobile.equals(req.get("mobile"))) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不是钱包绑定的手机号");
                }
                use(wallet.mobile, req.get("smsCode"));
                wallet.mobile = "";
                return null;
            case "/front/myWallet/setWalletPwd.mvc":
                if (req.get("oldPwd") == null ? wallet.password != null : !req.get("oldPwd").equals(wallet.password)) {
                    throw new DeliveryServer.Fail(DeliveryServer.WRONG_PASSWORD, "原密码错误");
                }
                wallet.password = sixDigits(req.get("password"));
                return null;
            case "/front/myWallet/forgetWalletPwd.mvc":
                if (wallet.mobile.isEmpty()) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请先绑定钱包手机号");
                }
                return send(wallet.mobile);
            default:
                if (!resetChecked.remove(id)) {
                    throw new DeliveryServer.Fail(DeliveryServer.WRONG_CODE, "短信验证码无效");
                }
                wallet.password = sixDigits(req.get("password"));
                return null;
        }
    }

    /**
     * Opens an unpaid top-up order of the amount (yuan, at most 20000) and answers it as the LineNumber the pay SDK
     * reads; the pay SDK's server is this server.
     */
    private Object recharge(long id, String value) {
        double yuan;
        try {
            yuan = Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请输入金额");
        }
        if (!(yuan > 0) || yuan > 20000) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "充值金额须在0到20000元之间");
        }
        Recharge recharge = new Recharge();
        recharge.orderId = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextRecharge++;
        recharge.amountFen = Math.round(yuan * 100);
        recharges(id).add(recharge);
        Map<String, Object> data = new HashMap<>();
        data.put("ORDERID", recharge.orderId);
        data.put("ORDERAMOUNT", String.valueOf(recharge.amountFen));
        data.put("ORDERDATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        data.put("PRODCODE", "RECHARGE");
        data.put("BIZTYPE", "01");
        data.put("PRDNAME", "钱包充值");
        data.put("PRDDESC", "钱包充值" + value + "元");
        data.put("PRDORDTYPE", "0");
        data.put("MERCHANTID", "DELIVERY");
        data.put("SIGNTYPE", "MD5");
        data.put("SIGNATURE", Integer.toHexString((recharge.orderId + recharge.amountFen).hashCode()));
        data.put("URL", System.getProperty(HttpRequest.SERVER_PROPERTY));
        data.put("RETURL", "");
        data.put("RETURNURL", "");
        return data;
    }

    /**
     * A WeChat prepay of the fee (fen, above 0) for what codeType/codeValue name; answered as the WeChat pay fields.
     */
    private Object wxPay(long id, DeliveryServer.Req req) {
        int fee;
        try {
            fee = Integer.parseInt(req.get("fee"));
        } catch (RuntimeException e) {
            fee = 0;
        }
        if (fee <= 0) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "支付金额错误");
        }
        String prepayId = String.format("wxb%09d", wxPays.size() + 1);
        wxPays.put(prepayId, new String[]{String.valueOf(id), String.valueOf(fee), req.get("codeType"), req.get("codeValue"),
                req.get("orderNO")});
        return DeliveryServer.wechatPrepay("WX_APP_ID_PLACEHOLDER", prepayId, fee);
    }

    private Object send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("钱包短信验证码 " + phone + ": " + code);
        return null;
    }

    private void use(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new DeliveryServer.Fail(DeliveryServer.WRONG_CODE, "短信验证码无效");
        }
        codes.remove(phone);
    }

    /**
     * A form value, or null when it is missing, empty or the text "null" (how the client sends a null).
     */
    private static String given(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private static String sixDigits(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请输入6位数字密码");
        }
        return password;
    }
}
