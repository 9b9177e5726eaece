// Shared by the Baidu and AMap stand-ins: the table of places their searches and addresses come from (the vendors' place services can't be reached).
package geo;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class Gazetteer {

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final double latitude;
        public final double longitude;

        Place(String name, String address, String province, String city, String district, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final Place[] PLACES = {
        new Place("天安门广场", "北京市东城区东长安街", "北京市", "北京市", "东城区", 39.9087, 116.3975),
        new Place("北京西站", "北京市丰台区莲花池东路118号", "北京市", "北京市", "丰台区", 39.8946, 116.3220),
        new Place("中关村", "北京市海淀区中关村大街", "北京市", "北京市", "海淀区", 39.9841, 116.3075),
        new Place("首都国际机场", "北京市顺义区首都机场路", "北京市", "北京市", "顺义区", 40.0799, 116.6031),
        new Place("外滩", "上海市黄浦区中山东一路", "上海市", "上海市", "黄浦区", 31.2400, 121.4900),
        new Place("陆家嘴", "上海市浦东新区陆家嘴环路", "上海市", "上海市", "浦东新区", 31.2397, 121.4998),
        new Place("上海虹桥站", "上海市闵行区申贵路1500号", "上海市", "上海市", "闵行区", 31.1945, 121.3205),
        new Place("广州塔", "广州市海珠区阅江西路222号", "广东省", "广州市", "海珠区", 23.1066, 113.3245),
        new Place("广州南站", "广州市番禺区石壁街道", "广东省", "广州市", "番禺区", 22.9886, 113.2690),
        new Place("深圳北站", "深圳市龙华区致远中路", "广东省", "深圳市", "龙华区", 22.6097, 114.0290),
        new Place("深圳湾公园", "深圳市南山区望海路", "广东省", "深圳市", "南山区", 22.5183, 113.9490),
    };

    private Gazetteer() {
    }

    /** Places whose name or address contains the keyword, in the city when one is given ("北京" matches "北京市"). */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<Place>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String k = keyword.trim();
        for (Place place : PLACES) {
            boolean inCity = city == null || city.isEmpty() || place.city.contains(city) || city.contains(place.city);
            if (inCity && (place.name.contains(k) || place.address.contains(k))) {
                found.add(place);
            }
        }
        return found;
    }

    /** Like search, within radius metres of the point. */
    public static List<Place> searchNearby(String keyword, double latitude, double longitude, int radius) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : search(keyword, null)) {
            if (distance(latitude, longitude, place.latitude, place.longitude) <= radius) {
                found.add(place);
            }
        }
        return found;
    }

    /** The place nearest to the point within 50 km, or null. */
    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double best = 50000;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }
}
