// Stands in for the city-goods back end's discover page (slideshow and function entries), WeChat recharges, and the status of WeChat payments (recharges and orders).
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The part of DeliveryServer that answers the goods owner's discover page: a fixed list of slides and of function
 * entries, each an H5 page whose link keeps the #{…} placeholders the app fills in.
 */
public class GoodsFind {
    private static final String H5 = "https://delivery.example/h5/find/";
    private static final String[][] SLIDESHOWS = {
            {"新用户专享", "find1.png", H5 + "newUser.html?account=#{account}"},
            {"油卡充值优惠", "find2.png", H5 + "petroleumCard.html?origin=#{origin}"}};
    private static final String[][] FUNCTIONS = {
            {"货运保险", "insure.png", H5 + "insure.html?account=#{account}&userType=#{userType}&authorization=#{authorization}"},
            {"分享有礼", "share.png", H5 + "share.html?account=#{account}&hasTitle=false"},
            {"积分商城", "mall.png", H5 + "mall.html?origin=#{origin}"}};
    private final DeliveryServer server;
    /**
     * WeChat recharges asked for by the H5 pages, by prepay id: the account and the amount; WeChat never answers paid here.
     */
    public final Map<String, String[]> recharges = new LinkedHashMap<>();
    /**
     * WeChat's notices that a recharge or an order (GoodsPay's prepays) is paid, by prepay id: only a test adds one.
     * The status call credits the recharge, or marks the order paid, once.
     */
    public final Set<String> paid = new HashSet<>();
    private final Set<String> credited = new HashSet<>();

    GoodsFind(DeliveryServer server) {
        this.server = server;
    }

    /**
     * The entries as FindMode reads them; the icons are this server's own pictures.
     */
    private static List<Map<String, Object>> entries(String[][] rows) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", row[0]);
            entry.put("iconUrl", System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/" + row[1]);
            entry.put("linkUrl", row[2]);
            entries.add(entry);
        }
        return entries;
    }

    Object handle(String path, DeliveryServer.Req req) {
        if (path.startsWith("/api/v222/pay/wxrechargestatus/")) {
            String prepayId = path.substring(path.lastIndexOf('/') + 1);
            String[] recharge = recharges.get(prepayId);
            GoodsHome.Order order = server.goodsPay.prepaid(prepayId);
            if (order != null ? !server.goods.orders(req.caller().phone).contains(order)
                    : recharge == null || !recharge[0].equals(req.caller().phone)) {
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "交易不存在");
            }
            if (!paid.contains(prepayId)) {
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, order != null ? "订单未支付" : "充值未支付");
            }
            if (credited.add(prepayId)) {
                if (order != null) {
                    order.isPay = true;
                } else {
                    server.mine.wechatPaid(recharge[0], (int) Double.parseDouble(recharge[1]));
                }
            }
            return null;
        }
        if (!"/api/v323/user/discoverList".equals(path) && !"/api/v222/pay/wxrecharge".equals(path)) {
            return GoodsHome.NONE;
        }
        if (server.account(req.get("account")) == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.endsWith("wxrecharge")) {
            String prepayId = String.format("wxr%09d", recharges.size() + 1);
            recharges.put(prepayId, new String[]{req.get("account"), req.get("amount")});
            return DeliveryServer.wechatPrepay("WX_APP_ID_PLACEHOLDER", prepayId, req.get("amount"));
        }
        answer.put("slideshows", entries(SLIDESHOWS));
        answer.put("functions", entries(FUNCTIONS));
        return answer;
    }
}
