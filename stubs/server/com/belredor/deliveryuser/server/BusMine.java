// Stands in for the back end's provincial wallet and its flows, push notices, push settings, invitations and logistics directory (MineAPI, FindAPI).
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from the server's state. Each account has one wallet
 * with its flow records, bond unfreeze requests and bank cards, its push notices (newest first), its push settings and
 * the mobiles it invited; the logistics lines are a fixed directory.
 */
public class BusMine {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/myWallet/getMyWallet.mvc",
            "/front/b/cust/getPushLogsList.act", "/front/pushinfo/getPushInfo.mvc", "/front/pushinfo/updatePushInfoSetting.mvc",
            "/front/b/logistics/distributionStation.act", "/front/capitalDynamics/capitalDynamicMerList.mvc",
            "/front/capitalDynamics/capitalDynamicDetailMer.mvc", "/front/b/tpl/tplApplyThaw/applyThaw.act",
            "/front/myWallet/transferAccount.mvc", "/front/cardVerification/bindBankCard.mvc",
            "/front/invitation/calculateCount.mvc", "/front/invitation/getDisableMobiles.mvc", "/front/invitation/add.mvc"));
    /**
     * The push settings, each "1" (on) or "0" (off): pushes, do-not-disturb, sound, vibration.
     */
    static final String[] PUSH_SETTINGS = {"isMsg", "isDisturb", "isRing", "isVibrate"};

    private final Map<Long, Wallet> wallets = new HashMap<>();
    private final Map<Long, List<Notice>> notices = new HashMap<>();
    private final Map<Long, Map<String, String>> pushSettings = new HashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private final Map<Long, List<Flow>> flows = new HashMap<>();
    private final Map<Long, List<Double>> thaws = new HashMap<>();
    private final Map<Long, List<Map<String, String>>> cards = new HashMap<>();
    private final Map<Long, List<String>> invitations = new HashMap<>();
    private final DeliveryServer server;
    private int nextNoticeId = 1;
    private int nextFlowId = 1;

    /**
     * The money of one account: the balance it can spend and the bond (保证金) held back.
     */
    public static class Wallet {
        public double balance;
        public double bond;
        /**
         * The bound wallet phone, empty while none is bound.
         */
        public String mobile = "";
        /**
         * The wallet password, null while none is set.
         */
        public String password;
    }

    /**
     * One push the back office sent to an account, kept as its push log; url is the notice's H5 page.
     */
    public static class Notice {
        public int pushLogId;
        public String title;
        public String pictureUrl;
        public String createDate;
        public int isHot;
        public String url;
        /**
         * The account has opened its push log since the notice came.
         */
        transient boolean read;
    }

    /**
     * A company of the logistics directory: a vehicle-scheduling line (cardType 1) or an LTL distribution station (2);
     * index above 99 marks a recommended one.
     */
    public static class Line {
        transient int cardType;
        public String name;
        public String startAddress;
        public String endAddress;
        public String contactMobile;
        public String address;
        public int index;
        public String imgUrl;

        Line(int cardType, String name, String start, String end, String mobile, String address, int index, String img) {
            this.cardType = cardType;
            this.name = name;
            this.startAddress = start;
            this.endAddress = end;
            this.contactMobile = mobile;
            this.address = address;
            this.index = index;
            this.imgUrl = img;
        }
    }

    /**
     * One money movement of a wallet as the flow list and detail read it: tradingTo 0 is income, 1 expense;
     * tradingState 0 is under way, 1 done. The other party's name goes to targetName/customerName, its phone to account.
     */
    public static class Flow {
        public int id;
        public int tradingType;
        public String name;
        public String targetName;
        public String customerName;
        public String account;
        public String head = "";
        public double tradingAmount;
        public int tradingTo;
        public int tradingState = 1;
        public int insuranceId;
        public String formateCreateDateStr;
        public String createDateStr;
    }

    BusMine(DeliveryServer server) {
        this.server = server;
        lines.add(new Line(1, "顺达整车调度", "广东省广州市", "上海", "13800000001", "广州市白云区太和物流园12号", 120, ""));
        lines.add(new Line(1, "京粤车队", "北京", "广东省深圳市", "13800000002", "北京市朝阳区十八里店物流港", 10, ""));
        lines.add(new Line(1, "沪穗整车物流", "上海", "广东省广州市", "13800000003", "上海市浦东新区外高桥物流园", 50, ""));
        lines.add(new Line(2, "白云零担专线", "广东省广州市", "北京", "13800000004", "广州市白云区石井配货站", 100, "station1.png"));
        lines.add(new Line(2, "福田配货站", "广东省深圳市", "上海", "13800000005", "深圳市福田区车公庙配货站", 20, ""));
        lines.add(new Line(2, "京沪零担专线", "北京", "上海", "13800000006", "北京市大兴区旧宫配货站", 30, ""));
    }

    public synchronized Wallet wallet(long accountId) {
        return wallets.computeIfAbsent(accountId, id -> new Wallet());
    }

    /**
     * The account's flow records, newest first.
     */
    public synchronized List<Flow> flows(long accountId) {
        return flows.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    /**
     * The amounts of bond the account asked to unfreeze, oldest first.
     */
    public synchronized List<Double> thawRequests(long accountId) {
        return thaws.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    /**
     * The bank cards bound to the account (cardType, bankName, bankCard digits).
     */
    public synchronized List<Map<String, String>> cards(long accountId) {
        return cards.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    public synchronized List<String> invitations(long accountId) {
        return invitations.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    /**
     * Logs a money movement of the account with the other party (the account itself when null).
     */
    Flow flow(DeliveryServer.Account account, int type, String name, double amount, boolean income,
              DeliveryServer.Account other) {
        other = other == null ? account : other;
        Flow flow = new Flow();
        flow.id = nextFlowId++;
        flow.tradingType = type;
        flow.name = name;
        flow.targetName = name(other);
        flow.customerName = name(other);
        flow.account = other.phone;
        flow.tradingAmount = amount;
        flow.tradingTo = income ? 0 : 1;
        Date now = new Date();
        flow.formateCreateDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
        flow.createDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        flows(account.id).add(0, flow);
        return flow;
    }

    /**
     * The back office takes the bond (保证金) from the balance.
     */
    public void payBond(DeliveryServer.Account account, double amount) {
        synchronized (server) {
            Wallet wallet = wallet(account.id);
            if (amount > wallet.balance) {
                throw new IllegalStateException("余额不足");
            }
            wallet.balance -= amount;
            wallet.bond += amount;
            flow(account, 2014, "质保金", amount, false, null);
        }
    }

    /**
     * The name the account's profile gives, else its phone.
     */
    String name(DeliveryServer.Account account) {
        Object name = server.busProfile.profile(account.id).get("customerName");
        return name == null || name.toString().isEmpty() ? account.phone : name.toString();
    }

    /**
     * The back office pushes a notice to the account: it is logged first in the account's list.
     */
    public synchronized Notice push(long accountId, String title, String url, boolean hot) {
        Notice notice = new Notice();
        notice.pushLogId = nextNoticeId++;
        notice.title = title;
        notice.pictureUrl = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/notice" + notice.pushLogId + ".png";
        notice.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        notice.isHot = hot ? 1 : 0;
        notice.url = url;
        notices(accountId).add(0, notice);
        return notice;
    }

    public synchronized List<Notice> notices(long accountId) {
        return notices.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    /**
     * An account's push settings; a new account gets pushes with sound and vibration, without do-not-disturb.
     */
    public synchronized Map<String, String> pushSettings(long accountId) {
        return pushSettings.computeIfAbsent(accountId, id -> new HashMap<>(Map.of("isMsg", "1", "isDisturb", "0",
                "isRing", "1", "isVibrate", "1")));
    }

    Object dispatch(String path, DeliveryServer.Req req) {
        switch (path) {
            case "/front/pushinfo/getPushInfo.mvc":
                Map<String, Object> set = new HashMap<>();
                set.put("pushInfo", new HashMap<>(pushSettings(req.caller().id)));
                return set;
            case "/front/pushinfo/updatePushInfoSetting.mvc":
                Map<String, String> settings = pushSettings(req.caller().id);
                for (String name : PUSH_SETTINGS) {
                    if (!"1".equals(req.get(name)) && !"0".equals(req.get(name))) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "参数错误: " + name);
                    }
                }
                for (String name : PUSH_SETTINGS) {
                    settings.put(name, req.get(name));
                }
                return null;
            case "/front/b/logistics/distributionStation.act":
                return page(lines(req), req, "data");
            case "/front/b/cust/getPushLogsList.act":
                notices(req.caller().id).forEach(notice -> notice.read = true);
                return page(notices(req.caller().id), req, "list");
            case "/front/capitalDynamics/capitalDynamicMerList.mvc":
                List<Flow> found = new ArrayList<>();
                String month = new SimpleDateFormat("yyyy-MM").format(new Date());
                for (Flow flow : flows(req.caller().id)) {
                    if (("-1".equals(req.get("tradingType")) || req.get("tradingType").equals(String.valueOf(flow.tradingType)))
                            && (!"1".equals(req.get("trading")) || flow.tradingState == 0)
                            && (!"1".equals(req.get("thisMonth")) || flow.formateCreateDateStr.startsWith(month))) {
                        found.add(flow);
                    }
                }
                return page(found, req, "data");
            case "/front/capitalDynamics/capitalDynamicDetailMer.mvc":
                for (Flow flow : flows(req.caller().id)) {
                    if (String.valueOf(flow.id).equals(req.get("id"))) {
                        return flow;
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "流水不存在");
            case "/front/b/tpl/tplApplyThaw/applyThaw.act":
                double thaw = amount(req.get("amount"));
                if (thaw > wallet(req.caller().id).bond) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "解冻金额不能超过保证金");
                }
                thawRequests(req.caller().id).add(thaw);
                return null;
            case "/front/myWallet/transferAccount.mvc":
                return transfer(req);
            case "/front/cardVerification/bindBankCard.mvc":
                return bindCard(req);
            case "/front/invitation/calculateCount.mvc":
                Map<String, Object> count = new HashMap<>();
                count.put("count", invitations(req.caller().id).size());
                return count;
            case "/front/invitation/getDisableMobiles.mvc":
                List<String> disabled = new ArrayList<>();
                for (String mobile : String.valueOf(req.get("mobiles")).split(",")) {
                    if (server.account(mobile) != null || invited(mobile)) {
                        disabled.add(mobile);
                    }
                }
                return disabled;
            case "/front/invitation/add.mvc":
                String mobile = req.get("invitationMobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "手机号码格式不正确");
                }
                if (server.account(mobile) != null || invited(mobile)) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "该号码已注册或已邀请");
                }
                invitations(req.caller().id).add(mobile);
                return null;
            default:
                return myWallet(wallet(req.caller().id));
        }
    }

    /**
     * The lines of the asked type from the start place to the end place (the place names as the picker shows them,
     * empty for nationwide), recommended ones first; the pictures are this server's own paths.
     */
    private List<Line> lines(DeliveryServer.Req req) {
        List<Line> found = new ArrayList<>();
        for (Line line : lines) {
            if (String.valueOf(line.cardType).equals(req.get("cardType")) && line.startAddress.contains(req.get("startAddress"))
                    && line.endAddress.contains(req.get("endAddress"))) {
                Line copy = new Line(line.cardType, line.name, line.startAddress, line.endAddress, line.contactMobile,
                        line.address, line.index, line.imgUrl.isEmpty() ? "" : System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/" + line.imgUrl);
                found.add(copy);
            }
        }
        found.sort((a, b) -> b.index - a.index);
        return found;
    }

    /**
     * Moves the amount from the caller's balance to the payee's (named by mobile) and logs it on both sides.
     */
    private Object transfer(DeliveryServer.Req req) {
        DeliveryServer.Account payer = req.caller();
        DeliveryServer.Account payee = server.account(req.get("mobile"));
        if (payee == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "收款账户不存在");
        }
        if (payee == payer) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "不能给自己转账");
        }
        double amount = amount(req.get("tradingAmount"));
        Wallet from = wallet(payer.id);
        if (amount > from.balance) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "余额不足");
        }
        from.balance -= amount;
        wallet(payee.id).balance += amount;
        flow(payer, 2007, "转账", amount, false, payee);
        flow(payee, 2008, "收款", amount, true, payer);
        return null;
    }

    private Object bindCard(DeliveryServer.Req req) {
        String card = String.valueOf(req.get("bankCard")).replace(" ", "");
        if (req.get("bankName") == null || req.get("bankName").isEmpty() || !card.matches("\\d{12,19}")) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请填写正确的银行卡信息");
        }
        List<Map<String, String>> own = cards(req.caller().id);
        for (Map<String, String> bound : own) {
            if (bound.get("bankCard").equals(card)) {
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "该银行卡已绑定");
            }
        }
        own.add(Map.of("cardType", String.valueOf(req.get("cardType")), "bankName", req.get("bankName"), "bankCard", card));
        return null;
    }

    private synchronized boolean invited(String mobile) {
        for (List<String> mobiles : invitations.values()) {
            if (mobiles.contains(mobile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A money amount of a request: above 0 (yuan).
     */
    static double amount(String value) {
        try {
            double amount = Double.parseDouble(value);
            if (amount > 0) {
                return amount;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "金额不正确");
    }

    private Object myWallet(Wallet wallet) {
        Map<String, Object> data = new HashMap<>();
        data.put("balance", wallet.balance);
        data.put("bond", wallet.bond);
        data.put("amount", wallet.balance + wallet.bond);
        data.put("mobile", wallet.mobile);
        data.put("hasSetPwd", wallet.password != null);
        data.put("hdRewrdAmount", 0);
        return data;
    }

    /**
     * One page (pageNum from 1, pageSize rows) of the list, with the paging fields the list beans read.
     */
    static Object page(List<?> all, DeliveryServer.Req req, String listName) {
        int pageNo = Math.max(1, Integer.parseInt(req.get("pageNum")));
        int size = Integer.parseInt(req.get("pageSize"));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        Map<String, Object> data = new HashMap<>();
        data.put("pageNo", pageNo);
        data.put("pageSize", size);
        data.put("total", all.size());
        data.put("totalPage", (all.size() + size - 1) / size);
        data.put(listName, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }
}
