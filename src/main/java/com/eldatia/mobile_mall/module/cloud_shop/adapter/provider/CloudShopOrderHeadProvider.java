/*
 * Binds the head row of a cloud-shop order, showing the order id after its label and the earning
 * as a signed amount with a yuan suffix, styled with #f1373d.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter.provider;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;

public class CloudShopOrderHeadProvider extends BaseItemProvider<CloudShopOrderBean.ListBean,BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, CloudShopOrderBean.ListBean data, int position) {
        SpannableStringBuilder orderId = SpannableStringUtils.getBuilder("订单号 : ")
                .append(data.getOrderId()).setForegroundColor(Color.parseColor("#333333")).create();

        TextView tvOrderId= helper.getView(R.id.tv_order_id);

        tvOrderId.setText(orderId);

        TextView earning = helper.getView(R.id.tv_earning);

        // An earning of 12.5 displays as +12.5元. The plus sign is prepended whatever the value.
        earning.setText(SpannableStringUtils.getBuilder("收益：")
                .append("+"+data.getEarning() + "元")
                .setForegroundColor(Color.parseColor("#f1373d")).create());

    }

    /**
     * View type 0 marks head rows for the adapter that registers this provider.
     */
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_cloud_shop_order_head;
    }
}
