// Stands in for the city-goods back end's order calls: pricing, placing, tips, cancelling, the waiting order's state, receipts and the pictures the answers name.
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The order calls of the city-goods line. Prices come from the car types GoodsHome seeds; a placed order goes into
 * GoodsHome's order list of its account, and the later calls find and change it there. handle() answers
 * GoodsHome.NONE for a path that isn't its own.
 */
public class GoodsOrders {
    /**
     * Tip choices offered while an order waits for a driver.
     */
    static final List<Double> TIPS = Arrays.asList(5.0, 10.0, 20.0, 30.0);
    /**
     * A delivered order the owner doesn't confirm is confirmed by the system this long after it was placed.
     */
    static final long AUTO_CONFIRM_MS = 24 * 3600 * 1000L;

    private final DeliveryServer server;
    /**
     * The receipt photos drivers uploaded on delivering, by order number (PNG bytes); a test puts one as the
     * driver's app would. They are served at /receipt/{orderNum}.png.
     */
    public final Map<String, byte[]> receipts = new LinkedHashMap<>();
    private int nextOrder = 1;
    /**
     * How the order form picks addresses: 1 on its own screens, 2 on the H5 map page; a test may change it.
     */
    public int receiveAddressFlag = 1;

    /**
     * A placed order: the list row of GoodsHome with what the submit call sent.
     */
    public static class Placed extends GoodsHome.Order {
        /**
         * How a completed order was completed, as its detail page reads it: 1 the owner confirmed receipt.
         */
        public int completeType;
        public int carTypeId;
        public double kilos;
        public double insurance;
        /**
         * What the coupon took off the fare (0 without one).
         */
        public double coupon;
        public int insuranceType;
        public String goodsName;
        public String goodsWeight;
        public String goodsVolume;
        public double slat;
        public double slng;
        public double rlat;
        public double rlng;
        public String sender;
        public String sendTel;
        public String receiver;
        public String receiverTel;
        public String otherServices;
        public String otherServicesDesc;
        public String serviceBasic;
        public String otherServiceBackmoney;
        public List<Map<String, Object>> wayPoints = new ArrayList<>();

        public Placed(String orderNum, String from, String to, String amount) {
            super(orderNum, 0, from, to, amount);
        }

        /**
         * The fare for the car and the distance: the amount without tip and insurance, before the coupon.
         */
        double fare() {
            return Math.round((Double.parseDouble(amount) - tip - insurance + coupon) * 100) / 100.0;
        }
    }

    GoodsOrders(DeliveryServer server) {
        this.server = server;
    }

    Object handle(String path, DeliveryServer.Req req) {
        if (path.startsWith("/api/v222/order/detail/owner/")) {
            return detail(placed(req.get("account"), path.substring(path.lastIndexOf('/') + 1)));
        }
        if (path.startsWith("/api/v230/order/driverlocation/")) {
            return waiting(placed(req.caller().phone, path.substring(path.lastIndexOf('/') + 1)));
        }
        switch (path) {
            case "/api/v323/user/appSchemeForOwner":
                return map("receiveAddressFlag", receiveAddressFlag);
            case "/api/v301/user/getGoodsInfo":
                return goodsInfo();
            case "/api/v324/order/getInsuranceConfig":
                return insuranceConfig();
            case "/api/v324/order/price":
                return price(req, req.get("latLng"));
            case "/api/v230/order/checkrepeat":
                return checkRepeat(req);
            case "/api/v310/order/create":
                return create(req);
            case "/api/v310/order/getAddTips":
                return TIPS;
            case "/api/v310/order/addTip":
                Placed tipped = placed(req.caller().phone, req.get("orderNum"));
                double tip = Double.parseDouble(req.get("tip"));
                tipped.tip += tip;
                tipped.amount = String.valueOf(Math.round((Double.parseDouble(tipped.amount) + tip) * 100) / 100.0);
                return null;
            case "/api/v222/order/ownercancel":
                return cancel(req);
            case "/api/v222/order/confirmfinishownerorder":
                return confirm(req.get("account"), placed(req.get("account"), req.get("orderNum")));
            case "/api/v230/order/viewreceipt":
                String orderNum = placed(req.caller().phone, req.get("orderNum")).orderNum;
                return map("completeUploadImg", receipts.containsKey(orderNum)
                        ? System.getProperty(HttpRequest.SERVER_PROPERTY) + "/receipt/" + orderNum + ".png" : "");
            default:
                return GoodsHome.NONE;
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, value);
        return answer;
    }

    private Object goodsInfo() {
        Map<String, Object> answer = map("goodsName", Arrays.asList("家具", "家电", "建材", "食品", "服装", "不填"));
        answer.put("volume", Arrays.asList("1", "2", "5", "10", "不填"));
        answer.put("weight", Arrays.asList("0.5", "1", "2", "5", "不填"));
        return answer;
    }

    private Object insuranceConfig() {
        List<Object> types = new ArrayList<>();
        Map<String, Object> basic = map("value", "安全管理服务");
        basic.put("code", 1);
        types.add(basic);
        Map<String, Object> none = map("value", "不需要");
        none.put("code", 2);
        types.add(none);
        List<Object> configs = new ArrayList<>();
        for (double amount : new double[]{2, 5, 10}) {
            Map<String, Object> config = map("amount", amount);
            config.put("type", 1);
            config.put("descr", "支付#" + (int) amount + "元#安全管理服务费，平台担保货物风险");
            configs.add(config);
        }
        Map<String, Object> answer = map("insuranceTypes", types);
        answer.put("insuranceConfigs", configs);
        return answer;
    }

    private GoodsHome.CarType carType(String id) {
        for (GoodsHome.CarType type : server.goods.carTypes()) {
            if (String.valueOf(type.id).equals(id)) {
                return type;
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "车型不存在");
    }

    /**
     * Kilometres along "lat,lng|lat,lng|…", to one decimal.
     */
    static double kilos(String latLng) {
        String[] points = latLng.split("\\|");
        double km = 0;
        for (int i = 1; i < points.length; i++) {
            String[] a = points[i - 1].split(",");
            String[] b = points[i].split(",");
            km += GoodsHome.km(Double.parseDouble(a[1]), Double.parseDouble(a[0]), Double.parseDouble(b[1]), Double.parseDouble(b[0]));
        }
        return Math.round(km * 10) / 10.0;
    }

    /**
     * The start price covers the start distance; each kilometre beyond it costs what one of the start kilometres
     * does. Tip and (except for cash) the insurance fee come on top; for WeChat and balance pay the coupon the
     * couponId names (else the largest usable one, none for a couponId of 0 or less) comes off.
     */
    private Object price(DeliveryServer.Req req, String latLng) {
        GoodsHome.CarType type = carType(req.get("carTypeId"));
        double kilos = kilos(latLng);
        double exceedPrice = type.startLength == 0 ? 0 : type.startPrice / type.startLength;
        double base = Math.round((type.startPrice + Math.max(0, kilos - type.startLength) * exceedPrice) * 100) / 100.0;
        int tip = req.get("tip") == null ? 0 : Integer.parseInt(req.get("tip"));
        double insurance = req.get("insurance") == null ? 0 : Double.parseDouble(req.get("insurance"));
        double amount = base + tip + insurance;
        Map<String, Object> answer = map("desc", "不足" + type.startLength + "公里按起步价计算");
        answer.put("carName", type.carName);
        answer.put("baseAmount", base);
        answer.put("startPrice", (int) type.startPrice);
        answer.put("exceedPrice", exceedPrice);
        answer.put("startkilos", type.startLength);
        answer.put("kilos", kilos);
        answer.put("tip", tip);
        answer.put("insuranceAmount", insurance);
        answer.put("cashPayAmount", base + tip);
        for (String way : new String[]{"wxPay", "balancePay"}) {
            List<Map<String, Object>> usable = coupons(req.get("account"), amount);
            Map<String, Object> coupon = chosen(usable, req.get("couponId"));
            double value = coupon == null ? 0 : (Double) coupon.get("value");
            answer.put(way + "Amount", Math.round((amount - value) * 100) / 100.0);
            answer.put(way + "Coupons", usable);
            answer.put(way + "CouponId", coupon == null ? 0 : coupon.get("id"));
            answer.put(way + "CouponAmount", value);
        }
        answer.put("shipperDesc", "货主下单时付款");
        answer.put("receiverDesc", "收货人在卸货时付款");
        return answer;
    }

    /**
     * The owner's unused coupons whose limitation the price reaches, as the submit page's coupon picker reads them.
     */
    private List<Map<String, Object>> coupons(String phone, double amount) {
        List<Map<String, Object>> usable = new ArrayList<>();
        for (GoodsMine.Coupon coupon : server.mine.owner(phone).coupons) {
            if ("N".equals(coupon.status) && coupon.count > 0 && coupon.limitation <= amount) {
                Map<String, Object> row = map("id", coupon.id);
                row.put("value", coupon.value);
                row.put("limitation", coupon.limitation);
                row.put("startTime", coupon.startdate);
                row.put("endTime", coupon.enddate);
                row.put("desc", coupon.descr);
                row.put("status", coupon.status);
                row.put("counpUseType", String.valueOf(coupon.isonlinePay));
                row.put("account", phone);
                usable.add(row);
            }
        }
        return usable;
    }

    private static Map<String, Object> chosen(List<Map<String, Object>> usable, String couponId) {
        Map<String, Object> best = null;
        for (Map<String, Object> coupon : usable) {
            if (String.valueOf(coupon.get("id")).equals(couponId)) {
                return coupon;
            }
            best = best == null || (Double) coupon.get("value") > (Double) best.get("value") ? coupon : best;
        }
        return couponId != null && Integer.parseInt(couponId) <= 0 ? null : best;
    }

    private Object checkRepeat(DeliveryServer.Req req) {
        int repeat = 0;
        for (GoodsHome.Order order : server.goods.orders(req.get("account"))) {
            repeat += order.status == 0 && order.sendAddressName.equals(req.get("sendAddressName"))
                    && order.receiveAddressName.equals(req.get("receiveAddressName")) ? 1 : 0;
        }
        return map("repeat", repeat);
    }

    private Object create(DeliveryServer.Req req) {
        if (server.account(req.get("account")) == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        StringBuilder latLng = new StringBuilder(req.get("slat") + "," + req.get("slng"));
        List<Map<String, Object>> wayPoints = new Gson().fromJson(req.get("wayPoints"),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> point : wayPoints) {
            latLng.append('|').append(point.get("lat")).append(',').append(point.get("lng"));
        }
        latLng.append('|').append(req.get("rlat")).append(',').append(req.get("rlng"));
        Map<String, Object> priced = (Map<String, Object>) price(req, latLng.toString());
        double amount = (Double) priced.get("1".equals(req.get("payType")) ? "cashPayAmount" : "wxPayAmount");
        BusMine.Wallet wallet = server.busMine.wallet(server.account(req.get("account")).id);
        boolean byBalance = "3".equals(req.get("payType")) && "1".equals(req.get("payer"));
        if (byBalance && wallet.password != null && !wallet.password.equals(req.get("walletPassword"))) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "支付密码错误");
        }
        if (byBalance && wallet.balance < amount) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "余额不足，请先充值");
        }
        Placed order = new Placed(String.format("G%08d", nextOrder++), req.get("sendAddressName"), req.get("receiveAddressName"),
                String.valueOf(amount));
        order.payType = Integer.parseInt(req.get("payType"));
        order.payer = Integer.parseInt(req.get("payer"));
        order.orderType = Integer.parseInt(req.get("orderType"));
        order.reserveTime = req.get("reserveTime");
        order.tip = Double.parseDouble(req.get("tip"));
        order.carTypeId = Integer.parseInt(req.get("carTypeId"));
        order.kilos = (Double) priced.get("kilos");
        order.insurance = order.payType == 1 ? 0 : (Double) priced.get("insuranceAmount");
        order.coupon = order.payType == 1 ? 0 : (Double) priced.get("wxPayCouponAmount");
        order.insuranceType = req.get("insuranceType") == null ? 0 : Integer.parseInt(req.get("insuranceType"));
        order.goodsName = req.get("goodsName");
        order.goodsWeight = req.get("goodsWeight");
        order.goodsVolume = req.get("goodsVolume");
        order.slat = Double.parseDouble(req.get("slat"));
        order.slng = Double.parseDouble(req.get("slng"));
        order.rlat = Double.parseDouble(req.get("rlat"));
        order.rlng = Double.parseDouble(req.get("rlng"));
        order.sender = req.get("sender");
        order.sendTel = req.get("sendTel");
        order.receiver = req.get("receiver");
        order.receiverTel = req.get("receiverTel");
        order.otherServices = req.get("otherServices");
        order.otherServicesDesc = req.get("otherServicesDesc");
        order.serviceBasic = req.get("serviceBasic");
        order.otherServiceBackmoney = req.get("otherServiceBackmoney");
        order.wayPoints = wayPoints;
        if (byBalance) {
            server.goodsPay.fromBalance(req.get("account"), wallet, order, amount);
        }
        for (GoodsMine.Coupon coupon : server.mine.owner(req.get("account")).coupons) {
            if (order.payType != 1 && priced.get("wxPayCouponId").equals(coupon.id)) {
                coupon.count--;
                coupon.status = coupon.count > 0 ? "N" : "Y";
            }
        }
        server.goods.orders(req.get("account")).add(order);
        Map<String, Object> answer = map("orderNum", order.orderNum);
        answer.put("payType", order.payType);
        answer.put("payAmount", amount);
        answer.put("balance", wallet.balance);
        return answer;
    }

    private Placed placed(String phone, String orderNum) {
        for (GoodsHome.Order order : server.goods.orders(phone)) {
            if (order.orderNum.equals(orderNum) && order instanceof Placed) {
                return (Placed) order;
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单不存在");
    }

    /**
     * The order as the waiting and map screens read it (MapDetailModel); tip is the text of the driver's
     * distance to the loading place (before loading, status below 9) or to the destination.
     */
    private Object waiting(Placed order) {
        Map<String, Object> answer = map("status", order.status);
        answer.put("isPay", order.isPay);
        answer.put("payType", order.payType);
        answer.put("payer", order.payer);
        for (GoodsHome.Driver driver : server.goods.drivers()) {
            if (driver.account.equals(order.account)) {
                boolean loading = order.status < 9;
                double km = GoodsHome.km(driver.lng, driver.lat, loading ? order.slng : order.rlng, loading ? order.slat : order.rlat);
                answer.put("driverCurrentLat", driver.lat);
                answer.put("driverCurrentLng", driver.lng);
                answer.put("tip", (loading ? "司机距装货地#" : "司机距卸货地#") + Math.round(km * 10) / 10.0 + "#公里");
            }
        }
        answer.put("slat", order.slat);
        answer.put("slng", order.slng);
        answer.put("rlat", order.rlat);
        answer.put("rlng", order.rlng);
        answer.put("carNum", order.carNum);
        answer.put("driverName", order.name);
        answer.put("driverAccount", order.account);
        answer.put("waitDurationTime", (System.currentTimeMillis() - order.placedAt) / 1000);
        answer.put("wayPoints", new ArrayList<>());
        return answer;
    }

    /**
     * An order may be cancelled until it is completed; one paid from the balance is refunded to it.
     */
    private Object cancel(DeliveryServer.Req req) {
        Placed order = placed(req.get("account"), req.get("orderNum"));
        if (order.status == 1 || order.status == 17) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单不能取消");
        }
        order.status = 1;
        BusMine.Wallet wallet = server.busMine.wallet(server.account(req.get("account")).id);
        if (order.isPay && order.payType == 3) {
            wallet.balance = Math.round((wallet.balance + Double.parseDouble(order.amount)) * 100) / 100.0;
        }
        Map<String, Object> answer = map("payType", order.payType);
        answer.put("isPay", order.isPay);
        answer.put("payAmount", order.isPay ? Double.parseDouble(order.amount) : 0);
        answer.put("balance", wallet.balance);
        return answer;
    }

    private static Map<String, Object> address(String name, double lat, double lng, String contactor, String tel) {
        Map<String, Object> address = map("addressName", name);
        address.put("lat", lat);
        address.put("lng", lng);
        address.put("contactor", contactor);
        address.put("tel", tel);
        return address;
    }

    /**
     * The order as its detail page reads it (OrderDetail); the driver is the one who took it.
     */
    private Object detail(Placed order) {
        Map<String, Object> answer = map("orderNum", order.orderNum);
        answer.put("status", order.status);
        answer.put("isPay", order.isPay);
        answer.put("payType", order.payType);
        answer.put("payer", order.payer);
        answer.put("orderType", order.orderType);
        answer.put("createTime", order.createTime);
        answer.put("sysConfirmTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.placedAt + AUTO_CONFIRM_MS)));
        answer.put("isGetOrderBill", server.goodsPay.invoice(order.orderNum) != null ? "Y" : "N");
        answer.put("reserveTime", order.reserveTime);
        answer.put("amount", Double.parseDouble(order.amount));
        answer.put("baseAmount", order.fare());
        answer.put("couponAmount", order.coupon);
        answer.put("tip", order.tip);
        answer.put("insurance", order.insurance);
        answer.put("kilos", order.kilos);
        answer.put("carTypeId", order.carTypeId);
        answer.put("carName", carType(String.valueOf(order.carTypeId)).carName);
        answer.put("goodsName", order.goodsName);
        answer.put("goodsWeight", order.goodsWeight);
        answer.put("goodsVolume", order.goodsVolume);
        answer.put("carNum", order.carNum);
        answer.put("driverName", order.name);
        answer.put("driverTel", order.account);
        answer.put("isComment", order.isComment);
        answer.put("completeType", order.completeType);
        answer.put("start", address(order.sendAddressName, order.slat, order.slng, order.sender, order.sendTel));
        answer.put("end", address(order.receiveAddressName, order.rlat, order.rlng, order.receiver, order.receiverTel));
        answer.put("wayPoints", order.wayPoints);
        return answer;
    }

    /**
     * Serves a receipt photo (GET /receipt/{orderNum}.png), or 404 while the driver has uploaded none. A picture the
     * answers name (GET /picture/...) is the one uploaded at that url, or else a plain placeholder in a colour of its path.
     */
    void receipt(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] photo;
        synchronized (server) {
            photo = path.startsWith("/picture/") ? server.busProfile.picture(System.getProperty(HttpRequest.SERVER_PROPERTY) + path)
                    : receipts.get(path.substring("/receipt/".length()).replace(".png", ""));
        }
        if (photo == null && path.startsWith("/picture/")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            BufferedImage placeholder = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            int[] colour = new int[16];
            Arrays.fill(colour, path.hashCode());
            placeholder.setRGB(0, 0, 4, 4, colour, 0, 4);
            ImageIO.write(placeholder, "png", png);
            photo = png.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(photo == null ? 404 : 200, photo == null ? -1 : photo.length);
        if (photo != null) {
            exchange.getResponseBody().write(photo);
        }
        exchange.close();
    }

    /**
     * The owner confirms receipt of a delivered order (status 13): it is completed, and each whole yuan it cost earns
     * the owner a point (GoodsMine's rule).
     */
    private Object confirm(String phone, Placed order) {
        if (order.status != 13) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "订单不能确认收货");
        }
        order.status = 17;
        order.completeType = 1;
        server.mine.earned(phone, "完成订单" + order.orderNum, (int) Double.parseDouble(order.amount));
        return null;
    }
}
