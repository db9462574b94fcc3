package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs a picture in the image pipeline: it is scaled down by the sampling factor, blurred with
 * the given radius (1..25), and drawn back at full size.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private final Context mContext;
    private final int mRadius;
    private final int mSampling;

    public BlurPostprocessor(Context context, int radius, int sampling) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRadius = Math.max(1, Math.min(25, radius));
        mSampling = Math.max(1, sampling);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = Math.max(1, source.getWidth() / mSampling);
        int height = Math.max(1, source.getHeight() / mSampling);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred;
        try {
            blurred = RSBlur.blur(mContext, small, mRadius);
        } catch (RuntimeException e) {
            blurred = small;
        }
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(Bitmap.createScaledBitmap(blurred, dest.getWidth(), dest.getHeight(), true), 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("blur;radius=" + mRadius + ";sampling=" + mSampling);
    }
}
