// Stand-in for the outside SDK com.sobot.chat.utils.ScreenUtils (chat SDK helpers): screen
// width and sp conversion taken from the framework's display metrics.
package com.sobot.chat.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int sp2px(Context context, float spValue) {
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaled + 0.5f);
    }
}
