/*
 * Builds a horizontal product carousel from an item bean: a padded MoveRecyclerView with
 * configured item spacing and a background image or color. It asks a DynamicProductPresenter for
 * products using the bean's API config and shows itself only when the returned list is non-empty.
 * When the recycler fires its next action, the view follows the bean's jump type and params
 * through SecondPageListener. setVisibility is overridden to shrink the layout params to zero
 * while hidden, so the section takes no space in its parent.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemWithSizeDecoration;
import com.eldatia.mobile_mall.custom_widget.MoveRecyclerView;
import com.eldatia.mobile_mall.module.second_page.adapter.DynamicProductAdapter;
import com.eldatia.mobile_mall.module.second_page.presenter.DynamicProductPresenter;
import com.eldatia.mobile_mall.module.second_page.view.DynamicProductView;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态商品展示View
 */

public class DynamicProductAreaView extends LinearLayout {
    private MoveRecyclerView recyclerView;
    private List<ProductBean> mProductList;
    DynamicProductAdapter mAdapter;
    private DynamicProductPresenter mPresenter;
    private ActivityBeanData.ActivityItemBean mItemBean;

    /**
     * mItemBean is set before initLayout, which builds nothing without it; the AttributeSet
     * constructors therefore leave the view empty.
     */
    public DynamicProductAreaView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        this.mItemBean = itemBean;
        initLayout();
    }

    public DynamicProductAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DynamicProductAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Without an item bean the view stays empty. Otherwise the section starts hidden and only
     * appears once setProductData receives a non-empty list.
     */
    private void initLayout() {
        if (mItemBean == null) {
            return;
        }
        setOrientation(VERTICAL);
        mProductList = new ArrayList<>();
        recyclerView = new MoveRecyclerView(getContext());
        recyclerView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10));
        recyclerView.setClipToPadding(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The configured inner border is in dp and becomes the gap drawn between items.
        DividerItemWithSizeDecoration divider = new DividerItemWithSizeDecoration(getContext(), 0,
                UIHelper.dip2px(mItemBean.getInnerBorder()), 0);
        divider.setDrawable(R.drawable.shape_purchase_recyclerview_divider);
        recyclerView.addItemDecoration(divider);
        mAdapter = new DynamicProductAdapter(getContext(), mItemBean, mProductList);
        recyclerView.setAdapter(mAdapter);
        // Must come before setVisibility(GONE) below, since the override casts and edits these
        // params; setBackgroundImgUrl also reads them.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // An image URL takes priority over a color; a malformed color is logged and skipped.
        if (!StringUtils.isEmpty(mItemBean.getBackgroundImgUrl()))
            setBackgroundImgUrl(mItemBean.getBackgroundImgUrl());
        else if (!StringUtils.isEmpty(mItemBean.getBackgroundColor())) {
            try {
                setBackgroundColor(Color.parseColor(mItemBean.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recyclerView.setOnActionNextListener(new MoveRecyclerView.OnActionNext() {
            @Override
            public void onNext() {
                new SecondPageListener(getContext(), "",mItemBean.getJumpType(), mItemBean.getParams()).onClick(null);
            }
        });

        setVisibility(GONE);
        mPresenter = new DynamicProductPresenter(getContext(), new DynamicProductView() {
            @Override
            public void onGetProductList(List<ProductBean> mProductList) {
                setProductData(mProductList);
            }
        });
        // The result arrives through onGetProductList and is passed to setProductData.
        mPresenter.getDynamicProductData(mItemBean.getApiConfig());
    }

    public void setBackgroundImgUrl(String url) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resize hints are used only for a known height: fixed width and height give those sizes,
        // and MATCH_PARENT width with a fixed height uses the display width. With the WRAP_CONTENT
        // height set in initLayout, neither applies and the image is decoded without a resize.
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        } else if (getLayoutParams() != null && getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && getLayoutParams().height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        // The subscriber runs on the UI thread, so the background can be set directly; failures
        // leave the current background.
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

    public void setProductData(List<ProductBean> productList) {
        if (!ListUtils.isEmpty(productList)) {
            // Four or more products turn on the "more" mode in both the recycler and the adapter:
            // 3 leaves it off and 4 turns it on.
            if (productList.size() >= 4) {
                recyclerView.setmIsNeedMore(true);
                mAdapter.setmNeedMore(true);
            } else {
                recyclerView.setmIsNeedMore(false);
                mAdapter.setmNeedMore(false);
            }
            setVisibility(VISIBLE);
            // mProductList is the adapter's own list, so it is refilled in place before notifying.
            mProductList.clear();
            mProductList.addAll(productList);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE hides; any other value, INVISIBLE included, shows the view. Hiding sets the
        // size to 0x0 and showing restores MATCH_PARENT width and WRAP_CONTENT height, so layout
        // params must already be a non-null RecyclerView.LayoutParams.
        boolean bVisibility = visibility == GONE ? false : true;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        if (bVisibility) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        setLayoutParams(layoutParams);
    }

}
