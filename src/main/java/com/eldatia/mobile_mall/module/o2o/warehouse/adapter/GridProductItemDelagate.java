/*
 * Grid-cell delegate for product beans that, in grid mode, claims every item not of type 1 and
 * binds item_grid_product. convert fixes the image height, loads a middle-size thumbnail and shows
 * the retail price, falling back to the numeric price. It copies the search key onto the bean for
 * ProductViewUtils. It shows a share icon that opens the presale share screen only when sharing is
 * enabled and the product has share info.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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
import com.torsanix.utils.ext.StringUtils;

/**
 * 网格布局
 */
public class GridProductItemDelagate implements ItemViewDelegate<ProductBean> {
    boolean mIsGrid = false;
    boolean mIsO2o = true;
    private Context mContext;
    private String searchKey;
    private boolean showShare;
    private int mImageWidth;
    private int mImageHeight;

    public GridProductItemDelagate(Context context, boolean isGrid) {
        mContext = context;
        mIsGrid = isGrid;
        // Two columns with 5dp taken off for the gap: on a 1080px display where dip2px(5) is 15,
        // (1080 - 15) / 2 = 532px. The height is set equal, for a square image.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5)) / 2;//邻边也是5
        mImageHeight = mImageWidth;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        // Returns false in list mode whatever the item.
        return mIsGrid ? item.getItemType() != 1 : false;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_grid_product;

    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        //设置图片宽度
        ((SimpleDraweeView) holder.getView(R.id.img_good)).getLayoutParams().height = mImageHeight;
        //展示图片
        String miniImg = UrlUtil.wrapImageByType(commodity.getProductIcon(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageHeight);
        FrescoUtils.showThumb(miniImg, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageHeight);
        /*显示价格*/
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(TextUtils.isEmpty(commodity.getRetailPrice()) ? String.valueOf(commodity.getPrice()) : commodity.getRetailPrice(), "¥"));

        // Set before setGridViewTag receives the bean.
        commodity.searchKey = searchKey;
        ProductViewUtils.setGridViewTag(holder, commodity, mIsO2o);
        // Needs both the share flag and the bean's share info; otherwise the icon is hidden so a
        // reused cell doesn't keep it.
        if (showShare && commodity.getShareInfo() != null) {
            holder.setVisible(R.id.iv_share, View.VISIBLE);
            holder.setVisible(R.id.profit_tv, View.GONE);
            holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is converted with ModelConvertUtil before it goes to the share
                    // screen.
                    PreSaleShareActivity.start(mContext, ModelConvertUtil.convert(commodity));
                }
            });
        } else {
            holder.setVisible(R.id.iv_share, View.GONE);
        }
        holder.setText(R.id.tv_sales_count, "已售：" + commodity.getDisplaySales() + "件");
    }


    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setIsO2o(boolean mIsO2o) {
        this.mIsO2o = mIsO2o;
    }


    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }
}
