/*
 * Binds one product into the two-column grid layout for a multi-type RecyclerView adapter,
 * claiming every item while its grid flag is on. The square image size is computed once at
 * construction from the display width. convert then sets the image height, loads a resized
 * thumbnail, applies the optional title and price colors, margins and share button, and hands tag
 * rendering to ProductViewUtils. Display options arrive through setters called by the owning
 * adapter and take effect on the next bind.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ModelConvertUtil;

public class GridProductItemDelagate implements ItemViewDelegate<ProductBean> {
    /**
     * Returned unchanged by isForViewType, so changing it moves every item to or away from this
     * delegate.
     */
    boolean mIsGrid = false;
    private Context mContext;
    private int mImageWidth;
    private int mImageHeight;
    private int margin;
    private int titleColor;
    private int priceColor;
    private boolean isSecondPage = false;
    private String searchKey;
    boolean mIsShopProduct;
    private boolean showShare;

    public GridProductItemDelagate(Context context, boolean isGrid) {
        mContext = context;
        mIsGrid = isGrid;
        // Half the display width after a 5dp gap and both margins, using integer division. For
        // example, a 1080px display with a 15px gap and margin 0 gives (1080 - 15 - 0) / 2 = 532.
        // margin is still 0 at this point, so a later setMargin does not change the image size.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5) - margin * 2) / 2;
        // Square image: the height equals the width.
        mImageHeight = mImageWidth;
    }

    public GridProductItemDelagate(Context context, boolean isGrid, boolean isSecondPage) {
        mContext = context;
        mIsGrid = isGrid;
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5) - margin * 2) / 2;
        mImageHeight = mImageWidth;
        this.isSecondPage = isSecondPage;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_grid_product;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        return mIsGrid;
    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        // Margins alternate by position: even positions get only a left margin and odd positions
        // only a right margin. A margin of 0 skips this block entirely.
        if (margin > 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (layoutParams == null)
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if ((position % 2) == 0) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = margin;
            }
        }
        // Zero means no override, so the layout's own price color stays; titleColor below follows
        // the same rule.
        if (priceColor != 0) {
            holder.setTextColor(R.id.txt_good_price, priceColor);
        }


        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.img_good);
        // The height is set on every bind so a recycled view keeps the computed size, and the
        // thumbnail is requested at that same width and height.
        simpleDraweeView.getLayoutParams().height = mImageHeight;
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(commodity.getThumPicture(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageHeight), simpleDraweeView, mImageWidth, mImageHeight);
        //标题
        TextView nameTxt = holder.getView(R.id.txt_good_name);
        if (titleColor != 0) {
            nameTxt.setTextColor(titleColor);
        }

        // The search key is stored on the product bean before tag rendering, so it travels with
        // the bean into ProductViewUtils.
        commodity.searchKey = searchKey;
        ProductViewUtils.setGridViewTag(holder, commodity, false);

        //分享按钮
        if (showShare && commodity.getShareInfo() != null) {
            // The share icon appears only when sharing is enabled and the product has share info,
            // and in that case it replaces the profit text.
            holder.setVisible(R.id.iv_share, View.VISIBLE);

            holder.setVisible(R.id.profit_tv, View.GONE);

            // The listener captures this bind's product, and each bind replaces it.
            holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreSaleShareActivity.start(mContext, ModelConvertUtil.convert(commodity));
                }
            });
        } else {
            holder.setVisible(R.id.iv_share, View.GONE);
        }
        // Sales line: a displayed sales value of 12 renders as 已售：12件.
        holder.setText(R.id.tv_sales_count,"已售："+commodity.getDisplaySales()+"件");


    }

    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setShopProduct() {
        mIsShopProduct = true;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setTitleAndPriceColor(int titleColor, int priceColor) {
        this.titleColor = titleColor;
        this.priceColor = priceColor;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }
}
