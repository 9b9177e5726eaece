// Stands in for the back end's provincial orders (OrderAPI order calls and the driver profile), the wallet password check before paying and vehicle location (FindAPI).
package com.belredor.deliveryuser.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS. An order is made by the owner from a quotation of one
 * of the owner's goods sources in BusGoods; it starts waiting for the broker's confirmation (orderStatusId 1). An
 * online-pay source (payType 0) is paid from the wallet's balance, an offline-pay one (1) first holds the bond.
 * Orders with status 7 count as finished, 8 as cancelled, the others as going.
 */
public class BusOrders {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/b/tpl/order/create_order.act",
            "/front/b/tpl/consign/list_order.act", "/front/b/tpl/consign/list_order_complete.act",
            "/front/b/tpl/consign/list_order_cannel.act", "/front/myWallet/checkWalletPwd.mvc",
            "/front/b/location/locationInfo.act", "/front/b/location/selectCarLoc.act", "/front/b/location/balancePay.act",
            "/front/b/location/wxRecharge.act", "/front/b/ntz/query_vip.act", "/front/b/vehicleTeam/check_driver.act"));
    /**
     * The bond (保证金) an owner must have frozen in the wallet to order with offline pay.
     */
    static final int BOND = 500;

    private final DeliveryServer server;
    private final List<Order> orders = new ArrayList<>();
    private long nextId = 1;
    /**
     * Vehicle location: the fee of one query by plate (0: free), whether the back office offers the query, the plates
     * whose BeiDou terminal reports a position, and the WeChat payments of the fee asked for (prepay id → account id
     * and amount; WeChat never answers paid here).
     */
    public double locationPrice;
    public boolean locationOpen = true;
    public final Set<String> beiDou = new HashSet<>();
    public final Map<String, String[]> locationPrepays = new LinkedHashMap<>();

    public static class Order {
        public long id;
        public String orderNo;
        public long ownerId;
        public BusGoods.GoodsSource source;
        public BusGoods.Quote quote;
        public String loadingPhone;
        public String createTime;
        public int orderStatusId = 1;
        public boolean paid;
        /**
         * The policy of an insured goods source (BusInsurance), 0 when none.
         */
        public int insuranceId;
        /**
         * The plate of the vehicle the broker sent, null until one carries the order.
         */
        public String plateNumber;
        /**
         * The driver (an account of the driver role) of that vehicle, 0 until one carries the order.
         */
        public long driverId;
    }

    BusOrders(DeliveryServer server) {
        this.server = server;
    }

    public synchronized List<Order> orders(long ownerId) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.ownerId == ownerId) {
                list.add(order);
            }
        }
        return list;
    }

    synchronized Object dispatch(String path, DeliveryServer.Req req) {
        DeliveryServer.Account caller = req.caller();
        switch (path) {
            case "/front/b/tpl/order/create_order.act":
                return create(caller, req.get("quoteNo"), req.get("loadingPhone"));
            case "/front/myWallet/checkWalletPwd.mvc":
                String password = server.busMine.wallet(caller.id).password;
                if (password == null || !password.equals(req.get("password"))) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "钱包密码错误");
                }
                return null;
            case "/front/b/ntz/query_vip.act":
                BusMine.Wallet wallet = server.busMine.wallet(caller.id);
                Map<String, Object> vip = new HashMap<>();
                vip.put("bond", Math.max(0, BOND - (int) wallet.bond));
                vip.put("isVip", wallet.bond >= BOND);
                vip.put("balance", wallet.balance);
                vip.put("hadPWD", wallet.password != null);
                return vip;
            case "/front/b/location/locationInfo.act":
                return locationInfo(owner(caller, req));
            case "/front/b/location/selectCarLoc.act":
                return locate(owner(caller, req), req.get("plateNumber"), req.get("orderNo"));
            case "/front/b/location/balancePay.act":
                BusMine.Wallet payer = server.busMine.wallet(caller.id);
                if (payer.balance < fee(req.get("locationPrice"))) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "余额不足");
                }
                payer.balance -= locationPrice;
                server.busMine.flow(caller, 2016, "车辆定位", locationPrice, false, null);
                return null;
            case "/front/b/location/wxRecharge.act":
                return prepay(caller, fee(req.get("locationPrice")));
            case "/front/b/vehicleTeam/check_driver.act":
                return driver(req.get("id"));
            default:
                List<Object> rows = new ArrayList<>();
                List<Order> own = orders(caller.id);
                for (int i = own.size() - 1; i >= 0; i--) {
                    int status = own.get(i).orderStatusId;
                    if (path.endsWith("_complete.act") ? status == 7 : path.endsWith("_cannel.act") ? status == 8
                            : status != 7 && status != 8) {
                        rows.add(row(own.get(i)));
                    }
                }
                return BusGoods.page(rows, Integer.parseInt(req.get("pageNum")), Integer.parseInt(req.get("pageSize")));
        }
    }

    private Object create(DeliveryServer.Account caller, String quoteNo, String loadingPhone) {
        if (loadingPhone == null || loadingPhone.length() != 11) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请输入正确的手机号码");
        }
        for (BusGoods.GoodsSource source : server.busGoods.sources(caller.id)) {
            for (BusGoods.Quote quote : source.quotes) {
                if (quote.quoteNo.equals(quoteNo)) {
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    if (source.deleted || quote.invalidTime.compareTo(now) <= 0) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "报价已过期");
                    }
                    for (Order order : orders) {
                        if (order.quote == quote) {
                            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "该报价已下单");
                        }
                    }
                    BusMine.Wallet wallet = server.busMine.wallet(caller.id);
                    boolean online = "0".equals(source.get("payType"));
                    double bond = "1".equals(source.get("payType")) ? Math.max(0, BOND - wallet.bond) : 0;
                    if (online && wallet.balance < quote.price) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "余额不足");
                    }
                    if (bond > wallet.balance) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "需要缴纳保证金才能下单");
                    }
                    Order order = new Order();
                    order.id = nextId++;
                    order.orderNo = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.id;
                    order.ownerId = caller.id;
                    order.source = source;
                    order.quote = quote;
                    order.loadingPhone = loadingPhone;
                    order.createTime = now;
                    orders.add(order);
                    if (online) {
                        wallet.balance -= quote.price;
                        order.paid = true;
                        server.busMine.flow(caller, 2010, "运费结算", quote.price, false, null);
                    } else if (bond > 0) {
                        server.busMine.payBond(caller, bond);
                    }
                    server.busInsurance.insure(caller, order);
                    return null;
                }
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "报价不存在");
    }

    private static DeliveryServer.Account owner(DeliveryServer.Account caller, DeliveryServer.Req req) {
        if (!String.valueOf(caller.id).equals(req.get("customerId"))) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        return caller;
    }

    private Object locationInfo(DeliveryServer.Account caller) {
        Map<String, Object> info = new HashMap<>();
        info.put("isEnable", locationOpen ? 1 : 0);
        info.put("desc", locationOpen ? "" : "车辆定位服务暂未开放");
        info.put("locationPrice", locationPrice);
        info.put("balance", server.busMine.wallet(caller.id).balance);
        return info;
    }

    /**
     * A vehicle by its plate, or the vehicle of the caller's order while that is neither finished nor cancelled, is
     * located when its BeiDou terminal reports a position.
     */
    private Object locate(DeliveryServer.Account caller, String plateNumber, String orderNo) {
        String plate = plateNumber;
        if (orderNo != null && !orderNo.isEmpty()) {
            plate = null;
            for (Order order : orders(caller.id)) {
                if (order.orderNo.equals(orderNo) && order.orderStatusId != 7 && order.orderStatusId != 8) {
                    plate = order.plateNumber;
                }
            }
        }
        Map<String, Object> info = new HashMap<>();
        info.put("isbeiDouLocation", plate != null && beiDou.contains(plate));
        return info;
    }

    /**
     * The driver's profile as CarTeamDetails reads it: what his account's stored profile holds (BusProfile), his phone,
     * and from the orders he carries the vehicle, how many he took and finished and their lines.
     */
    private Object driver(String id) {
        DeliveryServer.Account driver = id == null || !id.matches("\\d+") ? null : server.account(Long.parseLong(id));
        if (driver == null || driver.roleId != 100) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "司机不存在");
        }
        Map<String, Object> info = new HashMap<>(server.busProfile.profile(driver.id));
        info.put("idcardName", info.get("customerName"));
        info.put("idcardNumber", info.get("idNumber"));
        info.put("mobile", driver.phone);
        int taken = 0;
        int finished = 0;
        List<Object> lines = new ArrayList<>();
        for (Order order : orders) {
            if (order.driverId == driver.id) {
                taken++;
                finished += order.orderStatusId == 7 ? 1 : 0;
                info.put("vehiclePlate", order.plateNumber);
                Map<String, Object> row = server.busGoods.row(order.source);
                Map<String, Object> line = Map.of("startCity", row.get("startAddressShort"), "endCity", row.get("endAddressShort"));
                if (!lines.contains(line)) {
                    lines.add(line);
                }
            }
        }
        info.put("sourceTotal", taken);
        info.put("tradeTotal", finished);
        Map<String, Object> data = new HashMap<>();
        data.put("info", info);
        data.put("lines", lines);
        return data;
    }

    /**
     * The fee the app pays, which must be the fee of a query.
     */
    private double fee(String price) {
        if (locationPrice <= 0 || price == null || Double.parseDouble(price) != locationPrice) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "查询费用有误");
        }
        return locationPrice;
    }

    /**
     * The WeChat pay fields (IWXPayMode) of the fee.
     */
    private Object prepay(DeliveryServer.Account caller, double fee) {
        String prepayId = String.format("wxl%09d", locationPrepays.size() + 1);
        locationPrepays.put(prepayId, new String[]{String.valueOf(caller.id), String.valueOf(fee)});
        return DeliveryServer.wechatPrepay("WX_APP_ID_PLACEHOLDER", prepayId, fee);
    }

    private Map<String, Object> row(Order order) {
        Map<String, Object> row = server.busGoods.row(order.source);
        row.put("id", order.id);
        row.put("orderNo", order.orderNo);
        row.put("goodsSourceId", order.source.id);
        row.put("headPortrait", "");
        row.put("customerName", order.quote.brokerName);
        row.put("mobile", order.quote.mobile);
        row.put("agentId", order.quote.brokerId);
        row.put("quotePrice", order.quote.price);
        row.put("createTime", order.createTime);
        row.put("orderStatusId", order.orderStatusId);
        row.put("orderStatus", new String[]{"待确认", "未装车", "运送途中", "已送达", "待收款", "待评价", "订单完成", "已取消"}[order.orderStatusId - 1]);
        row.put("typeId", row.remove("carType"));
        // isInvoice comes with the source's row
        row.put("insuranceId", order.insuranceId);
        row.put("driverId", order.driverId);
        return row;
    }
}
