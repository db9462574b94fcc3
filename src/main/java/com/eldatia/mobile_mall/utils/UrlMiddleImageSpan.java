/*
 * Shows an image loaded from a URL through Fresco, centered vertically in its line and with no
 * text drawn over it. Until the bitmap is decoded, a light gray rounded placeholder stands in: the
 * requested width in dp, or 30dp if the dimension is not positive, and 14dp tall. The loaded
 * drawable then replaces it, and the TextView's text is set again so the span is measured at the
 * new width.
 */
package com.eldatia.mobile_mall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.Utils;

import java.lang.ref.SoftReference;

public class UrlMiddleImageSpan extends ImageSpan {
    /**
     * Soft reference so the pending load does not keep the TextView alive; each use checks get()
     * for null.
     */
    private SoftReference<TextView> mTv;
    private String mUrl;
    private Drawable mDrawable;

    public UrlMiddleImageSpan(TextView tv, int dimension, String url) {
        super(getDefaultDrawable(dimension));
        mTv = new SoftReference<>(tv);
        mUrl = url;
        setImageUri(url);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeightLarge = fmPaint.bottom - fmPaint.top;
            int height = rect.bottom - rect.top;
            int offset = height / 2 - fontHeightLarge / 4;
            // Same line metrics as the background span: centered on the drawable's height and
            // shifted up a quarter of the font height, so height 40 and font height 48 give ascent
            // -32 and descent 8.
            fm.top = fm.ascent = -(height / 2 + fontHeightLarge / 4);
            fm.bottom = fm.descent = offset;
        }
        return rect.right;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable != null) {
            return mDrawable;
        } else {
            return super.getDrawable();
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centers the image in the line box. Example: with top 0, bottom 60 and a bounds bottom of
        // 42, padding is 9 and the image is drawn from 9 to 51.
        int bottom_padding = d.getBounds().bottom;
        int padding = (bottom - top - bottom_padding) / 2;
        top = top + padding;
        canvas.translate(x, top);
        try {
            d.draw(canvas);
        } catch (Exception e) {
            if (mTv.get() != null) {
                // A drawing failure starts a fresh load as long as the TextView still exists.
                setImageUri(mUrl);
            }
            e.printStackTrace();
        }
        canvas.restore();
    }

    public static Drawable getDefaultDrawable(int dimension) {
        float outerR[] = new float[]{8, 8, 8, 8, 8, 8, 8, 8};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(0xfff3f3f3);
        drawable.setIntrinsicHeight(UIHelper.dip2px(14));
        // A dimension of 0 or less falls back to 30dp. The same width goes into both the intrinsic
        // size and the bounds, so getSize reports it.
        drawable.setIntrinsicWidth(dimension > 0 ? UIHelper.dip2px(dimension) : UIHelper.dip2px(30));
        drawable.setBounds(0, 0, dimension > 0 ? UIHelper.dip2px(dimension) : UIHelper.dip2px(30), UIHelper.dip2px(14));
        return drawable;
    }

    private void setImageUri(String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            // Callbacks run on the UI thread through UiThreadImmediateExecutorService; failures
            // are ignored and the placeholder stays.
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    Bitmap result = Utils.fromFresco(bitmap);
                    // If the TextView is gone, the BitmapDrawable is built without Resources, so
                    // the view's display density is not applied.
                    mDrawable = mTv.get() != null ? new BitmapDrawable(mTv.get().getResources(), result) : new BitmapDrawable(result);
                    // The width is half the bitmap's pixel width, treated as dp and converted back
                    // to pixels, with the height fixed at 14dp. Example: a 120px-wide bitmap at
                    // density 3 gives 60dp, which becomes 180px.
                    int width = bitmap.getWidth() / 2;
                    int dpWidth = UIHelper.dip2px(width);
                    int height = UIHelper.dip2px(14);
                    mDrawable.setBounds(0, 0,dpWidth, height);
                    if (mTv.get() != null) {
                        // Setting the text again rebuilds the layout, so a width that differs
                        // from the placeholder's takes effect at once.
                        mTv.get().setText(mTv.get().getText());
                        mTv.get().invalidate();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

}
