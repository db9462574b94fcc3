/*
 * Binds one buyer's order row in the sale-status list. For each OrderListBean, convert loads the
 * buyer's avatar thumbnail through FrescoUtils, then fills the name, payment-time and order-state
 * text views from the bean.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.bill_entity.BillSaleStatusBean;

import java.util.List;

/**
 * @ClassName BillSaleStatusAdapter
 * @Description: 用户购买详情 adapter
 */
public class BillSaleStatusAdapter extends CommonAdapter<BillSaleStatusBean.DataBean.OrderListBean> {

    /**
     * Hands the list and row layout id straight to CommonAdapter. This adapter keeps no state of
     * its own.
     */
    public BillSaleStatusAdapter(Context context, List<BillSaleStatusBean.DataBean.OrderListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final BillSaleStatusBean.DataBean.OrderListBean item, int position) {

        SimpleDraweeView iv_head = holder.getView(R.id.iv_head);
        FrescoUtils.showThumb(item.getHeadLogo(),iv_head);

        holder.setText(R.id.tv_name_content,item.getUserName());
        holder.setText(R.id.tv_time_content,item.getPayTime());
        holder.setText(R.id.tv_status_content,item.getOrderStateDesc());


    }
}
