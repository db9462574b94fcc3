/*
 * Integer codes for the kinds of user events stored as an EventBean's eventType and sent with
 * uploads.
 */
package com.eldatia.mobile_mall.Monitor;

/**
 * 描述： 事件类型
 **/
public class Constant {


    public static final int EVENT_INSTALL = 0x01;
    public static final int EVENT_WEAK = 0x03;
    public static final int EVENT_OPEN = 0x02;
    public static final int EVENT_OUT = 0x04;
    public static final int EVENT_PAGE = 0x05;
    public static final int EVENT_PAGE_OUT = 0x06;
    public static final int EVENT_CLICK = 0x07;

}
