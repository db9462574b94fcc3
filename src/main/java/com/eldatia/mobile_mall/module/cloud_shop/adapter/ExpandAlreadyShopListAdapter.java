/*
 * Binds each opened-shop user entry to a list row showing the shop name and order count, and opens
 * the order detail screen for that shop when the row is tapped. The shop id reaches that screen as
 * the "shopId" intent extra, so the receiving activity must read the same key.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.cloud_shop.activity.ExpandOrderDeitalActivity;
import com.torsanix.model.cloud_shop_entity.ExpandAlreadyShopBean;

import java.util.List;

/**
 * 类描述：已开通的店铺列表adapter
 */
public class ExpandAlreadyShopListAdapter extends CommonAdapter<ExpandAlreadyShopBean.UsersBean> {

    public ExpandAlreadyShopListAdapter(Context context, List<ExpandAlreadyShopBean.UsersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }



    @Override
    public void convert(ViewHolder holder, final ExpandAlreadyShopBean.UsersBean item, int position) {

        holder.setText(R.id.tv_shop_name, item.getUserName());

        holder.setText(R.id.tv_order_num,String.valueOf( item.getOrders()));

        // The listener captures the final item, so a tap carries the shop id of the item bound at
        // that moment, and rebinding a recycled view replaces the listener.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExpandOrderDeitalActivity.class);
                intent.putExtra("shopId",item.getShopId());
                mContext.startActivity(intent);
            }
        });

    }
}
