/*
 * Builds a horizontal row, meant to sit in a RecyclerView, that shows up to two side-by-side
 * product columns: a preferred list and a group list, both fetched by PreferredAndGroupPresenter.
 * Construction sets layout params and an optional background, hides the row, and asks the
 * presenter for data at once. The presenter's callback feeds setData, which picks which columns to
 * show, builds or refreshes each one through createRl, and starts a countdown to the earliest end
 * time. When the countdown finishes, the data is fetched again, or the fetch waits until the view
 * is attached again. The overridden setVisibility keeps the row's height in step with its columns.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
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
import com.eldatia.mobile_mall.module.home.adapter.IndexGroupAdapter;
import com.eldatia.mobile_mall.module.home.adapter.PurchaseV2Adapter;
import com.eldatia.mobile_mall.module.presell.activity.PresellListActivity;
import com.eldatia.mobile_mall.module.second_page.presenter.PreferredAndGroupPresenter;
import com.eldatia.mobile_mall.module.second_page.view.PreferredAndGroupView;
import com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.PreferredAndGroupBean;
import com.torsanix.model.home_entity.SquareActivityBigV2Bean;
import com.torsanix.model.home_entity.SquareGoodV2Bean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose content and visibility are driven entirely by presenter results; callers only
 * construct it and call destroy when done.
 */
public class PreferredAndGroupListView extends LinearLayout {
    private RelativeLayout mPreferredRl;
    private RelativeLayout mGroupRl;
    /**
     * At most one timer is live, because setData cancels the old one before startCountDownTime may
     * create another.
     */
    private CountDownTimer countDownTimer;
    private PreferredAndGroupPresenter mPresenter;
    /**
     * Starts true, so a countdown that ends before the first attach only sets needLoad instead of
     * fetching.
     */
    private boolean isDetatch = true;
    private boolean isDestroy = false;
    /**
     * This list and the one below belong to this view and are handed to the adapters, so later
     * refreshes refill them in place rather than replacing them.
     */
    private List<SquareGoodV2Bean> mPreferredProductList;
    private List<SquareGoodV2Bean> mGroupProductList;
    PurchaseV2Adapter mPreferredAdapter;
    IndexGroupAdapter mGroupAdapter;
    /**
     * Item heights reported by the adapters when each column is first built; setVisibility sizes
     * the whole row from the larger of the two.
     */
    private int mPreferredHeight;
    private int mGroupHeight;
    /**
     * Only the third constructor sets this before initLayout runs, so only that constructor
     * applies the background settings.
     */
    private ActivityBeanData.ActivityItemBean mItemBean;


    public PreferredAndGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public PreferredAndGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public PreferredAndGroupListView(Context context, ActivityBeanData.ActivityItemBean itemBean) {
        super(context);
        this.mItemBean = itemBean;
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // These params must exist before the setVisibility(GONE) below, because the override casts
        // and changes them. The WRAP_CONTENT height also means setBackgroundImgUrl, called next,
        // requests no resize.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        //设置背景
        if (mItemBean != null) {
            if (!StringUtils.isEmpty(mItemBean.getBackgroundImgUrl())) {
                setBackgroundImgUrl(mItemBean.getBackgroundImgUrl());
            } else if (!StringUtils.isEmpty(mItemBean.getBackgroundColor())) {
                // parseColor throws on a string it cannot parse, and the row then falls back to
                // white.
                try {
                    setBackgroundColor(Color.parseColor(mItemBean.getBackgroundColor()));
                } catch (Exception e) {
                    setBackgroundColor(Color.WHITE);
                }
            }
        }


        // Hidden until data arrives; the override shrinks the row to 0x0.
        setVisibility(GONE);

        // Every presenter result goes to setData. The fetch below starts on every construction.
        mPresenter = new PreferredAndGroupPresenter(getContext(), new PreferredAndGroupView() {
            @Override
            public void onGetData(PreferredAndGroupBean bean) {
                setData(bean);
            }
        });
        mPresenter.getData();
    }

    /**
     * 设置背景图
     *
     * @param uri
     */
    public void setBackgroundImgUrl(String uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resize only with a known positive height: explicit width and height are used as they
        // are, and MATCH_PARENT width becomes the display width. With WRAP_CONTENT height neither
        // branch applies.
        if (getLayoutParams() != null && (getLayoutParams().width > 0 && getLayoutParams().height > 0)) {
            builder.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
        } else if (getLayoutParams() != null && getLayoutParams().width == RecyclerView.LayoutParams.MATCH_PARENT &&
                getLayoutParams().height > 0) {
            builder.setResizeOptions(new ResizeOptions(UIHelper.getDisplayWidth(), getLayoutParams().height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        // The subscriber runs on the UI thread executor, so setBackgroundDrawable runs on the main
        // thread. A failed load leaves the current background in place.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    setBackgroundDrawable(new BitmapDrawable(getResources(), Utils.fromFresco(bitmap)));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    public void setData(PreferredAndGroupBean data) {
        // Cancelled first, so any call, including one that ends up hiding the row, stops the old
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // After destroy, every later result only hides the row.
        if (data == null || isDestroy) {
            setVisibility(GONE);
            return;
        }
        if (getContext() == null) {
            return;
        }

        final PreferredAndGroupBean.PreferredAndGroupEntity groupon = data.getGroupon();
        final PreferredAndGroupBean.PreferredAndGroupEntity preferred = data.getPreferred();
        // Both columns: weight sum 2 with each column at weight 1 gives each half the width, with
        // a divider between them.
        if (groupon != null && !ListUtils.isEmpty(groupon.getProductList()) &&
                preferred != null && !ListUtils.isEmpty(preferred.getProductList())) {
            setWeightSum(2f);
            setDividerDrawable(getResources().getDrawable(R.drawable.shape_index_1dp_line));
            setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            RelativeLayout preferredRl = createRl(preferred, true);
            RelativeLayout grouponRl = createRl(groupon, false);
            preferredRl.setVisibility(VISIBLE);
            grouponRl.setVisibility(VISIBLE);
            // The countdown targets the sooner end. For example, preferred with 60000 ms left and
            // group with 30000 ms left gives 30000. Title info must be non-null whenever its
            // product list is non-empty.
            long time = Math.min(preferred.getTitleInfo().getEndTime() - preferred.getTitleInfo().getCurrentTime(),
                    groupon.getTitleInfo().getEndTime() - groupon.getTitleInfo().getCurrentTime());
            startCountDownTime(time);
            setVisibility(VISIBLE);
        } else if (groupon != null && !ListUtils.isEmpty(groupon.getProductList())) {
            // 只显示团购
            setWeightSum(1f);
            // Removes the middle divider. A preferred column built earlier is only hidden, so
            // createRl can reuse it later.
            setDividerDrawable(null);
            if (mPreferredRl != null) {
                mPreferredRl.setVisibility(GONE);
            }
            RelativeLayout grouponRl = createRl(groupon, false);
            grouponRl.setVisibility(View.VISIBLE);

            // Remaining milliseconds, taken as end time minus the server's current time.
            long time = groupon.getTitleInfo().getEndTime() - groupon.getTitleInfo().getCurrentTime();
            startCountDownTime(time);
            setVisibility(View.VISIBLE);

        } else if (preferred != null && !ListUtils.isEmpty(preferred.getProductList())) {
            // 只显示优购
            setWeightSum(1f);
            // Mirror of the group-only case: no divider, and any group column built earlier is
            // hidden.
            setDividerDrawable(null);
            if (mGroupRl != null) {
                mGroupRl.setVisibility(GONE);
            }
            RelativeLayout preferredRl = createRl(preferred, true);
            preferredRl.setVisibility(VISIBLE);

            long time = preferred.getTitleInfo().getEndTime() - preferred.getTitleInfo().getCurrentTime();
            startCountDownTime(time);
            setVisibility(VISIBLE);
        } else {
            // 都不显示
            setVisibility(GONE);
        }
    }

    private void startCountDownTime(final long countTime) {
        // A zero or negative remaining time starts no timer, so no automatic reload follows.
        if (countTime > 0) {
            // 倒计时结束后重新加载数据
            countDownTimer = new CountDownTimer(countTime, 5 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Detached views don't fetch; onAttachedToWindow picks up the reload through
                    // needLoad.
                    if (isDetatch) {
                        needLoad = true;
                    } else {
                        // The result returns through setData, which cancels this timer and may
                        // start a new one, so reloads repeat at each end time.
                        mPresenter.getData();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Separate ID ranges keep each column's children distinct: base+1 is the title image, base+2
     * the "more" image and base+3 the list, so the group list is 20003.
     */
    private static final int LEFT_BASE_ID = 10000;
    private static final int RIGHT_BASE_ID = 20000;

    /**
     * 创建或更新RL
     *
     * @param isLeft
     */
    private RelativeLayout createRl(PreferredAndGroupBean.PreferredAndGroupEntity data, boolean isLeft) {
        int baseId = (isLeft ? LEFT_BASE_ID : RIGHT_BASE_ID);
        RelativeLayout rl = isLeft ? mPreferredRl : mGroupRl;
        // The first call for a side builds the column and stores it in the matching field. Later
        // calls only refresh images and products.
        if (rl == null) {
            rl = new RelativeLayout(getContext());
            if (isLeft) {
                mPreferredRl = rl;
            } else {
                mGroupRl = rl;
            }
            SimpleDraweeView leftImageView = createSimpleDraweeView(UIHelper.dip2px(38), UIHelper.dip2px(30), data.getTitleInfo().getTitleImg());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftImageView.getLayoutParams();
            layoutParams.topMargin = UIHelper.dip2px(5);
            layoutParams.leftMargin = UIHelper.dip2px(10);
            leftImageView.setId(baseId + 1);
            rl.addView(leftImageView);

            SimpleDraweeView rightImageView = createSimpleDraweeView(UIHelper.dip2px(63), UIHelper.dip2px(12), data.getTitleInfo().getMoreImg());
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightImageView.getLayoutParams();
            layoutParams2.rightMargin = UIHelper.dip2px(13);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Sits the "more" image at the right, bottom-aligned with the title image.
            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, leftImageView.getId());
            rightImageView.setId(baseId + 2);
            rl.addView(rightImageView);
            final SquareActivityBigV2Bean.Title titleInfo = data.getTitleInfo();
            rightImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation comes from the title's jump type and params, taken when the
                    // column is built.
                    new SecondPageListener(getContext(), "", titleInfo.getJumpType(), titleInfo.getParams()).onClick(null);
                }
            });

            MoveRecyclerView recyclerView = new MoveRecyclerView(getContext());
            recyclerView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(6), 0);
            recyclerView.setClipToPadding(false);
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            recyclerView.setId(baseId + 3);
            // The list sits below the "more" image.
            layoutParams1.addRule(RelativeLayout.BELOW, rightImageView.getId());
            rl.addView(recyclerView, layoutParams1);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
            if (isLeft) {
                dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider_10);
            } else {
                dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider_5);
            }
            recyclerView.addItemDecoration(dividerItemDecoration);
            if (isLeft) {
                // 左面
                if (mPreferredProductList == null) {
                    mPreferredProductList = new ArrayList<>();
                }
                mPreferredProductList.clear();
                // Copied into the view's own list so the adapter can later be refreshed by
                // refilling it.
                mPreferredProductList.addAll(data.getProductList());
                mPreferredAdapter = new PurchaseV2Adapter(getContext(), mPreferredProductList);
                mPreferredHeight = mPreferredAdapter.getItemHeight();
                // Item height plus 10dp matches the list's 10dp top padding, since its bottom
                // padding is 0.
                recyclerView.getLayoutParams().height = mPreferredHeight + UIHelper.dip2px(10);
                recyclerView.setAdapter(mPreferredAdapter);
                // Four or more products turn on the list's "more" behaviour in both the view and
                // the adapter; three or fewer turn it off.
                if (data.getProductList().size() >= 4) {
                    recyclerView.setmIsNeedMore(true);
                    mPreferredAdapter.setmNeedMore(true);
                } else {
                    recyclerView.setmIsNeedMore(false);
                    mPreferredAdapter.setmNeedMore(false);
                }
                // The list's next action opens the presell list screen.
                recyclerView.setOnActionNextListener(new MoveRecyclerView.OnActionNext() {
                    @Override
                    public void onNext() {
                        PresellListActivity.startMe(getContext());
                    }
                });
            } else {
                // 右边
                if (mGroupProductList == null) {
                    mGroupProductList = new ArrayList<>();
                }
                mGroupProductList.clear();
                mGroupProductList.addAll(data.getProductList());
                mGroupAdapter = new IndexGroupAdapter(getContext(), mGroupProductList);
                mGroupHeight = mGroupAdapter.getItemHeight();
                recyclerView.getLayoutParams().height = mGroupHeight + UIHelper.dip2px(10);
                recyclerView.setAdapter(mGroupAdapter);
                if (data.getProductList().size() >= 4) {
                    recyclerView.setmIsNeedMore(true);
                    mGroupAdapter.setmNeedMore(true);
                } else {
                    recyclerView.setmIsNeedMore(false);
                    mGroupAdapter.setmNeedMore(false);
                }
                recyclerView.setOnActionNextListener(new MoveRecyclerView.OnActionNext() {
                    @Override
                    public void onNext() {
                        ExplosiveGoodsActivity.startMe(getContext());
                    }
                });
            }


            // The column adds 35dp for the title area. An adapter item height of 300 gives a list
            // 300 plus 10dp tall and a column 300 plus 45dp tall.
            int height = recyclerView.getLayoutParams().height + UIHelper.dip2px(35);
            // Zero width with weight 1 lets the parent's weight sum split the width.
            LayoutParams layoutParams22 = new LayoutParams(0, height);
            layoutParams22.weight = 1f;
            rl.setLayoutParams(layoutParams22);
            addView(rl);
        } else {
            // Looks up the children by the IDs given at creation. List heights and sizes are not
            // recomputed on refresh.
            SimpleDraweeView leftImageView = (SimpleDraweeView) rl.findViewById(baseId + 1);
            FrescoUtils.showThumb(UrlUtil.wrapHttpURL(data.getTitleInfo().getTitleImg()), leftImageView);
            SimpleDraweeView rightImageView = (SimpleDraweeView) rl.findViewById(baseId + 2);
            FrescoUtils.showThumb(UrlUtil.wrapHttpURL(data.getTitleInfo().getMoreImg()), rightImageView);
            MoveRecyclerView recyclerView = (MoveRecyclerView) rl.findViewById(baseId + 3);
            if (isLeft) {
                // 左面
                if (mPreferredProductList == null) {
                    mPreferredProductList = new ArrayList<>();
                } else {
                    mPreferredProductList.clear();
                }
                mPreferredProductList.addAll(data.getProductList());
                // The adapter already holds this list, so a notify is enough after refilling it.
                mPreferredAdapter.notifyDataSetChanged();
                if (data.getProductList().size() >= 4) {
                    recyclerView.setmIsNeedMore(true);
                    mPreferredAdapter.setmNeedMore(true);
                } else {
                    recyclerView.setmIsNeedMore(false);
                    mPreferredAdapter.setmNeedMore(false);
                }
            } else {
                // 右边
                if (mGroupProductList == null) {
                    mGroupProductList = new ArrayList<>();
                } else {
                    mGroupProductList.clear();
                }
                mGroupProductList.addAll(data.getProductList());
                mGroupAdapter.notifyDataSetChanged();
                if (data.getProductList().size() >= 4) {
                    recyclerView.setmIsNeedMore(true);
                    mGroupAdapter.setmNeedMore(true);
                } else {
                    recyclerView.setmIsNeedMore(false);
                    mGroupAdapter.setmNeedMore(false);
                }
            }
        }
        return rl;
    }

    /**
     * Creates an image view sized in pixels, with RelativeLayout params that callers cast and
     * adjust, showing the image fit-centred.
     */
    private SimpleDraweeView createSimpleDraweeView(int width, int height, String uri) {
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        draweeView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        FrescoUtils.showThumb(UrlUtil.wrapHttpURL(uri), draweeView);
        return draweeView;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE hides the row; any other value, INVISIBLE included, makes it VISIBLE.
        boolean isVisible = visibility == GONE;
        // The cast needs RecyclerView.LayoutParams, which initLayout sets before the first call.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        if (isVisible != false) {
            super.setVisibility(GONE);
            // Shrinking to 0x0 keeps the hidden row from taking space in its parent.
            layoutParams.height = 0;
            layoutParams.width = 0;
        } else {
            // 45dp equals the 10dp list padding plus the 35dp title area from createRl. With
            // heights 300 and 260 the row is 300 plus 45dp tall, matching the taller column.
            layoutParams.height = Math.max(mPreferredHeight, mGroupHeight) + UIHelper.dip2px(45);
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            super.setVisibility(VISIBLE);
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A countdown that ends from now on is deferred.
        isDetatch = true;
    }

    /**
     * Set when a countdown ends while the view is detached.
     */
    private boolean needLoad = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetatch = false;
        // Runs at most one deferred reload per attach, then clears the flag.
        if (needLoad && mPresenter != null) {
            needLoad = false;
            mPresenter.getData();
        }
    }

    public void destroy() {
        // Later results only hide the row, and the running countdown stops so it starts no reload.
        isDestroy = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
