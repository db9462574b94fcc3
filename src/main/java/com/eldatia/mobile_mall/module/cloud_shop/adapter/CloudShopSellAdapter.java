/*
 * Lists earning records, each row showing its order id, finish date and amount.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.cloud_shop_entity.CloudShopSellBean;

import java.util.List;

public class CloudShopSellAdapter extends CommonAdapter<CloudShopSellBean.CloudShopEarningInfo> {
    public CloudShopSellAdapter(Context context, int layoutId, List<CloudShopSellBean.CloudShopEarningInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CloudShopSellBean.CloudShopEarningInfo mobileOrderInfoBean, int position) {
        // Values go straight to setText without formatting, so the amount appears exactly as the
        // bean supplies it.
        holder.setText(R.id.tv_order,mobileOrderInfoBean.getOrderId());
        holder.setText(R.id.tv_time,mobileOrderInfoBean.getFinishDate());
        holder.setText(R.id.tv_price,mobileOrderInfoBean.getAmount());
    }

}
