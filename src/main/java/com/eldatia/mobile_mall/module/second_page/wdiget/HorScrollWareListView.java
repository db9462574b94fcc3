/*
 * Builds a horizontally scrolling product list for one ActivityItemBean, configured in the
 * constructor through initLayout. Products from the bean's wares list feed WareProductAdapter,
 * items are spaced by a divider sized from the inner border, and tapping a product opens its
 * detail page by product id. A "more" mode is switched on together in MoveRecyclerView and the
 * adapter when the bean asks for it and there are enough products, and the recycler's next action
 * opens the bean's own jump target. Unlike the activity strip, the height wraps its content
 * instead of following a ratio.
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
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.base_adapter.RecyclerItemClickListener;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemWithSizeDecoration;
import com.eldatia.mobile_mall.custom_widget.MoveRecyclerView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.second_page.adapter.WareProductAdapter;
import com.eldatia.mobile_mall.module.second_page.utils.ComponentUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class HorScrollWareListView extends FrameLayout {
    private List<ProductBean> mWareProductList;
    private ActivityBeanData.ActivityItemBean mItemBean;
    WareProductAdapter adapter;

    /**
     * The bean must be stored before initLayout, which reads it first.
     */
    public HorScrollWareListView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        mItemBean = itemBean;
        initLayout();
    }


    public HorScrollWareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
    public HorScrollWareListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    private void initLayout() {
        // The same list object goes to the adapter and is read by the click listener, so click
        // positions index straight into it.
        mWareProductList = mItemBean.getWaresList();

        MoveRecyclerView view = new MoveRecyclerView(getContext());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayoutManager productManage = new LinearLayoutManager(getContext());
        productManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(productManage);
        // Only the third argument is non-zero: the inner border converted from dp to pixels.
        DividerItemWithSizeDecoration divider = new DividerItemWithSizeDecoration(getContext(), 0, UIHelper.dip2px(mItemBean.getInnerBorder()), 0);
        divider.setDrawable(R.drawable.shape_purchase_recyclerview_divider);
        view.addItemDecoration(divider);
        adapter = new WareProductAdapter(getContext(), mWareProductList, mItemBean);
        adapter.setHasArea(mItemBean.hasArea);
        // More mode needs isShowMore "1" and at least maxShowNum products, and maxShowNum is
        // parsed as a number only when the first test passes; with maxShowNum "6", six products
        // enable it and five do not.
        if ("1".equals(mItemBean.getIsShowMore()) && mWareProductList.size() >= Float.valueOf(mItemBean.getMaxShowNum())) {
            view.setmIsNeedMore(true);
            adapter.setmNeedMore(true);
        } else {
            view.setmIsNeedMore(false);
            adapter.setmNeedMore(false);
        }
        view.setAdapter(adapter);
        // With a WRAP_CONTENT height, setBackgroundImgUrl finds no positive height, so the
        // background image is requested without resize options.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
        // RecyclerItemClickListener reports an adapter position, which is looked up directly in
        // mWareProductList, and only the product id goes to ProductDetailActivity.
        view.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductBean productBean = mWareProductList.get(position);
                ProductDetailActivity.startMe(getContext(), productBean.getProductId());
            }
        }));
        // Opens the component's jump type and params with an empty name and no view.
        view.setOnActionNextListener(new MoveRecyclerView.OnActionNext() {
            @Override
            public void onNext() {
                new SecondPageListener(getContext(), "", mItemBean.getJumpType(), mItemBean.getParams()).onClick(null);
            }
        });
    }
    /**
     * Resizes only for positive explicit sizes, or for full width with a positive height, which
     * this view's wrap height never gives. Results arrive on the UI thread, and failures leave the
     * background unchanged.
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
