/*
 * Mutable holder of the location and paging values for the nearby-shops query; each setter stores
 * its value with no checks, so any field a caller leaves unset is sent as 0 or 0.0.
 */
package com.gallalin.annie.com.bean;

/**
 * Query values of the nearby-shops request.
 */
public class ShopRequestData {
    private double shopLatitude;
    private double shopLongitude;
    private int pageIndex;
    private int pageSize;

    public double getShopLatitude() {
        return shopLatitude;
    }

    public void setShopLatitude(double shopLatitude) {
        this.shopLatitude = shopLatitude;
    }

    public double getShopLongitude() {
        return shopLongitude;
    }

    public void setShopLongitude(double shopLongitude) {
        this.shopLongitude = shopLongitude;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
