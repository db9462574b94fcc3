/*
 * Banner page that reuses the parent's view and rounds the corners of its image.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;

/**
 * Activity banner page with rounded corners of 8 dp.
 */
public class RoundBannerV2HolderView extends BannerImageV2HolderView {

    @Override
    public View createView(Context context) {
        View view = super.createView(context);
        // Converts 8 dp to pixels, e.g. 24 px at density 3.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        mImageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        return view;
    }
}
