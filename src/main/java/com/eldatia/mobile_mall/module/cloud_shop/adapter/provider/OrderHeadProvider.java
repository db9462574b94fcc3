/*
 * Binds the head row of a seller order, showing the order number after its label and the order's
 * status description as given. It returns view type 0, which matches HEAD in the order list
 * adapter.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.seller_entity.SellerOrderBean;

public class OrderHeadProvider extends BaseItemProvider<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {

        @Override
        public void convert(BaseViewHolder helper, SellerOrderBean.DataBean.OrderPageBean data, int position) {
            helper.setText(R.id.tv_order_id,"订单编号 : "+data.getOrderId());
            helper.setText(R.id.tv_status,data.getOrderStatusDesc());
        }

        @Override
        public int layout() {
            return R.layout.item_expand_shop_order_head;
        }

        @Override
        public int viewType() {
            return 0;
        }
}
