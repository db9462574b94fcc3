/*
 * Keeps the Context given at construction and an integer BASE_ID; it declares no methods.
 */
package com.eldatia.mobile_mall.module.second_page.utils;

import android.content.Context;

public class RelativeLayoutViewUtils {
    private Context mContext;
    private int BASE_ID = 0x1111;

    public RelativeLayoutViewUtils(Context context) {
        mContext = context;
    }
}
