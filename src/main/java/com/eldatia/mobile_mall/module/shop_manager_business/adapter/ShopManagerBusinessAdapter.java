/*
 * Binds each product row of the shop list: the sell price with the integer part drawn larger, the
 * commission, the name, a 115dp thumbnail and a share button. The share button opens the presale
 * share screen with a ProductDetailBean that buildMode copies from the row's fields and share
 * info. The last row gets extra bottom padding.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sobot.chat.utils.ScreenUtils;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.ProductManagerProductBean;
import com.torsanix.model.product_entity.SaleEarningEntity;

import java.util.List;

public class ShopManagerBusinessAdapter extends CommonAdapter<ProductManagerProductBean> {
    public ShopManagerBusinessAdapter(Context context, List<ProductManagerProductBean> mDatas) {
        super(context, mDatas, R.layout.item_shop_manager_business);
    }

    @Override
    public void convert(ViewHolder holder, final ProductManagerProductBean item, int position) {
        SimpleDraweeView draweeView = holder.getView(R.id.img_warehouse_icon);
        holder.setText(R.id.tv_money, handlePrice("¥" + item.getSellPrice()));
        holder.setText(R.id.tv_share_money, "¥" + item.getCommissionPrice());
        holder.setText(R.id.tv_title, item.getProductName());
        // The image URL asks for a middle-size rendition at 115dp by 115dp, which matches the size
        // given to the view.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(item.getProductLogo(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(115), UIHelper.dip2px(115)), draweeView, UIHelper.dip2px(115), UIHelper.dip2px(115));
        holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreSaleShareActivity.start(mContext, buildMode(item));
            }
        });
        View root = holder.getView(R.id.root_view);
        // Both branches set the padding, because a recycled view that was once the last row would
        // otherwise keep the 83dp bottom padding.
        if (position == mDatas.size() - 1) {
            root.setPadding(UIHelper.dip2px(15), UIHelper.dip2px(15), UIHelper.dip2px(15), UIHelper.dip2px(83));
        } else {
            root.setPadding(UIHelper.dip2px(15), UIHelper.dip2px(15), UIHelper.dip2px(15), UIHelper.dip2px(15));
        }
    }

    // Shows the integer part of the price larger than the decimal part
    private SpannableString handlePrice(String price) {
        SpannableString spannableString = new SpannableString(price);
        // For "¥12.50", the dot is at index 3, so "¥12" is drawn at 17sp and ".50" at 13sp. A
        // price with no dot gets no spans and keeps the layout's text size.
        if (price.indexOf(".") != -1) {
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(mContext, 17)), 0, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(mContext, 13)), price.indexOf("."), price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns null when the row or its share info is missing, and that null is still passed to
     * PreSaleShareActivity.start.
     */
    private ProductDetailBean buildMode(ProductManagerProductBean mData) {
        if (mData == null)
            return null;
        ProductManagerProductBean.ShareInfoBean shareInfo = mData.getShareInfo();
        if (shareInfo == null)
            return null;
        ProductDetailBean bean = new ProductDetailBean();
        bean.setProductId(mData.getProductId());

        ProductDetailBean.ShareInfo info = new ProductDetailBean.ShareInfo();
        info.setShareUrl(shareInfo.getShareUrl());
        info.setShareTitle(shareInfo.getShareTitle());
        info.setShareLogo(shareInfo.getShareLogo());
        info.setShareContent(shareInfo.getShareContent());
        bean.setShareInfo(info);

        // The shop id comes from the user singleton, not from the row, while the agent shop id
        // below comes from the row.
        bean.setShopId(UserOperation.getInstance().getShopId());
        bean.setPrice(TextUtils.isEmpty(mData.getSellPrice()) ? 0 : Double.parseDouble(mData.getSellPrice()));
        bean.setProductName(mData.getProductName());
        bean.setThumPicture(mData.getProductLogo());

        SaleEarningEntity saleEarning = new SaleEarningEntity();
        saleEarning.setOrderEarning(String.valueOf(mData.getCommissionPrice()));
        bean.setSaleEarningArea(saleEarning);

        String sellPrice = mData.getSellPrice();
        // An empty string becomes 0. The sell price ends up in the activity price, and the
        // setPrice call below replaces the sell price set earlier with the row's getPrice value.
        bean.setActivityPrice(TextUtils.isEmpty(sellPrice) ? 0 : Double.parseDouble(sellPrice));
        String price = mData.getPrice();
        bean.setPrice((!TextUtils.isEmpty(price) ? Double.parseDouble(price) : 0));
        try {
            bean.setSaleType(Integer.parseInt(mData.getSaleType()));
        } catch (Exception e) {
            // sale type stays unset when it is not a number
        }
        bean.setActivityId(mData.getActivityId());
        bean.setAgentShopId(mData.getAgentShopId());
        return bean;
    }
}
