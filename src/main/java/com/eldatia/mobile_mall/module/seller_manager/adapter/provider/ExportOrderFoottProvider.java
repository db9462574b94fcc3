/*
 * Fills the footer row of an order in the export-order multi-type list with the order time,
 * receiver name, phone and address, each behind a fixed label. viewType ties this provider to rows
 * of type ExportOrderAdapter.FOOT, and layout supplies the row layout.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExportOrderAdapter;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.seller_entity.SellerOrderBean;

public class ExportOrderFoottProvider extends BaseItemProvider<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, SellerOrderBean.DataBean.OrderPageBean data, int position) {
        // The creation time is in milliseconds and is formatted by TimeUtils. Any null field is
        // concatenated as the text "null".
        helper .setText(R.id.tv_time,"下单时间 :"+ TimeUtils.milliseconds2String(data.getCreateTime()))
                .setText(R.id.tv_name,"收货人姓名 :"+data.getReceiver())
                .setText(R.id.tv_phone_num,"收货人手机 :"+data.getContactPhone())
                .setText(R.id.tv_adress,"收货地址 :"+data.getAddress());
    }

    @Override
    public int viewType() {
        // Each value must be unique within the adapter.
        return ExportOrderAdapter.FOOT;
    }

    @Override
    public int layout() {
        return R.layout.item_export_order_foot;
    }
}
