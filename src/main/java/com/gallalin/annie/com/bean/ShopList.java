/*
 * getList returns the field itself, not a copy, so changing that list changes this page.
 */
package com.gallalin.annie.com.bean;

import java.util.ArrayList;

/**
 * One page of shops.
 */
public class ShopList {
    private ArrayList<Shop> list;

    public ArrayList<Shop> getList() {
        return list;
    }
}
