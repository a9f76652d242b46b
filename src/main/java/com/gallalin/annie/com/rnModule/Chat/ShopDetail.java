/*
 * Holds one shop's id, main area name, name, business licence and transfer fee. Each is read and
 * written through a plain getter and setter pair that does no checks or conversion.
 */
package com.gallalin.annie.com.rnModule.Chat;

public class ShopDetail {
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * directly as well as through the accessors.
     */
    int shopId;
    private String mainAreaName;
    private String shopName;
    private String businessLicence;
    private double transferFee;

    public double getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(double transferFee) {
        this.transferFee = transferFee;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getMainAreaName() {
        return mainAreaName;
    }

    public void setMainAreaName(String mainAreaName) {
        this.mainAreaName = mainAreaName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBusinessLicence() {
        return businessLicence;
    }

    public void setBusinessLicence(String businessLicence) {
        this.businessLicence = businessLicence;
    }
}
