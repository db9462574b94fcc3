/*
 * Lists the products of an order for printing, one row per line item showing its name, line total
 * and quantity.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.order_entity.DingdanItemBean;

import java.text.DecimalFormat;
import java.util.List;

public class PrintOrderAdapter extends BaseQuickAdapter<DingdanItemBean, BaseViewHolder> {
    public PrintOrderAdapter(List<DingdanItemBean> datas) {
        super(R.layout.item_print_order_product, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, DingdanItemBean item) {
        helper.setText(R.id.tv_name, item.getProductName());
        DecimalFormat format = new DecimalFormat("#0.00");
        // The line total is unit price times quantity with exactly two decimals; for example, a
        // price of 12.5 and a quantity of 3 give "¥ 37.50".
        helper.setText(R.id.tv_price, "¥ " + format.format(item.getPrice() * item.getQuantity()));
        helper.setText(R.id.tv_num, "X " + item.getQuantity());
    }

}
