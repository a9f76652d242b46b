package com.gallalin.annie.com.rnModule.Chat;

import com.baidu.location.BDLocation;

/**
 * Version-2 custom message: a location fix and its address. addressInfo is only read, never set here.
 */
public class CustomLocationMessage {
    int version = 2;
    double latitude;
    double longitude;
    Address address;
    Address addressInfo;

    public CustomLocationMessage(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        address = new Address(location);
    }
}
