/*
 * Represents one picked address with a display name, full text, administrative areas, coordinates
 * and contact details. It is built either empty or from an AMap search Tip, a HistoryAddressMode
 * or an OrderAddress. Each source constructor copies its own subset of fields and leaves the rest
 * at their empty-string or zero defaults, and a null source leaves every field at those defaults.
 * toString lists the fields, printing customAddress under the label house_number.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import com.amap.api.services.help.Tip;

import java.io.Serializable;

public class SearchLocation implements Serializable {

    private static final String TAG = "SearchLocation";
    /**
     * A fixed serial version means serialized instances stay readable after compatible field
     * changes, unlike neighbouring beans that let the JVM derive one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults are empty strings and 0, so an object from the no-argument constructor has no null
     * fields; the source constructors overwrite them with whatever their getters return.
     */
    public String address = "";
    public String addressName = "";

    public String district = "";       // 区县
    public String city = "";       // 城市
    public double lat = 0;         // 纬度
    public double lng = 0;          // 经度
    public String contactor = "";
    public String province = "";
    public String tel = "";

    public String customAddress = ""; // 自定义的地址
    private String conName = "";

    public SearchLocation() {
    }

    // 从Tip（例如搜索页面）中赋值
    public SearchLocation(Tip item) {
        if (item != null) {
            this.addressName = item.getName();
            // String concatenation adds no separator and turns a null part into the text "null".
            // For example, district "Chaoyang" and address "Main St 1" give "ChaoyangMain St 1".
            this.address = item.getDistrict() + item.getAddress();
            // With no point, the coordinates stay 0; city, district and province are never filled
            // from a Tip.
            if (item.getPoint() != null) {
                this.lat = item.getPoint().getLatitude();
                this.lng = item.getPoint().getLongitude();
            }
        }
    }

    /**
     * Copies address, names, areas and coordinates, but not contactor, tel or customAddress, which
     * keep their empty defaults.
     */
    public SearchLocation(HistoryAddressMode item) {
        if (item != null) {
            this.address = item.getAddress();
            this.city = item.getCity();
            this.lat = item.getLatitude();
            this.lng = item.getLongitude();

            this.city = item.getCity();
            this.district = item.getDistrict();
            this.province = item.getProvince();
            this.addressName = item.getAddressName();
        }
    }

    /**
     * Copies the fullest set of fields of the three sources, including contactor, tel and
     * customAddress.
     */
    public SearchLocation(OrderAddress orderAddress) {
        if (orderAddress != null) {
            this.address = orderAddress.getAddress();
            this.addressName = orderAddress.getAddressName();
            this.lat = orderAddress.getLat();
            lng = orderAddress.getLng();
            city = orderAddress.getCity();
            province = orderAddress.getProvince();
            district = orderAddress.getDistrict();
            contactor = orderAddress.getContactor();
            tel = orderAddress.getTel();
            customAddress = orderAddress.getCustomAddress();
        }
    }

    @Override
    public String toString() {
        // Omits conName, and labels customAddress as house_number, so the printed names do not all
        // match the fields.
        return "SearchLocation [contactor=" + contactor + ",  address=" + address + ", "
                + "city=" + city + ", "
                + "district=" + district + ", "
                + "province=" + province + ", "
                + "lat=" + lat + ", "

                + "lng=" + lng + ", "
                + "addressName=" + addressName + ","
                + " tel=" + tel + ","
                + " house_number=" + customAddress + "]";
    }
}
