// Stand-in for the outside SDK com.ishumei.smantifraud (anti-fraud device id): create()
// remembers the options and computes a device id locally from the framework's values
// (ANDROID_ID, Build fields, the organization); no anti-fraud service is contacted.
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmAntiFraud {

    private static SmOption sOption;
    private static String sDeviceId = "";

    private SmAntiFraud() {
    }

    public static synchronized void create(Context context, SmOption option) {
        sOption = option;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String org = option == null ? "" : option.getOrganization();
        String seed = "sm|" + org + "|" + androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE;
        sDeviceId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** "" until create() has run. */
    public static synchronized String getDeviceId() {
        return sDeviceId;
    }

    public static class SmOption {
        private String organization;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getOrganization() {
            return organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
