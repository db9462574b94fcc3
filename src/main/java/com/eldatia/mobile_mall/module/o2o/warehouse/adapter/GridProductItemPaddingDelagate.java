/*
 * Grid-cell delegate that adds margins around each cell. In grid mode it takes every item not of
 * type 1 and sets 2dp side and 4dp bottom margins on the cell. It sizes a square thumbnail built
 * from the bean's thumbnail picture and shows the numeric price and the display sales. Its o2o
 * flag, true by default, is passed to ProductViewUtils.setGridViewTag.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.StringUtils;

/**
 * 网格布局
 */
public class GridProductItemPaddingDelagate implements ItemViewDelegate<ProductBean> {
    boolean mIsGrid = false;
    private Context mContext;

    private int mImageHeight;
    private int mImageWidth;
    private boolean isO2o = true;

    public GridProductItemPaddingDelagate(Context context, boolean isGrid) {
        mContext = context;
        mIsGrid = isGrid;
        // Half the screen less 8dp: at 1080px where dip2px(8) is 24, (1080 - 24) / 2 = 528px,
        // which is also used as the height.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(8)) / 2;
        mImageHeight = mImageWidth;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        return mIsGrid ? item.getItemType() != 1 : false;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_grid_product;

    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        // A view with no layout params yet gets full-width, wrap-content ones so that the margins
        // can be set.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        // Neighbouring cells each add 2dp, leaving 4dp between columns, the same as the bottom
        // margin.
        layoutParams.leftMargin = UIHelper.dip2px(2);
        layoutParams.rightMargin = UIHelper.dip2px(2);
        layoutParams.bottomMargin = UIHelper.dip2px(4);
        // Applied through setLayoutParams so that a newly made params object takes effect.
        holder.getConvertView().setLayoutParams(layoutParams);

        //设置图片宽度
        ((SimpleDraweeView) holder.getView(R.id.img_good)).getLayoutParams().height = mImageHeight;
        //展示图片
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(commodity.getThumPicture(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageHeight), (SimpleDraweeView) holder.getView(R.id.img_good));
        /*显示价格*/
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(String.valueOf(commodity.getPrice()), "¥"));
        ProductViewUtils.setGridViewTag(holder, commodity, isO2o);
        holder.setText(R.id.tv_sales_count, "已售：" + commodity.getDisplaySales() + "件");
    }


    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setIsO2o(boolean isO2o) {
        this.isO2o = isO2o;
    }
}
