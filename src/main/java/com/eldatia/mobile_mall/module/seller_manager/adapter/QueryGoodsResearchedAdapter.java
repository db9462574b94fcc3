/*
 * Binds goods search results into list rows: a thumbnail, the code, product name, address,
 * creation time and price.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;

import java.util.List;

public class QueryGoodsResearchedAdapter extends CommonAdapter<QueryGoodsResearcherBean.DataBean> {
    public QueryGoodsResearchedAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, QueryGoodsResearcherBean.DataBean item, int position) {
        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.iv_my_goods);
        // An empty or null image path shows the built-in small default image instead, so a
        // recycled row never keeps another item's picture.
        if (TextUtils.isEmpty(item.getImageFile())) {
            view.setImageResource(R.drawable.ic_small_default);
        } else {
            FrescoUtils.showThumb(item.getImageFile(), view);
        }

        holder.setText(R.id.tv_goods_title, item.getGbCode());
        holder.setText(R.id.tv_goods_content, item.getProductName());
        holder.setText(R.id.tv_goods_location, item.getAddress());
        holder.setText(R.id.tv_goods_time, item.getCreateTime());
        // The price is appended after the yen sign as it is, so a null price reads "¥null".
        holder.setText(R.id.tv_goods_price, String.valueOf("¥" + item.getPrice()));
    }
}
