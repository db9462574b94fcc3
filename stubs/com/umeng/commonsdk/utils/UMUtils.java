// Stand-in for the outside analytics SDK (com.umeng): see MobclickAgent. Keeps the channel.
package com.umeng.commonsdk.utils;

import android.content.Context;

public class UMUtils {

    private static String sChannel;

    public static void setChannel(Context context, String channel) {
        sChannel = channel;
    }
}
