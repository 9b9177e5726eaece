// Stands in for the back end's provincial wallet, push notices, push settings and logistics directory (MineAPI, FindAPI).
package com.belredor.deliveryuser.server;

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
 * Part of DeliveryServer's dispatch: answers the paths of PATHS from the server's state. Each account has one wallet,
 * its push notices (newest first) and its push settings; the logistics lines are a fixed directory.
 */
public class BusMine {
    static final Set<String> PATHS = new HashSet<>(Arrays.asList("/front/myWallet/getMyWallet.mvc",
            "/front/b/cust/getPushLogsList.act", "/front/pushinfo/getPushInfo.mvc", "/front/pushinfo/updatePushInfoSetting.mvc",
            "/front/b/logistics/distributionStation.act"));
    /**
     * The push settings, each "1" (on) or "0" (off): pushes, do-not-disturb, sound, vibration.
     */
    static final String[] PUSH_SETTINGS = {"isMsg", "isDisturb", "isRing", "isVibrate"};

    private final Map<Long, Wallet> wallets = new HashMap<>();
    private final Map<Long, List<Notice>> notices = new HashMap<>();
    private final Map<Long, Map<String, String>> pushSettings = new HashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private int nextNoticeId = 1;

    /**
     * The money of one account: the balance it can spend and the bond (保证金) held back.
     */
    public static class Wallet {
        public double balance;
        public double bond;
        /**
         * The bound wallet phone, empty while none is bound.
         */
        public String mobile = "";
        /**
         * The wallet password, null while none is set.
         */
        public String password;
    }

    /**
     * One push the back office sent to an account, kept as its push log; url is the notice's H5 page.
     */
    public static class Notice {
        public int pushLogId;
        public String title;
        public String pictureUrl;
        public String createDate;
        public int isHot;
        public String url;
        /**
         * The account has opened its push log since the notice came.
         */
        transient boolean read;
    }

    /**
     * A company of the logistics directory: a vehicle-scheduling line (cardType 1) or an LTL distribution station (2);
     * index above 99 marks a recommended one.
     */
    public static class Line {
        transient int cardType;
        public String name;
        public String startAddress;
        public String endAddress;
        public String contactMobile;
        public String address;
        public int index;
        public String imgUrl;

        Line(int cardType, String name, String start, String end, String mobile, String address, int index, String img) {
            this.cardType = cardType;
            this.name = name;
            this.startAddress = start;
            this.endAddress = end;
            this.contactMobile = mobile;
            this.address = address;
            this.index = index;
            this.imgUrl = img;
        }
    }

    BusMine() {
        lines.add(new Line(1, "顺达整车调度", "广东省广州市", "上海", "13800000001", "广州市白云区太和物流园12号", 120, ""));
        lines.add(new Line(1, "京粤车队", "北京", "广东省深圳市", "13800000002", "北京市朝阳区十八里店物流港", 10, ""));
        lines.add(new Line(1, "沪穗整车物流", "上海", "广东省广州市", "13800000003", "上海市浦东新区外高桥物流园", 50, ""));
        lines.add(new Line(2, "白云零担专线", "广东省广州市", "北京", "13800000004", "广州市白云区石井配货站", 100, "station1.png"));
        lines.add(new Line(2, "福田配货站", "广东省深圳市", "上海", "13800000005", "深圳市福田区车公庙配货站", 20, ""));
        lines.add(new Line(2, "京沪零担专线", "北京", "上海", "13800000006", "北京市大兴区旧宫配货站", 30, ""));
    }

    public synchronized Wallet wallet(long accountId) {
        return wallets.computeIfAbsent(accountId, id -> new Wallet());
    }

    /**
     * The back office pushes a notice to the account: it is logged first in the account's list.
     */
    public synchronized Notice push(long accountId, String title, String url, boolean hot) {
        Notice notice = new Notice();
        notice.pushLogId = nextNoticeId++;
        notice.title = title;
        notice.pictureUrl = System.getProperty("delivery.server") + "/picture/notice" + notice.pushLogId + ".png";
        notice.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        notice.isHot = hot ? 1 : 0;
        notice.url = url;
        notices(accountId).add(0, notice);
        return notice;
    }

    public synchronized List<Notice> notices(long accountId) {
        return notices.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    /**
     * An account's push settings; a new account gets pushes with sound and vibration, without do-not-disturb.
     */
    public synchronized Map<String, String> pushSettings(long accountId) {
        return pushSettings.computeIfAbsent(accountId, id -> new HashMap<>(Map.of("isMsg", "1", "isDisturb", "0",
                "isRing", "1", "isVibrate", "1")));
    }

    Object dispatch(String path, DeliveryServer.Req req) {
        switch (path) {
            case "/front/pushinfo/getPushInfo.mvc":
                Map<String, Object> set = new HashMap<>();
                set.put("pushInfo", new HashMap<>(pushSettings(req.caller().id)));
                return set;
            case "/front/pushinfo/updatePushInfoSetting.mvc":
                Map<String, String> settings = pushSettings(req.caller().id);
                for (String name : PUSH_SETTINGS) {
                    if (!"1".equals(req.get(name)) && !"0".equals(req.get(name))) {
                        throw new DeliveryServer.Fail(DeliveryServer.ERROR, "参数错误: " + name);
                    }
                }
                for (String name : PUSH_SETTINGS) {
                    settings.put(name, req.get(name));
                }
                return null;
            case "/front/b/logistics/distributionStation.act":
                return page(lines(req), req, "data");
            case "/front/b/cust/getPushLogsList.act":
                notices(req.caller().id).forEach(notice -> notice.read = true);
                return page(notices(req.caller().id), req, "list");
            default:
                return myWallet(wallet(req.caller().id));
        }
    }

    /**
     * The lines of the asked type from the start place to the end place (the place names as the picker shows them,
     * empty for nationwide), recommended ones first; the pictures are this server's own paths.
     */
    private List<Line> lines(DeliveryServer.Req req) {
        List<Line> found = new ArrayList<>();
        for (Line line : lines) {
            if (String.valueOf(line.cardType).equals(req.get("cardType")) && line.startAddress.contains(req.get("startAddress"))
                    && line.endAddress.contains(req.get("endAddress"))) {
                Line copy = new Line(line.cardType, line.name, line.startAddress, line.endAddress, line.contactMobile,
                        line.address, line.index, line.imgUrl.isEmpty() ? "" : System.getProperty("delivery.server") + "/picture/" + line.imgUrl);
                found.add(copy);
            }
        }
        found.sort((a, b) -> b.index - a.index);
        return found;
    }

    private Object myWallet(Wallet wallet) {
        Map<String, Object> data = new HashMap<>();
        data.put("balance", wallet.balance);
        data.put("bond", wallet.bond);
        data.put("amount", wallet.balance + wallet.bond);
        data.put("mobile", wallet.mobile);
        data.put("hasSetPwd", wallet.password != null);
        data.put("hdRewrdAmount", 0);
        return data;
    }

    /**
     * One page (pageNum from 1, pageSize rows) of the list, with the paging fields the list beans read.
     */
    static Object page(List<?> all, DeliveryServer.Req req, String listName) {
        int pageNo = Math.max(1, Integer.parseInt(req.get("pageNum")));
        int size = Integer.parseInt(req.get("pageSize"));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        Map<String, Object> data = new HashMap<>();
        data.put("pageNo", pageNo);
        data.put("pageSize", size);
        data.put("total", all.size());
        data.put("totalPage", (all.size() + size - 1) / size);
        data.put(listName, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }
}
