/*
 * Loads an image through the Fresco pipeline and shows it cropped to a circle. setImageUri fetches
 * the decoded bitmap and handles the result on the UI thread. There drawCircleBitmap turns it into
 * a new circular bitmap whose diameter is the image width rounded down to an even number, and that
 * bitmap becomes the view's content.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 无边框，圆形ImageView
 */

public class SimpleImageView extends ImageView {

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest,
                this).subscribe(new BaseBitmapDataSubscriber() {
            /** 接受返回图片 */
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null or recycled result is skipped, so the view keeps whatever image it showed
                // before.
                if (bitmap == null) return;
                if (bitmap.isRecycled()) return;
                // The circle is drawn into a new bitmap, so the view never holds the pipeline's
                // bitmap, which Fresco may release once this callback returns.
                SimpleImageView.this.setImageBitmap(drawCircleBitmap(bitmap, bitmap.getWidth() / 2));
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Scales bmp so that its shorter side is 2 * radius while keeping its aspect, then crops the
     * centred square inside a circle. The result is a new ARGB bitmap 2 * radius on each side. For
     * example, a 200x100 bitmap with radius 100 scales to 400x200, and the source rect (100, 0,
     * 300, 200) is copied.
     */
    public static Bitmap drawCircleBitmap(Bitmap bmp, int radius) {
        Bitmap sbmp;
        if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
            if (bmp.getWidth() > bmp.getHeight()) {
                sbmp = Bitmap.createScaledBitmap(bmp, (int) (radius * 2 * bmp.getWidth() / (double) bmp.getHeight()), radius * 2, false);
            } else if (bmp.getWidth() < bmp.getHeight()) {
                sbmp = Bitmap.createScaledBitmap(bmp, radius * 2, (int) (radius * 2 * bmp.getHeight() / (double) bmp.getWidth()), false);
            } else {
                sbmp = Bitmap.createScaledBitmap(bmp, radius * 2, radius * 2, false);
            }
        } else
            sbmp = bmp;
        Bitmap output = Bitmap.createBitmap(radius * 2, radius * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xffffffff;
        final Paint paint = new Paint();

        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Clears to transparent and paints an opaque disc. SRC_IN then draws the bitmap only where
        // the disc is, so the corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        final Rect rect = new Rect();
        if (sbmp.getWidth() >= sbmp.getHeight()) {
            rect.set(sbmp.getWidth() / 2 - radius, 0,
                    sbmp.getWidth() / 2 + radius, radius * 2);
        } else {
            rect.set(0, sbmp.getHeight() / 2 - radius, radius * 2,
                    sbmp.getHeight() / 2 + radius);
        }
        final Rect rect2 = new Rect(0, 0, radius * 2, radius * 2);

        canvas.drawBitmap(sbmp, rect, rect2, paint);
        // createScaledBitmap can return the input itself when the size does not change, so only a
        // separate intermediate bitmap is recycled; the caller's bitmap is never recycled here.
        if (sbmp != bmp) sbmp.recycle();
        return output;
    }
}
