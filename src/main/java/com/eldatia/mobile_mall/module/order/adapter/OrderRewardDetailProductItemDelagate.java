/*
 * Fills one product row of the reward-details list with thumbnail, name, price and quantity, for
 * rows whose layout type equals layoutThree. Each row carries an index into the order's product
 * list. The whole row list is kept so that the final row can get a rounded bottom background.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.OrderDetailsInfoBean;
import com.torsanix.model.order_entity.OrderRewardDetailsBean;

import java.util.List;

/**
 * des: 奖励详情 商品item布局
 */
public class OrderRewardDetailProductItemDelagate implements ItemViewDelegate<OrderRewardDetailsBean> {


    private  List<OrderRewardDetailsBean> datas;

    /**
     * Taken from the first row bound and reused for all later rows, so every product row is read
     * against that same order's details.
     */
    private OrderDetailsInfoBean orderDetailsInfoBean;

    public OrderRewardDetailProductItemDelagate(List<OrderRewardDetailsBean> datas) {
        this.datas = datas;
    }

    @Override
    public boolean isForViewType(OrderRewardDetailsBean item, int position) {
        return item.getLayoutType() == item.layoutThree;
    }

    @Override
    public void convert(final ViewHolder holder, OrderRewardDetailsBean rewardDetailsBean, final int position) {

        if (orderDetailsInfoBean == null){
            orderDetailsInfoBean = rewardDetailsBean.getOrderDetailsInfoBean();
        }
        // getOrderPosition selects the product, e.g. 0 for the first; an index outside
        // getOrderProducts throws IndexOutOfBoundsException.
        OrderDetailsInfoBean.OrderProductsBean orderProductsBean = orderDetailsInfoBean.getOrderProducts().get(rewardDetailsBean.getOrderPosition());
        SimpleDraweeView itemIcon = holder.getView(R.id.itemIcon);
        FrescoUtils.showThumbQiNiuPx(orderProductsBean.getProductLogo(),itemIcon, UIHelper.dip2px(50f),UIHelper.dip2px(50f));

        holder.setText(R.id.tv_product_name, orderProductsBean.getProductName())
                .setText(R.id.tv_product_price, "\u00A5"+ TextViewUtils.getInstance().handlePrice(Double.valueOf(orderProductsBean.getBuyPrice())))
                .setText(R.id.tv_quantity, "x" + orderProductsBean.getQty());



        if (datas != null){
            // The position is compared against the full row list, header and title rows included,
            // so only a product that is the list's final row gets the bottom-rounded card.
            if (position == datas.size()-1){
                holder.setBackgroundRes(R.id.rl_container,R.drawable.bg_corners_bottom_12_ffffff);
            }
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_order_reward_details_product;
    }
}
