/*
 * Shows shops with logo, name, branch and distance; tapping a row opens that shop's page using its
 * shop id.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopV2Activity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.cloud_shop_entity.CloudShopItemBean;

public class CloudShopListAdapter extends CommonAdapter<CloudShopItemBean> {

    public CloudShopListAdapter(Context context) {
        super(context, R.layout.item_cloud_shop_list);
    }

    @Override
    protected void convert(ViewHolder holder, final CloudShopItemBean cloudShopItemBean, int position) {
        // The logo is requested at a fixed 80 by 80, whatever the view's size.
        FrescoUtils.showThumb(cloudShopItemBean.getShopLogo(), (SimpleDraweeView) holder.getView(R.id.sd_logo), 80, 80);
        holder.setText(R.id.tv_name, cloudShopItemBean.getShopName());
        holder.setText(R.id.tv_small_shop_name, cloudShopItemBean.getBranch());
        holder.setText(R.id.tv_distance, cloudShopItemBean.getDistance());
        // The listener is reset on each bind, so a recycled row opens its current shop.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudShopV2Activity.startMe(mContext,cloudShopItemBean.getShopId());
            }
        });
    }

}
