/*
 * A concrete wheel for layouts and code that adds no behaviour; each constructor passes straight
 * to the wheel.
 */
package com.torsanix.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel, for use in layouts.
 */
public class WheelVerticalView extends AbstractWheel {

    /**
     * With no attributes the wheel shows its default of 5 rows.
     */
    public WheelVerticalView(Context context) {
        super(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
