/*
 * Reserves a fixed gap after each row but the last of a linear list and, once a drawable is set,
 * paints it into that gap. mWidth is used only for horizontal lists and mHeight only for vertical
 * ones.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.dirver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a given size between the rows of a linear list: width for a horizontal list (0),
 * height for a vertical one (1). The last row gets none.
 */
public class DividerItemWithSizeDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final int mOrientation;
    private final int mWidth;
    private final int mHeight;
    /**
     * There is no default drawable: gaps are reserved but nothing is drawn until setDrawable.
     */
    private Drawable mDivider;

    public DividerItemWithSizeDecoration(Context context, int orientation, int width, int height) {
        mContext = context;
        mOrientation = orientation;
        mWidth = width;
        mHeight = height;
    }

    public void setDrawable(int drawableRes) {
        mDivider = ContextCompat.getDrawable(mContext, drawableRes);
    }

    private boolean isVertical() {
        // Any other orientation is treated as horizontal.
        return mOrientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        // With one item or none, no divider is drawn.
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= last) continue;
            if (isVertical()) {
                // Bounds follow the child's own edges, without its margins.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight);
            } else {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mWidth, child.getBottom());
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
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mWidth, 0);
        }
    }
}
