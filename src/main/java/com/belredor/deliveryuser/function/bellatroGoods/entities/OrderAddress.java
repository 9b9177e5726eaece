/*
 * Describes one stop of a delivery order: contact name and phone, province, city, district, street
 * address, place name, coordinates and a sequence number. A second set of *Changed fields holds a
 * replacement address and coordinates next to the originals, and customAddress is a separate
 * string. Arrival and completion use one boolean plus three Object fields whose runtime type the
 * class does not fix. Every field has a plain getter and setter with no checks.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import java.io.Serializable;

public class OrderAddress implements Serializable {

    /**
     * Object-typed, like arriveTime and isComplete, so callers must test the runtime type before
     * using it as a time or a flag. It reads null until set.
     */
    private Object completeTime;
    /**
     * Unset doubles read 0.0, which cannot be told apart from a real zero coordinate. A missing
     * changed location therefore looks like the point 0.0, 0.0.
     */
    private double latChanged;
    private String addressChanged;
    private double lngChanged;
    private String addressNameChanged;
    private String customAddress;
    private double lat;
    private double lng;
    private boolean isArrive;
    private Object arriveTime;
    private Object isComplete;
    private String tel;
    private String province;
    private String contactor;
    private String city;
    private String address;
    /**
     * Defaults to 0 when unset. Nothing here enforces unique or ordered values among the stops of
     * an order.
     */
    private int sequence;
    private String district;
    private String addressName;

    @Override
    public String toString() {
        // Prints every field except completeTime, isArrive, arriveTime and isComplete. Null
        // strings appear as the text null, so a fresh instance prints address:null and lat:0.0.
        return "OrderAddress { address:"+address+
                ",  addressName:"+addressName+
                ", city:"+city+
                ", district:"+district+
                ", province:"+province+
                ", lat:"+lat+
                ", lng:"+lng+
                ", contactor:"+contactor+
                ", tel:"+tel+
                ", sequence:"+sequence+
                ", latChanged:"+latChanged+
                ", customAddress:"+customAddress+
                ", lngChanged:"+lngChanged+
                ", addressChanged:"+addressChanged+
                ", addressNameChanged:"+addressNameChanged+
                "}";
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getContactor() {
        return contactor;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public Object getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(Object completeTime) {
        this.completeTime = completeTime;
    }

    public double getLatChanged() {
        return latChanged;
    }

    public void setLatChanged(double latChanged) {
        this.latChanged = latChanged;
    }

    public String getAddressChanged() {
        return addressChanged;
    }

    public void setAddressChanged(String addressChanged) {
        this.addressChanged = addressChanged;
    }

    public double getLngChanged() {
        return lngChanged;
    }

    public void setLngChanged(double lngChanged) {
        this.lngChanged = lngChanged;
    }

    public String getAddressNameChanged() {
        return addressNameChanged;
    }

    public void setAddressNameChanged(String addressNameChanged) {
        this.addressNameChanged = addressNameChanged;
    }

    /**
     * Bean-style naming drops the is prefix, so the property is arrive, read with isArrive() and
     * written with setArrive().
     */
    public boolean isArrive() {
        return isArrive;
    }

    public void setArrive(boolean arrive) {
        isArrive = arrive;
    }

    public Object getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Object arriveTime) {
        this.arriveTime = arriveTime;
    }

    public Object getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Object isComplete) {
        this.isComplete = isComplete;
    }

    public String getCustomAddress() {
        return customAddress;
    }

    public void setCustomAddress(String customAddress) {
        this.customAddress = customAddress;
    }
}
