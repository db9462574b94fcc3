/*
 * Builds a fixed-height search bar row from an activity item. A single-line hint TextView with a
 * search icon fills a frame, and the frame's background comes from the item's image URL or colour.
 * A click on either the text view or the frame opens the global search screen with the item's
 * titleTag and shopId. The row height is the display width times the item's height-to-width ratio.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.StringUtils;

public class SearchView extends FrameLayout implements View.OnClickListener {
    private ActivityBeanData.ActivityItemBean mItemBean;

    public SearchView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        mItemBean = itemBean;
        initLayout();
    }

    /**
     * The AttributeSet constructors leave mItemBean null, so initLayout returns at once and the
     * view stays empty, with no click listener.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        if (mItemBean == null) {
            return;
        }
        // Float division means a zero width yields Infinity or NaN rather than an exception, and
        // the check below then replaces it. For example, 150/750 on a 1080 px display gives 216
        // px, and a zero dimension gives 0.3, or 324 px.
        float height_ratio = (float) mItemBean.getHeight() / mItemBean.getWidth();
        if (mItemBean.getHeight() == 0 || mItemBean.getWidth() == 0) {
            height_ratio = 0.3f;
        }

        int height = (int) (UIHelper.getDisplayWidth() * height_ratio);
        TextView searchView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(searchView, layoutParams);
        searchView.setSingleLine();
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        searchView.setTextSize(12);
        searchView.setTextColor(0xff666666);
        searchView.setHintTextColor(0xff999999);
        searchView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_gray_icon), null, null, null);
        searchView.setCompoundDrawablePadding(UIHelper.dip2px(10));
        // The item's inner border is taken as dp, and 0 falls back to 8dp of horizontal padding.
        int padding = UIHelper.dip2px(mItemBean.getInnerBorder() == 0 ? 8 : mItemBean.getInnerBorder());
        searchView.setPadding(padding, 0, padding, 0);
        searchView.setBackgroundResource(R.drawable.shape_search_linear_bg);
        searchView.setOnClickListener(this);
        if (mItemBean.getSearchObj() != null) {
            searchView.setHint(mItemBean.getSearchObj().getHint());
        }

        // The layout params are only set further down, so here getLayoutParams() is still null and
        // setBackgroundImgUrl requests the image without a resize hint. A bad colour string is
        // logged and leaves no background.
        if (!StringUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
            setBackgroundImgUrl(mItemBean.getBackgroundImgUrl());
        } else if (!StringUtils.isEmpty(mItemBean.getBackgroundColor())) {
            try {
                int color = Color.parseColor(mItemBean.getBackgroundColor());
                setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // RecyclerView.LayoutParams give the row the full width and the ratio-derived height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
        ComponentUtils.setViewPadding(this, mItemBean);
        setLayoutParams(lp);
        setOnClickListener(this);
    }

    /**
     * Resize hints are used only when a positive height is known, with MATCH_PARENT width replaced
     * by the display width. The bitmap is applied on the UI thread, a recycled bitmap is skipped,
     * and on failure the current background stays.
     */
    public void setBackgroundImgUrl(String url) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (getLayoutParams() != null) {
            if (getLayoutParams().width > 0 && getLayoutParams().height > 0) {
                builder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
            } else if (getLayoutParams().width == LayoutParams.MATCH_PARENT && getLayoutParams().height > 0) {
                builder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
            }
        }
        final ImageRequest imageRequest = builder.build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    setBackgroundDrawable(new BitmapDrawable(getResources(),
                            Utils.fromFresco(bitmap)));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void onClick(View view) {
        // Shared by the frame and the inner text view; it relies on mItemBean, which is non-null
        // whenever the listeners were attached.
        GlobalSearchActivity.startMeForSecondPage(getContext(), mItemBean.titleTag, mItemBean.shopId);
    }
}
