/*
 * Binds each promotion's type and description into two text views of the row layout passed to the
 * constructor, and touches nothing else in the row.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.product_entity.PromotionBean;

import java.util.List;

public class PromotionAdapter extends CommonAdapter<PromotionBean> {

    public PromotionAdapter(Context context, List<PromotionBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PromotionBean item, int position) {
        holder.setText(R.id.tv_type, item.getType());
        holder.setText(R.id.tv_new_zone_content, item.getDesc());
    }
}
