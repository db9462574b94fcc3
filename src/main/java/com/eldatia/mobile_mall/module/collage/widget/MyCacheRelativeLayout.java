/*
 * A RelativeLayout whose constructors only forward to the superclass and which adds one method to
 * switch the drawing cache of the layout and its children together.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyCacheRelativeLayout extends RelativeLayout {
    public MyCacheRelativeLayout(Context context) {
        super(context);
    }

    public MyCacheRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCacheRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCacheRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Calls both setDrawingCacheEnabled for the layout itself and setChildrenDrawingCacheEnabled
     * for its children with the same flag, so a single call turns caching on or off for the whole
     * group.
     */
    public void setMyDrawingCacheEnabled(boolean enable) {
        setDrawingCacheEnabled(enable);
        setChildrenDrawingCacheEnabled(enable);
    }
}
