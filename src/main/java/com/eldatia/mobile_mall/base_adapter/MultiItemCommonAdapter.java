/*
 * Lets one ListView show rows with several layouts. MultiItemTypeSupport supplies the type count,
 * the type of each item and the layout id for each type. getView passes that layout id to
 * ViewHolder.get, so a recycled row is reused only when its layout matches. With a null support
 * object, every method defers to the parent.
 */
package com.eldatia.mobile_mall.base_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView adapter whose row layout comes from a MultiItemTypeSupport for each item.
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The parent's single layout id is passed as -1. While a support object is set, getView
        // never reads it.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getViewTypeCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            // The item is read straight from mDatas, so position must be below getCount().
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMultiItemTypeSupport == null) {
            return super.getView(position, convertView, parent);
        }
        T item = getItem(position);
        // The type is asked for again here, not taken from the framework, so the layout always
        // matches the type the support object gives for this item now.
        int layoutId = mMultiItemTypeSupport.getLayoutId(getItemViewType(position), item);
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(viewHolder, item, position);
        return viewHolder.getConvertView();
    }
}
