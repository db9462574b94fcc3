/*
 * Builds a fixed-height horizontal strip of clickable activity images from an ActivityItemBean,
 * with all the work done once in the constructor through initLayout. The height is the bean's
 * height-to-width ratio times the display width, and each ad becomes an equally weighted
 * SimpleDraweeView with the inner border between neighbours. The background is then an image
 * fetched through Fresco or, without a URL, a parsed color, and tapping an image hands that ad's
 * jump data to SecondPageListener.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class HorActListView extends LinearLayout {
    private ActivityBeanData.ActivityItemBean actBean;

    /**
     * Only this constructor supplies the bean, and it must be stored before initLayout runs, since
     * initLayout reads it.
     */
    public HorActListView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        actBean = itemBean;
        initLayout();
    }


    /**
     * actBean is still null on this path, so initLayout returns at once and the view stays empty
     * with no children.
     */
    public HorActListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
    public HorActListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLayout();
    }
    private void initLayout() {
        if (actBean == null) {
            return;
        }
        // Example: a 750 by 300 bean on a 1080-pixel-wide display gives a proportion of 0.4 and a
        // height of 432 pixels, and the cast drops any fraction.
        float proportion = (float) actBean.getHeight() / (float) actBean.getWidth();
        int componentHeight = (int) (proportion * UIHelper.getDisplayWidth());
        int border = UIHelper.dip2px(actBean.getInnerBorder());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, componentHeight);
        setLayoutParams(layoutParams);
        List<ActivityBeanData.ActBean> itemBeans = actBean.getAdsList();
        if (!ListUtils.isEmpty(itemBeans)) {
            int actCount = itemBeans.size();

            // The weight sum equals the item count and each child has weight 1 and zero width, so
            // the items split the width left after margins equally, a third each for three items.
            setWeightSum(actCount);
            for (int i = 0; i < actCount; i++) {
                // The first image gets no left margin, so the border appears only between
                // neighbouring images and never at the left edge.
                if (i == 0) {
                    SimpleDraweeView simpleDraweeView = generateImageView(itemBeans.get(i),0);
                    addView(simpleDraweeView);
                } else {
                    SimpleDraweeView simpleDraweeView = generateImageView(itemBeans.get(i),border);
                    addView(simpleDraweeView);
                }
            }
        }
        // A non-empty image URL wins, and the color is then not applied even if the image later
        // fails to load.
        if (!StringUtils.isEmpty(actBean.getBackgroundImgUrl())) {
            setBackgroundImgUrl(actBean.getBackgroundImgUrl());
        } else if (!StringUtils.isEmpty(actBean.getBackgroundColor())) {
            // Color.parseColor throws on a string it does not recognise, and the exception is
            // printed while the background stays unset.
            try {
                int innColor = Color.parseColor(actBean.getBackgroundColor());
                setBackgroundColor(innColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ComponentUtils.setViewPadding(this, actBean);
    }
    private void setBackgroundImgUrl(String url) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // initLayout has already set the width to MATCH_PARENT and the height to the computed
        // pixels, so the second branch decodes at display width by that height; a zero height
        // skips resizing.
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            builder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        } else if (getLayoutParams() != null && getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && getLayoutParams().height > 0) {
            builder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        // Results are delivered through UiThreadImmediateExecutorService, so the background is set
        // directly in the callback; a null or recycled bitmap is ignored, and failures change
        // nothing.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    setBackgroundDrawable(new BitmapDrawable(getResources(), Utils.fromFresco(bitmap)));
                }
            }
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
    /**
     * Each tile shows a placeholder until its picture loads and uses FIT_XY, which stretches the
     * picture to fill the tile regardless of aspect ratio.
     */
    private SimpleDraweeView generateImageView(final ActivityBeanData.ActBean activityContent,int border) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The handler captures this item's name, jump type and params, builds a new
        // SecondPageListener on each click and forwards the clicked view.
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SecondPageListener(getContext(), activityContent.getActName(), activityContent.getJumpType(), activityContent.getParams()).onClick(v);
            }
        });


        // An empty picture URL skips loading, so the tile keeps the placeholder.
        if (!TextUtils.isEmpty(activityContent.getActPicUrl())) {
            FrescoUtils.showThumb(activityContent.getActPicUrl(),simpleDraweeView );
        }
        LayoutParams layoutParams = new LayoutParams(0,LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin =border;
        simpleDraweeView.setLayoutParams(layoutParams);
        return simpleDraweeView;
    }
}
