package com.eldatia.mobile_mall.Monitor;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * View helpers for event tracking.
 */
public class ViewUtils {

    /**
     * The entry name of a view id ("btn_buy" for R.id.btn_buy), or "" for NO_ID and ids that are
     * not resources.
     */
    public static String getSimpleResourceName(Context context, int id) {
        if (context == null || id == View.NO_ID || id == 0) {
            return "";
        }
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
