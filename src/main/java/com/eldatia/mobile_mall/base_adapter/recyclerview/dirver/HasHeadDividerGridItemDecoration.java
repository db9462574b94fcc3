package com.eldatia.mobile_mall.base_adapter.recyclerview.dirver;

import android.content.Context;

/**
 * Grid divider for a list with full-width header rows: those rows get no divider.
 */
public class HasHeadDividerGridItemDecoration extends DividerGridItemDecoration {

    public HasHeadDividerGridItemDecoration(Context context) {
        super(context);
        skipFullRows = true;
    }
}
