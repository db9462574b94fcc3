/*
 * Renders a product row in the list (non-grid) layout as one delegate of a multi-type RecyclerView
 * adapter. Setters hold the margin, title and price colors, search key and share switch, and
 * convert reads them on every bind, so changes reach only rows bound afterwards. Each bind loads a
 * 122dp thumbnail, stamps the search key on the bean, and hands tag rendering to ProductViewUtils.
 * When sharing is enabled and the product has share info, it also shows a share icon and an
 * earnings line. Clicking the icon starts PreSaleShareActivity with the product converted by
 * ModelConvertUtil.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class ListProductItemDelagate implements ItemViewDelegate<ProductBean> {

    private Context mContext;
    private boolean mIsGrid;
    private boolean mIsShopProduct;
    private boolean showShare;
    private int margin;
    private int priceColor;
    private int titleColor;
    private String searchKey;

    public ListProductItemDelagate(Context context, boolean isGrid) {
        mContext = context;
        mIsGrid = isGrid;
    }

    private boolean isSecondPage = false;

    public ListProductItemDelagate(Context context, boolean isGrid, boolean isSecondPage) {
        mContext = context;
        mIsGrid = isGrid;
        this.isSecondPage = isSecondPage;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_list_good;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        // Claims every item in list mode and no item in grid mode, whatever the item or position.
        // setmIsGrid flips this choice.
        return !mIsGrid;
    }

    @Override
    public void convert(ViewHolder holder, final ProductBean commodity, int position) {
        // Margin and both colors use 0 as "not set", so a margin of 0 or a color value of exactly
        // 0 is never applied.
        if (margin > 0) {
            RecyclerView.LayoutParams ll = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (ll == null) {
                ll = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ll.leftMargin = margin;
            ll.rightMargin = margin;

        }
        if (priceColor != 0) {
            holder.setTextColor(R.id.txt_good_price, priceColor);
        }
        String picture = commodity.getThumPicture();
        // The image URL is requested at the 122dp box size, and the same size is passed to the
        // loader, so the thumbnail matches the view.
        String url = UrlUtil.wrapImageByType(picture, UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(122), UIHelper.dip2px(122));
        FrescoUtils.showThumb(url, (SimpleDraweeView) holder.getView(R.id.img_good), UIHelper.dip2px(122), UIHelper.dip2px(122));
        //商品名字
        TextView titleTv = holder.getView(R.id.txt_good_name);
        if (titleColor != 0) {
            titleTv.setTextColor(titleColor);
        }
        // The search key is written onto the bean itself before setListViewTag, which receives the
        // bean and can read it from there.
        commodity.searchKey = searchKey;
        ProductViewUtils.setListViewTag(holder, commodity, false);

        // The share views appear only when sharing is enabled and the product has share info.
        // Otherwise the icon is gone and the description is invisible, so it keeps its space.
        if (showShare && commodity.getShareInfo() != null) {
            holder.setVisible(R.id.iv_share, View.VISIBLE);
            holder.setVisible(R.id.tv_share_description, View.VISIBLE);
            holder.setVisible(R.id.profit_tv, View.GONE);
            holder.setText(R.id.tv_share_description, getSpannString(String.valueOf(commodity.getOrderEarning())));
            holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreSaleShareActivity.start(mContext, ModelConvertUtil.convert(commodity));
                }
            });
        } else {
            holder.setVisible(R.id.iv_share, View.GONE);
            holder.setVisible(R.id.tv_share_description, View.INVISIBLE);
        }
    }


    /**
     * Builds the earnings line and colors the currency sign plus the amount. For "12.5" the full
     * text is 13 characters and the span runs from 8 to 13, covering "¥12.5". Returns null for
     * empty input.
     */
    private SpannableString getSpannString(String predictProfit) {
        if (TextUtils.isEmpty(predictProfit)) {
            return null;
        }
        SpannableString span = new SpannableString("分享成交每单即赚" + "¥" + predictProfit);
        span.setSpan(new ForegroundColorSpan(0xffDE3428), span.length() - predictProfit.length() - 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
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

    /**
     * A value of 0 for either color leaves that view at the layout's own color.
     */
    public void setTitleAndPriceColor(int titleColor, int priceColor) {
        this.titleColor = titleColor;
        this.priceColor = priceColor;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Read at bind time, so rows already on screen change only when they are rebound.
     */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }
}
