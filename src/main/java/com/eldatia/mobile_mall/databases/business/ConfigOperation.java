/*
 * Keeps app-wide settings in the "cache_config_info" preference store through one shared, lazily
 * created instance: device id, referrer id, privacy-policy consent and whether the location
 * permission dialog was shown. The device id is also held in memory once setDeviceId runs, and it
 * is carried across onUpgrade.
 */
package com.eldatia.mobile_mall.databases.business;

import android.text.TextUtils;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.torsanix.utils.ext.AppTools;

public class ConfigOperation extends BasePrefDao<ConfigOperation> {
    private final static String CACHE_NAME = "cache_config_info";
    private static ConfigOperation instance;
    private String deviceId = "";

    private ConfigOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), ConfigOperation.class);
    }

    /**
     * Reads the stored device id before the base upgrade step and writes it back afterwards, so
     * the id is kept whatever that step does to the store. The read must come before
     * super.onUpgrade().
     */
    @Override
    public void onUpgrade() {
        String device_id = getTinyDB().getString(PrefKey.DEVICE_ID);
        super.onUpgrade();
        getTinyDB().putString(PrefKey.DEVICE_ID, device_id);
    }

    public void setDeviceId(String id) {
        deviceId = id;
        getTinyDB().putString(PrefKey.DEVICE_ID, id);
    }

    /**
     * The in-memory value set by setDeviceId wins. When that value is empty, as on a fresh
     * instance, the stored value is read, with "" when none is stored.
     */
    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId))
            return deviceId;

        return getTinyDB().getString(PrefKey.DEVICE_ID, "");
    }

    public static ConfigOperation getInstance() {
        // Locking on the class object means concurrent first calls still create just one instance.
        synchronized (ConfigOperation.class) {
            if (instance == null)
                instance = new ConfigOperation();
        }
        return instance;
    }

    public void setReferrerId(String referrerId) {
        getTinyDB().putString(PrefKey.REFERRER_ID, referrerId);
    }

    public String getReferrerId() {
        return getTinyDB().getString(PrefKey.REFERRER_ID, "");
    }

    public void setAgreePrivacyPilicy(Boolean isAgree) {
        getTinyDB().putBoolean(PrefKey.PRIVACY_POLICY, isAgree);
    }

    public Boolean getAgreePrivacyPilicy() {
        return getTinyDB().getBoolean(PrefKey.PRIVACY_POLICY);
    }

    public void setPermissionDialog(Boolean isAgree) {
        getTinyDB().putBoolean(PrefKey.LOCATION_DIALOG, isAgree);
    }

    public Boolean hasShowenPermissionDialog() {
        return getTinyDB().getBoolean(PrefKey.LOCATION_DIALOG);
    }

}
