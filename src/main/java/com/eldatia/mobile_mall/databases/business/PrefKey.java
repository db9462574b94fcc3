/*
 * Holds preference key strings; ConfigOperation uses DEVICE_ID, REFERRER_ID, PRIVACY_POLICY and
 * LOCATION_DIALOG. The string values are what gets written to storage, so changing one makes data
 * saved under the old string unreachable.
 */
package com.eldatia.mobile_mall.databases.business;

public class PrefKey {
    public static final String INFORMATION = "information";
    public static final String QRCODE = "qrcode";
    public static final String VERSION = "version";
    public static final String STREET = "street";
    public static final String TICKET_ID = "ticket_id";
    public static final String DEVICE_ID = "device_id";
    public static final String REFERRER_ID = "referrerId";
    public static final String PRIVACY_POLICY = "privacy_policy_new";
    public static final String LOCATION_DIALOG = "dialog_location";

    public static final String COMMON_IS_USE_LOCATION = "common_is_use_location";
    public static final String COMMON_RECEIVER_ID = "common_receiver_id";
    public static final String COMMON_PROVINCE = "common_province";
    public static final String COMMON_CITY = "common_city";
    public static final String COMMON_AREA = "common_area";
    public static final String COMMON_STREET = "common_street";
    public static final String COMMON_LATITUDE = "common_latitude";
    public static final String COMMON_LONTITUDE = "common_lontitude";
}
