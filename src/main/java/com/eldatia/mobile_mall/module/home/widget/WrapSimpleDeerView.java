/*
 * Loads an image from a URI through the Fresco pipeline and shows it as a plain bitmap. The view's
 * width is sized to keep the image's aspect ratio at a fixed height. The height comes from the
 * layout params, or defaults to 15dp when there are none.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.utils.UIHelper;

public class WrapSimpleDeerView extends AppCompatImageView {
    public WrapSimpleDeerView(Context context) {
        super(context);
    }

    public WrapSimpleDeerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapSimpleDeerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(String uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
        // Passes this view as the caller context of the decoded-image request.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // The subscriber runs on the UI thread executor, which allows it to change layout params
        // and the bitmap directly.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A missing or recycled bitmap is skipped, and the view keeps whatever it showed
                // before.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                int height = (getLayoutParams() != null) ? getLayoutParams().height : UIHelper.dip2px(15);
                Bitmap to = Utils.fromFresco(bitmap);
                // The width scales the converted bitmap to the chosen height. For example, a
                // 200x100 bitmap at height 45 gives width 45*200/100 = 90.
                int width = (int) ((float) height * to.getWidth() / to.getHeight());
                if (getLayoutParams() != null) {
                    getLayoutParams().width = width;
                } else {
                    // With no layout params, both the max and minimum width are pinned to the
                    // computed value.
                    setMaxWidth(width);
                    setMinimumWidth(width);
                }
                requestLayout();
                setImageBitmap(to);
            }


            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


}
