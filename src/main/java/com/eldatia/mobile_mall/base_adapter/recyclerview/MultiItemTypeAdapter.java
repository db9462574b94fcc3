/*
 * Binds a list of items to RecyclerView rows, each row drawn by one of several delegates chosen
 * per item. getItemViewType takes the key of the first delegate that accepts the item as the view
 * type. onCreateViewHolder inflates that delegate's layout and attaches click listeners once per
 * holder, and onBindViewHolder hands the item to the matching delegate through bindItem. When this
 * adapter sits inside a wrapper that adds rows before its own, the shift between the holder's
 * adapter position and its local position is stored per holder at bind time. Later clicks and
 * convert calls use that shift to map back to the right item in mDatas.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.base_adapter.recyclerview.base.INextItemView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * RecyclerView adapter whose rows are drawn by delegates. The view type of a row is the index of
 * the first delegate (in order of adding) that takes its item.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    /**
     * Keys are view types; SparseArray keeps its keys sorted, so the loops in getItemViewType and
     * bindItem try delegates by ascending view type.
     */
    protected SparseArray<ItemViewDelegate<T>> mDelegates = new SparseArray<>();
    protected OnItemClickListener<T> mOnItemClickListener;
    /**
     * Per holder, its adapter position minus its local position at the last bind; weak keys let
     * entries go away with their holders.
     */
    private final Map<ViewHolder, Integer> mBoundPositions = new WeakHashMap<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates, every row gets the base adapter's default view type.
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // Reached when no delegate takes the item, so every item in mDatas needs a matching
        // delegate.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        onViewHolderCreated(holder, holder.getConvertView());
        // Listeners are set once per holder here, not on each bind, and look up the position only
        // when a click happens.
        setListener(parent, holder, viewType);
        return holder;
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    public void convert(ViewHolder holder, T t) {
        // Uses the local position recovered from the stored offset, since the holder may have been
        // bound through a wrapper.
        bindItem(holder, t, boundPosition(holder));
    }

    /**
     * The position in this adapter's own list; a wrapping adapter shifts the holder's adapter
     * position by its headers, so that shift is kept from onBindViewHolder.
     */
    private int boundPosition(ViewHolder holder) {
        Integer offset = mBoundPositions.get(holder);
        int adapterPosition = holder.getAdapterPosition();
        // Without a stored offset, or when the holder has no position, the raw adapter position is
        // returned; in the latter case that is -1.
        if (offset == null || adapterPosition == RecyclerView.NO_POSITION) {
            return adapterPosition;
        }
        // Example: a holder bound at local position 3 while its adapter position was 5, behind two
        // headers, has offset 2; if it later reports 6, the local position is 4.
        return adapterPosition - offset;
    }

    private void bindItem(ViewHolder holder, T t, int position) {
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.valueAt(i);
            if (delegate.isForViewType(t, position)) {
                if (delegate instanceof INextItemView) {
                    // Only a non-negative position with a following element gets a next item; the
                    // last row and position -1 get null.
                    T next = position >= 0 && position + 1 < mDatas.size() ? mDatas.get(position + 1) : null;
                    ((INextItemView<T>) delegate).nextData(next);
                }
                delegate.convert(holder, t, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        // Subclasses turn off click handling for a view type by overriding isEnabled.
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = boundPosition(viewHolder);
                    // The range check drops clicks on holders with no position (-1) or whose
                    // position lies past the current end of the list.
                    if (position >= 0 && position < mDatas.size()) {
                        mOnItemClickListener.onItemClick(v, viewHolder, mDatas.get(position), position);
                    }
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = boundPosition(viewHolder);
                    if (position >= 0 && position < mDatas.size()) {
                        return mOnItemClickListener.onItemLongClick(v, viewHolder, mDatas.get(position), position);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // Records the gap between the holder's adapter position and the position given here; a
            // wrapper that passes its own position minus its header count leaves that count as the
            // gap. If the holder has no adapter position, any old gap is removed.
            mBoundPositions.put(holder, adapterPosition - position);
        } else {
            mBoundPositions.remove(holder);
        }
        bindItem(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Page 1 replaces the list (null clears it); a later page is appended. */
    public void setDatas(List<T> datas, int page) {
        // Same list instance: clearing it would also empty the source before addAll, so only a
        // refresh is sent.
        if (datas != null && datas == mDatas) {
            notifyDataSetChanged();
            return;
        }
        if (mDatas == null) {
            // A null list is replaced by a new ArrayList; otherwise the list given to the
            // constructor is cleared and filled in place.
            mDatas = new java.util.ArrayList<>();
        }
        // Any page of 1 or less, including 0 or negative, clears first; e.g. page 2 with 10 rows
        // held and 10 given ends with 20 rows.
        if (page <= 1) {
            mDatas.clear();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        // The key is the current delegate count, so delegates added this way get 0, 1, 2 in order;
        // put on a key already held replaces that delegate.
        mDelegates.put(mDelegates.size(), itemViewDelegate);
        return this;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        mDelegates.put(viewType, itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        return mDelegates.size() > 0;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
