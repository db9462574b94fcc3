/*
 * Supplies a wheel with an item count and item texts, turning each item into a view: getItem
 * builds a centred TextView or inflates the item layout, reuses the view it is handed, finds the
 * text view inside and fills it through configureTextView. Wheels register a DataSetObserver, and
 * subclasses call notifyDataChangedEvent when their items change so each wheel re-reads them.
 */
package com.torsanix.ui.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel one text view per item. By default a centred TextView; an item layout
 * ({@link #setItemResource}) with the id of its TextView ({@link #setItemTextResource}) can
 * replace it.
 */
public abstract class AbstractWheelTextAdapter {

    /**
     * Marks that no layout is inflated and getItem builds a TextView in code.
     */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * 0 means the item view itself is taken as the text view.
     */
    protected int itemTextResourceId;

    private final int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private Typeface textTypeface;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected void notifyDataChangedEvent() {
        dataSetObservable.notifyChanged();
    }

    /** Number of items. */
    public abstract int getItemsCount();

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The view showing the item at index, reusing convertView when there is one. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                // 8 dp above and below the text, which with the text size sets the default row
                // height.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        context.getResources().getDisplayMetrics());
                text.setPadding(0, padding, 0, padding);
                view = text;
            } else {
                view = inflater.inflate(itemResourceId, parent, false);
            }
        }
        // With no text id a TextView root holds the text; with an id the text view is looked up
        // inside; an inflated layout that is not a TextView and has no id gets no text.
        TextView textView = view instanceof TextView && itemTextResourceId == 0 ? (TextView) view
                : itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId) : null;
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Style is applied on every bind, so reused views pick up a size or typeface set
            // since.
            configureTextView(textView);
        }
        return view;
    }

    /** Applies colour, size and typeface to an item's text view. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        if (textTypeface != null) {
            view.setTypeface(textTypeface);
        }
    }
}
