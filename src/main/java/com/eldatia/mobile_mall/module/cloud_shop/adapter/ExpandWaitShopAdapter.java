/*
 * Binds each shop awaiting payment to a RecyclerView row showing its user name, order count and
 * creation time, and opens that shop's order detail screen on tap. Unlike the opened-shop list, it
 * uses the RecyclerView CommonAdapter, whose constructor takes the layout id before the data list.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.cloud_shop.activity.ExpandOrderDeitalActivity;
import com.torsanix.model.cloud_shop_entity.ExpandWaitShopBean;

import java.util.List;

/**
 * 类描述：带支付的店铺列表adapter
 */
public class ExpandWaitShopAdapter extends CommonAdapter<ExpandWaitShopBean> {

    public ExpandWaitShopAdapter(Context context, int layoutId, List<ExpandWaitShopBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ExpandWaitShopBean bean, final int position) {

        holder.setText(R.id.tv_shop_name,bean.getUserName());
        holder.setText(R.id.tv_order_num,String.valueOf(bean.getOrders()));
        holder.setText(R.id.tv_time,bean.getCreateTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExpandOrderDeitalActivity.class);
                // The extra key "shopId" is the same one the opened-shop adapter uses, so both
                // lists open one detail screen with the same input.
                intent.putExtra("shopId",bean.getShopId());
                mContext.startActivity(intent);
            }
        });

    }

}
