// Stands in for the back end's provincial cargo insurance: premium rates, policies, their list, detail and SMS copy.
package com.belredor.deliveryuser.server;

import java.text.ParseException;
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
 * Part of DeliveryServer's dispatch: answers the paths of PATHS. A policy is made for an order placed from a goods
 * source insured by the platform (the premium is advanced and settled with the freight), or bought on its own and paid
 * from the wallet with the wallet password. The premium is the goods value times the rate (per mille) of its type.
 */
public class BusInsurance {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/insurancesNew/findInsuranceList.mvc",
            "/front/insurancesNew/findInsurance.mvc", "/truck-api/v001/custInsuranceNew/downInsurancePdf",
            "/front/insurancesNew/getGoodsRate.mvc", "/front/insurancesNew/addInsurance.mvc"));
    /**
     * The wallet password did not match (the client offers to re-enter or recover it).
     */
    static final String WRONG_PAY_PASSWORD = "5003000";

    private final DeliveryServer server;
    private final List<Policy> policies = new ArrayList<>();

    /**
     * One policy as the list and the detail read it; startTime is {time: millis}.
     */
    public static class Policy {
        transient long ownerId;
        /**
         * How often the policy was sent to the owner's phone by SMS.
         */
        public transient int smsSent;
        public int id;
        public String insuranceNo;
        public String policyNoLong;
        public String insuranceName;
        public String linkMobile;
        public String insurantIdNumber;
        public String insurantLicence;
        public String startDestination;
        public String endDestination;
        public String licensePlate;
        public String goodsName;
        public int goodsValue;
        public float goodsWeight;
        public String goodsUnit;
        public String packCode;
        public int policyType;
        public int transportLine;
        public double insuranceRate;
        public double insuranceCost;
        public Map<String, Long> startTime;
        public String createTimeStr;
        public int orderId;
    }

    BusInsurance(DeliveryServer server) {
        this.server = server;
    }

    /**
     * The account's policies, newest first.
     */
    public synchronized List<Policy> policies(long ownerId) {
        List<Policy> own = new ArrayList<>();
        for (Policy policy : policies) {
            if (policy.ownerId == ownerId) {
                own.add(0, policy);
            }
        }
        return own;
    }

    /**
     * The rate (per mille) of a policy type: 1 for an order's goods, 0 for goods insured on their own.
     */
    static double rate(int type) {
        return type == 1 ? 2 : 3;
    }

    static double cost(double goodsValue, double rate) {
        return Math.round(goodsValue * rate / 10) / 100.0;
    }

    /**
     * Insures the order's goods when its goods source asked for the platform's insurance (buyInsuranceMethod 2, an
     * insurance type and a goods price): a policy, and the advanced premium as a flow under way.
     */
    void insure(DeliveryServer.Account owner, BusOrders.Order order) {
        BusGoods.GoodsSource source = order.source;
        double value = Double.parseDouble(String.valueOf(source.get("goodsPrice")));
        if (!"2".equals(source.get("buyInsuranceMethod")) || "0".equals(source.get("insuranceType")) || !(value > 0)) {
            return;
        }
        Map<String, Object> row = server.busGoods.row(source);
        Policy policy = policy(owner);
        policy.insuranceName = server.busMine.name(owner);
        policy.linkMobile = owner.phone;
        policy.insurantIdNumber = (String) server.busProfile.profile(owner.id).get("idNumber");
        policy.startDestination = (String) row.get("startAddress");
        policy.endDestination = (String) row.get("endAddress");
        policy.goodsName = source.get("goodsName");
        policy.goodsValue = (int) value;
        policy.goodsWeight = Float.parseFloat(source.get("weight"));
        policy.goodsUnit = source.get("weight") + "吨";
        policy.policyType = Integer.parseInt(source.get("insuranceType"));
        policy.transportLine = Integer.parseInt(String.valueOf(source.get("transportType")));
        policy.insuranceRate = rate(1);
        policy.insuranceCost = cost(value, policy.insuranceRate);
        policy.startTime = Map.of("time", millis(source.get("deliveryTime"), "yyyy-MM-dd"));
        policy.orderId = (int) order.id;
        order.insuranceId = policy.id;
        BusMine.Flow advance = server.busMine.flow(owner, 2012, "保险垫付", policy.insuranceCost, false, null);
        advance.insuranceId = policy.id;
        advance.tradingState = 0;
    }

    synchronized Object dispatch(String path, DeliveryServer.Req req) {
        DeliveryServer.Account caller = req.caller();
        switch (path) {
            case "/front/insurancesNew/findInsuranceList.mvc":
                return BusMine.page(policies(caller.id), req, "data");
            case "/front/insurancesNew/findInsurance.mvc":
                for (Policy policy : policies(caller.id)) {
                    if (String.valueOf(policy.id).equals(req.get("id"))) {
                        return policy;
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "保单不存在");
            case "/truck-api/v001/custInsuranceNew/downInsurancePdf":
                for (Policy policy : policies(caller.id)) {
                    if (policy.insuranceNo.equals(req.get("insuranceNo"))) {
                        policy.smsSent++;
                        System.out.println("保单短信 " + caller.phone + ": " + policy.policyNoLong);
                        return null;
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "保单不存在");
            case "/front/insurancesNew/getGoodsRate.mvc":
                double rate = rate(Integer.parseInt(req.get("type")));
                Map<String, Object> answer = new HashMap<>();
                answer.put("rate", rate);
                answer.put("cost", String.format("%.2f", cost(BusMine.amount(req.get("goodsValue")), rate)));
                return answer;
            default:
                return buy(caller, req);
        }
    }

    /**
     * Pays the premium of the goods from the wallet (with the wallet password) and makes their policy.
     */
    private Object buy(DeliveryServer.Account caller, DeliveryServer.Req req) {
        BusMine.Wallet wallet = server.busMine.wallet(caller.id);
        if (wallet.password == null || !wallet.password.equals(req.get("password"))) {
            throw new DeliveryServer.Fail(WRONG_PAY_PASSWORD, "支付密码错误");
        }
        for (String name : new String[]{"insuranceName", "linkMobile", "startDestination", "endDestination", "goodsName"}) {
            if (req.get(name) == null || req.get(name).isEmpty()) {
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "投保信息不完整");
            }
        }
        double value = BusMine.amount(req.get("goodsValue"));
        double rate = rate(Integer.parseInt(req.get("type")));
        double cost = cost(value, rate);
        if (cost > wallet.balance) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "钱包余额不足");
        }
        wallet.balance -= cost;
        Policy policy = policy(caller);
        policy.insuranceName = req.get("insuranceName");
        policy.linkMobile = req.get("linkMobile");
        policy.insurantIdNumber = req.get("insurantIdNumber");
        policy.insurantLicence = req.get("insurantLicence");
        policy.startDestination = req.get("startDestination");
        policy.endDestination = req.get("endDestination");
        policy.licensePlate = req.get("licensePlate");
        policy.goodsName = req.get("goodsName");
        policy.goodsValue = (int) value;
        policy.goodsUnit = req.get("goodsUnit");
        policy.goodsWeight = Float.parseFloat(("0" + req.get("goodsUnit")).replaceAll("^([\\d.]+).*$", "$1"));
        policy.packCode = req.get("packCode");
        policy.insuranceRate = rate;
        policy.insuranceCost = cost;
        policy.startTime = Map.of("time", Long.parseLong(req.get("tempStartTime")));
        server.busMine.flow(caller, 2009, "购买保险", cost, false, null).insuranceId = policy.id;
        return null;
    }

    private Policy policy(DeliveryServer.Account owner) {
        Policy policy = new Policy();
        policy.id = policies.size() + 1;
        policy.ownerId = owner.id;
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd").format(now);
        policy.insuranceNo = "TB" + day + policy.id;
        policy.policyNoLong = "BD" + day + String.format("%06d", policy.id);
        policy.createTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        policies.add(policy);
        return policy;
    }

    private static long millis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "日期格式不正确");
        }
    }
}
