// Stands in for the city-goods back end's pay, appraisal, red packet and invoice calls on an owner's order.
package com.belredor.deliveryuser.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Paying, appraising and invoicing the orders of GoodsHome's per-account lists, changing those orders in place.
 * Balance pay spends the account's wallet (BusMine's, the one wallet of an account); a WeChat prepay is recorded,
 * and GoodsFind's status call marks its order paid once WeChat noticed it paid. A red packet (1 to 5 yuan, drawn by
 * lot) goes into the wallet: one per appraised order that wasn't paid in cash, and one per share the owner logged.
 * handle() answers GoodsHome.NONE for a path that isn't its own.
 */
public class GoodsPay {
    /**
     * Tags an owner may put on the driver (evaluation labels of type 2).
     */
    static final List<String> LABELS = Arrays.asList("准时到达", "服务热情", "车况良好", "搬运小心", "路线熟悉", "态度一般");

    private final DeliveryServer server;
    private final Map<String, GoodsHome.Order> prepays = new LinkedHashMap<>();
    private final Map<String, Appraisal> appraisals = new LinkedHashMap<>();
    private final Map<String, Invoice> invoices = new LinkedHashMap<>();
    private final Set<String> drawnOrders = new HashSet<>();
    private final Map<Long, Integer> shares = new HashMap<>();
    private final Random random = new Random();
    private int nextPrepay = 1;

    public static class Appraisal {
        public double score;
        public String comment;
        public String labels;
        public String time;
    }

    public static class Invoice {
        public String billName;
        public String amount;
        public String connector;
        public String tel;
        public String address;
    }

    GoodsPay(DeliveryServer server) {
        this.server = server;
    }

    /**
     * The appraisal an order got, or null.
     */
    public synchronized Appraisal appraisal(String orderNum) {
        return appraisals.get(orderNum);
    }

    /**
     * The invoice applied for on an order, or null.
     */
    public synchronized Invoice invoice(String orderNum) {
        return invoices.get(orderNum);
    }

    synchronized Object handle(String path, DeliveryServer.Req req) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/api/v222/pay/wxpayamount/")) {
            return payAmount(order(req.caller().phone, last));
        }
        if (path.startsWith("/api/v222/pay/wxapppayurl/")) {
            return prepay(order(req.caller().phone, last));
        }
        switch (path) {
            case "/api/v323/user/walletInfo":
                return walletInfo(server.busMine.wallet(req.caller().id));
            case "/truck-api/v002/bcOrderController/getUserWalletInfo":
                Map<String, Object> money = new LinkedHashMap<>();
                money.put("amount", String.format(Locale.ROOT, "%.2f", server.busMine.wallet(req.caller().id).balance));
                // the gift money, which can pay but not be withdrawn
                money.put("undesireAmount", String.format(Locale.ROOT, "%.2f", server.mine.owner(req.caller().phone).giftAmount));
                return money;
            case "/api/v322/user/commentLotto":
                return commentLotto(req.caller(), order(req.caller().phone, req.get("orderNum")));
            case "/api/v323/user/addShareLog":
                shares.merge(req.caller().id, 1, Integer::sum);
                return null;
            case "/api/v323/user/redPacketLotto":
                if (shares.getOrDefault(req.caller().id, 0) == 0) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "分享后才能抽红包");
                }
                shares.merge(req.caller().id, -1, Integer::sum);
                return prize(req.caller());
            case "/api/v310/order/doBalancePay":
                return balancePay(req);
            case "/api/v230/order/evaluationlabels":
                return LABELS;
            case "/api/v230/order/evaluate":
                return evaluate(req);
            case "/api/v235/order/applybill":
                return applyBill(req);
            default:
                return GoodsHome.NONE;
        }
    }

    private GoodsHome.Order order(String phone, String orderNum) {
        for (GoodsHome.Order order : server.goods.orders(phone)) {
            if (order.orderNum.equals(orderNum)) {
                return order;
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单不存在");
    }

    /**
     * The order a WeChat prepay was made for, or null.
     */
    synchronized GoodsHome.Order prepaid(String prepayId) {
        return prepays.get(prepayId);
    }

    /**
     * What is left to pay on an order (WeiXinPayAmountModel): nothing once it is paid.
     */
    private Object payAmount(GoodsHome.Order order) {
        double amount = order.isPay ? 0 : Double.parseDouble(order.amount);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("amount", amount);
        answer.put("payType", order.payType);
        answer.put("tip", order.tip);
        if (order instanceof GoodsOrders.Placed) {
            GoodsOrders.Placed placed = (GoodsOrders.Placed) order;
            GoodsHome.CarType type = server.goods.carTypes().get(placed.carTypeId - 1);
            answer.put("carType", type.carName);
            answer.put("startPrice", type.startPrice);
            answer.put("startKilos", type.startLength);
            answer.put("kilos", placed.kilos);
            answer.put("overDistanceAmount", Math.round(Math.max(0, placed.fare() - type.startPrice) * 100) / 100.0);
            answer.put("couponAmount", placed.coupon);
            answer.put("insurance", placed.insurance);
        }
        return answer;
    }

    /**
     * A WeChat prepay for an unpaid order (IWXPayMode); the order is paid once WeChat's notice of it reaches GoodsFind.
     */
    private Object prepay(GoodsHome.Order order) {
        if (order.isPay) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单已支付");
        }
        String prepayId = String.format("wx%010d", nextPrepay++);
        prepays.put(prepayId, order);
        return DeliveryServer.wechatPrepay("YOUR_WECHAT_APP_ID", prepayId, order.orderNum);
    }

    /**
     * WalletPassworld: a wallet with a password asks for it on every order payment.
     */
    private Object walletInfo(BusMine.Wallet wallet) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("hasWalletPassword", wallet.password != null);
        answer.put("isHdPayNeedPwd", wallet.password != null ? 1 : 0);
        answer.put("isBcPayNeedPwd", wallet.password != null ? 1 : 0);
        return answer;
    }

    /**
     * Pays an unpaid order from the wallet when the balance covers it (BalancePayModel), recorded among the owner's
     * payments; a short balance pays nothing.
     */
    private Object balancePay(DeliveryServer.Req req) {
        DeliveryServer.Account account = req.caller();
        GoodsHome.Order order = order(account.phone, req.get("orderNum"));
        BusMine.Wallet wallet = server.busMine.wallet(account.id);
        if (wallet.password == null || !wallet.password.equals(req.get("walletPassword"))) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "钱包密码错误");
        }
        if (order.isPay) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单已支付");
        }
        double amount = Double.parseDouble(order.amount);
        boolean plenty = wallet.balance >= amount;
        if (plenty) {
            fromBalance(account.phone, wallet, order, amount);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("payAmount", plenty ? amount : 0);
        answer.put("balanceAmount", wallet.balance);
        answer.put("isBalancePlenty", plenty);
        return answer;
    }

    /**
     * Pays the order from the wallet's balance, recorded among the owner's payments (trade type 2004).
     */
    void fromBalance(String phone, BusMine.Wallet wallet, GoodsHome.Order order, double amount) {
        wallet.balance = Math.round((wallet.balance - amount) * 100) / 100.0;
        order.isPay = true;
        server.mine.owner(phone).flows.add(GoodsMine.flow("I", "2004", "订单" + order.orderNum + "余额支付", amount, "1"));
    }

    /**
     * The owner appraises the driver of a completed order, once.
     */
    private Object evaluate(DeliveryServer.Req req) {
        GoodsHome.Order order = order(req.get("account"), req.get("orderNum"));
        if (order.status != 17 || order.isComment == 1) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单不能评价");
        }
        Appraisal appraisal = new Appraisal();
        appraisal.score = Double.parseDouble(req.get("shipperEvaluationScore"));
        appraisal.comment = req.get("shipperComment");
        appraisal.labels = req.get("shipperLabel");
        appraisal.time = GoodsMine.date(java.util.Calendar.getInstance());
        appraisals.put(order.orderNum, appraisal);
        order.isComment = 1;
        return null;
    }

    private Object commentLotto(DeliveryServer.Account account, GoodsHome.Order order) {
        if (order.isComment != 1 || order.payType == 1) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "评价后才能抽红包");
        }
        if (!drawnOrders.add(order.orderNum)) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "该订单的红包已领取");
        }
        return prize(account);
    }

    /**
     * Draws a red packet and credits it to the account's wallet (RedPacket).
     */
    private Object prize(DeliveryServer.Account account) {
        double value = (100 + random.nextInt(401)) / 100.0;
        BusMine.Wallet wallet = server.busMine.wallet(account.id);
        wallet.balance = Math.round((wallet.balance + value) * 100) / 100.0;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("prizeValue", String.format(Locale.ROOT, "%.2f", value));
        return answer;
    }

    /**
     * One invoice per completed order.
     */
    private Object applyBill(DeliveryServer.Req req) {
        GoodsHome.Order order = order(req.caller().phone, req.get("orderNum"));
        if (order.status != 17 || invoices.containsKey(order.orderNum)) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单不能申请发票");
        }
        Invoice invoice = new Invoice();
        invoice.billName = req.get("billName");
        invoice.amount = req.get("amount");
        invoice.connector = req.get("connector");
        invoice.tel = req.get("tel");
        invoice.address = req.get("address");
        invoices.put(order.orderNum, invoice);
        return null;
    }
}
