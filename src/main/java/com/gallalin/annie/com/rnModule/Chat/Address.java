/*
 * Copies the administrative and street-level parts of a BDLocation into package-private string
 * fields, taking each value exactly as the location returns it, nulls included.
 */
package com.gallalin.annie.com.rnModule.Chat;

import com.baidu.location.BDLocation;

public class Address {
    String province;
    String city;
    String district;
    String country;
    String town;
    String street;
    String locationDescribe;

    public Address(BDLocation bdLocation) {
        city = bdLocation.getCity();
        district = bdLocation.getDistrict();
        province = bdLocation.getProvince();
        country = bdLocation.getCountry();
        town = bdLocation.getTown();
        street = bdLocation.getStreet();
        locationDescribe = bdLocation.getLocationDescribe();
    }
}
