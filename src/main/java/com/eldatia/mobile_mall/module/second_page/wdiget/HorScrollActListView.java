/*
 * Builds a horizontally scrolling list of activity items for one ActivityItemBean, fully
 * configured in the constructor through initLayout. The height is the bean's height-to-width ratio
 * times the display width, and that height goes both to this frame and to WareActAdapter. A "more"
 * mode is switched on together in MoveRecyclerView and the adapter when the bean asks for it and
 * the list is long enough. MoveRecyclerView's next action opens the bean's own jump target, and
 * the background comes from an image URL through Fresco or else from a parsed color.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.eldatia.mobile_mall.custom_widget.MoveRecyclerView;
import com.eldatia.mobile_mall.module.second_page.adapter.WareActAdapter;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class HorScrollActListView extends FrameLayout {
    private List<ActivityBeanData.ActBean> mActList;
    private ActivityBeanData.ActivityItemBean mItemBean;
    WareActAdapter adapter;

    /**
     * The bean must be stored before initLayout, which reads it on its first line.
     */
    public HorScrollActListView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        mItemBean = itemBean;
        initLayout();
    }


    public HorScrollActListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
    public HorScrollActListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    private void initLayout() {
        // Example: a 750 by 300 bean on a 1080-pixel display gives a height of 432 pixels.
        float proportion = (float) mItemBean.getHeight() / (float) mItemBean.getWidth();
        int componentHeight = (int) (proportion * UIHelper.getDisplayWidth());
        mActList = mItemBean.getAdsList();
        // The recycler fills this frame in both directions, so its height is the frame's computed
        // height.
        MoveRecyclerView view = new MoveRecyclerView(getContext());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
        adapter = new WareActAdapter(getContext(), mItemBean, componentHeight);
        // Both tests must pass, and maxShowNum must be a number string for Float.valueOf, which
        // parses it only when isShowMore is "1"; with maxShowNum "5", five or six items enable
        // more mode and four do not.
        if ("1".equals(mItemBean.getIsShowMore()) && mActList.size() >= Float.valueOf(mItemBean.getMaxShowNum())) {
            // The view and the adapter always get the same flag, so they stay in step.
            view.setmIsNeedMore(true);
            adapter.setmNeedMore(true);
        } else {
            view.setmIsNeedMore(false);
            adapter.setmNeedMore(false);
        }
        view.setAdapter(adapter);
        // Full width and the computed height, set before setBackgroundImgUrl reads them to choose
        // a resize.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, componentHeight);
        setLayoutParams(layoutParams);
        if (!StringUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
            setBackgroundImgUrl(mItemBean.getBackgroundImgUrl());
        } else if (!StringUtils.isEmpty(mItemBean.getBackgroundColor())) {
            try {
                int innColor = Color.parseColor(mItemBean.getBackgroundColor());
                setBackgroundColor(innColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ComponentUtils.setViewPadding(this, mItemBean);
        // The next action opens the component's own target rather than an item's, passing an empty
        // name and a null view.
        view.setOnActionNextListener(new MoveRecyclerView.OnActionNext() {
            @Override
            public void onNext() {
                new SecondPageListener(getContext(), "", mItemBean.getJumpType(), mItemBean.getParams()).onClick(null);
            }
        });
    }
    /**
     * Public, so it may run before any layout params exist, in which case neither resize branch
     * applies and the full image is decoded. Results arrive on the UI thread, and failures or null
     * and recycled bitmaps leave the background unchanged.
     */
    public void setBackgroundImgUrl(String url) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            builder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        } else if (getLayoutParams() != null && getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && getLayoutParams().height > 0) {
            builder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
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
}
