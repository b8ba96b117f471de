package com.dorridex.yhl.bean;

/**
 *
 * 注销回应
 */

public class LogoffBean extends SocketBean {

}
