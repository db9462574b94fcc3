/*
 * Binds the foot row of a cloud-shop order, showing the finish time and the deal amount, each as a
 * label followed by its value.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter.provider;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;

public class CloudShopOrderFooterProvider extends BaseItemProvider<CloudShopOrderBean.ListBean,BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, CloudShopOrderBean.ListBean data, int position) {
        // The finish date is read as milliseconds and formatted into readable text by TimeUtils.
        SpannableStringBuilder date = SpannableStringUtils.getBuilder("成交时间 : ")
                .append(TimeUtils.milliseconds2String(data.getFinishDate())).setForegroundColor(Color.parseColor("#333333")).create();

        // Concatenating with an empty string turns the amount into text, whatever its numeric
        // type.
        SpannableStringBuilder amount = SpannableStringUtils.getBuilder("成交金额 : ")
                .append(data.getAmount()+"").setForegroundColor(Color.parseColor("#333333")).create();

        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvTime= helper.getView(R.id.tv_time);


        tvAmount.setText(amount);
        tvTime.setText(date);
    }


    /**
     * Returns 2, the foot type. The adapter that registers this provider must map foot entries to
     * the same value.
     */
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_cloud_shop_order_foot;
    }
}
