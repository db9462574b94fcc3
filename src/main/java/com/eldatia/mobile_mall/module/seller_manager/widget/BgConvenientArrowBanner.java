/*
 * Loads an image from a URI string through the Fresco pipeline and sets the decoded bitmap as the
 * background of this arrow banner. setImageUri picks a resize hint from the current layout params
 * and starts an asynchronous fetch. The result is delivered on the UI thread, where the subscriber
 * replaces the background drawable. On failure the existing background stays as it is.
 */
package com.eldatia.mobile_mall.module.seller_manager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bigkoo.convenientbanner.ConvenientBannerWithArrow;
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

public class BgConvenientArrowBanner extends ConvenientBannerWithArrow {
    public BgConvenientArrowBanner(Context context, boolean canLoop) {
        super(context, canLoop);
    }

    public BgConvenientArrowBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgConvenientArrowBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(String uri) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.
                newBuilderWithSource(Uri.parse(uri));
        // A resize hint is used when layout params exist and both sides are positive; for example,
        // 720 x 300 px asks for a decode near that size. WRAP_CONTENT or 0 skips this branch.
        if (getLayoutParams() != null && getLayoutParams().width> 0 && getLayoutParams().height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        }else if (getLayoutParams() != null && getLayoutParams().width==ViewGroup.LayoutParams.MATCH_PARENT && getLayoutParams().height > 0){
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        // The view itself is passed as the caller context. The fetch is asynchronous, so the
        // background changes after setImageUri returns.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest,this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null or recycled bitmap is skipped. Otherwise the bitmap goes through
                // Utils.fromFresco before it is wrapped, and the drawable takes this view's
                // resources.
                if (bitmap!=null&&!bitmap.isRecycled()) {
                    setBackgroundDrawable(new BitmapDrawable(getResources(), Utils.fromFresco(bitmap)));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
