/*
 * Fills one page of recommended products in a three-column grid. Each cell gets a square image
 * plus a name and a price, all set to the same computed width. Clicking a cell opens the product
 * detail screen with the product id, the shop id and the isO2o flag given at construction.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.RecommendBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class RecommendGridViewAdapter extends CommonAdapter<RecommendBean> {
    /**
     * Computed once per adapter as the screen width minus 20dp, divided by three, minus 20dp for
     * each cell. On a 1080px screen where dip2px(20) is 60, that gives (1080 - 60) / 3 - 60 =
     * 280px.
     */
    private int mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(10 * 2)) / 3 - UIHelper.dip2px(10 * 2);
    private boolean isO2o;

    public RecommendGridViewAdapter(Context context, List<RecommendBean> datas, boolean isO2o) {
        super(context, R.layout.item_gridview_recommend, datas);
        this.isO2o = isO2o;
    }

    @Override
    protected void convert(ViewHolder holder, final RecommendBean item, final int position) {
        SimpleDraweeView iv_recommend_image = holder.getView(R.id.iv_recommend_image);
        TextView tv_recommend_name = holder.getView(R.id.tv_recommend_name);
        TextView tv_recommend_price = holder.getView(R.id.tv_recommend_price);

        ViewGroup.LayoutParams layoutParams = iv_recommend_image.getLayoutParams();
        // The image, name and price are forced to the same width, so both text lines align with
        // the image.
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageWidth;
        tv_recommend_name.getLayoutParams().width = mImageWidth;
        tv_recommend_price.getLayoutParams().width = mImageWidth;

        // The image URL is requested at the cell size, and the same size is passed to the loader.
        String imgUrl = UrlUtil.wrapImageByType(item.gettImage(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth);
        FrescoUtils.showThumb(imgUrl, iv_recommend_image, mImageWidth, mImageWidth);
        tv_recommend_name.setText(item.gettTitle());
        tv_recommend_price.setText(StringUtils.convertPrice(item.getShowPrice(), "¥"));

        holder.setOnClickListener(R.id.lin_body, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameters are built at click time from the item captured during this bind.
                ProductParamsBean productParams = new ProductParamsBean();
                productParams.productId = item.gettPid();
                productParams.shopId = item.getShopId();
                productParams.isO2o=isO2o;
                ProductDetailActivity.startMe(mContext, productParams);
            }
        });
    }
}
