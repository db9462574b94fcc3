// Stand-in for the outside SDK com.meituan.android.walle (APK channel reader): reads the channel
// from the installed APK's zip comment (plain text, or JSON with a "channel" field), else from
// the application's "channel" meta-data; null when the package carries none.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.zip.ZipFile;

public class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * Reads the APK zip comment first and then the "channel" meta-data; Walle itself reads the
     * channel from the APK Signing Block and does not fall back to meta-data.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        String channel = fromApkComment(context.getApplicationInfo());
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("channel");
            return value == null || TextUtils.isEmpty(value.toString()) ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String fromApkComment(ApplicationInfo info) {
        if (info == null || info.sourceDir == null) {
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(info.sourceDir);
            String comment = zip.getComment();
            if (comment == null || comment.trim().isEmpty()) {
                return null;
            }
            comment = comment.trim();
            if (comment.startsWith("{")) {
                String c = new JSONObject(comment).optString("channel", null);
                return TextUtils.isEmpty(c) ? null : c;
            }
            return comment;
        } catch (Exception e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
