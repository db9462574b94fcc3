// Stand-in for the outside SDK com.snail.antifake (device identification): device facts read
// from the framework (Build, TelephonyManager, Locale, StatFs, /proc). Values an app may not
// read (IMEI, serial) come back as "" or Build.UNKNOWN.
package com.snail.antifake.deviceid;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.snail.antifake.deviceid.macaddress.MacAddressUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class AndroidDeviceIMEIUtil {

    private AndroidDeviceIMEIUtil() {
    }

    /** IMEI needs a privileged permission on current Android; "" when it cannot be read. */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** SIM operator code (MCC+MNC), "" without a SIM. */
    public static String getOperatorType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        return MacAddressUtils.getMacAddress(context);
    }

    public static String getSerialno() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    public static String getBasebandVer() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The hardware line of /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int i = line.indexOf(':');
                    return i >= 0 ? line.substring(i + 1).trim() : line.trim();
                }
            }
        } catch (Exception e) {
            // fall through
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return Build.HARDWARE;
    }

    public static String getInnerVer() {
        return Build.DISPLAY;
    }

    public static String getLinuxCoreVer() {
        String v = System.getProperty("os.version");
        return v == null ? "" : v;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Total size of external storage in bytes, as text; "0" when unavailable. */
    public static String getSDTotalSize(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return String.valueOf(stat.getTotalBytes());
        } catch (Exception e) {
            return "0";
        }
    }
}
