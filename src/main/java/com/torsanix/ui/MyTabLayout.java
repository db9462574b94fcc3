/*
 * Extends the material TabLayout so that its single child, the tab strip, is re-measured to fill
 * the layout's width, and adds helpers that walk that strip's tab views to set the gap between
 * tabs or to recolour their titles. Both helpers act only when the first child is a LinearLayout,
 * and they change the existing views in place.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {

    private Paint paint = new Paint();

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStrokeWidth(1.0f);
        paint.setColor(0xffe1e1e1);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures first, so getMeasuredWidth is known before the strip is measured a second
        // time.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stretch the single tab strip child to the full width
        if ((getChildCount() == 1)) {
            View child = getChildAt(0);
            // Height keeps the child's own layout height within the parent spec less the top and
            // bottom padding.
            int height = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
            // Exact width is the measured width minus only the left padding: 1080 px with 24 px of
            // left padding forces the strip to 1056 px.
            int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft(), MeasureSpec.EXACTLY);
            child.measure(width, height);
        }

    }

    public void setSpace(int left) {
        View view = getChildAt(0);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int linearLayoutCount = linearLayout.getChildCount();
            for (int i = 0; i < linearLayoutCount; i++) {
                // The first tab keeps its margin, so the gap appears only between tabs; margins
                // are edited in place and apply when the strip is next laid out.
                if (i != 0) {
                    ViewGroup.LayoutParams vp = linearLayout.getChildAt(i).getLayoutParams();
                    if (vp instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) vp).leftMargin = left;
                    }
                }
            }
        }
    }

    public void setTextColor(int color){
        View view = getChildAt(0);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int linearLayoutCount = linearLayout.getChildCount();
            for (int i = 0; i < linearLayoutCount; i++) {
                View view1 = linearLayout.getChildAt(i);
                if(view1 instanceof LinearLayout){
                    LinearLayout child = (LinearLayout) view1;
                    // Expects each tab's title at index 1; a tab with fewer children, or with
                    // another view there, is left unchanged.
                    View childTextView = child.getChildAt(1);

                    if (childTextView instanceof TextView){
                        ((TextView) childTextView).setTextColor(color);
                    }
                }
            }
        }
    }
}
