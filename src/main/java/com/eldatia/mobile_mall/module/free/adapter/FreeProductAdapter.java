/*
 * Binds free-take product rows into a grid item: image, name, sold count, activity price and an
 * optional coupon badge. Tapping a row copies the product's ids and sale type into a
 * ProductParamsBean and opens the product detail screen.
 */
package com.eldatia.mobile_mall.module.free.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.FreeTakeListBean;

import java.text.DecimalFormat;
import java.util.List;

public class FreeProductAdapter extends CommonAdapter<FreeTakeListBean.ProductListBean> {
    /**
     * Up to two decimals with trailing zeros dropped, so a coupon of 5.50 shows as "5.5" and 3.0
     * as "3".
     */
    DecimalFormat mFormat=new DecimalFormat("#0.##");

    public FreeProductAdapter(Context context, List<FreeTakeListBean.ProductListBean> datas) {
        super(context, R.layout.item_grid_free_product, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final FreeTakeListBean.ProductListBean productBean, int position) {
        SimpleDraweeView img_head=holder.getView(R.id.sdv_icon);
        TextView tv_title=holder.getView(R.id.txt_good_name);
        TextView tv_group_count=holder.getView(R.id.tv_group_count);
        TextView txt_good_price=holder.getView(R.id.txt_good_price);
        TextView tv_ticket_price=holder.getView(R.id.tv_ticket_price);
        // A small epsilon instead of a plain zero test keeps tiny floating-point leftovers from
        // showing a badge; otherwise the badge is set to GONE so a recycled row never keeps an old
        // coupon.
        if(productBean.getCouponAmount()>0.00001){
            tv_ticket_price.setVisibility(View.VISIBLE);
            tv_ticket_price.setText(String.format("¥%s",mFormat.format(productBean.getCouponAmount())));
        }else{
            tv_ticket_price.setVisibility(View.GONE);
        }
        FrescoUtils.showThumb(productBean.getProductIcon(),img_head);
        tv_title.setText(productBean.getProductName());
        tv_group_count.setText("已抢"+productBean.getSaleEarningArea().getActivitySales()+"件");
        // The price is concatenated as returned and, unlike the coupon, is not run through
        // mFormat.
        txt_good_price.setText("￥"+productBean.getActivityPrice());
        holder.setVisible(R.id.view_spliter, View.INVISIBLE);
        // The listener is replaced on every bind, so a recycled view always opens the product it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductParamsBean detailParamsBean = new ProductParamsBean();
                detailParamsBean.productId = productBean.getProductId();
                detailParamsBean.shopId =productBean.getShopId();
                detailParamsBean.saleType = productBean.getSaleType();
                detailParamsBean.activityId=productBean.getActivityId();
                ProductDetailActivity.startMe(mContext,detailParamsBean);
            }
        });
    }
}
