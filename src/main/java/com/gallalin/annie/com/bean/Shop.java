/*
 * Read-only shop record: the fields have getters but no setters, so a Shop gets its values only by
 * having its fields written directly, as deserializing the list reply does.
 */
package com.gallalin.annie.com.bean;

/**
 * One shop in a shop list reply.
 */
public class Shop {
    private int shopId;
    private String shopName;
    private double shopLatitude;
    private double shopLongitude;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public double getShopLatitude() {
        return shopLatitude;
    }

    public double getShopLongitude() {
        return shopLongitude;
    }
}
