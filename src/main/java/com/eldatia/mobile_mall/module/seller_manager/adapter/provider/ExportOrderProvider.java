/*
 * Fills one product row of an order in the export-order list. Each row's OrderPageBean points at
 * its product through getOrderPosition(), an index into getProductPageDto(). viewType maps this
 * provider to ExportOrderAdapter.PRODUCT rows.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExportOrderAdapter;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.text.DecimalFormat;

public class ExportOrderProvider extends BaseItemProvider<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, SellerOrderBean.DataBean.OrderPageBean data, int position) {
        // getOrderPosition() must lie within the product list, or get() throws
        // IndexOutOfBoundsException.
        SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean bean = (SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean) data.getProductPageDto().get(data.getOrderPosition());
        helper.setText(R.id.tv_productName,bean.getProductName())
                .setText(R.id.tv_price,"¥  "+new DecimalFormat("#0.00").format(bean.getPrice()))
                .setText(R.id.tv_itemNum, "X "+bean.getQuantity());

    }

    @Override
    public int viewType() {
        return ExportOrderAdapter.PRODUCT;
    }

    @Override
    public int layout() {
        return R.layout.item_export_order;
    }
}
