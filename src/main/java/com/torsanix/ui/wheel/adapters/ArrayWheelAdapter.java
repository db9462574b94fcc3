/*
 * Uses an array's elements as wheel items, each shown as text.
 */
package com.torsanix.ui.wheel.adapters;

import android.content.Context;

/**
 * Wheel items from an array, shown by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array gives no items.
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        // CharSequence items keep any styling; others go through String.valueOf, so a null element
        // shows as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
