package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * LinearLayout whose background can be a picture loaded from a URL (the bottom tab bars).
 */
public class BgLinearLayout extends LinearLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mUrl;

    public BgLinearLayout(Context context) {
        super(context);
    }

    public BgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the picture and sets it as the background once decoded. With stretch the picture
     * fills the whole layout; otherwise it keeps its height and is pinned to the top, filling the
     * width. An empty URL leaves the background as it is.
     */
    public void setImageUri(String url, final boolean stretch) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        final String requested = url;
        ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The pipeline recycles its bitmap after this call, so a copy is kept.
                final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later call with another URL wins over a slower earlier one.
                        if (!requested.equals(mUrl)) {
                            return;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), copy);
                        if (!stretch) {
                            drawable.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
                        }
                        setBackground(drawable);
                    }
                });
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }
}
