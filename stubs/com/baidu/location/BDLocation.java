package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient made it. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /**
     * These fields are set only by LocationClient in this package; the SDK's BDLocation also has
     * public setters such as setLatitude.
     */
    double latitude;
    double longitude;
    float radius;
    float direction;
    int locType;
    Address address = new Address();
    String locationDescribe;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    public int getLocType() { return locType; }
    public Address getAddress() { return address; }
    public String getAddrStr() { return address.address; }
    public String getCountry() { return address.country; }
    public String getProvince() { return address.province; }
    public String getCity() { return address.city; }
    public String getDistrict() { return address.district; }
    public String getTown() { return address.town; }
    public String getStreet() { return address.street; }
    public String getLocationDescribe() { return locationDescribe; }
}
