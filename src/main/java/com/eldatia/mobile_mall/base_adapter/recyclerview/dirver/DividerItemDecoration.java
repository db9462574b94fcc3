/*
 * Gives each row but the last of a linear list a gap after it, below in a vertical list and to the
 * right otherwise, and paints mDivider into that gap. getItemOffsets and onDraw share size(), so
 * the reserved and drawn sizes match.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.dirver;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a linear list: below each row for a vertical list
 * (LinearLayoutManager.VERTICAL, 1), right of each row for a horizontal one (HORIZONTAL, 0). The
 * last row gets none. setSpace gives a gap of a fixed size instead of the drawable's own size.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final int mOrientation;
    private Drawable mDivider;
    /**
     * -1 means unset, so the drawable's own size is used.
     */
    private int mSpace = -1;

    public DividerItemDecoration(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
        // The default drawable is the theme's listDivider; setDrawable replaces it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(int drawableRes) {
        mDivider = ContextCompat.getDrawable(mContext, drawableRes);
    }

    public void setSpace(int space) {
        mSpace = space;
    }

    private boolean isVertical() {
        // Any orientation other than VERTICAL is treated as horizontal.
        return mOrientation == LinearLayoutManager.VERTICAL;
    }

    private int size() {
        // A set space wins over the drawable, even 0, which removes the gap.
        if (mSpace >= 0) return mSpace;
        if (mDivider == null) return 0;
        // A drawable without intrinsic size reports -1, which is clamped to 0.
        return Math.max(0, isVertical() ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        int size = size();
        // The item count comes from the state, so with one item or none nothing is drawn.
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= last) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                int top = child.getBottom() + params.bottomMargin;
                // Vertical dividers span the list's inner width, not the child's width.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Holders with no position and the last row get no offset.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical()) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
