/*
 * Banner page for an activity picture. The setters fix the height, aspect ratio and corner radius;
 * createView applies them once to a new image view, and UpdateUI later loads the picture into that
 * view. A setter affects only the views created after it is called.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.Holder;
import com.eldatia.mobile_mall.UrlUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torsanix.model.home_entity.ActivityBean;

/**
 * Banner page showing an activity's picture at the given height, optionally with a fixed aspect
 * ratio (width / height) and rounded corners (radius in px).
 */
public class BannerImageV2HolderView implements Holder<ActivityBean> {
    /**
     * Protected so that subclasses can reach the view that UpdateUI fills.
     */
    protected SimpleDraweeView mImageView;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private float mAspectRatio;
    private int mRadius;

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    @Override
    public View createView(Context context) {
        mImageView = new SimpleDraweeView(context);
        mImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // A radius of 0 or below keeps square corners.
        if (mRadius > 0) {
            mImageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(mRadius));
        }
        // With a positive ratio the width is left to wrap, and the view derives it from the
        // height: a height of 300 px with ratio 2 gives a width of 600 px. Otherwise the picture
        // spans the full width and FIT_XY stretches it.
        if (mAspectRatio > 0) {
            mImageView.setAspectRatio(mAspectRatio);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight));
        } else {
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        }
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, ActivityBean data) {
        if (data != null) {
            FrescoUtils.showThumb(UrlUtil.wrapHttpURL(data.getActPicUrl()), mImageView);
        }
    }
}
