// Stands in for the back end's provincial Find lookups: ID-card checks, tenders and their bids, the credit query and the blacklists (HomeAPI, FindAPI, MineAPI.getVerifyIdcard).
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
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from its state. The ID register holds the people whose
 * name and ID number the back end can check; each account keeps its submitted checks (newest first) and its tenders; the
 * blacklists are kept by the back office. Tests add people, tenders, bids and blacklist entries through this object.
 */
public class BusLookups {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/b/idcard/idCardList.act",
            "/front/b/idcard/submitIdCardAuthentication.act", "/front/b/cust/verify_idcard.act",
            "/front/b/tenders/tendersList.act", "/front/b/tenders/tendersBidList.act", "/front/b/credit/creditExamine.act",
            "/front/b/blacklist/vehBlacklistList.act", "/front/b/blacklist/searchVehBlacklist.act",
            "/front/b/blacklist/vehBlackDetail.act", "/front/b/blacklist/gooBlacklistList.act",
            "/front/b/blacklist/searchGooBlacklist.act", "/front/b/blacklist/gooBlackDetail.act"));

    private final DeliveryServer server;
    /**
     * The ID register: ID number to {name, photo on the card}.
     */
    private final Map<String, String[]> register = new HashMap<>();
    private final Map<Long, List<IdCheck>> checks = new HashMap<>();
    private final List<Tender> tenders = new ArrayList<>();
    private final List<Vehicle> vehicles = new ArrayList<>();
    private final List<Owner> owners = new ArrayList<>();
    private int nextId = 1;

    /**
     * One submitted name/ID check: status 20 when the register holds the pair, 10 when it does not.
     */
    public static class IdCheck {
        public String name;
        public String idNumber;
        public String createTime;
        public int status;
        public String cardPhoto;
    }

    public static class Tender {
        public int zb_id;
        public String title;
        public String endDate;
        public int bidNum;
        transient long ownerId;
        transient List<Bid> bids = new ArrayList<>();

        /**
         * A company signs up for the tender.
         */
        public Bid bid(String linkMan, String company, String mobile) {
            Bid bid = new Bid();
            bid.linkMan = linkMan;
            bid.Company = company;
            bid.mobile = mobile;
            bid.tb_createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            bid.headPortrait = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/bid" + (bids.size() + 1) + ".png";
            bids.add(bid);
            bidNum = bids.size();
            return bid;
        }
    }

    public static class Bid {
        public String linkMan;
        public String tb_createTime;
        public String Company;
        public String mobile;
        public String headPortrait;
        /**
         * The bidder's profile audit: 1 not reviewed, 2 reviewed.
         */
        public int examine = 1;
    }

    /**
     * A blacklisted driver and vehicle.
     */
    public static class Vehicle {
        public long id;
        public String licensePlate;
        public long customerId;
        public String customerName;
        public String mobile;
        public String idNumber;
        public String cause;
        public String causeDetail;
        public String placeOrigin;
        public String ownedCompany;
        public String mainContent;
        public String headPortrait;
        public int vehicleType;
        public int vehicleLong;
        public long blackTime = System.currentTimeMillis();
    }

    /**
     * A blacklisted goods owner.
     */
    public static class Owner {
        public long id;
        public String customerName;
        public String mobile;
        public String idNumber;
        public String cause;
        public String causeDetail;
        public String placeOrigin;
        public String companyName;
        public String companyAddress;
        public String mainContent;
        public String headPortrait;
        public long blackTime = System.currentTimeMillis();
    }

    BusLookups(DeliveryServer server) {
        this.server = server;
    }

    /**
     * Puts a person into the ID register; answers the URL of the photo on the card.
     */
    public synchronized String person(String name, String idNumber) {
        String photo = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/idcard" + (register.size() + 1) + ".png";
        register.put(idNumber, new String[]{name, photo});
        return photo;
    }

    public synchronized List<IdCheck> checks(long accountId) {
        return checks.computeIfAbsent(accountId, key -> new ArrayList<>());
    }

    /**
     * The owner publishes a tender open until endDate (yyyy-MM-dd).
     */
    public synchronized Tender tender(long ownerId, String title, String endDate) {
        Tender tender = new Tender();
        tender.zb_id = nextId++;
        tender.ownerId = ownerId;
        tender.title = title;
        tender.endDate = endDate;
        tenders.add(tender);
        return tender;
    }

    public synchronized Vehicle blackVehicle(String licensePlate, String name, String mobile, String idNumber, String cause) {
        Vehicle vehicle = new Vehicle();
        vehicle.id = nextId++;
        vehicle.licensePlate = licensePlate;
        vehicle.customerName = name;
        vehicle.mobile = mobile;
        vehicle.idNumber = idNumber;
        vehicle.cause = cause;
        vehicle.headPortrait = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/black" + vehicle.id + ".png";
        vehicles.add(vehicle);
        return vehicle;
    }

    public synchronized Owner blackOwner(String name, String mobile, String idNumber, String cause) {
        Owner owner = new Owner();
        owner.id = nextId++;
        owner.customerName = name;
        owner.mobile = mobile;
        owner.idNumber = idNumber;
        owner.cause = cause;
        owner.headPortrait = System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/black" + owner.id + ".png";
        owners.add(owner);
        return owner;
    }

    synchronized Object dispatch(String path, DeliveryServer.Req req) {
        long id = req.caller().id;
        switch (path) {
            case "/front/b/cust/verify_idcard.act":
                String[] person = register.get(req.get("idcardNumber"));
                if (person == null || !person[0].equals(req.get("idcardName"))) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "姓名与身份证号不一致");
                }
                Map<String, Object> verified = new HashMap<>();
                verified.put("idcardHP", person[1]);
                return verified;
            case "/front/b/idcard/submitIdCardAuthentication.act":
                return submit(id, req.get("realName"), req.get("idCardNumber"));
            case "/front/b/idcard/idCardList.act":
                return BusMine.page(checks(id), req, "list");
            case "/front/b/tenders/tendersList.act":
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                List<Tender> mine = new ArrayList<>();
                for (Tender tender : tenders) {
                    if (tender.ownerId == id && (tender.endDate.compareTo(today) < 0) == "1".equals(req.get("isLose"))) {
                        mine.add(tender);
                    }
                }
                return BusMine.page(mine, req, "tendersList");
            case "/front/b/tenders/tendersBidList.act":
                for (Tender tender : tenders) {
                    if (tender.ownerId == id && String.valueOf(tender.zb_id).equals(req.get("zb_id"))) {
                        return BusMine.page(tender.bids, req, "tendersBidList");
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "招标不存在");
            case "/front/b/credit/creditExamine.act":
                if (!Integer.valueOf(2).equals(server.busProfile.profile(id).get("examine"))) {
                    throw new DeliveryServer.Fail(DeliveryServer.ERROR, "资料审核通过后才能使用信用查询");
                }
                return null;
            case "/front/b/blacklist/vehBlacklistList.act":
            case "/front/b/blacklist/searchVehBlacklist.act":
                List<Vehicle> foundVehicles = new ArrayList<>();
                for (Vehicle vehicle : vehicles) {
                    if (matches(req.get("content"), vehicle.licensePlate, vehicle.customerName, vehicle.mobile, vehicle.idNumber)) {
                        foundVehicles.add(vehicle);
                    }
                }
                return BusMine.page(foundVehicles, req, "data");
            case "/front/b/blacklist/gooBlacklistList.act":
            case "/front/b/blacklist/searchGooBlacklist.act":
                List<Owner> foundOwners = new ArrayList<>();
                for (Owner owner : owners) {
                    if (matches(req.get("content"), owner.customerName, owner.mobile, owner.idNumber, owner.companyName)) {
                        foundOwners.add(owner);
                    }
                }
                return BusMine.page(foundOwners, req, "data");
            case "/front/b/blacklist/vehBlackDetail.act":
                for (Vehicle vehicle : vehicles) {
                    if (String.valueOf(vehicle.id).equals(req.get("id"))) {
                        return vehicle;
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "黑名单记录不存在");
            default:
                for (Owner owner : owners) {
                    if (String.valueOf(owner.id).equals(req.get("id"))) {
                        return owner;
                    }
                }
                throw new DeliveryServer.Fail(DeliveryServer.ERROR, "黑名单记录不存在");
        }
    }

    /**
     * Checks the pair against the register and lists the outcome first.
     */
    private Object submit(long id, String name, String idNumber) {
        if (name == null || name.isEmpty() || idNumber == null || idNumber.isEmpty()) {
            throw new DeliveryServer.Fail(DeliveryServer.ERROR, "请填写姓名和身份证号");
        }
        String[] person = register.get(idNumber);
        boolean same = person != null && person[0].equals(name);
        IdCheck check = new IdCheck();
        check.name = name;
        check.idNumber = idNumber;
        check.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        check.status = same ? 20 : 10;
        check.cardPhoto = same ? person[1] : "";
        checks(id).add(0, check);
        return null;
    }

    /**
     * No search text (the list calls) matches every entry; else any of the fields must contain it.
     */
    private static boolean matches(String content, String... fields) {
        if (content == null || content.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (field != null && field.contains(content)) {
                return true;
            }
        }
        return false;
    }
}
