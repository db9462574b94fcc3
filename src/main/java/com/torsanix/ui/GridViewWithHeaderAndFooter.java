/*
 * Wraps the given adapter in an inner adapter that puts columns() cells per header before the real
 * items, shifting every item position by that count. A header's first cell returns a frame that
 * measures itself at the grid's full inner width. The row's other cells return invisible fillers
 * that copy the header's measured height. The wrapper re-notifies the grid when the wrapped
 * adapter changes, and adding a header or changing the column count notifies it as well, so either
 * may come before or after setAdapter.
 */
package com.torsanix.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header rows that span all columns. Each header takes one whole row: its first
 * cell holds the header at the full width of the grid, the other cells of the row stay empty.
 * Positions given to the item listeners count the header rows' cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Kept in the order added; header k occupies positions k × columns through k × columns +
     * columns − 1.
     */
    private final List<Header> mHeaders = new ArrayList<>();
    /**
     * The value last passed to setNumColumns; 0 until it is called.
     */
    private int mNumColumns;
    private HeaderAdapter mWrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /**
     * A stored count above 0 wins; otherwise the grid's own count is used, and any value below 1
     * becomes 1.
     */
    private int columns() {
        if (mNumColumns > 0) {
            return mNumColumns;
        }
        return Math.max(1, getNumColumns());
    }

    /** Adds a header row; a header that is not selectable never reaches the item listeners. */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        FrameLayout container = new FullWidthLayout(getContext());
        // A view can have only one parent, so it is detached before being put in the container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // Stores the container, not the passed view, as the header's cell view.
        mHeaders.add(new Header(container, data, isSelectable));
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mWrapper != null) {
            // Unregisters from the previous adapter, so it no longer notifies through a replaced
            // wrapper.
            mWrapper.detach();
        }
        // A null adapter leaves no wrapper, and the grid receives null.
        mWrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    /** Lays the rows out again after their contents changed height. */
    public void invalidateRowHeight() {
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
        requestLayout();
    }

    private static final class Header {
        final View view;
        final Object data;
        final boolean selectable;

        Header(View view, Object data, boolean selectable) {
            this.view = view;
            this.data = data;
            this.selectable = selectable;
        }
    }

    /** Measures and lays itself out at the whole width of the grid. */
    private final class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    /** An empty cell beside a header, as tall as the header so the row keeps its height. */
    private static final class RowFiller extends View {
        /**
         * The header container whose height this filler copies; set on every getView, since
         * fillers are reused across rows.
         */
        View header;

        RowFiller(Context context) {
            super(context);
            // INVISIBLE still takes space in the row, unlike GONE.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height stays 0 until a header is set.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    header == null ? 0 : header.getMeasuredHeight());
        }
    }

    private final class HeaderAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;
        /**
         * Forwards the wrapped adapter's notifications to the grid through the wrapper.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void detach() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        /**
         * Example: 2 headers and 3 columns give 6 cells, so wrapped item 0 sits at position 6.
         */
        private int headerCells() {
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                // With 3 columns, positions 0 and 3 return header data, and positions 1, 2, 4 and
                // 5 return null.
                return position % columns() == 0 ? mHeaders.get(position / columns()).data
                        : null;
            }
            return mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return position % columns() == 0 && mHeaders.get(position / columns()).selectable;
            }
            return mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Filler cells use type wrapped-count + 1, which stays below this total.
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Fillers get a type past every wrapped type, so a recycled convertView for a filler
            // cell comes from another filler.
            if (position < headerCells()) {
                // headers are not recycled: each is its own view
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE
                        : mAdapter.getViewTypeCount() + 1;
            }
            return mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                if (position % columns() == 0) {
                    // Returns the same container each time the header's first cell is shown.
                    return mHeaders.get(position / columns()).view;
                }
                RowFiller filler = convertView instanceof RowFiller ? (RowFiller) convertView
                        : new RowFiller(parent.getContext());
                filler.header = mHeaders.get(position / columns()).view;
                return filler;
            }
            // Shifts the position back past the header cells before delegating.
            return mAdapter.getView(position - headerCells(), convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            // Header cells always report id −1; only the wrapped items' ids follow this flag.
            return mAdapter.hasStableIds();
        }
    }
}
