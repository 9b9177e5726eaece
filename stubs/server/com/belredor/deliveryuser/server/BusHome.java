// Stands in for the back end's provincial home and profile calls (HomeAPI statistics/advert/role, MineAPI profile).
package com.belredor.deliveryuser.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from the server's state. The pop-up advert of the
 * home page is the first home banner, shown until the caller has closed it.
 */
public class BusHome {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/b/tpl/index/typeStatistics.act",
            "/front/b/picture/closeAdvert.act", "/front/b/cust/getCustRoleId.act", "/front/cust/info/vent.mvc",
            "/front/cust/info/vveh.mvc"));
    static final String NOTICE = "省际卡车货主版：发布货源，比价下单，全程跟踪";

    private final DeliveryServer server;
    /**
     * Pop-up adverts each account has closed or tapped (HomeAPI.getCloseAdvert, /front/b/picture/closeAdvert.act), by
     * account id.
     */
    private final Map<Long, Set<String>> closedAdverts = new HashMap<>();

    BusHome(DeliveryServer server) {
        this.server = server;
    }

    public synchronized Set<String> closedAdverts(long accountId) {
        return closedAdverts.computeIfAbsent(accountId, id -> new HashSet<>());
    }

    Object dispatch(String path, DeliveryServer.Req req) {
        switch (path) {
            case "/front/b/tpl/index/typeStatistics.act":
                return statistics(req.caller());
            case "/front/b/picture/closeAdvert.act":
                closedAdverts(req.caller().id).add(req.get("pictureUrl"));
                return null;
            case "/front/b/cust/getCustRoleId.act":
                Map<String, Object> role = new HashMap<>();
                role.put("customerRoleId", req.caller().roleId);
                return role;
            default:
                return profile(req);
        }
    }

    private Object statistics(DeliveryServer.Account account) {
        Map<String, Object> data = new HashMap<>();
        data.put("indexTitle", NOTICE);
        List<DeliveryServer.Advert> home = server.adverts(1);
        if (!home.isEmpty()) {
            DeliveryServer.Advert pop = home.get(0);
            data.put("title", pop.title);
            data.put("pictureUrl", pop.pictureUrl);
            data.put("detailUrl", pop.detailUrl);
            data.put("counts", closedAdverts(account.id).contains(pop.pictureUrl) ? 1 : 0);
        }
        // the app reads only these three: quotes on the caller's goods sources, its going orders, its unread notices
        for (String count : new String[]{"notaryOrderCount", "ladingOrderCount", "reqNotaryOrderCount",
                "tplQuotedCount", "tplRequestCount", "tplCompleteCount", "tplGoodsSourceCount"}) {
            data.put(count, 0);
        }
        int quoted = 0;
        for (BusGoods.GoodsSource source : server.busGoods.sources(account.id)) {
            quoted += source.deleted ? 0 : source.quotes.size();
        }
        int going = 0;
        for (BusOrders.Order order : server.busOrders.orders(account.id)) {
            going += order.orderStatusId == 7 || order.orderStatusId == 8 ? 0 : 1;
        }
        int unread = 0;
        for (BusMine.Notice notice : server.busMine.notices(account.id)) {
            unread += notice.read ? 0 : 1;
        }
        data.put("quotedCount", quoted);
        data.put("tplPssingCount", going);
        data.put("count", unread);
        return data;
    }

    /**
     * The caller asks for its own profile or for a logged-in account's (a scanned wallet code; vveh.mvc for a driver's,
     * vent.mvc for a goods owner's): not yet submitted
     * for audit, examine 1 (not reviewed), userRole -1 (no company data), no credit stars;
     * bond is the wallet's.
     */
    private Object profile(DeliveryServer.Req req) {
        DeliveryServer.Account account = req.caller();
        for (DeliveryServer.Session session : server.sessions.values()) {
            account = String.valueOf(session.account.id).equals(req.get("customerId")) ? session.account : account;
        }
        if (!String.valueOf(account.id).equals(req.get("customerId"))) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", account.phone);
        data.put("customerRoleId", account.roleId);
        data.put("examine", 1);
        data.put("userRole", -1);
        data.put("reexamine", 0);
        data.put("headPortrait", "");
        data.put("customerName", "");
        data.put("startLevel", 0);
        data.put("bond", Math.round(server.busMine.wallet(account.id).bond));
        data.putAll(server.busProfile.profile(account.id));
        return data;
    }
}
