/*
 * Fills a list row with a product's name, SKU description and remaining-quantity text from an
 * ExpiredProductBean settlement entry.
 */
package com.eldatia.mobile_mall.module.o2o.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.user_entity.ExpiredProductBean;

import java.util.List;

public class ExpiredProductListAdapter extends CommonAdapter<ExpiredProductBean.ProductSettlementBean> {

	public ExpiredProductListAdapter(Context context, List<ExpiredProductBean.ProductSettlementBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(final ViewHolder holder, final ExpiredProductBean.ProductSettlementBean product, final int position) {

		TextView productName = holder.getView(R.id.tv_product_name);
		TextView skuName = holder.getView(R.id.tv_sku_name);
		TextView stockName = holder.getView(R.id.tv_stock_name);
		// An empty field clears that view's text.
		if (product != null) {
			if (!TextUtils.isEmpty(product.getProductName())) {
				productName.setText(product.getProductName());
			} else {
				productName.setText("");
			}
			if (!TextUtils.isEmpty(product.getSkuDesc())) {
				skuName.setText(product.getSkuDesc());
			} else {
				skuName.setText("");
			}

			// The quantity is tested as text and joined with the unit, so quantity "2" with unit
			// "件" shows "仅剩2件".
			if (!TextUtils.isEmpty(product.getQuantity())) {
				stockName.setText("仅剩" + product.getQuantity() + product.getUnit());
			} else {
				stockName.setText("");
			}
		}
	}
}
