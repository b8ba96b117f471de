/*
 * A user with phone, password and profile fields; only phone and password round-trip through JSON,
 * read by the String constructor and written by getJSONString.
 */
package com.dorridex.yhl.model;

import org.json.JSONObject;

public class YHLUser {
    /**
     * Static, so one session value is shared by every YHLUser in the process.
     */
    public static String session = "";

    public String phone;// 用户手机号码
    public String password;

    public String no;
    public String headerImgUrl;
    public String regTime;

    public boolean isAdminUser;
    public String isAdminSign;


    public YHLUser(String s) {
        // this() runs first, so fields absent from the JSON keep their empty defaults.
        this();
        parse(s);
    }

    public YHLUser() {
        phone = "";
        password = "";

        no = "";
        headerImgUrl = "";
        regTime = "";

        isAdminUser = false;
        isAdminSign = "";
    }

    private void parse(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            // getString throws if a key is missing, and phone is read before password, so JSON
            // lacking only password keeps its phone and leaves password empty.
            phone = jo.getString("phone");
            password = jo.getString("password");
        } catch (Exception e) {
        }
    }

    public String getJSONString() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("phone", phone);
            jo.put("password", password);
        } catch (Exception e) {
        }
        return jo.toString();
    }

}
