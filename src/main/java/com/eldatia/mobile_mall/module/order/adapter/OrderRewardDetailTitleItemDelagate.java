/*
 * Binds the title row of the reward-details list, chosen for rows whose layout type equals
 * layoutTwo. Its convert sets nothing, so the row shows its layout exactly as inflated and needs
 * no data from the bean.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.order_entity.OrderRewardDetailsBean;

/**
 * des: 奖励详情 标题布局
 */
public class OrderRewardDetailTitleItemDelagate implements ItemViewDelegate<OrderRewardDetailsBean> {
    @Override
    public boolean isForViewType(OrderRewardDetailsBean item, int position) {
        return item.getLayoutType() == item.layoutTwo;
    }

    @Override
    public void convert(ViewHolder holder, OrderRewardDetailsBean rewardDetailsBean, int position) {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_order_reward_details_title;
    }
}
