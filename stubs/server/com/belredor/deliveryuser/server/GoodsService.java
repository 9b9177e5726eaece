// Stands in for the city-goods back end's calls of the home services: account state, unpaid orders, home advert, app version and its package file.
package com.belredor.deliveryuser.server;

import com.bellatro.frameworkxutil.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The part of DeliveryServer that answers the services HomeActivity starts: whether an account is frozen, whether
 * it has an order not yet paid (GoodsHome's orders), the advert of the home dialog and the newest app version (asked
 * by both lines); the release's package is served as a file at its url.
 * handle() answers GoodsHome.NONE for a path that isn't its own.
 */
public class GoodsService {
    private final DeliveryServer server;
    /**
     * Accounts the operators have frozen (phone numbers).
     */
    public final Set<String> frozen = new HashSet<>();
    /**
     * The newest released version of the goods-owner app; null while none was released.
     */
    public Release release;

    public static class Release {
        public String version;
        public boolean isForce;
        public String description;
        public String url;

        public Release(String version, boolean isForce, String description, String url) {
            this.version = version;
            this.isForce = isForce;
            this.description = description;
            this.url = url;
        }
    }

    GoodsService(DeliveryServer server) {
        this.server = server;
    }

    synchronized Object handle(String path, DeliveryServer.Req req) {
        switch (path) {
            case "/api/v301/user/preventrefreshorder":
                return accountState(existing(req.get("account")));
            case "/api/v235/order/ishasnopaymentorder":
                return noPayment(existing(req.get("account")));
            case "/api/v232/user/homead":
                existing(req.get("account"));
                return advert();
            case "/api/v301/user/appcheckupgrade":
                return upgrade(req.get("version"));
            case "/front/version/getLastest.mvc":
                Map<String, Object> latest = upgrade(req.get("current"));
                latest.put("isForce", Boolean.TRUE.equals(latest.get("isForce")) ? 1 : 0);
                return latest;
            default:
                return GoodsHome.NONE;
        }
    }

    private DeliveryServer.Account existing(String phone) {
        DeliveryServer.Account account = phone == null ? null : server.account(phone);
        if (account == null) {
            throw new DeliveryServer.Fail(DeliveryServer.NO_USER, "用户不存在");
        }
        return account;
    }

    private Object accountState(DeliveryServer.Account account) {
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean isFreeze = frozen.contains(account.phone);
        answer.put("isFreeze", isFreeze);
        answer.put("info", isFreeze ? "您的账号已被冻结，请联系客服" : "");
        return answer;
    }

    /**
     * An order counts as unpaid while it is neither paid nor cancelled.
     */
    private Object noPayment(DeliveryServer.Account account) {
        boolean unpaid = false;
        for (GoodsHome.Order order : server.goods.orders(account.phone)) {
            unpaid |= !order.isPay && order.status != 1;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isHasNoPaymentOrder", unpaid);
        return answer;
    }

    /**
     * The picture is this server's own path, so that no image loader reaches another host.
     */
    private Object advert() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("imgUrl", System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/homead1.png");
        answer.put("url", "huodi://recharge");
        answer.put("title", "充值送优惠券");
        return answer;
    }

    /**
     * The release's package, served as a file at the path of its url: the app's own package as the build's aapt step
     * wrote it (the file Robolectric's test_config names), with the release's version and description added as
     * assets/release.txt. Null for any other path.
     */
    synchronized byte[] file(String path) throws IOException {
        if (release == null || !path.equals(URI.create(release.url).getPath())) {
            return null;
        }
        Properties config = new Properties();
        try (InputStream in = GoodsService.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipFile built = new ZipFile(config.getProperty("android_resource_apk"));
             ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (ZipEntry entry : Collections.list(built.entries())) {
                zip.putNextEntry(new ZipEntry(entry.getName()));
                built.getInputStream(entry).transferTo(zip);
            }
            zip.putNextEntry(new ZipEntry("assets/release.txt"));
            zip.write((release.version + "\n" + release.description).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * The newest release when it differs from the caller's version; otherwise the caller's own version (no update).
     */
    private Map<String, Object> upgrade(String version) {
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean newer = release != null && !release.version.equals(version);
        answer.put("version", newer ? release.version : version);
        answer.put("isForce", newer && release.isForce);
        answer.put("description", newer ? release.description : "");
        answer.put("url", newer ? release.url : "");
        return answer;
    }
}
