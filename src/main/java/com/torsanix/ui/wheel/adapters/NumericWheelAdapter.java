package com.torsanix.ui.wheel.adapters;

import android.content.Context;

/**
 * Wheel items for the numbers minValue..maxValue, each written with a format such as "%d日"
 * (or as the plain number when the format is empty).
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format == null || format.isEmpty() ? Integer.toString(value)
                : String.format(format, value);
    }
}
