/*
 * Lays out a warehouse's products as tiles in a RecyclerView, three per display width. The
 * constructor computes the tile width once. onCreateViewHolder applies that width to each inflated
 * item and makes its image square. onBindViewHolder asks for a thumbnail of that size and fills in
 * the price and earning texts.
 */
package com.eldatia.mobile_mall.module.o2o.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class WarehouseGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<ProductBean> mList;
    /**
     * Tile width in pixels, fixed for the adapter's lifetime.
     */
    int mWidth = 0;

    public WarehouseGoodAdapter(Context mContext, List<ProductBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // Example: on a 1080px display where 27dp is 81px, the width is (1080 - 81) / 3 = 333px;
        // integer division drops any remainder.
        mWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(27)) / 3;
        LogUtil.d("zdl", UIHelper.getDisplayWidth() + "-->" + UIHelper.dip2px(27) + "-->" + mWidth);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_warehouse_good, parent, false);
        // Sizing happens at inflation, so every recycled holder keeps it; the image height is set
        // to the width to make the image square.
        view.getLayoutParams().width = mWidth;
        view.findViewById(R.id.image).getLayoutParams().height = mWidth;

        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.image);
        GenericDraweeHierarchy draweeHierarchy = draweeView.getHierarchy();
        draweeHierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        draweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductBean bean = mList.get(position);
        ProductViewHolder vHolder = (ProductViewHolder) holder;
        // Asks the URL helper for the small image type at the tile's own pixel size, so the
        // request matches the view.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getProductIcon(), UrlUtil.TARGET_SMALL, mWidth, mWidth), vHolder.image);
        // Earning and price go through convertPrice with a "¥" symbol.
        vHolder.earningFare.setText("自销获利：" + StringUtils.convertPrice(bean.getSaleEarning(), "¥"));
        //折后价
        vHolder.discountPrice.setText(StringUtils.convertPrice(bean.getProductPrice(), "¥"));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up the three child views once per inflated item, so binding does not search the layout
     * again.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;//图片
        TextView discountPrice;//折后价
        TextView earningFare;//自销获利

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) Utils.findViewById(itemView, R.id.image);
            discountPrice = (TextView) Utils.findViewById(itemView, R.id.discount_price);
            earningFare = (TextView) Utils.findViewById(itemView, R.id.earning_fare);
        }

    }
}
