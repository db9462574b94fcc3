/*
 * Base ListView adapter that inflates every row from one layout id and leaves filling the row to
 * convert. getView asks ViewHolder.get for a reused or new holder, then calls convert with the
 * item at that position. The data list is shared with the caller by reference, and reload refills
 * that same list in place before it notifies the view.
 */
package com.eldatia.mobile_mall.base_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter with one row layout. Subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getAll() {
        return mDatas;
    }

    /** Refills the adapter's own list in place, so callers holding that list see the new items. */
    public void reload(List<T> datas) {
        // A null list is replaced by a new empty one, so reload also works when the adapter was
        // built with null.
        if (mDatas == null) {
            mDatas = new java.util.ArrayList<>();
        }
        // When the adapter's own list is passed in, the clear is skipped. Clearing it first would
        // empty the source, and addAll would then copy nothing back.
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with its item after a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
