/*
 * Shows banner images with titles in fixed-width cells sized so that 4.5 cells span the display
 * width minus dip2px(72). The width is computed in the constructor and the height in
 * onCreateViewHolder. A holder is always created before it is bound, so convert reads a height
 * that has already been set.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopHeadBean;

public class CloudShopHeadPicAdapter extends CommonAdapter<CloudShopHeadBean.Banner> {

    private int mImageWidth;
    private int mImageHeight;

    public CloudShopHeadPicAdapter(Context context) {
        super(context, R.layout.item_cloud_shop_pic);
        // E.g. a 1080 px display with dip2px(72) returning 216 gives 864 / 4.5 = 192.
        mImageWidth = (int) ((UIHelper.getDisplayWidth() - UIHelper.dip2px(72)) / 4.5f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // The cell root gets the same fixed width so each item is exactly as wide as its image.
        viewHolder.getConvertView().getLayoutParams().width = mImageWidth;

        ViewGroup.LayoutParams lp = viewHolder.getView(R.id.sd_image).getLayoutParams();
        lp.width = mImageWidth;
        // Keeps a 67:50 width-to-height ratio: 192 * 50 / 67 = 143.28, truncated to 143.
        lp.height = mImageHeight = (int) (mImageWidth * 50f / 67f);
        return viewHolder;
    }

    @Override
    protected void convert(ViewHolder holder, CloudShopHeadBean.Banner item, int position) {
        FrescoUtils.showThumbQiNiuPx(item.getImage(), (SimpleDraweeView) holder.getView(R.id.sd_image), mImageWidth, mImageHeight);
        holder.setText(R.id.tv_name, item.getTitle());
    }
}
