/*
 * Binds a row of the reward order list with order number, status, buyer nickname, spent amount,
 * time, reward amount and product image. A tap opens the reward-details screen for that order.
 * Parsing failures are caught, so a row with bad data still shows what was set before the failure.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.order.activity.OrderRewardDetailsActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.OrderRewardListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

/**
 * des: 奖励item
 */
public class OrderRewardItemAdapter extends CommonAdapter<OrderRewardListBean> {

    /**
     * Passed, together with the row's order id, to the details screen on tap.
     */
    private String mShopId;

    public OrderRewardItemAdapter(Context context, List<OrderRewardListBean> mDatas, String mShopId) {
        super(context, mDatas, R.layout.item_order_reward);
        this.mShopId = mShopId;
    }

    @Override
    public void convert(final ViewHolder holder, final OrderRewardListBean item, int position) {

        // An exception in this block skips its remaining steps. The image and the click listener
        // are set in a separate block below.
        try {
            holder.setText(R.id.tv_order_num, "订单编号: " + item.getOrderId())
                    .setText(R.id.tv_order_status, item.getOrderStatus())
                    .setText(R.id.tv_name, item.getNickName())
                    .setText(R.id.tv_money, "消费金额：" + TextViewUtils.getInstance().handlePrice(Double.valueOf(item.getAmount())) + "元")
                    .setText(R.id.tv_time, item.getCreateDate());
            // The inner try means a missing or non-numeric earning leaves only the reward text
            // unset, and the visibility check below still runs.
            try {
                holder.setText(R.id.tv_reward_money, "+" + TextViewUtils.getInstance().handlePrice(Double.parseDouble(item.getEarning())) + "元");
            } catch (Exception e) {

            }
            //有分享奖励时显示，否则隐藏
            if (!TextUtils.isEmpty(item.getEarning()) && !(Double.parseDouble(item.getEarning()) <= 0)) {
                // Example: an earning of "3.50" shows both the text and the icon, while "0", "-1"
                // or an empty value hides both. A non-empty, non-numeric earning makes parseDouble
                // throw, and the outer catch then leaves visibility as the holder last had it.
                holder.setVisible(R.id.tv_reward_money, View.VISIBLE);
                holder.setVisible(R.id.iv_reward, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_reward_money, View.GONE);
                holder.setVisible(R.id.iv_reward, View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            // In its own try, so the image and the tap handler are still set when the text block
            // fails.
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_goods);
            FrescoUtils.showThumbQiNiuPx(item.getPhoto(), simpleDraweeView, UIHelper.dip2px(60f), UIHelper.dip2px(60f));


            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time: if either id is empty, a toast is shown and no screen
                    // opens.
                    if (TextUtils.isEmpty(mShopId) || TextUtils.isEmpty(item.getOrderId())) {
                        ToastUtils.show(v.getContext(), "店铺id或订单id为空");
                        return;
                    }
                    OrderRewardDetailsActivity.startMe(holder.getConvertView().getContext(), mShopId, item.getOrderId());
                }
            });
        } catch (Exception e) {

        }
    }


}
