package com.gallalin.annie.com.bean;

/**
 * A district (商圈) of a city with its centre and number of shops.
 */
public class ShopDistrictInfo {
    private int areaId;
    private String areaName;
    private double areaLatitude;
    private double areaLongitude;
    private int shopNumber;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getAreaLatitude() {
        return areaLatitude;
    }

    public double getAreaLongitude() {
        return areaLongitude;
    }

    public int getShopNumber() {
        return shopNumber;
    }
}
