/*
 * Lists promise entries by name and description, each with a check icon. The icon is yellow when
 * the shop id set through setType is non-empty and the default icon otherwise, and it is the same
 * for every row.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.product_entity.NameDescBean;

import java.util.List;

public class PromiseListAdapter extends CommonAdapter<NameDescBean> {
    private String joinShopId = "";

    public PromiseListAdapter(Context context, List<NameDescBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, NameDescBean item, int position) {
        // setType does not refresh the list, so a new shop id shows only on rows bound after the
        // change.
        if (!TextUtils.isEmpty(joinShopId)) {
            holder.setImageDrawable(R.id.iv_check, mContext.getResources().getDrawable(R.drawable.ic_commitment_yellow));
        } else {
            holder.setImageDrawable(R.id.iv_check, mContext.getResources().getDrawable(R.drawable.ic_commitment));
        }
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_new_zone_content, item.getDesc());
    }

    public void setType(String shopId) {
        this.joinShopId = shopId;
    }

}
