/*
 * Renders a distributor row (layoutType 1) with a nickname, a registration date and a 40 dp
 * avatar.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.person_entity.DistributionManagementBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 人员信息
 */

public class DistributionPersonInfoDelegate implements ItemViewDelegate<DistributionManagementBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_distribution_person_info;
    }

    @Override
    public boolean isForViewType(DistributionManagementBean item, int position) {
        return item.getLayoutType()== 1;
    }

    @Override
    public void convert(ViewHolder holder, DistributionManagementBean distributionManagementBean, int position) {
        holder.setText(R.id.id_tv_name,distributionManagementBean.getNickname());
        holder.setText(R.id.id_tv_register_date,"注册时间："+formatTime(distributionManagementBean.getCreatedTime()));
        // The avatar URL asks for the middle size fitted to a 40 dp box, and Fresco is given the
        // same 40 dp size for the thumbnail.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(distributionManagementBean.getHeadLogo(),UrlUtil.TARGET_MIDDLE,UIHelper.dip2px(40.0F),UIHelper.dip2px(40.0F)),(SimpleDraweeView) holder.getView(R.id.img_avatar),UIHelper.dip2px(40.0F),UIHelper.dip2px(40.0F));
    }

    private String formatTime(long timeStamp){
        // A new formatter is made on each call, since a SimpleDateFormat instance keeps mutable
        // state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Turning the long into a String and parsing it back gives the same value. The date uses
        // the device's default time zone, so timestamp 0 reads 1970-01-01 only in zones at or east
        // of UTC.
        String time = sdf.format(new Date(Long.parseLong((String.valueOf(timeStamp)))));
        return time ;
    }
}
