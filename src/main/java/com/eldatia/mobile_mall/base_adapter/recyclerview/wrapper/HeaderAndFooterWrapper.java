/*
 * Places header views before and footer views after another adapter's rows. Each wrapper position
 * maps either to one of those views or to an inner position shifted by the header count. Each
 * added view is stored with a view type of its own in mViewTypes: getItemViewType hands that type
 * out, and onCreateViewHolder turns it back into the view, while any other type goes to the inner
 * adapter. Inner change events reach this wrapper only after setDataSetChangeObserver, and adding
 * or clearing views sends no notification, so notifyChange is needed afterwards.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an adapter with header views before its rows and footer views after them. Positions are
 * headers first (0..headers-1), then the inner rows, then the footers. Each added view gets a view
 * type of its own, so a removed view's holder is never handed to another view.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IHeadAndFooter {
    /**
     * Header types count up from here and footer types from BASE_ITEM_TYPE_FOOTER; an inner view
     * type equal to a stored view's type would be routed to that view.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    protected final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    /**
     * Keyed by identity, so each View instance has its own entry.
     */
    private final Map<View, Integer> mViewTypes = new IdentityHashMap<>();
    /**
     * The counters only increase, so a removed view's type is not handed out again.
     */
    private int mNextHeaderType = BASE_ITEM_TYPE_HEADER;
    private int mNextFooterType = BASE_ITEM_TYPE_FOOTER;
    private RecyclerView.AdapterDataObserver mInnerObserver;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * Forwards the inner adapter's change events to this wrapper, shifted by the header count.
     * Calling it again has no further effect.
     */
    public void setDataSetChangeObserver() {
        if (mInnerObserver != null) return;
        mInnerObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, inner rows changed from position 0 become wrapper rows
                // changed from position 2.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are refreshed whole rather than shifted.
                notifyDataSetChanged();
            }
        };
        mInnerAdapter.registerAdapterDataObserver(mInnerObserver);
    }

    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = findViewByType(viewType);
        if (view != null) {
            // The holder wraps the stored header or footer view itself rather than a newly
            // inflated one.
            return ViewHolder.createViewHolder(parent.getContext(), WrapperUtils.detach(view));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private View findViewByType(int viewType) {
        // Linear search over all stored views, so its cost grows with the number of headers and
        // footers.
        for (Map.Entry<View, Integer> entry : mViewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mViewTypes.get(mHeaderViews.get(position));
        } else if (isFooterViewPos(position)) {
            // Example: 2 headers, 5 inner rows, 1 footer: position 7 is footer index 7 − 2 − 5 =
            // 0, and positions 2 to 6 go to inner positions 0 to 4.
            return mViewTypes.get(mFootViews.get(position - getHeadersCount() - getRealItemCount()));
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    protected int getRealItemCount() {
        // Subclasses override this to change the inner row count used for all position arithmetic.
        return mInnerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            // Header and footer views are shown as they stand; only inner rows are bound.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.FullSpan() {
            @Override
            public boolean isFullSpan(int position) {
                // Headers and footers span the full width.
                return isHeaderViewPos(position) || isFooterViewPos(position);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The layout position decides the kind of row; only holders of inner rows are passed on to
        // the inner adapter.
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            WrapperUtils.setFullSpan(holder);
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    protected boolean isHeaderViewPos(int position) {
        return position >= 0 && position < getHeadersCount();
    }

    protected boolean isFooterViewPos(int position) {
        // Uses getItemCount, so a subclass that overrides it also bounds the footer range.
        return position >= getHeadersCount() + getRealItemCount() && position < getItemCount();
    }

    public void addHeaderView(View view) {
        // Null and a view already added are ignored; no notification is sent.
        if (view == null || mHeaderViews.contains(view)) return;
        mViewTypes.put(view, mNextHeaderType++);
        mHeaderViews.add(view);
    }

    @Override
    public void addFootView(View view) {
        if (view == null || mFootViews.contains(view)) return;
        mViewTypes.put(view, mNextFooterType++);
        mFootViews.add(view);
    }

    public void removeHeadView(View view) {
        // Only a view that was present loses its type and triggers a refresh.
        if (mHeaderViews.remove(view)) {
            mViewTypes.remove(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFootViews.remove(view)) {
            mViewTypes.remove(view);
            notifyDataSetChanged();
        }
    }

    public void clearAllHead() {
        // Types are dropped before the list is cleared, since the loop reads it; no notification
        // is sent.
        for (View view : mHeaderViews) {
            mViewTypes.remove(view);
        }
        mHeaderViews.clear();
    }

    public void clearAllFooter() {
        for (View view : mFootViews) {
            mViewTypes.remove(view);
        }
        mFootViews.clear();
    }

    /**
     * Adapter position of a header view, or -1 when it is not a header here.
     */
    public int getHeadViewPosition(View view) {
        // Headers start at position 0, so a header's index is its adapter position.
        return mHeaderViews.indexOf(view);
    }

    /**
     * Adapter position of a footer view, or -1 when it is not a footer here.
     */
    public int getFooterViewPosition(View view) {
        int index = mFootViews.indexOf(view);
        // Example: with 2 headers and 5 inner rows, footer index 1 is at position 8.
        return index == -1 ? -1 : getHeadersCount() + getRealItemCount() + index;
    }

    /**
     * The footer at the given index among the footers, or null.
     */
    public View getFooterView(int index) {
        return index >= 0 && index < mFootViews.size() ? mFootViews.get(index) : null;
    }

    /**
     * The first header that is an instance of the given class, or null.
     */
    public <V extends View> V findHeadViewByType(Class<V> type) {
        for (View view : mHeaderViews) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }
}
