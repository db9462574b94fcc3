/*
 * Shows one head picture per grid cell from a list of image URLs, reusing a cell's view when the
 * grid offers one.
 */
package com.eldatia.mobile_mall.module.o2o.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Head pictures of the members of a group buy, one per grid cell.
 */
public class GroupShopingGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mHeadUrls;

    public GroupShopingGridAdapter(Context context, List<String> headUrls) {
        mContext = context;
        mHeadUrls = headUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never asked for a cell.
        return mHeadUrls == null ? 0 : mHeadUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mHeadUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the URLs carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; only a fresh cell is inflated, and a reused cell just
            // gets the new picture.
            convertView = View.inflate(mContext, R.layout.item_group_shoping_head_e, null);
        }
        SimpleDraweeView head = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
        FrescoUtils.showThumb(getItem(position), head);
        return convertView;
    }
}
