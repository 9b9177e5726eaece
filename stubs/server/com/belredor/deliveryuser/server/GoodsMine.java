// Stands in for the city-goods back end's Mine calls: coupons, points and levels, exchanges, wallet and recharges.
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The part of DeliveryServer that keeps what each goods owner holds: coupons, spendable points (P) and level
 * points (D), exchanges of points for products, and the wallet's records; the balance is the account's one wallet
 * (BusMine's). The recharge packages, the products, the level rules and the point rules are fixed lists. A
 * recharge by bank card waits until the bank reports it paid (bankPaid, or its page being opened); then the money
 * and the package's coupons are the owner's.
 */
public class GoodsMine {
    /**
     * Coupons a new owner gets for redeeming another owner's share code; the inviter earns SHARE_POINTS.
     */
    static final int SHARE_COUPON = 10;
    static final int SHARE_POINTS = 100;
    /**
     * The coupon a new owner is given on registering (新用户首单立减).
     */
    static final int NEW_USER_COUPON = 10;

    private final DeliveryServer server;
    private final Map<String, Owner> owners = new HashMap<>();
    private final List<Package> packages = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Map<String, Object>> levels = new ArrayList<>();
    private final List<String> rules = Arrays.asList("每完成一单，按实付金额每1元积1分", "邀请好友注册并使用邀请码，奖励100积分",
            "积分可在积分商城兑换话费、优惠券等商品");
    private final Map<String, Recharge> recharges = new HashMap<>();
    private int nextId = 1;

    /**
     * What one goods owner holds.
     */
    public static class Owner {
        public final List<Coupon> coupons = new ArrayList<>();
        public float points;
        public float levelPoints;
        public double giftAmount;
        public final List<Record> exchanges = new ArrayList<>();
        public final List<Flow> flows = new ArrayList<>();
        public String shareCode;
        public int shareNum;
        public boolean sharedCodeUsed;
        /**
         * Authentication: the photos uploaded (by field name, their size in bytes), the name and ID number of a
         * person, and the kind applied for ("N" person, "Y" company; status "I" while it is checked).
         */
        public final Map<String, Integer> photos = new LinkedHashMap<>();
        public String name;
        public String idCard;
        public String comType;
        public String status = "W";
        /**
         * The feedback the owner sent (建议反馈), in the order sent.
         */
        public final List<String> suggestions = new ArrayList<>();
    }

    public static class Coupon {
        public int id;
        public String createdate;
        public String descr;
        public String startdate;
        public String enddate;
        public String status = "N";
        public double value;
        public double limitation;
        public int isonlinePay;
        public int count;

        Coupon(int id, double value, double limitation, int count, int days, String descr) {
            this.id = id;
            this.value = value;
            this.limitation = limitation;
            this.count = count;
            this.descr = descr;
            Calendar time = Calendar.getInstance();
            createdate = startdate = date(time);
            time.add(Calendar.DATE, days);
            enddate = date(time);
        }
    }

    /**
     * A recharge package: recharge at least this much and get its coupons.
     */
    public static class Package {
        public int id;
        public int recharge;
        public int totalCoupon;
        public boolean couponEnabled = true;
        public List<Promotion> couponPromotionDtos = new ArrayList<>();

        Package(int id, int recharge, int... amountCountPairs) {
            this.id = id;
            this.recharge = recharge;
            for (int i = 0; i < amountCountPairs.length; i += 2) {
                Promotion promotion = new Promotion();
                promotion.id = id * 10 + i / 2;
                promotion.group = id;
                promotion.amount = amountCountPairs[i];
                promotion.count = amountCountPairs[i + 1];
                promotion.limitation = promotion.amount * 5;
                promotion.term = 30;
                couponPromotionDtos.add(promotion);
                totalCoupon += promotion.amount * promotion.count;
            }
        }
    }

    public static class Promotion {
        public int id;
        public int group;
        public int amount;
        public int count;
        public int limitation;
        public int couponType;
        public int term;
    }

    public static class Product {
        public int id;
        public String name;
        public String desc;
        public int value;
        public float integral;

        Product(int id, String name, String desc, int value, float integral) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.value = value;
            this.integral = integral;
        }
    }

    /**
     * A change of points: an exchange spends them (negative), an invitation or a completed order earns them.
     */
    public static class Record {
        public String name;
        public String createDate;
        public int integral;
    }

    /**
     * A wallet record: tradeType starting with 1 for money in (its sign kept), 2 for money spent; tradeStatus
     * 1 done, 2 processing, 3 failed. "C" lists recharges, "I" the payments.
     */
    public static class Flow {
        public String createDate;
        public String tradeType;
        public double amount;
        public String desc;
        public String tradeStatus;
        public transient String type;
    }

    private static class Recharge {
        String phone;
        int amount;
        Flow flow;
    }

    GoodsMine(DeliveryServer server) {
        this.server = server;
        packages.add(new Package(1, 100, 10, 2));
        packages.add(new Package(2, 300, 10, 3, 20, 2));
        packages.add(new Package(3, 500, 20, 5, 50, 2));
        products.add(new Product(1, "话费", "1000积分兑换10元话费", 10, 1000));
        products.add(new Product(2, "优惠券", "1500积分兑换20元优惠券", 20, 1500));
        products.add(new Product(3, "加油卡", "5000积分兑换50元加油卡", 50, 5000));
        String[][] names = {{"普通会员", "A", "0", "999"}, {"白银会员", "B", "1000", "4999"},
                {"黄金会员", "C", "5000", "19999"}, {"钻石会员", "D", "20000", "0"}};
        for (String[] name : names) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("name", name[0]);
            level.put("level", name[1]);
            level.put("start", Integer.parseInt(name[2]));
            level.put("end", Integer.parseInt(name[3]));
            levels.add(level);
        }
    }

    /**
     * What the owner of this phone holds; the object is the server's own, so a test may change it.
     */
    public Owner owner(String phone) {
        synchronized (server) {
            return ownerOf(phone);
        }
    }

    /**
     * Points the owner earns, on both the spendable and the level points, recorded among his point changes.
     */
    void earned(String phone, String name, int points) {
        Owner owner = owner(phone);
        owner.points += points;
        owner.levelPoints += points;
        owner.exchanges.add(record(name, points));
    }

    private Owner ownerOf(String phone) {
        DeliveryServer.Account account = phone == null ? null : server.account(phone);
        if (account == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        Owner owner = owners.get(phone);
        if (owner == null) {
            owner = new Owner();
            owner.shareCode = "YQ" + account.id;
            owners.put(phone, owner);
        }
        return owner;
    }

    public List<Package> packages() {
        return packages;
    }

    public List<Product> products() {
        return products;
    }

    /**
     * The bank's notice that the recharge of this transaction number is paid.
     */
    public void bankPaid(String transNo) {
        synchronized (server) {
            paid(transNo);
        }
    }

    private void paid(String transNo) {
        Recharge recharge = recharges.remove(transNo);
        if (recharge == null) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "交易不存在");
        }
        recharge.flow.tradeStatus = "1";
        credit(recharge.phone, recharge.amount);
    }

    /**
     * A WeChat recharge WeChat reported paid: recorded as done and credited.
     */
    void wechatPaid(String phone, int amount) {
        ownerOf(phone).flows.add(flow("C", "1001", "微信充值", amount, "1"));
        credit(phone, amount);
    }

    /**
     * The new owner's welcome coupon; answers the value of the coupons the owner holds.
     */
    int welcome(String phone) {
        Owner owner = ownerOf(phone);
        owner.coupons.add(new Coupon(nextId++, NEW_USER_COUPON, NEW_USER_COUPON * 5, 1, 30, "新用户专享"));
        int total = 0;
        for (Coupon coupon : owner.coupons) {
            total += (int) coupon.value * coupon.count;
        }
        return total;
    }

    /**
     * Recharged money goes into the account's wallet; the largest package it reaches brings its coupons.
     */
    private void credit(String phone, int amount) {
        Owner owner = ownerOf(phone);
        server.busMine.wallet(server.account(phone).id).balance += amount;
        Package best = null;
        for (Package p : packages) {
            best = p.recharge <= amount && (best == null || p.recharge > best.recharge) ? p : best;
        }
        for (int i = 0; best != null && i < best.couponPromotionDtos.size(); i++) {
            Promotion promotion = best.couponPromotionDtos.get(i);
            owner.coupons.add(new Coupon(nextId++, promotion.amount, promotion.limitation, promotion.count,
                    promotion.term, "充值" + best.recharge + "元赠送"));
        }
    }

    Object handle(String path, DeliveryServer.Req req) {
        switch (path) {
            case "/api/v232/order/mycoupon":
                Map<String, Object> coupons = new LinkedHashMap<>();
                coupons.put("myCoupons", ownerOf(req.get("account")).coupons);
                coupons.put("rechargePackage", packages);
                return coupons;
            case "/api/v301/user/useShareCode":
                return useShareCode(ownerOf(req.get("phone")), req.get("shareCode"));
            case "/api/v301/user/shareInfo":
                return shareInfo(ownerOf(req.get("phone")));
            case "/api/v301/user/suggestion":
                Owner writer = ownerOf(req.get("phone"));
                if (req.get("content") == null || req.get("content").trim().isEmpty()) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "反馈内容不能为空");
                }
                writer.suggestions.add(req.get("content"));
                return null;
            case "/api/v301/user/myIntegral":
                Owner owner = ownerOf(req.get("phone"));
                Map<String, Object> level = new LinkedHashMap<>();
                level.put("integral", "D".equals(req.get("type")) ? owner.levelPoints : owner.points);
                return level;
            case "/api/v301/user/integralLevelRules":
                return levels;
            case "/api/v301/user/integralRules":
                return rules;
            case "/api/v301/user/integralProducts":
                return GoodsHome.page(products, req.get("pageNo"), req.get("pageNum"), "list");
            case "/api/v301/user/useIntegral":
                return useIntegral(ownerOf(req.get("phone")), Integer.parseInt(req.get("prdId")));
            case "/api/v301/user/exchangeRecords":
                return GoodsHome.page(ownerOf(req.get("phone")).exchanges, req.get("pageNo"), req.get("pageNum"), "list");
            case "/api/v232/order/rechargepackage":
                List<Package> chosen = new ArrayList<>();
                for (Package p : packages) {
                    if (p.recharge >= Double.parseDouble(req.get("minRecharge"))) {
                        chosen.add(p);
                    }
                }
                return chosen;
            case "/api/v300/user/ownerwallet":
                Owner wallet = ownerOf(req.get("account"));
                Map<String, Object> balance = new LinkedHashMap<>();
                balance.put("amount", server.busMine.wallet(server.account(req.get("account")).id).balance);
                balance.put("giftAmount", wallet.giftAmount);
                balance.put("deductibleQuota", 0);
                balance.put("status", "N");
                return balance;
            case "/api/v300/user/ownerwallethistory":
                List<Flow> flows = new ArrayList<>();
                for (Flow flow : ownerOf(req.get("account")).flows) {
                    if (flow.type.equals(req.get("type"))) {
                        flows.add(0, flow);
                    }
                }
                return GoodsHome.page(flows, req.get("pageNum"), req.get("pageSize"), "list");
            case "/api/v235/pay/swtrecharge":
                return bankRecharge(req.get("account"), Integer.parseInt(req.get("amount")));
            case "/api/v230/user/uploadapproveimg":
                Owner uploader = ownerOf(req.get("account"));
                if (req.get("file") == null || req.get("file").isEmpty()) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请选择图片");
                }
                uploader.photos.put(req.get("imgType"), req.get("file").length());
                server.busProfile.keep(GoodsHome.approvePicture(server.account(req.get("account")).id, req.get("imgType")),
                        req.get("file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                return null;
            case "/api/v301/user/updateUserInfo":
                return updateUserInfo(ownerOf(req.get("account")), req.get("name"), req.get("idCard"));
            case "/api/v230/user/ownerapprove":
                Owner applicant = ownerOf(req.get("account"));
                applicant.comType = req.get("comType");
                applicant.status = "I";
                return null;
            case "/bankpay":
                paid(req.get("transNo"));
                return null;
            default:
                return GoodsHome.NONE;
        }
    }

    private Object useShareCode(Owner owner, String code) {
        Owner inviter = null;
        for (Map.Entry<String, Owner> entry : owners.entrySet()) {
            inviter = entry.getValue().shareCode.equals(code) ? entry.getValue() : inviter;
        }
        if (inviter == null || inviter == owner) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "兑换码无效");
        }
        if (owner.sharedCodeUsed) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "您已使用过兑换码");
        }
        owner.sharedCodeUsed = true;
        owner.coupons.add(new Coupon(nextId++, SHARE_COUPON, SHARE_COUPON * 5, 1, 30, "邀请码兑换"));
        inviter.shareNum++;
        inviter.points += SHARE_POINTS;
        inviter.exchanges.add(record("邀请好友奖励", SHARE_POINTS));
        return null;
    }

    /**
     * The owner's share code, how many owners redeemed it and the points that earned, and the rules of inviting.
     */
    private Object shareInfo(Owner owner) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("shareCode", owner.shareCode);
        share.put("shareNum", owner.shareNum);
        share.put("shareIntegral", owner.shareNum * SHARE_POINTS);
        share.put("shareDesc", Arrays.asList("好友注册后填写您的邀请码，即得" + SHARE_COUPON + "元优惠券",
                "每位好友使用您的邀请码，您得" + SHARE_POINTS + "积分"));
        return share;
    }

    /**
     * Code 4000001: the ID number is another owner's.
     */
    private Object updateUserInfo(Owner owner, String name, String idCard) {
        for (Owner other : owners.values()) {
            if (other != owner && idCard != null && idCard.equals(other.idCard)) {
                throw new DeliveryServer.Fail("4000001", "该身份证号已被认证，请联系客服");
            }
        }
        owner.name = name;
        owner.idCard = idCard;
        return null;
    }

    /**
     * The parts of a multipart/form-data body: fields as text, a file by its bytes read as ISO-8859-1 (so that
     * its length is the file's).
     */
    static void readParts(String type, byte[] body, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            boolean file = part.substring(0, head).contains("filename=");
            params.put(key, file ? value : new String(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
                    java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    private Object useIntegral(Owner owner, int productId) {
        for (Product product : products) {
            if (product.id == productId) {
                if (owner.points < product.integral) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "积分不足");
                }
                owner.points -= product.integral;
                owner.exchanges.add(record("兑换" + product.value + "元" + product.name, -(int) product.integral));
                return null;
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "商品不存在");
    }

    /**
     * A recharge by bank card: recorded as processing, with the bank's page to pay it on.
     */
    private Object bankRecharge(String phone, int amount) {
        if (amount <= 0) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请输入充值金额");
        }
        Recharge recharge = new Recharge();
        recharge.phone = phone;
        recharge.amount = amount;
        recharge.flow = flow("C", "1001", "银行卡充值", amount, "2");
        ownerOf(phone).flows.add(recharge.flow);
        String transNo = "T" + System.currentTimeMillis() + nextId++;
        recharges.put(transNo, recharge);
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("url", System.getProperty(HttpRequest.SERVER_PROPERTY) + "/bankpay?transNo=" + transNo);
        return pay;
    }

    /**
     * A wallet record of the list type ("C" or "I") and trade type.
     */
    static Flow flow(String type, String tradeType, String desc, double amount, String status) {
        Flow flow = new Flow();
        flow.createDate = date(Calendar.getInstance());
        flow.tradeType = tradeType;
        flow.amount = amount;
        flow.desc = desc;
        flow.tradeStatus = status;
        flow.type = type;
        return flow;
    }

    private static Record record(String name, int integral) {
        Record record = new Record();
        record.name = name;
        record.createDate = date(Calendar.getInstance());
        record.integral = integral;
        return record;
    }

    static String date(Calendar time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime());
    }
}
