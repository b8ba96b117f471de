/*
 * Version string and APK URL for an update, both initially empty.
 */
package com.dorridex.yhl.model;

/**
 *
 * 升级实体类
 */

public class YHLUpdate {

    public String version;// 版本（例如：1.0.0.3）
    public String apkUrl;

    public YHLUpdate() {
        version = "";
        apkUrl = "";
    }
}
