/*
 * Shows a horizontal strip of presale products, with an optional clickable title banner above it.
 * On construction it builds a padded horizontal MoveRecyclerView backed by PurchaseV2Adapter over
 * mProductList, applies the item's background, hides itself and asks SomeActivityPresenter for
 * presale data. Both presenter callbacks feed setHighReturnData, which refills the shared list,
 * rebuilds the title and shows or hides the strip. When the title carries a future end time, a
 * CountDownTimer requests the data again at that moment. The attach and detach hooks pause and
 * resume that timer through the mTimerEndAt deadline.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.custom_widget.MoveRecyclerView;
import com.eldatia.mobile_mall.module.home.adapter.PurchaseV2Adapter;
import com.eldatia.mobile_mall.module.presell.activity.PresellListActivity;
import com.eldatia.mobile_mall.module.second_page.presenter.SomeActivityPresenter;
import com.eldatia.mobile_mall.module.second_page.view.SomeActivityView;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.home_entity.HighReturnEntity;
import com.torsanix.model.home_entity.SquareActivityBigV2Bean;
import com.torsanix.model.home_entity.SquareGoodV2Bean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PresallListView extends LinearLayout {
    private ManagerViewListener mListener;
    private MoveRecyclerView recyclerView;
    /**
     * Handed to mAdapter once in initLayout; setHighReturnData refills this same instance in place
     * and then calls notifyDataSetChanged, so it is never reassigned.
     */
    private List<SquareGoodV2Bean> mProductList;
    private SimpleDraweeView mTitleView;
    PurchaseV2Adapter mAdapter;
    private SomeActivityPresenter mPresenter;
    /**
     * At most one refresh timer is live, because every path that starts a new one
     * (setHighReturnData, onAttachedToWindow) cancels the previous one first.
     */
    private CountDownTimer countDownTimer;
    // Elapsed-realtime moment at which the pending refresh is due; 0 when none is pending.
    private long mTimerEndAt;
    /**
     * Stays null when the view is inflated through the AttributeSet constructors, so no item
     * background is applied, but the presale data is still requested.
     */
    private ActivityBeanData.ActivityItemBean mItemBean;

    public PresallListView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        mItemBean=itemBean;
        initLayout();
    }

    public PresallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PresallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }


    private void initLayout() {
            setOrientation(LinearLayout.VERTICAL);
            mProductList = new ArrayList<>();
            recyclerView = new MoveRecyclerView(getContext());
            // The 10dp padding combined with setClipToPadding(false) lets items scroll through the
            // padded area instead of being cut off at the inset.
            recyclerView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10),
                    UIHelper.dip2px(10), UIHelper.dip2px(10));
            recyclerView.setClipToPadding(false);
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(recyclerView, lp);

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            DividerItemDecoration dividerItemDecoration
                    = new DividerItemDecoration(getContext(), 0);
            dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider_5);
            recyclerView.addItemDecoration(dividerItemDecoration);
            mAdapter = new PurchaseV2Adapter(getContext(), mProductList);
            recyclerView.setAdapter(mAdapter);

            // Must come before setVisibility(GONE) below, because the overridden setVisibility
            // casts getLayoutParams() to RecyclerView.LayoutParams. With MATCH_PARENT x WRAP_CONTENT,
            // setBackgroundImgUrl gets no resize hint, since neither branch there matches.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // A background image URL wins over a background colour. An unparsable colour string
            // makes Color.parseColor throw, which is logged, and the background is left unchanged.
            if (mItemBean != null && !StringUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
                setBackgroundImgUrl(mItemBean.getBackgroundImgUrl());
            } else if (mItemBean != null && !StringUtils.isEmpty(mItemBean.getBackgroundColor())) {
                try {
                    int color = Color.parseColor(mItemBean.getBackgroundColor());
                    setBackgroundColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // When MoveRecyclerView fires its next action, the full presale list screen is opened.
        recyclerView.setOnActionNextListener(new MoveRecyclerView.OnActionNext(){
            @Override
            public void onNext() {
                PresellListActivity.startMe(getContext());
            }
        });

        // The strip starts collapsed (the override below shrinks it to 0 x 0) until a response
        // with products arrives.
        setVisibility(GONE);
        // Presale and high-return responses are handled identically, so either callback can
        // refresh the strip.
        mPresenter = new SomeActivityPresenter(getContext(), new SomeActivityView() {
            @Override
            public void onGetHighReturnData(HighReturnEntity.HighReturnBean bean) {
                setHighReturnData(bean);
            }

            @Override
            public void onGetPreSellData(HighReturnEntity.HighReturnBean bean) {
                setHighReturnData(bean);
            }
        });
        // The request is issued from construction, so every instance fetches once on creation and
        // again whenever the refresh timer ends.
        mPresenter.getPresellListData();
    }

    /**
     * Resize hints are used only when a positive height is known. A width of MATCH_PARENT is
     * replaced by the display width. The bitmap is applied on the UI thread, and a recycled bitmap
     * is skipped. On failure the current background stays.
     */
    public void setBackgroundImgUrl(String url) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (getLayoutParams() != null) {
            if (getLayoutParams().width > 0 && getLayoutParams().height > 0) {
                builder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
            } else if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && getLayoutParams().height > 0) {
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

    /**
     * A null bean, or one without an activity product list, hides the strip. An empty product list
     * also hides it, but leaves the old products and title in place.
     */
    public void setHighReturnData(HighReturnEntity.HighReturnBean bean) {
        // Any pending refresh is cancelled and its deadline cleared before the new data is
        // applied, so a timer from the previous response cannot fire after it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mTimerEndAt = 0;
        if (bean != null && bean.getActProList() != null) {
            // Only the flag "1" applies the response's background colour; a colour that fails to
            // parse is logged and the current background stays.
            if ("1".equals(bean.getActProList().getUseBgFlag())) {
                try {
                    int color = Color.parseColor(bean.getActProList().getBackgroundColor());
                    setBackgroundColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<SquareGoodV2Bean> zData = bean.getActProList().getzData();
            // Four or more products turn on the need-more mode for both the list and the adapter
            // together; for example, 3 products set both flags to false.
            if (zData != null && zData.size() >= 4) {
                recyclerView.setmIsNeedMore(true);
                mAdapter.setmNeedMore(true);
            } else {
                recyclerView.setmIsNeedMore(false);
                mAdapter.setmNeedMore(false);
            }

            if (ListUtils.isEmpty(zData)) {
                setVisibility(GONE);
            } else {
                // The previous banner is removed before a new one is inserted at index 0, so
                // repeated responses do not stack titles above the list.
                if (mTitleView != null) {
                    this.removeView(mTitleView);
                }
                mTitleView = addTitleViewAtPosition(bean.getTitleInfo());

                // For example, an end time 90000 ms after the current time schedules a refetch 90
                // seconds from now. A zero or negative difference starts no timer.
                long time = bean.getTitleInfo().getEndTime() - bean.getTitleInfo().getCurrentTime();
                if (time > 0) {
                    startRefreshTimer(time);
                }

                // The strip is made visible before the list is refilled, so the restored
                // MATCH_PARENT x WRAP_CONTENT params are in place when the adapter redraws.
                setVisibility(VISIBLE);
                mProductList.clear();
                mProductList.addAll(bean.getActProList().getzData());
                mAdapter.notifyDataSetChanged();
            }

        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Builds the banner, inserts it as the first child above the list and returns it so the caller
     * can remove it later. The height is scaled from a 750-wide design: on a 1080 px display, 60
     * gives 86 px and type "2" (68) gives 97 px. A click builds a SecondPageListener from the
     * title's jump type and params and fires it directly.
     */
    private SimpleDraweeView addTitleViewAtPosition(final SquareActivityBigV2Bean.Title titleBean) {
        int heightDp = 60;
        if ("2".equals(titleBean.getTitleHeightType())) {
            heightDp = 68;
        }
        int height = (int) (UIHelper.getDisplayWidth() * heightDp / 750.0f);
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        simpleDraweeView.setImageURI(Uri.parse(UrlUtil.wrapHttpURL(titleBean.getTitleImg())));
        addView(simpleDraweeView, 0);
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SecondPageListener listener
                        = new SecondPageListener(getContext(), "", titleBean.getJumpType(), titleBean.getParams());
                listener.onClick(null);
            }
        });
        return simpleDraweeView;
    }

    /**
     * Records the absolute deadline on the elapsed-realtime clock before starting, so
     * onAttachedToWindow can work out how much time is left. onTick is empty; only onFinish
     * matters.
     */
    private void startRefreshTimer(long time) {
        mTimerEndAt = SystemClock.elapsedRealtime() + time;
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 倒计时结束
                mTimerEndAt = 0;
                mPresenter.getPresellListData();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimerEndAt > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            long remaining = mTimerEndAt - SystemClock.elapsedRealtime();
            if (remaining > 0) {
                startRefreshTimer(remaining);
            } else {
                mTimerEndAt = 0;
                mPresenter.getPresellListData();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the timer is cancelled; mTimerEndAt is kept, so onAttachedToWindow can resume or
        // fire the refresh.
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setManagerViewListener(ManagerViewListener listener) {
        mListener = listener;
    }

    public interface ManagerViewListener {
        void onHighReturnFinish();
    }

    @Override
    public void setVisibility(int visibility) {
        boolean isShow = (visibility == GONE ? false : true);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        if (isShow) {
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
