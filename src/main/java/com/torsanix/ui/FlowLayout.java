/*
 * Measures children with their margins and packs them into rows, starting a new row when a child
 * would push a non-empty row past the width inside the padding. onMeasure and onLayout repeat the
 * same wrapping rule over the same measured sizes, so they must stay in step. The height is the
 * sum of each row's tallest child. The layout-params overrides give every child
 * MarginLayoutParams, which both passes cast to, and one shared click listener reports taps to
 * whichever item listeners are set.
 */
package com.torsanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, wrapping to a new row when one is full.
 * Children added through {@link #addView(View, ViewGroup.LayoutParams)}, which includes those
 * inflated from XML, report taps to the item listeners: {@link OnItemClickListener} with the child's index,
 * {@link OnItemTagClickListener} with the child itself.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The position is the child's index among all children, counting gone ones and ones added
     * without click handling.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemTagClickListener {
        void onItemClick(View view);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemTagClickListener mOnItemTagClickListener;

    /**
     * The index is looked up at click time, so it reflects children added or removed since.
     */
    private final OnClickListener mChildClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(indexOfChild(v));
            }
            if (mOnItemTagClickListener != null) {
                mOnItemTagClickListener.onItemClick(v);
            }
        }
    };

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemTagClickListener(OnItemTagClickListener listener) {
        mOnItemTagClickListener = listener;
    }

    /**
     * Inflation adds children through this two-argument form, so they get click handling; here it
     * always gets it.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, params, true);
    }

    /** Adds a child; with clickable false its taps don't reach the item listeners. */
    public void addView(View child, ViewGroup.LayoutParams params, boolean clickable) {
        if (clickable) {
            child.setOnClickListener(mChildClick);
        }
        // Index −1 appends the child at the end.
        super.addView(child, -1, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps and every child stays in one row.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 as used size measures each child against the whole parent spec, less
            // padding and the child's margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The non-empty check lets a child wider than maxLine take a row of its own instead of
            // leaving an empty row first. Example: maxLine 300 with widths 120, 120 and 100 puts
            // the third child on row two, since 240 + 100 > 300.
            if (lineWidth > 0 && lineWidth + w > maxLine) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY keeps the given width; otherwise the widest row plus padding, capped at the
        // limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Matches maxLine from onMeasure when the final width equals the measured spec size, since
        // x starts at the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > left padding test mirrors lineWidth > 0 in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, while the full slot width advances x.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Inflated children get margin params so the casts in measure and layout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    /**
     * Rejecting other types makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
