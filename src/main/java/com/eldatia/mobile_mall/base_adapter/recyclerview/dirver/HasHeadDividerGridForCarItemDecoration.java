package com.eldatia.mobile_mall.base_adapter.recyclerview.dirver;

import android.content.Context;

/**
 * Grid divider of the shopping cart lists: full-width rows get no divider, and the outer columns
 * can keep a margin (in dp) to the list's left and right edges.
 */
public class HasHeadDividerGridForCarItemDecoration extends DividerGridItemDecoration {

    public HasHeadDividerGridForCarItemDecoration(Context context) {
        super(context);
        skipFullRows = true;
    }

    public void setrecyclerleftrightMargin(int marginDp) {
        mEdgeMargin = (int) (marginDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
