/*
 * Renders the header row (layoutType 0), which shows the distributor count from getTipMsg inside a
 * fixed sentence with the number highlighted.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.person_entity.DistributionManagementBean;

/**
 * 分销管理Title
 */

public class DistributionTitleDelegate implements ItemViewDelegate<DistributionManagementBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_distribution_title;
    }

    @Override
    public boolean isForViewType(DistributionManagementBean item, int position) {
        return item.getLayoutType()== 0;
    }

    @Override
    public void convert(ViewHolder holder, DistributionManagementBean distributionManagementBean, int position) {
        holder.setText(R.id.id_tv_title,getTvString(distributionManagementBean.getTipMsg()));
    }

    private SpannableString getTvString(String num){
        // The text wraps the number in one leading and four trailing characters, and the spans
        // below rely on those fixed lengths.
        num = "共"+num+"位分销商";
        SpannableString ss = new SpannableString(num);
        ForegroundColorSpan firstColor = new ForegroundColorSpan(Color.parseColor("#999999"));
        ss.setSpan(firstColor,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan secondColor = new ForegroundColorSpan(Color.parseColor("#de3428"));
        // For example, num "12" gives a 7-character string, so gray covers index 0, red covers 1
        // to 3 (the digits), and gray covers 3 to 7.
        ss.setSpan(secondColor,1,num.length()-4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan thirdColor = new ForegroundColorSpan(Color.parseColor("#999999"));
        ss.setSpan(thirdColor,num.length()-4,num.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
