package com.baidu.location;

/** Stand-in for the Baidu location SDK's Address: the parts of a fix's address (null when unknown). */
public class Address {
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
    public String town;
    public String street;

    Address() {
    }

    /** Takes the parts from an Android Geocoder result; it has no township, so town stays null. */
    Address(android.location.Address a) {
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        country = a.getCountryName();
        province = a.getAdminArea();
        city = a.getLocality();
        district = a.getSubLocality();
        street = a.getThoroughfare();
    }
}
