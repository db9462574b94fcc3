/*
 * Gives every row the same fixed offsets on each side, without drawing anything.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.dirver;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space around every row, in px.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbours add up: with top 8 and bottom 8, two stacked rows are 16px apart,
        // while the first row has only 8 above it.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
