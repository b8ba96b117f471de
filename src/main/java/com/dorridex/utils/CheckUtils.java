/*
 * Treats a phone number as valid when it is exactly 11 characters long and begins with "1".
 */
package com.dorridex.utils;

public class CheckUtils {

    /**
     * 手机
     */
    public static boolean checkPhone(final String phoneNumber){
        boolean checked = true;
        if (phoneNumber.length() != 11 ||
                !phoneNumber.startsWith("1")){
            checked = false;
        }
        return checked;
    }
}
