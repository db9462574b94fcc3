/*
 * A RecyclerView item decoration for a GridLayoutManager that spaces items narrower than a full
 * row and draws shadow drawables beside the outer columns. Items that span every column get only a
 * bottom gap, and only at position 0. The offset and shadow logic assumes three columns: the inset
 * is split three ways, and shadows are drawn only for span indices 0 and 2.
 */
package com.eldatia.mobile_mall.module.cloud_shop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpace;
    private int horizontalSpace;
    private int dividerItemWidth;
    private int eachItemWidth;
    private int padding;
    private Drawable mShadowRight, mShadowLeft;

    public GridSpaceItemDecoration(Context context, int horizontalSpace, int verticalSpace, int padding) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.padding = padding;
        dividerItemWidth = horizontalSpace;
        // Horizontal inset each small item gives up, spread evenly across three columns: with
        // horizontalSpace 12 and padding 15, (24 + 30) / 3 = 18.
        eachItemWidth = (horizontalSpace * 2 + padding * 2) / 3;
        mShadowRight = context.getResources().getDrawable(R.drawable.ic_shadow_right);
        mShadowLeft = context.getResources().getDrawable(R.drawable.ic_shadow_left);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int column = params.getSpanIndex();
            int totalSpanCount = layoutManager.getSpanCount();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            if (params.getSpanSize() != totalSpanCount) {//表示该item是小的item
                // With gap 12, padding 15 and each 18, columns 0, 1 and 2 get left/right insets of
                // 15/3, 9/9 and 3/15. Each item loses 18 in total, and each pair of neighbours is
                // separated by 3 + 9 = 12.
                outRect.left = column * (dividerItemWidth - eachItemWidth) + padding;
                outRect.right = eachItemWidth - outRect.left;
                outRect.bottom = verticalSpace;
            } else if (position == 0) {
                outRect.bottom = verticalSpace;
            }
        }
    }

    /**
     * Paints a strip padding wide on the outer side of columns 0 and 2, matching the outer inset
     * from getItemOffsets; items spanning the full row are skipped.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int childCount = parent.getChildCount();
            View view;
            for (int i = 0; i < childCount; i++) {
                view = parent.getChildAt(i);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int column = params.getSpanIndex();
                int totalSpanCount = layoutManager.getSpanCount();
                if (params.getSpanSize() != totalSpanCount) {
                    if (column == 0) {
                        int left = view.getLeft() - padding;
                        int right = view.getLeft();
                        int top = view.getTop();
                        int bottom = view.getBottom();
                        mShadowLeft.setBounds(left, top, right, bottom);
                        mShadowLeft.draw(c);
                    } else if (column == 2) {
                        int left = view.getRight();
                        int right = view.getRight() + padding;
                        int top = view.getTop();
                        int bottom = view.getBottom();
                        mShadowRight.setBounds(left, top, right, bottom);
                        mShadowRight.draw(c);
                    }
                }
            }
        }
    }
}
