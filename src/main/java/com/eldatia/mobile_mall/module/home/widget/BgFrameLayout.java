/*
 * Loads an image from a URI string through the Fresco pipeline and sets the decoded bitmap as this
 * frame layout's background. setImageUri builds a request that is sized down to the layout params
 * when they give a concrete size. It subscribes to the decoded result on the main thread and
 * replaces the background when a usable bitmap arrives; a failure leaves the background as it was.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * 背景视图
 */
public class BgFrameLayout extends FrameLayout {

    public BgFrameLayout(Context context) {
        super(context);
    }

    public BgFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(String imageUri){
        final ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri));
        // Only a width and height above zero are fixed pixel sizes, since MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are negative. For example, 300x200 params decode at 300x200,
        // MATCH_PARENT by 200 uses the display width by 200, and a WRAP_CONTENT side or missing
        // params requests no resize.
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0){
            imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        }else if (getLayoutParams() != null && getLayoutParams().width == WindowManager.LayoutParams.MATCH_PARENT &&
                getLayoutParams().height > 0){
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }

        final ImageRequest imageRequest = imageRequestBuilder.build();

        BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null or recycled bitmap is skipped, keeping the previous background.
                if (bitmap != null && !bitmap.isRecycled()){
                    // 设置背景
                    BgFrameLayout.this.setBackgroundDrawable(new BitmapDrawable(getResources(), Utils.fromFresco(bitmap)));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        };

        // The view itself is the request's caller context. The UI-thread executor runs the
        // callbacks on the main thread, where the background may be changed.
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, BgFrameLayout.this);
        dataSource.subscribe(baseBitmapDataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }
}
