// Stands in for the back end's provincial goods sources and their quotations (HomeAPI goods and quote calls).
package com.belredor.deliveryuser.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS. A goods source is created by the publish call; it
 * waits for quotations until its loading day has passed, then it counts as expired. Quotations come from brokers
 * (quote(), the brokers' side of the back end); one whose valid time has passed can be re-activated on request.
 */
public class BusGoods {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/b/tpl/goods/addGoods.act",
            "/front/b/tpl/goods/updateGoods.act", "/front/b/tpl/goods/getUpdateGoodsSource.act",
            "/front/b/tpl/goods/goodsSourceList.act", "/front/b/tpl/goods/deleteGoods.act",
            "/front/b/tpl/goods/deleteOftenGoods.act", "/front/b/tpl/quote/quoteList.act", "/front/b/tpl/quote/applyQuote.act"));

    private final List<GoodsSource> sources = new ArrayList<>();
    /**
     * The goods source each account last read for editing (the update call names none), by account id.
     */
    private final Map<Long, GoodsSource> editing = new HashMap<>();
    private Map<String, String> regions;
    private long nextId = 1;

    public static class GoodsSource {
        public long id;
        public long ownerId;
        public String publishDate;
        /**
         * The fields as the app sent them (the names of HomeAPI's goodsMap).
         */
        public Map<String, String> fields = new HashMap<>();
        public boolean deleted;
        /**
         * Kept as a frequent goods source (常发货源) until deleted from that list.
         */
        public boolean often;
        public List<Quote> quotes = new ArrayList<>();

        public String get(String key) {
            return fields.get(key);
        }

        public boolean expired() {
            return String.valueOf(get("deliveryTime")).compareTo(today()) < 0;
        }
    }

    public static class Quote {
        public long id;
        public String quoteNo;
        public long brokerId;
        public String brokerName;
        public String mobile;
        public double price;
        public String remark;
        public String invalidTime;
        /**
         * The owner asked to re-activate the expired quote; the broker has not agreed yet.
         */
        public boolean applied;
    }

    public synchronized List<GoodsSource> sources(long ownerId) {
        List<GoodsSource> list = new ArrayList<>();
        for (GoodsSource source : sources) {
            if (source.ownerId == ownerId) {
                list.add(source);
            }
        }
        return list;
    }

    /**
     * A broker quotes a price for a goods source, valid until invalidTime ("yyyy-MM-dd HH:mm").
     */
    public synchronized Quote quote(long goodsSourceId, long brokerId, String brokerName, String mobile, double price, String invalidTime) {
        Quote quote = new Quote();
        quote.id = nextId++;
        quote.quoteNo = "BJ" + quote.id;
        quote.brokerId = brokerId;
        quote.brokerName = brokerName;
        quote.mobile = mobile;
        quote.price = price;
        quote.remark = "";
        quote.invalidTime = invalidTime;
        source(goodsSourceId).quotes.add(quote);
        return quote;
    }

    Object dispatch(String path, DeliveryServer.Req req) {
        DeliveryServer.Account caller = req.caller();
        switch (path) {
            case "/front/b/tpl/goods/addGoods.act":
                GoodsSource source = new GoodsSource();
                source.id = nextId++;
                source.ownerId = caller.id;
                sources.add(source);
                return fill(source, req);
            case "/front/b/tpl/goods/updateGoods.act":
                if (editing.get(caller.id) == null) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "货源不存在");
                }
                return fill(editing.get(caller.id), req);
            case "/front/b/tpl/goods/getUpdateGoodsSource.act":
                GoodsSource read = own(caller, req.get("id"));
                editing.put(caller.id, read);
                Map<String, Object> info = new HashMap<>();
                info.put("data", releaseGoods(read));
                return info;
            case "/front/b/tpl/goods/goodsSourceList.act":
                return list(caller, Integer.parseInt(req.get("type")), Integer.parseInt(req.get("pageNum")),
                        Integer.parseInt(req.get("pageSize")));
            case "/front/b/tpl/goods/deleteGoods.act":
                own(caller, req.get("id")).deleted = true;
                return null;
            case "/front/b/tpl/goods/deleteOftenGoods.act":
                own(caller, req.get("id")).often = false;
                return null;
            case "/front/b/tpl/quote/quoteList.act":
                return quotes(own(caller, req.get("goodsSourceId")), Integer.parseInt(req.get("pageNum")),
                        Integer.parseInt(req.get("pageSize")));
            default:
                for (GoodsSource s : sources(caller.id)) {
                    for (Quote quote : s.quotes) {
                        if (String.valueOf(quote.id).equals(req.get("quoteId"))) {
                            quote.applied = true;
                            return null;
                        }
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "报价不存在");
        }
    }

    private Object fill(GoodsSource source, DeliveryServer.Req req) {
        if (req.get("goodsName") == null || req.get("goodsName").isEmpty() || req.get("startProvince") == null
                || req.get("endProvince") == null) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "货源信息不完整");
        }
        source.fields.putAll(req.params);
        source.publishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        source.often = source.often || "1".equals(req.get("isOftenGoods"));
        source.deleted = false;
        return null;
    }

    private GoodsSource source(long id) {
        for (GoodsSource source : sources) {
            if (source.id == id) {
                return source;
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "货源不存在");
    }

    private GoodsSource own(DeliveryServer.Account caller, String id) {
        GoodsSource source = source(Long.parseLong(id));
        if (source.ownerId != caller.id) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "货源不存在");
        }
        return source;
    }

    /**
     * type 1: waiting for quotations, 2: expired, 3: frequent goods sources; newest first.
     */
    private Object list(DeliveryServer.Account caller, int type, int pageNum, int pageSize) {
        List<Object> rows = new ArrayList<>();
        List<GoodsSource> own = sources(caller.id);
        for (int i = own.size() - 1; i >= 0; i--) {
            GoodsSource source = own.get(i);
            if (type == 3 ? source.often : !source.deleted && source.expired() == (type == 2)) {
                rows.add(row(source));
            }
        }
        return page(rows, pageNum, pageSize);
    }

    Map<String, Object> row(GoodsSource source) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", source.id);
        row.put("loadingTime", source.get("deliveryTime"));
        row.put("startAddress", place(source.get("startProvince"), source.get("startCity"), source.get("startArea")));
        List<String> ends = new ArrayList<>();
        String[] provinces = source.get("destMultProvince").split(",");
        String[] cities = source.get("destMultCity").split(",");
        String[] areas = source.get("destMultArea").split(",");
        for (int i = 0; i < provinces.length && i < cities.length && i < areas.length; i++) {
            ends.add(place(provinces[i], cities[i], areas[i]));
        }
        row.put("endAddress", String.join(",", ends));
        row.put("startAddressShort", shortPlace(source.get("startProvince"), source.get("startCity")));
        row.put("endAddressShort", shortPlace(source.get("endProvince"), source.get("endCity")));
        row.put("goodsName", source.get("goodsName"));
        row.put("vehicleType", source.get("carType"));
        row.put("vehicleLength", source.get("carLength"));
        row.put("goodsWeight", (int) Double.parseDouble(source.get("weight")));
        row.put("goodsValume", (int) Double.parseDouble(source.get("volume")));
        row.put("carType", Integer.parseInt(source.get("carTypeMethod")));
        double lowest = 0;
        for (Quote quote : source.quotes) {
            lowest = lowest == 0 || quote.price < lowest ? quote.price : lowest;
        }
        row.put("quotedNum", source.quotes.size());
        row.put("lowestQuotation", (int) lowest);
        row.put("valid", source.expired() ? 0 : 1);
        row.put("state", source.expired() ? 2 : 1);
        row.put("remark", source.get("remark"));
        row.put("isInvoice", source.get("isInvoice"));
        row.put("payType", source.get("payType"));
        return row;
    }

    private Map<String, Object> releaseGoods(GoodsSource source) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("startProvince", Long.parseLong(source.get("startProvince")));
        goods.put("startCity", Long.parseLong(source.get("startCity")));
        goods.put("startCounty", Long.parseLong(source.get("startArea")));
        goods.put("endMultProvince", source.get("destMultProvince"));
        goods.put("endMultCity", source.get("destMultCity"));
        goods.put("endMultCounty", source.get("destMultArea"));
        goods.put("endProvince", Long.parseLong(source.get("endProvince")));
        goods.put("endCity", Long.parseLong(source.get("endCity")));
        goods.put("endCounty", Long.parseLong(source.get("endArea")));
        goods.put("goodsName", source.get("goodsName"));
        goods.put("goodsWeight", (int) Double.parseDouble(source.get("weight")));
        goods.put("goodsValume", (int) Double.parseDouble(source.get("volume")));
        goods.put("vehicleLength", source.get("carLength"));
        goods.put("vehicleType", source.get("carType"));
        goods.put("buyInsuranceMethod", Integer.parseInt(source.get("buyInsuranceMethod")));
        goods.put("carType", Integer.parseInt(source.get("carTypeMethod")));
        goods.put("isOftenPublish", source.often ? 1 : 0);
        goods.put("goodsPrice", (int) Double.parseDouble(source.get("goodsPrice")));
        goods.put("despatchDate", source.publishDate);
        goods.put("remark", source.get("remark"));
        goods.put("payType", source.get("payType"));
        goods.put("isInvoice", source.get("isInvoice"));
        goods.put("loadingTime", source.get("deliveryTime"));
        goods.put("insuranceType", Integer.parseInt(source.get("insuranceType")));
        goods.put("goodsType", source.get("goodsType"));
        goods.put("transportType", Integer.parseInt(source.get("transportType")));
        return goods;
    }

    /**
     * buttonState 0: the quote has expired (申请激活), 1: re-activation asked, waiting for the broker, 2: can be ordered.
     */
    private Object quotes(GoodsSource source, int pageNum, int pageSize) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        List<Object> rows = new ArrayList<>();
        for (Quote quote : source.quotes) {
            int state = quote.invalidTime.compareTo(now) > 0 ? 2 : quote.applied ? 1 : 0;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", quote.id);
            row.put("quoteNo", quote.quoteNo);
            row.put("goodsSourceId", source.id);
            row.put("consignorId", source.ownerId);
            row.put("customerId", quote.brokerId);
            row.put("quoterId", quote.brokerId);
            row.put("customerName", quote.brokerName);
            row.put("mobile", quote.mobile);
            row.put("headPortrait", "");
            row.put("quotePrice", quote.price);
            row.put("remark", quote.remark);
            row.put("invalidTime", quote.invalidTime);
            row.put("statusId", state);
            row.put("buttonState", state);
            row.put("buttonWord", state == 2 ? "报价下单" : state == 1 ? "等待同意" : "申请激活");
            rows.add(row);
        }
        return page(rows, pageNum, pageSize);
    }

    /**
     * One page of the rows; a page number below 1 (a list asking before it has set its page) is page 1.
     */
    static Map<String, Object> page(List<Object> rows, int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        int totalPage = Math.max(1, (rows.size() + pageSize - 1) / pageSize);
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", rows.subList(from, Math.min(rows.size(), from + pageSize)));
        page.put("total", rows.size());
        page.put("pageNo", pageNum);
        page.put("pageSize", pageSize);
        page.put("totalPage", totalPage);
        return page;
    }

    /**
     * "广东省广州市天河区", without the levels left open (code 0) and without a city named as its province (上海上海).
     */
    private String place(String province, String city, String area) {
        String name = region(province);
        String cityName = region(city);
        return name + (cityName.equals(name) ? "" : cityName) + region(area);
    }

    private String shortPlace(String province, String city) {
        return region(city).isEmpty() ? region(province) : region(city);
    }

    /**
     * Names by region code, from the app's own region table (assets/regionalism.xml).
     */
    private String region(String code) {
        if (regions == null) {
            regions = new HashMap<>();
            try {
                String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/regionalism.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<(?:Province code=\"(\\d+)\" name=\"([^\"]*)\"|(?:City|County) name=\"([^\"]*)\" code=\"(\\d+)\")").matcher(xml);
                while (m.find()) {
                    regions.put(m.group(1) != null ? m.group(1) : m.group(4), m.group(1) != null ? m.group(2) : m.group(3));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            regions.put("0", "");
        }
        return regions.getOrDefault(code, "");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
