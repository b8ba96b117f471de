/*
 * Name and phone pair; the no-argument constructor uses empty strings, and the other stores the
 * given values as passed.
 */
package com.dorridex.yhl.model;

public class YHLContactsItem {
    public String name;
    public String phone;

    public YHLContactsItem() {
        name = "";
        phone = "";
    }

    public YHLContactsItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
