/*
 * Holds the application id that AppRegister passes to the WeChat SDK registration.
 */
package com.eldatia.mobile_mall.module.pay.weixinpay;

public class Constants {

    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
