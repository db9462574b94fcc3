/*
 * Spaces and draws dividers in a grid. getItemOffsets reserves a gap right of every cell outside
 * the last column and below every cell, with mEdgeMargin at the outer columns, and onDraw paints
 * mDivider into the same gaps. Both find a cell's column through column(), where -1 marks a row
 * spanning the full width. Gap sizes come from setWidthAndHeightSpace when set, otherwise from the
 * drawable's intrinsic size.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.dirver;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider: a line right of every cell but those of the last column, and below every cell.
 * Rows that fill the whole width (headers, footers) get no divider when skipFullRows is on.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    protected final Context mContext;
    protected Drawable mDivider;
    protected boolean skipFullRows;
    protected int mEdgeMargin;
    /**
     * -1 means unset, so the drawable's own size is used.
     */
    private int mSpaceWidth = -1;
    private int mSpaceHeight = -1;

    public DividerGridItemDecoration(Context context) {
        mContext = context;
        // The default drawable is the theme's listDivider; setDrawable replaces it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(int drawableRes) {
        mDivider = ContextCompat.getDrawable(mContext, drawableRes);
    }

    /**
     * Fixed gap sizes (px) between columns and below rows, instead of the drawable's own size.
     */
    public void setWidthAndHeightSpace(int width, int height) {
        mSpaceWidth = width;
        mSpaceHeight = height;
    }

    protected int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager is treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /** Column of the cell, or -1 when it spans the full width. */
    protected int column(View view, RecyclerView parent) {
        int spanCount = spanCount(parent);
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // With one column no row counts as full width, so every row is column 0.
            if (lp.getSpanSize() >= spanCount && spanCount > 1) return -1;
            // A negative span index is treated as the first column.
            return lp.getSpanIndex() < 0 ? 0 : lp.getSpanIndex();
        }
        return 0;
    }

    private int dividerWidth() {
        if (mSpaceWidth >= 0) return mSpaceWidth;
        // A drawable with no intrinsic size reports -1, which is clamped to 0.
        return mDivider == null ? 0 : Math.max(0, mDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        if (mSpaceHeight >= 0) return mSpaceHeight;
        return mDivider == null ? 0 : Math.max(0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int column = column(child, parent);
            if (column == -1 && skipFullRows) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getBottom() + params.bottomMargin;
            // The line under the cell extends right by the column gap to cover the corner where
            // the vertical and horizontal gaps meet.
            mDivider.setBounds(child.getLeft() - params.leftMargin, bottom,
                    child.getRight() + params.rightMargin + dividerWidth(), bottom + dividerHeight());
            mDivider.draw(c);
            // A vertical line is drawn only where getItemOffsets reserved a right gap.
            if (column != -1 && column < spanCount - 1) {
                int right = child.getRight() + params.rightMargin;
                mDivider.setBounds(right, child.getTop() - params.topMargin, right + dividerWidth(), child.getBottom() + params.bottomMargin);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int column = column(view, parent);
        if (column == -1) {
            // Full-width rows get only a bottom gap, or none when skipFullRows is on.
            outRect.set(0, 0, 0, skipFullRows ? 0 : dividerHeight());
            return;
        }
        int left = column == 0 ? mEdgeMargin : 0;
        // Example: 3 columns, 2px gaps, mEdgeMargin 10: column 0 gets left 10 and right 2, column
        // 1 left 0 and right 2, column 2 left 0 and right 10; all get bottom 2.
        int right = column < spanCount - 1 ? dividerWidth() : mEdgeMargin;
        outRect.set(left, 0, right, dividerHeight());
    }
}
