/*
 * Adds an empty state to the header and footer wrapper. While the inner adapter has no rows and an
 * empty view or layout is set, the rows are the shown headers followed by a single empty row, and
 * footers are hidden. The empty row counts as a footer position, so the base class gives it full
 * span and skips binding it.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;

/**
 * Header and footer wrapper that also shows an empty view, as one full-width row, while the inner
 * adapter has no rows. The headers stay above the empty view unless setHeadWhenEmpty(false).
 */
public class HeaderAndFooterV2Wrapper<T> extends HeaderAndFooterWrapper<T> {
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    /**
     * When both are set, this view is used and the layout id ignored.
     */
    private View mEmptyView;
    private int mEmptyLayoutId;
    private boolean mHeadWhenEmpty = true;

    public HeaderAndFooterV2Wrapper(RecyclerView.Adapter adapter) {
        super(adapter);
        // Callers only update the inner adapter (setDatas), so its changes are forwarded here.
        setDataSetChangeObserver();
    }

    private boolean isEmpty() {
        return (mEmptyView != null || mEmptyLayoutId != 0) && getRealItemCount() == 0;
    }

    private int shownHeaders() {
        return mHeadWhenEmpty ? getHeadersCount() : 0;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            // Example: 2 headers give 3 rows, with headers at 0 and 1 and the empty row at 2;
            // after setHeadWhenEmpty(false) there is only 1 row.
            return shownHeaders() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            // Header positions still take their own view types from the base class.
            return position < shownHeaders() ? super.getItemViewType(position) : ITEM_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            // A layout id is inflated anew for each empty holder, with the parent supplying only
            // layout params.
            View view = mEmptyView != null ? WrapperUtils.detach(mEmptyView)
                    : LayoutInflater.from(parent.getContext()).inflate(mEmptyLayoutId, parent, false);
            return ViewHolder.createViewHolder(parent.getContext(), view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmpty()) {
            // Nothing is bound while empty, headers included.
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected boolean isHeaderViewPos(int position) {
        if (isEmpty()) {
            return position < shownHeaders();
        }
        return super.isHeaderViewPos(position);
    }

    @Override
    protected boolean isFooterViewPos(int position) {
        if (isEmpty()) {
            // The empty row's position counts as a footer, so it gets full span and no binding.
            return position == shownHeaders();
        }
        return super.isFooterViewPos(position);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setEmptyLayoutId(int layoutId) {
        mEmptyLayoutId = layoutId;
    }

    public void setHeadWhenEmpty(boolean headWhenEmpty) {
        mHeadWhenEmpty = headWhenEmpty;
    }
}
