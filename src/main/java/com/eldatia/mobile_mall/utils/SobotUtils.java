package com.eldatia.mobile_mall.utils;

import android.content.Context;

import com.torsanix.utils.LogUtil;

/**
 * State of the customer-service chat: the unread count and last message pushed by the chat
 * service, the skill group last chatted with, and whether the chat was opened from the mall.
 */
public final class SobotUtils {
    /** Skill group of the robot (mall) service. */
    public static final String ROBOT_SKILL_ID = "51b095994ee446cea3278fad7b016c0b";

    public static int UNREAD_COUNT = 0;
    public static String UNREAD_MESSAGE = "";
    public static String lastSkillId = "";
    public static boolean isMall = false;

    private SobotUtils() {
    }

    /**
     * Opens the chat with the robot service (robot true) or the human service, and remembers the
     * skill group. Unread messages count as read from here on.
     */
    public static void startRobot(Context context, boolean robot) {
        if (context == null) {
            return;
        }
        lastSkillId = robot ? ROBOT_SKILL_ID : "";
        UNREAD_COUNT = 0;
        LogUtil.d("sobot", "start chat, skill group: " + lastSkillId + ", mall: " + isMall);
        isMall = false;
    }
}
