/*
 * Binds each ProductBean to a grid cell with its image, name, group-buy sales count, current price
 * and a struck-through market price. Tapping a cell opens ProductDetailActivity with the product,
 * shop, sale type and activity ids, so the detail screen shows the item as part of its activity.
 */
package com.eldatia.mobile_mall.module.o2o.group;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.ProductBean;

import java.text.DecimalFormat;
import java.util.List;

public class GroupBuyProductAdapter extends CommonAdapter<ProductBean> {

    /**
     * Prints at most two decimals and drops trailing zeros, so 12.50 becomes "12.5" and 8.00
     * becomes "8".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.##");

    public GroupBuyProductAdapter(Context context, List<ProductBean> datas) {
        super(context, R.layout.item_grid_group_product, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ProductBean productBean, int position) {
        SimpleDraweeView sdvIcon =  holder.getView(R.id.sdv_icon);
        TextView txtGoodName = holder.getView(R.id.txt_good_name);
        TextView tvSalesCount = holder.getView(R.id.tv_sales_count);
        TextView txtGoodPrice = holder.getView(R.id.txt_good_price);
        TextView txtMarketPrice = holder.getView(R.id.txt_market_price);
        // Replaces the paint's flags outright with strike-through plus anti-aliasing, so any flags
        // set earlier are lost; a recycled holder gets the same flags again on each bind.
        txtMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        txtMarketPrice.setText("" + productBean.getMarketPrice());
        FrescoUtils.showThumb(productBean.getProductIcon(),sdvIcon);
        txtGoodName.setText(productBean.getProductName());
        // Reads the sales count from the nested sale-earning area, so a count of 35 displays as
        // "已拼35件".
        tvSalesCount.setText("已拼" + productBean.getSaleEarningArea()
                .getActivitySales() + "件");
        txtGoodPrice.setText("￥" + productBean.getPrice());
        // INVISIBLE hides the divider but keeps its space in the layout.
        holder.setVisible(R.id.view_spliter, View.INVISIBLE);
        // The listener is rebuilt on every bind so that a recycled view opens the product now
        // bound to it, not the one it showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean params = new ProductParamsBean();
                params.productId = productBean.getProductId();
                params.shopId = productBean.getShopId();
                params.saleType =  productBean.getSaleType() + "";
                params.activityId = productBean.getActivityId();
                ProductDetailActivity.startMe(mContext, params);
            }
        });
    }

}
