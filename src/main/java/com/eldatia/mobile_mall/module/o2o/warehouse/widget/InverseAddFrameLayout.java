/*
 * A FrameLayout whose one-argument addView inserts each new child at index 0, so later additions
 * are drawn beneath earlier ones.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class InverseAddFrameLayout extends FrameLayout {
    public InverseAddFrameLayout(Context context) {
        super(context);
    }

    public InverseAddFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InverseAddFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InverseAddFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 新添加的子控件放在最底层
     */
    @Override
    public void addView(View child) {
        // Only this overload is overridden; ViewGroup's addView(child, params), which layout
        // inflation uses, still appends at the top.
        addView(child, 0);
    }
}
