/*
 * Renders rows whose item type is 1, putting the product name into the date text view of
 * item_date_product.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.product_entity.ProductBean;

public class DateItemDelagate implements ItemViewDelegate<ProductBean> {


    @Override
    public boolean isForViewType(ProductBean item, int position) {
        // The grid product delegates in this package turn down type 1 in grid mode, so they and
        // this delegate don't both claim such a row.
        return item.getItemType() == 1;

    }

    @Override
    public void convert(ViewHolder holder, final ProductBean commodity, int position) {

        holder.setText(R.id.tv_date, commodity.getProductName());

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_date_product;
    }
}
