package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.UrlUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torsanix.model.common_entity.ActivityBeanData;

/**
 * Banner page of a second-page activity banner: the picture at the given height, with rounded
 * corners (radius in px). Styles "1" and "2" show the neighbouring pages beside the current one,
 * so those pages keep a small gap on both sides.
 */
public class ActivityBannerHolderView implements Holder<ActivityBeanData.ActBean> {
    private SimpleDraweeView mImageView;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private String mStyle;
    private int mCornerRadius;

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setStyle(String style) {
        mStyle = style;
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    @Override
    public View createView(Context context) {
        mImageView = new SimpleDraweeView(context);
        mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        if (mCornerRadius > 0) {
            mImageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(mCornerRadius));
        }
        if ("1".equals(mStyle) || "2".equals(mStyle)) {
            int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
            mImageView.setPadding(gap, 0, gap, 0);
        }
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, ActivityBeanData.ActBean data) {
        if (data != null) {
            FrescoUtils.showThumb(UrlUtil.wrapHttpURL(data.getActPicUrl()), mImageView);
        }
    }
}
