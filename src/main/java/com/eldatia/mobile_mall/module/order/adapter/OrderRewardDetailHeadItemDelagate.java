/*
 * Fills the header row of the reward-details list with the order summary: amount, earning, order
 * number and status, receiver, freight, buyer phone, remark and dates. It is chosen for rows whose
 * layout type equals layoutOne. All values are read from the row's OrderDetailsInfoBean.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.text.TextUtils;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.torsanix.model.order_entity.OrderDetailsInfoBean;
import com.torsanix.model.order_entity.OrderRewardDetailsBean;

/**
 * des: 奖励详情 头布局
 */
public class OrderRewardDetailHeadItemDelagate implements ItemViewDelegate<OrderRewardDetailsBean> {

    @Override
    public boolean isForViewType(OrderRewardDetailsBean item, int position) {
        // The comparison uses the bean's own layoutOne value, so it stays in step with the values
        // the other delegates test.
        return item.getLayoutType() == item.layoutOne;
    }

    @Override
    public void convert(ViewHolder holder, OrderRewardDetailsBean rewardDetailsBean, int position) {
        // Any exception is swallowed, such as a null info bean. An amount, earning or freight
        // that Double.valueOf cannot parse is shown empty and does not stop the chain.
        try {

            OrderDetailsInfoBean orderDetailsInfoBean = rewardDetailsBean.getOrderDetailsInfoBean();


            String remark = orderDetailsInfoBean.getRemark();
            // The chain sets views in order; prices go through formatPrice so they cannot break it.
            holder.setText(R.id.tv_order_money, formatPrice(orderDetailsInfoBean.getAmount()))
                    .setText(R.id.tv_sharing_rewards, formatPrice(orderDetailsInfoBean.getEarning()))
                    .setText(R.id.tv_order_number, orderDetailsInfoBean.getOrderId())
                    .setText(R.id.tv_order_status, orderDetailsInfoBean.getOrderStatus())
                    .setText(R.id.tv_receipt_people, orderDetailsInfoBean.getReceiver())
                    .setText(R.id.tv_postage, formatPrice(orderDetailsInfoBean.getFreight()) + "元")
                    .setText(R.id.tv_buyer, orderDetailsInfoBean.getPhone())
                    .setText(R.id.tv_remark, TextUtils.isEmpty(remark) ? "无" : remark)
                    .setText(R.id.tv_order_time, orderDetailsInfoBean.getCreateDate())
                    .setText(R.id.tv_receipt_time, orderDetailsInfoBean.getFinishDate());
        } catch (Exception e) {

        }
    }

    /**
     * Double.valueOf throws NullPointerException for null and NumberFormatException for
     * non-numeric text. Both are RuntimeExceptions, so either yields "" and the postage line reads
     * only "元".
     */
    private String formatPrice(String value) {
        try {
            return TextViewUtils.getInstance().handlePrice(Double.valueOf(value));
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_order_reward_details_head;
    }
}
