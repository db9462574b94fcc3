/*
 * Plain view used as a spacer block whose height follows the item bean's height-to-width ratio,
 * scaled to the screen width. Its background comes from an image URL or, if that is empty, from a
 * color string. initLayout sets the size first so that setBackgroundImgUrl can read the layout
 * params to size the Fresco decode request. The decoded bitmap is delivered on the UI thread and
 * becomes the background drawable.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.StringUtils;

public class SpaceView extends View
{

    private ActivityBeanData.ActivityItemBean mItemBean;

    public SpaceView( Context context,
                      ActivityBeanData.ActivityItemBean bean )
    {
        super(context);
        this.mItemBean = bean;
        initLayout();
    }

    public SpaceView( Context context, AttributeSet attrs )
    {
        super(context, attrs);
        initLayout();
    }

    public SpaceView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout()
    {
        // Example: height 150 and width 750 give a ratio of 0.2, which on a 1080 px wide display
        // gives 216 px. A zero dimension makes the division Infinity or NaN, so the check below
        // replaces it with 0.3 (324 px on that display).
        float avg = (float) mItemBean.getHeight() / mItemBean.getWidth();
        if ( mItemBean.getHeight() == 0 || mItemBean.getWidth() == 0 )
        {// 如果后台设计没有对组建设置高度，那么默认的广告界面的高度
            avg = 0.3f;
        }
        int height = (int) ( UIHelper.getDisplayWidth() * avg );
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // 设置背景图片 和 颜色
        if (!StringUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
            // The image URL takes priority, and the color is used only when the URL is empty.
            setBackgroundImgUrl(mItemBean.getBackgroundImgUrl());
        } else if (!StringUtils.isEmpty(mItemBean.getBackgroundColor()))
        {
            try
            {
                // Color.parseColor throws on an unrecognized string; the exception is printed and
                // the view is left with no background.
                int backgroundColor = Color.parseColor(mItemBean.getBackgroundColor());
                setBackgroundColor(backgroundColor);
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

        }
    }

    public void setBackgroundImgUrl(String uri) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // initLayout sets the width to MATCH_PARENT (-1), so the first branch does not match and
        // the second asks Fresco to decode at display width by the computed height. With a height
        // of 0, no resize is requested.
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0)
        {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        } else if (getLayoutParams() != null && getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
                && getLayoutParams().height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(),getLayoutParams().height));
        }
        ImageRequest request = imageRequestBuilder.build();
        // The view itself is passed as the caller context of the request.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, SpaceView.this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null or recycled bitmap is skipped and the previous background stays; failures
                // are ignored in the same way.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                setBackgroundDrawable(new BitmapDrawable(getResources(), Utils.fromFresco(bitmap)));
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
