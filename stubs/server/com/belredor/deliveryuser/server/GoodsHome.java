// Stands in for the city-goods back end's home, order list, message and account calls (api/bellatroGoods/*).
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The part of DeliveryServer that answers the city-goods tabs from its own state: the car types and drivers it
 * seeds, the orders of each account, and the notices to goods owners. DeliveryServer hands it every path it
 * doesn't know; handle() answers NONE for a path that isn't its own.
 */
public class GoodsHome {
    static final Object NONE = new Object();
    /**
     * Drivers within this distance count as nearby.
     */
    static final double NEAR_KM = 10;

    private final DeliveryServer server;
    private final List<CarType> carTypes = new ArrayList<>();
    private final List<Driver> drivers = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, List<Order>> orders = new LinkedHashMap<>();

    public static class CarType {
        public int id;
        public String carName;
        public String load;
        public String size;
        public String length;
        public String width;
        public String height;
        public double startPrice;
        public int startLength;
        public String imgUrl;
        public List<String> lenOpt;
        public List<String> categories;

        CarType(int id, String name, String load, String size, String lwh, double startPrice, int startLength,
                String imgUrl, List<String> lenOpt, List<String> categories) {
            String[] dims = lwh.split("\\*");
            this.id = id;
            this.carName = name;
            this.load = load;
            this.size = size;
            this.length = dims[0];
            this.width = dims[1];
            this.height = dims[2];
            this.startPrice = startPrice;
            this.startLength = startLength;
            this.imgUrl = imgUrl;
            this.lenOpt = lenOpt;
            this.categories = categories;
        }
    }

    /**
     * A driver on duty and where he is.
     */
    public static class Driver {
        public String account;
        public String name;
        public String carNum;
        public String level;
        public double avgPoint;
        public int commentCount;
        public int completeCount;
        public String faceUrl;
        public transient double lng;
        public transient double lat;
        public double distance;

        Driver(String account, String name, String carNum, double lng, double lat) {
            this.account = account;
            this.name = name;
            this.carNum = carNum;
            this.level = "1";
            this.avgPoint = 5;
            this.lng = lng;
            this.lat = lat;
        }
    }

    /**
     * A notice to all goods owners (the message tab).
     */
    public static class Notice {
        public int id;
        public String title;
        public String addTIme;
        public String imgUrl;
        public String url;

        Notice(int id, String title, String addTime, String imgUrl, String url) {
            this.id = id;
            this.title = title;
            this.addTIme = addTime;
            this.imgUrl = imgUrl;
            this.url = url;
        }
    }

    /**
     * An order of a goods owner as the order list shows it: status 0 dispatching, 1 cancelled, 17 completed,
     * anything else under way.
     */
    public static class Order {
        public String orderNum;
        public int status;
        public boolean isPay;
        public int payType = 3;
        public int payer = 1;
        public int orderType;
        public String createTime;
        public String reserveTime;
        public String sendAddressName;
        public String receiveAddressName;
        public int points;
        public String amount;
        public double tip;
        public String carNum;
        public String name;
        public String account;
        public int isComment;
        public int isComeAgain = 1;
        /**
         * When the order was placed (ms); createTime shows it as the list reads it.
         */
        public transient long placedAt = System.currentTimeMillis();

        public Order(String orderNum, int status, String from, String to, String amount) {
            this.orderNum = orderNum;
            this.status = status;
            this.sendAddressName = from;
            this.receiveAddressName = to;
            this.amount = amount;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(placedAt));
        }
    }

    GoodsHome(DeliveryServer server) {
        this.server = server;
        String picture = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/";
        List<String> lengths = Arrays.asList("4.2米", "5.2米", "6.8米", "7.6米", "9.6米");
        List<String> kinds = Arrays.asList("厢式", "高栏", "平板");
        carTypes.add(new CarType(1, "小面包车", "0.5", "2.4", "1.8*1.3*1.1", 30, 5, picture + "car1.png", new ArrayList<>(), new ArrayList<>()));
        carTypes.add(new CarType(2, "中面包车", "1", "4", "2.7*1.4*1.2", 45, 5, picture + "car2.png", new ArrayList<>(), new ArrayList<>()));
        carTypes.add(new CarType(3, "小货车", "1.5", "6", "2.7*1.5*1.7", 60, 5, picture + "car3.png", new ArrayList<>(), new ArrayList<>()));
        carTypes.add(new CarType(4, "中货车", "5", "18", "4.2*1.8*1.9", 120, 5, picture + "car4.png", new ArrayList<>(), new ArrayList<>()));
        carTypes.add(new CarType(5, "其他", "", "", "0*0*0", 0, 0, picture + "car5.png", lengths, kinds));
        drivers.add(new Driver("13900000001", "王师傅", "沪A12345", 121.4737, 31.2304));
        drivers.add(new Driver("13900000002", "李师傅", "沪B23456", 121.4800, 31.2400));
        drivers.add(new Driver("13900000003", "张师傅", "沪C34567", 121.5000, 31.2200));
        drivers.add(new Driver("13900000004", "赵师傅", "苏E45678", 120.5853, 31.2989));
        notices.add(new Notice(1, "充值送优惠券，多充多送", "2018-06-01 10:00", picture + "msg1.png", "huodi://recharge"));
        notices.add(new Notice(2, "新用户首单立减10元", "2018-05-20 09:30", picture + "msg2.png",
                "https://delivery.example/h5/app/huodi/newUser.html"));
        notices.add(new Notice(3, "端午节期间正常服务", "2018-05-15 18:00", picture + "msg3.png", ""));
    }

    /**
     * The orders of an account, in the order placed; the list is the server's own, so a test may add to it.
     */
    public synchronized List<Order> orders(String phone) {
        List<Order> list = orders.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            orders.put(phone, list);
        }
        return list;
    }

    public synchronized List<CarType> carTypes() {
        return carTypes;
    }

    public synchronized List<Driver> drivers() {
        return drivers;
    }

    public synchronized List<Notice> notices() {
        return notices;
    }

    Object handle(String path, DeliveryServer.Req req) {
        if (path.startsWith("/api/v222/order/owner/list/")) {
            return orderList(path.substring(path.lastIndexOf('/') + 1), req);
        }
        switch (path) {
            case "/api/v232/order/getcars":
                return carTypes;
            case "/api/v232/user/userinfo":
                return userInfo(existing(req.get("account")));
            case "/api/v230/user/nearcar":
                return nearCars(Double.parseDouble(req.get("lng")), Double.parseDouble(req.get("lat")));
            case "/api/v301/user/getdrviercomment":
                return page(comments(driver(req.get("account"))), req, "list");
            case "/api/v301/user/myinformation":
                return page(notices, req, "list");
            case "/api/v222/user/logout":
                return logout(req);
            default:
                return NONE;
        }
    }

    private DeliveryServer.Account existing(String phone) {
        DeliveryServer.Account account = phone == null ? null : server.account(phone);
        if (account == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        return account;
    }

    private Object userInfo(DeliveryServer.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("account", account.phone);
        user.put("id", account.id);
        user.put("tel", account.phone);
        user.put("type", "O");
        user.put("createDate", account.createDate);
        authentication(user, account);
        List<Order> list = orders(account.phone);
        int finished = 0;
        int cancelled = 0;
        for (Order order : list) {
            finished += order.status == 17 ? 1 : 0;
            cancelled += order.status == 1 ? 1 : 0;
        }
        user.put("sendNum", list.size());
        user.put("finishNum", finished);
        user.put("cancelNum", cancelled);
        return user;
    }

    /**
     * What the owner stored for authentication (GoodsMine): status, kind, name, ID number, and each uploaded photo
     * as a picture path of this server (the field idCardReverseUrl is read back as idCardReverse).
     */
    private void authentication(Map<String, Object> user, DeliveryServer.Account account) {
        GoodsMine.Owner owner = server.mine.owner(account.phone);
        user.put("status", owner.status);
        user.put("isCompany", "Y".equals(owner.comType) ? "Y" : "N");
        user.put("name", owner.name);
        user.put("idCard", owner.idCard);
        for (String photo : owner.photos.keySet()) {
            user.put(photo.replace("idCardReverseUrl", "idCardReverse"), approvePicture(account.id, photo));
        }
    }

    /**
     * Where an authentication photo the owner uploaded is served.
     */
    static String approvePicture(long accountId, String photo) {
        return System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/approve/" + accountId + "/" + photo + ".png";
    }

    private Driver driver(String account) {
        for (Driver driver : drivers) {
            if (driver.account.equals(account)) {
                return driver;
            }
        }
        throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "司机不存在");
    }

    /**
     * The appraisals owners gave the driver on their orders (GoodsPay), the latest first, as DriverDetailMode
     * reads them: the comment under status.
     */
    private List<Map<String, Object>> comments(Driver driver) {
        List<Map<String, Object>> comments = new ArrayList<>();
        for (List<Order> list : orders.values()) {
            for (Order order : list) {
                GoodsPay.Appraisal appraisal = driver.account.equals(order.account) ? server.goodsPay.appraisal(order.orderNum) : null;
                if (appraisal != null) {
                    Map<String, Object> comment = new LinkedHashMap<>();
                    comment.put("status", appraisal.comment);
                    comment.put("shipperEvaluationTime", appraisal.time);
                    comment.put("shipperEvaluationScore", appraisal.score);
                    comments.add(0, comment);
                }
            }
        }
        comments.sort((a, b) -> ((String) b.get("shipperEvaluationTime")).compareTo((String) a.get("shipperEvaluationTime")));
        return comments;
    }

    /**
     * Each driver's count and average of the appraisals he got (5 points without any), and the count of the
     * orders he completed (status 17) for all owners.
     */
    private Object nearCars(double lng, double lat) {
        List<Driver> near = new ArrayList<>();
        for (Driver driver : drivers) {
            driver.distance = Math.round(km(lng, lat, driver.lng, driver.lat) * 10) / 10.0;
            driver.completeCount = 0;
            for (List<Order> list : orders.values()) {
                for (Order order : list) {
                    driver.completeCount += order.status == 17 && driver.account.equals(order.account) ? 1 : 0;
                }
            }
            List<Map<String, Object>> comments = comments(driver);
            double points = 0;
            for (Map<String, Object> comment : comments) {
                points += (Double) comment.get("shipperEvaluationScore");
            }
            driver.commentCount = comments.size();
            driver.avgPoint = comments.isEmpty() ? 5 : Math.round(points / comments.size() * 10) / 10.0;
            if (driver.distance <= NEAR_KM) {
                near.add(driver);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", near.size());
        answer.put("nearDrivers", near);
        return answer;
    }

    /**
     * Great-circle distance in kilometres.
     */
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private Object orderList(String status, DeliveryServer.Req req) {
        existing(req.get("account"));
        List<Order> chosen = new ArrayList<>();
        for (Order order : orders(req.get("account"))) {
            boolean done = order.status == 17;
            boolean cancelled = order.status == 1;
            if ("finish".equals(status) ? done : "cancel".equals(status) ? cancelled : !done && !cancelled) {
                chosen.add(0, order);
            }
        }
        return page(chosen, req, "list");
    }

    /**
     * One page (pageNum from 1, pageSize rows) under the given key, with pageNum beside it.
     */
    private static Object page(List<?> all, DeliveryServer.Req req, String key) {
        return page(all, req.get("pageNum"), req.get("pageSize"), key);
    }

    /**
     * One page (from 1) of the given size under the given key, with pageNum beside it (the city line's paging).
     */
    static Object page(List<?> all, String pageNum, String size, String key) {
        int page = Integer.parseInt(pageNum);
        int rows = Integer.parseInt(size);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * rows));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageNum", page);
        answer.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows))));
        return answer;
    }

    /**
     * Ends the named account's session: the one of the given token, or the caller's own.
     */
    private Object logout(DeliveryServer.Req req) {
        DeliveryServer.Account account = req.get("account") == null ? null : server.account(req.get("account"));
        if (account == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        server.sessions.values().removeIf(s -> s.account == account && (s.token.equals(req.get("token")) || s == req.session));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        return answer;
    }
}
