/*
 * Reward-details list adapter that registers three row delegates. Each row is drawn by the
 * delegate whose isForViewType matches its layout type: layoutOne for the header, layoutTwo for
 * the title and layoutThree for a product.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.order_entity.OrderRewardDetailsBean;

import java.util.List;

/**
 * des: 奖励详情 Adapter
 */
public class OrderRewardDetailsAdapter extends MultiItemTypeAdapter<OrderRewardDetailsBean> {


    public OrderRewardDetailsAdapter(Context context, List<OrderRewardDetailsBean> datas) {
        super(context, datas);
        addItemViewDelegate(new OrderRewardDetailHeadItemDelagate());//头部
        addItemViewDelegate(new OrderRewardDetailTitleItemDelagate());//标题
        // The product delegate gets the same list so it can recognise the final row.
        addItemViewDelegate(new OrderRewardDetailProductItemDelagate(datas));//商品信息
    }
}
