/*
 * Binds product cards for a two-column grid, showing a square image sized to about half the
 * display width, the name and price, an optional struck-through market price, and an add-to-cart
 * control. Tapping a card opens product detail. Changes from the cart control go to the single
 * OnCartListener set through setOnCartListener and are dropped while none is set. Image dimensions
 * are computed once in the constructor and reused on every bind.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.widget.AddCartView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class CloudShopAdapter extends CommonAdapter<ProductBean> {

    private int mImageHeight;
    /**
     * Computed as (display width - dip2px(5)) / 2, e.g. 1080 px with dip2px(5) returning 15 gives
     * 1065 / 2 = 532; the height copies it, so the image is square.
     */
    private int mImageWidth;

    public CloudShopAdapter(Context context, int layoutId, List<ProductBean> datas) {
        super(context, layoutId, datas);
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5)) / 2;
        mImageHeight = mImageWidth;
    }

    @Override
    protected void convert(ViewHolder holder, final ProductBean productBean, int position) {
        SimpleDraweeView img_good = holder.getView(R.id.img_good);
        ViewGroup.LayoutParams lp = img_good.getLayoutParams();
        // Only the height is forced here; the width is left to the item layout.
        lp.height = mImageHeight;
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(productBean.getProductIcon(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageHeight), img_good, mImageWidth, mImageHeight);
        holder.setText(R.id.txt_good_name, productBean.getProductName());
        holder.setText(R.id.txt_good_price, StringUtils.convertPriceNoZero(productBean.getShowPrice(), "¥"));
        // 是否显示中划线价格
        if (productBean.isShowMiddleLinePrice()) {
            holder.setVisible(R.id.txt_good_origin_price, true);
            TextView txt_good_origin_price = holder.getView(R.id.txt_good_origin_price);
            // The market price is always formatted to two decimals, e.g. 12.5 prints as ¥12.50,
            // unlike the show price above, which goes through convertPriceNoZero.
            txt_good_origin_price.setText(String.format("¥%.2f", productBean.getMarketPrice()));
            // setFlags replaces every paint flag, so anti-aliasing is set again together with
            // strike-through.
            txt_good_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // Hidden explicitly so a view recycled from a product that showed a market price does
            // not keep it.
            holder.setVisible(R.id.txt_good_origin_price, false);
        }
        AddCartView cart_view = holder.getView(R.id.iv_cart);
        cart_view.setSkuMessage(productBean);
        // Every change from the cart control, whatever goodsNum and totalCount are, reports only
        // the bound product.
        cart_view.setOnNumChangeListener(new AddCartView.OnNumChangeListener() {
            @Override
            public void onNum(int goodsNum, int totalCount) {
                if (mListener != null) {
                    mListener.onAddCart(productBean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail parameters are built from the product at tap time; the sale type is
                // passed as text and sharing is always hidden.
                ProductParamsBean bean = new ProductParamsBean();
                bean.productId = productBean.getProductId();
                bean.shopId = productBean.getShopId();
                bean.agentShopId = productBean.getAgentShopId();
                bean.saleType = String.valueOf(productBean.getSaleType());
                bean.activityId = productBean.getActivityId();
                bean.isHideShare = true;
                ProductDetailActivity.startMe(mContext, bean);
            }
        });
    }

    public interface OnCartListener {
        void onAddCart(ProductBean bean);
    }

    /**
     * Stays null until setOnCartListener is called.
     */
    private OnCartListener mListener;

    public void setOnCartListener(OnCartListener listener) {
        mListener = listener;
    }
}
