// Stand-in for the outside SDK com.sobot.chat (customer-service chat): the chat is a remote
// service that is not rebuilt; initialising and leaving it only update local state, and no
// chat screen opens.
package com.sobot.chat;

import android.content.Context;

public class SobotApi {

    private static String appKey;

    private SobotApi() {
    }

    public static void initSobotSDK(Context context, String key, String partnerId) {
        appKey = key;
    }

    public static void disSobotChannel(Context context) {
    }

    public static void exitSobotChat(Context context) {
    }
}
