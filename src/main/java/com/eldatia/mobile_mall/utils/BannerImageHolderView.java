/*
 * Banner page for an advert. createView builds one image view stretched to the full width at the
 * set height, and UpdateUI loads the advert's picture into that view, so UpdateUI needs createView
 * to have run first.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.UrlUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torsanix.model.common_entity.AdvertBean;

/**
 * Banner page showing an advert's picture across the full width at the given height.
 */
public class BannerImageHolderView implements Holder<AdvertBean> {
    private SimpleDraweeView mImageView;
    /**
     * The default, MATCH_PARENT, fills the banner's height. setHeight only takes effect if it is
     * called before createView.
     */
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public View createView(Context context) {
        mImageView = new SimpleDraweeView(context);
        mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdvertBean data) {
        // A null advert keeps whatever picture the view already shows.
        if (data != null) {
            FrescoUtils.showThumb(UrlUtil.wrapHttpURL(data.getPicUrl()), mImageView);
        }
    }
}
