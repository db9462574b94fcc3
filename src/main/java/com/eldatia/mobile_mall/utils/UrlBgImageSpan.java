/*
 * Draws a text label over a background image loaded from a URL through Fresco. Until the image
 * arrives, the span uses a light gray rounded placeholder; once the bitmap is decoded it becomes
 * the span's drawable and the TextView is invalidated. getSize reserves width and line height from
 * the current drawable's bounds. draw paints the background, then centers the spanned characters
 * over it in the TextView's captured text size and color.
 */
package com.eldatia.mobile_mall.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class UrlBgImageSpan extends ImageSpan {
    /**
     * Held softly so a pending image load does not keep the TextView alive; every use checks get()
     * for null.
     */
    private SoftReference<TextView> mTv;
    private String mUrl;
    private Drawable mDrawable;
    /**
     * Background width in pixels: the text width plus 5dp, or the TextView's Integer tag if that
     * is larger, so several labels can share a minimum width.
     */
    private int mContentWidth;
    float textboundhight;
    float textY;
    private int textSize = 20;
    private int color = Color.GRAY;

    public UrlBgImageSpan(TextView tv, String content, String url) {
        super(getDefaultDrawable(content, tv));
        mTv = new SoftReference<>(tv);
        mContentWidth = getTextWidth(content, tv.getPaint());
        if (tv.getTag() != null && tv.getTag() instanceof Integer
                && (Integer) tv.getTag() > mContentWidth) {
            mContentWidth = (Integer) tv.getTag();
        }
        // Size and color are captured once here, so later changes on the TextView do not reach the
        // label; draw applies them to whatever paint it is given.
        textSize = (int) tv.getTextSize();
        color = tv.getTextColors().getDefaultColor();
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
            // Centers the drawable on the line, shifted up by a quarter of the font height.
            // Example: drawable height 40 and font height 48 give ascent -(20+12) = -32 and
            // descent 20-12 = 8, so the line is 40 pixels tall.
            int offset = height / 2 - fontHeightLarge / 4;
            fm.top = fm.ascent = -(height / 2 + fontHeightLarge / 4);
            fm.bottom = fm.descent = offset;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x,
                     int top, int y, int bottom, Paint paint) {
        String mContent = text.subSequence(start, end).toString();
        Rect rect = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(mContent, 0, mContent.length(), rect);
        Drawable d = getDrawable();
        canvas.save();
        int transY = 0;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = 0 - paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        try {
            // Bounds are reset on each draw to cover the whole line from top to bottom at
            // mContentWidth. This replaces the 14dp height and also changes the bounds that
            // getSize reads on the next measure.
            d.setBounds(0, top, mContentWidth, bottom);
            d.draw(canvas);
        } catch (Exception e) {
            // If drawing fails, the image is requested again as long as the TextView still exists.
            if (mTv.get() != null) {
                setImageUri(mUrl);
            }
            e.printStackTrace();
        }
        canvas.restore();
        paint.setColor(color);
        Rect bounds = getDrawable().getBounds();
        int left = bounds.width() / 2 - rect.width() / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float texthight = fm.top;
        float textboundhight = fm.bottom;
        // Puts the baseline where the midpoint of the font's top and bottom lands on the
        // background's vertical center, then raises the text one pixel.
        float textY = bounds.centerY() - texthight / 2 - textboundhight / 2;
        canvas.drawText(mContent, x + left, textY - 1, paint);
    }

    /**
     * 加载网络图片，成功后替换默认背景
     */
    private void setImageUri(String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // Callbacks run on the UI thread through UiThreadImmediateExecutorService, so mDrawable is
        // replaced and the view is invalidated on that thread. Failures are ignored, and the
        // placeholder stays.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) return;
                bitmap = Utils.fromFresco(bitmap);
                // If the TextView is gone, the BitmapDrawable is built without Resources, so the
                // view's display density is not applied.
                mDrawable = mTv.get() != null ? new BitmapDrawable(mTv.get().getResources(), bitmap) : new BitmapDrawable(bitmap);
                int height = UIHelper.dip2px(14);
                // The loaded image keeps the placeholder's width at 14dp tall, so the span width
                // does not change and a repaint is enough.
                mDrawable.setBounds(0, 0, mContentWidth, height);
                if (mTv.get() != null) {
                    mTv.get().invalidate();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable != null) {
            return mDrawable;
        } else {
            return super.getDrawable();
        }
    }

    /**
     * Placeholder: a light gray rounded rect with 8px corner radii, 14dp tall. Its width is the
     * text's measured bounds at the TextView's size plus 5dp, raised to the Integer tag if that is
     * larger.
     */
    public static Drawable getDefaultDrawable(String content, TextView tv) {
        float outerR[] = new float[]{8, 8, 8, 8, 8, 8, 8, 8};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(0xfff3f3f3);
        drawable.setIntrinsicHeight(UIHelper.dip2px(14));
        Rect rect = new Rect();
        Paint mPaint = new Paint();
        mPaint.setTextSize(tv.getTextSize());
        mPaint.getTextBounds(content, 0, content.length(), rect);
        int right = rect.width() + UIHelper.dip2px(5);
        if (tv.getTag() != null && tv.getTag() instanceof Integer
                && (Integer) tv.getTag() > right) {
            right = (Integer) tv.getTag();
        }
        drawable.setIntrinsicWidth(right);
        drawable.setBounds(0, 0, right, UIHelper.dip2px(14));
        return drawable;
    }

    /**
     * Measures the tight bounds of the text with the given paint, then adds 5dp of padding.
     */
    public int getTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.width();
        return height + UIHelper.dip2px(5);
    }


}
