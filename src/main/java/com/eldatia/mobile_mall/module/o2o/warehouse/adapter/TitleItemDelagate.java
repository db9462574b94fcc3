/*
 * Draws a full-width promotion title banner for product entries whose item type is 1. The
 * product's sale type picks one banner drawable. The row's height is then set so the image keeps
 * its aspect ratio across the display width. Sale types with no banner get a zero-height row.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;

public class TitleItemDelagate implements ItemViewDelegate<ProductBean> {

    private Context mContext;

    public TitleItemDelagate(Context context, boolean isGrid) {
        mContext = context;
        this.mIsGrid = isGrid;
    }

    boolean mIsGrid = false;

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        return item.getItemType() == 1;
    }

    @Override
    public void convert(com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder holder, final ProductBean commmodity, final int position) {

        Drawable mDrawable = null;
        // Only the five sale-type codes below set a drawable; any other value leaves it null and
        // takes the zero-height branch.
        switch (commmodity.getSaleType()) {
            case 27:
                mDrawable = mContext.getResources().getDrawable(R.drawable.ic_full_reduce_title);
                break;
            case 28:
                mDrawable = mContext.getResources().getDrawable(R.drawable.ic_discount_title);
                break;
            case 26:
                mDrawable = mContext.getResources().getDrawable(R.drawable.ic_rebate_title);
                break;
            case 24:
                mDrawable = mContext.getResources().getDrawable(R.drawable.ic_group_title);
                break;
            case 25:
                mDrawable = mContext.getResources().getDrawable(R.drawable.ic_second_kill_title);
                break;
        }

        if (mDrawable != null) {
            // The division is done in float so the ratio is not cut to 0; e.g. a 1000×200 drawable
            // on a 1080-pixel-wide display gives 200/1000 × 1080 = 216.
            holder.getConvertView().getLayoutParams().height = (int)((float)mDrawable.getIntrinsicHeight()/mDrawable.getIntrinsicWidth()*UIHelper.getDisplayWidth());
        }else {
            // Collapses the row so a product without a banner takes no space.
            holder.getConvertView().getLayoutParams().height = 0;
        }

        // Passes null when nothing matched, which clears any banner left on a recycled view.
        holder.setImageDrawable(R.id.iv_title, mDrawable);

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_title_product;
    }
}
