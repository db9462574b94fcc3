/*
 * Shows one low-price invite-purchase activity: a header with the product, prices, a countdown,
 * invite progress and helper avatars, above a two-column grid of other products that loads page by
 * page. getDataFromIntent reads five extras, and bindData and reloadDataIfNetworkError pass them
 * to the presenter, whose results arrive through onProductInfo and onFreeList. onProductInfo
 * stores the returned ShareInfoBean in mInfoBean, and the invite, retry, rule and share-image
 * actions read it later. Sale type "21" swaps the header backgrounds and title, and types "19" and
 * "21" change the tip text and the hidden share channels.
 */
package com.eldatia.mobile_mall.module.free.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.HasHeadDividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.dialog.FreePdcShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareFreeBuyImageView;
import com.eldatia.mobile_mall.module.free.adapter.FreeProductAdapter;
import com.eldatia.mobile_mall.module.free.presenter.FreeBuyPresenter;
import com.eldatia.mobile_mall.module.free.view.IFreeBuyView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.widget.FreeCountingDownView;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.second_page.dialog.PopRuleDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.FreeBuyDetailBean;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.FreeTakeListBean;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view, as the list's load-more listener (pull-down is turned off), and
 * as the share callback handed to ShareImageDialog, whose three callbacks do nothing here.
 */
public class FreeBuyDetailActivity extends BasicActivity implements IFreeBuyView, PullToRefreshBase.OnRefreshListener<RecyclerView>, PlatformActionListener {

    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper mHeaderAndWrapper;
    private HasHeadDividerGridItemDecoration mDividerGrid;
    private View mTopView;
    /**
     * The five request keys below come straight from the intent extras and stay null when an extra
     * is absent.
     */
    private String mShopId;
    private String mProductId;
    private String mSaleType;
    private String mActivityId;
    private String mFreeTakeId;

    private LinearLayout mRetryLayout;
    private ImageView mInviteBtn;
    private ImageView mRetryIv;
    private ImageView mOtherIv;
    private ImageView mMoreIv;
    private ImageView mRuleIv;
    private SimpleDraweeView mProductIcon;
    private TextView mProductNameTv;
    private FreeCountingDownView mTimeView;
    private TextView mPriceTv;
    private TextView mStrikePriceTv;
    private TextView mCountTv;
    private TextView mTipsTv;
    private TextView mEndTv;
    private LinearLayout headerContainer;
    private FreeProductAdapter mAdapter;
    /**
     * The same list instance is given to mAdapter, so onFreeList only appends to it and notifies
     * the wrapper; it is never cleared.
     */
    private List<FreeTakeListBean.ProductListBean> productList;
    private FreeBuyPresenter mPresenter;
    private CacheConfigOperation mOperation;
    /**
     * Null until onProductInfo runs; the invite, retry, rule and share-image paths all read from
     * it.
     */
    private ShareInfoBean mInfoBean;
    /**
     * Kept as a field so the listener callbacks can call clear on the instance that produced the
     * image.
     */
    private ShareFreeBuyImageView shareImageView;
    private View headBg1;
    private View headBg2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_free_buy_detail);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mShopId = intent.getStringExtra("shopId");
        mProductId = intent.getStringExtra("productId");
        mSaleType = intent.getStringExtra("saleType");
        mActivityId = intent.getStringExtra("activityId");
        mFreeTakeId = intent.getStringExtra("freeTakeId");
    }

    @Override
    public void initView() {
        // Default title; initHeader replaces it for sale type "21", so the order of these two
        // calls matters.
        setTitle("一起一分购");

        mRefreshRecyclerView = findViewById(R.id.id_refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();

        mGridLayoutManager = new GridLayoutManager(this, 2);
        productList = new ArrayList<>();
        // The adapter is built on productList itself, which is why later appends show after
        // notifyDataSetChanged on the wrapper.
        mAdapter = new FreeProductAdapter(this, productList);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);
        // initHeader must run after mRefreshRecyclerView is found, because for sale type "21" it
        // recolours that view.
        View headView = initHeader();//头部
        mDividerGrid = new HasHeadDividerGridItemDecoration(this);
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        mHeaderAndWrapper.addHeaderView(headView);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(mDividerGrid);
        // Turns on load-on-scroll with the wrapper, so reaching the end calls onPullUpToRefresh
        // for the next batch.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRefreshRecyclerView.setLoadingTxt("数据加载中...");
        // Pull-down is off, so onPullDownToRefresh only resets the loading states.
        mRefreshRecyclerView.setPullRefreshEnabled(false);
        // The header wrapper, not the bare adapter, is attached, so the header sits before the
        // products and all notifications go through the wrapper.
        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }


    private View initHeader() {
        // Inflated with a null parent, so layout attributes on the XML root are not applied until
        // the wrapper places the view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_free_buy_layout, null);
        mRuleIv = headerView.findViewById(R.id.iv_act_rule);
        mProductIcon = headerView.findViewById(R.id.sdv_icon);
        mProductNameTv = headerView.findViewById(R.id.tv_product_name);
        mTimeView = headerView.findViewById(R.id.tv_count_down);
        mPriceTv = headerView.findViewById(R.id.tv_price);
        mStrikePriceTv = headerView.findViewById(R.id.tv_strike_price);
        mCountTv = headerView.findViewById(R.id.tv_count);
        mInviteBtn = headerView.findViewById(R.id.btn_invite);
        mTipsTv = headerView.findViewById(R.id.tv_tips);
        headerContainer = headerView.findViewById(R.id.ll_invite_head_container);
        mRetryLayout = headerView.findViewById(R.id.ll_buy_fail);
        mRetryIv = headerView.findViewById(R.id.btn_retry);
        mOtherIv = headerView.findViewById(R.id.btn_other);
        mMoreIv = headerView.findViewById(R.id.btn_free_more);
        mEndTv = headerView.findViewById(R.id.tv_count_down_hint);
        headBg1 = headerView.findViewById(R.id.rl_free_1);
        headBg2 = headerView.findViewById(R.id.rl_free_2);
        mTopView = headerView.findViewById(R.id.ll_container);


        // Sale type "21" gets its own header backgrounds, the c_ffb376 colour on the list and top
        // container, and a different title.
        if("21".equals(mSaleType)){
            headBg1.setBackgroundResource(R.drawable.free_bug_bg1);
            headBg2.setBackgroundResource(R.drawable.free_buy_bg2);
            mRefreshRecyclerView.setBackgroundColor(getResources().getColor(R.color.c_ffb376));
            mTopView.setBackgroundColor(getResources().getColor(R.color.c_ffb376));
            setTitle("一分拼购");
        }
        return headerView;
    }

    @Override
    public void bindData() {
        // Created here, before any click can reach onClick, which reads the more-activities
        // address from it.
        mOperation = new CacheConfigOperation();
        // Both requests go out back to back with the intent values; reloadDataIfNetworkError
        // repeats the same pair.
        getPresenter().getProductInfo(mActivityId, mProductId, mShopId, mSaleType, mFreeTakeId);
        getPresenter().getFreeList(mSaleType);
    }

    @Override
    public void setListener() {
        // mMoreIv is not wired here; onProductInfo adds its listener only when the invite target
        // is reached.
        mRuleIv.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);
        mRetryIv.setOnClickListener(this);
        mOtherIv.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        // Restarts the scale animation each time the invite button re-enters the window, for
        // example when the header scrolls back into view, and clears it on detach.
        mInviteBtn.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Animation animation = AnimationUtils.loadAnimation(FreeBuyDetailActivity.this, R.anim.scale_btn);
                mInviteBtn.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

                mInviteBtn.clearAnimation();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_free_more:
            case R.id.btn_other:
                // Reads the cached address and falls back to a fixed JSON address when the cache
                // gives nothing, so the check below only filters on the ".json" ending.
                String moreFreeBuyUrl = mOperation.getMoreFreeBuyUrl();
                if (TextUtils.isEmpty(moreFreeBuyUrl)) {
                    moreFreeBuyUrl = "https://img2.mall.example/zos/20180809213319.json";
                }
                if (!TextUtils.isEmpty(moreFreeBuyUrl) && moreFreeBuyUrl.endsWith(".json")) {
                    // When ActivityManager reports ModuleSecondPageActivity through
                    // lastIsThisActivity, this screen finishes instead of opening another copy.
                    if (ActivityManager.getInstance().lastIsThisActivity(ModuleSecondPageActivity.class.getSimpleName())) {
                        finish();
                    } else {
                        ModuleSecondPageActivity.startMe(this, Utils.getNewJson(moreFreeBuyUrl));
                    }
                }
                break;
            case R.id.btn_invite:
                FreePdcShareDialog shareDialog = new FreePdcShareDialog(FreeBuyDetailActivity.this);
                // The remaining count is invitePeoples minus invitedPeoples sent as text, e.g. 5
                // and 2 give "3", along with the countdown and the intent's sale type.
                shareDialog.setRemainValue(mInfoBean.getActivityInfo().getSaleEarningArea().getUserReceiveCountdownTime(),
                        (mInfoBean.getActivityInfo().getSaleEarningArea().getInvitePeoples()
                                - mInfoBean.getActivityInfo().getSaleEarningArea().getInvitedPeoples()) + "",
                        mSaleType);

                // The sale type here comes from the response, not the intent; types "19" and "21"
                // drop three of the share channels.
                if (TextUtils.equals("19", mInfoBean.getActivityInfo().getSaleType()) || TextUtils.equals("21", mInfoBean.getActivityInfo().getSaleType())) {
                    shareDialog.hideByType("QQ空间", "QQ好友", "复制链接");
                }

                shareDialog.setShareInfoBean(mInfoBean);
                break;
            case R.id.btn_retry:
                // Opens the product page with ids taken from the response rather than the intent
                // extras.
                ProductParamsBean productParamsBean = new ProductParamsBean();
                productParamsBean.shopId = mInfoBean.getActivityInfo().getShopId();
                productParamsBean.productId = mInfoBean.getActivityInfo().getProductId();
                productParamsBean.activityId = mInfoBean.getActivityInfo().getActivityId();
                productParamsBean.saleType = mInfoBean.getActivityInfo().getSaleType();
                ProductDetailActivity.startMe(this, productParamsBean);
                break;
            case R.id.iv_act_rule:
                // A rule the presenter already holds is shown at once; otherwise it is fetched
                // with true, and the result comes back through showRule.
                RuleBean mPopAdInfo = mPresenter.getPopAdInfo();
                if (mPopAdInfo != null) {
                    showPopRule(mPopAdInfo);
                } else {
                    if (mInfoBean != null) {
                        mPresenter.getRule(mInfoBean.getActivityInfo().getRuleUrl(), true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handlerShare(String url) {
        // Called by the presenter with a short address that ends up in the generated share image.
        handleShareImage(url);
    }

    @Override
    public void showRule(RuleBean mPopAdInfo) {
        showPopRule(mPopAdInfo);
    }

    private void handleShareImage(String url) {
        // Without storage permission only a toast is shown and no image is made.
        if (PermissionManager.getInstance().lacksPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.show(this, "需要在系统“权限”中打开“存储”开关，才能生成图片并保存");
            return;
        }
        if (mInfoBean != null) {
            // A new image view is built per request and replaces the field, so clear always
            // targets the current one.
            shareImageView = new ShareFreeBuyImageView(this, mInfoBean);
            shareImageView.setmShortUrl(url);
            shareImageView.startCreateImageAndSave(new ShareFreeBuyImageView.ActionListener() {
                @Override
                public void createStart() {
                    ToastUtils.show(FreeBuyDetailActivity.this, "正在生成图片");
                    showPageLoadingView();
                }

                @Override
                public void createFail() {
                    ToastUtils.show(FreeBuyDetailActivity.this, "生成图片失败");
                    shareImageView.clear();
                    hidePageLoadingView();
                }

                @Override
                public void createSuccess(String filePath) {
                    hidePageLoadingView();
                    // Passes this activity as the share listener; its onComplete, onError and
                    // onCancel are empty.
                    new ShareImageDialog(FreeBuyDetailActivity.this, filePath, FreeBuyDetailActivity.this).show();
                    shareImageView.clear();
                }
            });
        } else {
            ToastUtils.show(this, "生成图片所需信息为空");
        }
    }

    @Override
    public FreeBuyPresenter getPresenter() {
        // Created lazily; bindData calls this first, so later direct reads of mPresenter find it
        // set.
        if (mPresenter == null) {
            mPresenter = new FreeBuyPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Extra keys must match those read in getDataFromIntent; actId is stored under "activityId".
     */
    public static void startMe(Context context, String productId, String shopId, String actId, String saleType, String freeTakeId) {
        Intent intent = new Intent(context, FreeBuyDetailActivity.class);

        intent.putExtra("productId", productId);
        intent.putExtra("shopId", shopId);
        intent.putExtra("activityId", actId);
        intent.putExtra("saleType", saleType);
        intent.putExtra("freeTakeId", freeTakeId);
        context.startActivity(intent);
    }

    /**
     * Same extras as the other overload, filled from the bean's fields.
     */
    public static void startMe(Context context, FreeBuyDetailBean freeBuyDetailBean) {
        Intent intent = new Intent(context, FreeBuyDetailActivity.class);

        intent.putExtra("productId", freeBuyDetailBean.productId);
        intent.putExtra("shopId", freeBuyDetailBean.shopId);
        intent.putExtra("activityId", freeBuyDetailBean.actId);
        intent.putExtra("saleType", freeBuyDetailBean.saleType);
        intent.putExtra("freeTakeId", freeBuyDetailBean.freeTakeId);
        context.startActivity(intent);
    }

    @Override
    public void onProductInfo(ShareInfoBean data) {
        mInfoBean = data;
        // Fetches the rule with false, unlike the rule icon's true, so the rule can be cached
        // before any tap.
        mPresenter.getRule(data.getActivityInfo().getRuleUrl(), false);
        FrescoUtils.showThumb(data.getShareInfo().getImageUrl(), mProductIcon);
        mProductNameTv.setText(data.getActivityInfo().getProductName());
        // Three states: target met (invited at least invitePeoples), failed (countdown below
        // zero), or still inviting. With invite 3, invited 1 and countdown 0, the third branch
        // runs, since 0 is not below 0, and the tip asks for 2 more.
        if (data.getActivityInfo().getSaleEarningArea().getInvitePeoples() <= data.getActivityInfo().getSaleEarningArea().getInvitedPeoples()) {
            mMoreIv.setVisibility(View.VISIBLE);
            mRetryLayout.setVisibility(View.GONE);
            mInviteBtn.setVisibility(View.GONE);
            mMoreIv.setOnClickListener(this);
            mTipsTv.setText("已完成助力，订单正在发货中");
            mTimeView.setVisibility(View.INVISIBLE);
            mEndTv.setVisibility(View.INVISIBLE);
        } else if (data.getActivityInfo().getSaleEarningArea().getUserReceiveCountdownTime() < 0) {
            mRetryLayout.setVisibility(View.VISIBLE);
            mInviteBtn.setVisibility(View.GONE);
            mTipsTv.setText("抢购失败，下次邀请更多好友助力");
        } else {
            mRetryLayout.setVisibility(View.GONE);
            try {
                // Uses the intent's sale type, whereas the invite click reads the type from the
                // response.
                if ("19".equals(mSaleType)) {
                    mTipsTv.setText("再邀请" + (data.getActivityInfo().getSaleEarningArea().getInvitePeoples() - data.getActivityInfo().getSaleEarningArea().getInvitedPeoples()) + "位好友即可1分购");
                } else {
                    mTipsTv.setText("邀请" + (data.getActivityInfo().getSaleEarningArea().getInvitePeoples() - data.getActivityInfo().getSaleEarningArea().getInvitedPeoples()) + "位好友购买1分领走~");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInviteBtn.setVisibility(View.VISIBLE);
            // Also started here because the button may already be attached when it turns visible,
            // so the attach listener would not fire.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_btn);
            mInviteBtn.setAnimation(animation);
            animation.start();
        }
        // The countdown starts in every state; both callbacks are empty, so reaching zero changes
        // nothing on screen.
        mTimeView.startCounting(data.getActivityInfo().getSaleEarningArea().getUserReceiveCountdownTime(), new FreeCountingDownView.TimeOutCallback() {
            @Override
            public void timeOut() {

            }

            @Override
            public void newCountDown() {

            }
        }, true);
        mPriceTv.setText(StringUtils.convertPrice2(data.getActivityInfo().getActivityPrice(), "¥"));
        // The strike-through flag is set even when no market price is shown.
        mStrikePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (data.getActivityInfo().getMarketPrice() > 0) {
            mStrikePriceTv.setText("¥" + data.getActivityInfo().getMarketPrice());
        }
        mCountTv.setText(data.getActivityInfo().getSaleEarningArea().getActivitySales() + "人已1分购");

        //补全缺省的数据
        if (data.getActivityInfo().getSaleEarningArea().getInvitedPeoples() < data.getActivityInfo().getSaleEarningArea().getInvitePeoples()) {
            // Pads the response's people list with placeholder entries until it reaches
            // invitePeoples, e.g. invite 5 and invited 2 add entries for indices 2, 3 and 4, all
            // using one packaged resource URI.
            Uri uri = Uri.parse("res://" + getPackageName() + "/2131231786");
            for (int i = data.getActivityInfo().getSaleEarningArea().getInvitedPeoples(); i < data.getActivityInfo().getSaleEarningArea().getInvitePeoples(); i++) {
                ShareInfoBean.ActivityInfoBean.ActivityPeoplesBean bean = new ShareInfoBean.ActivityInfoBean.ActivityPeoplesBean();
                bean.setHeadLogo(uri.toString());
                data.getActivityInfo().getActivityPeoples().add(bean);
            }
        }
        // Avatars are 40dp, shrinking to 30dp when there are more than six invite slots.
        int headSize = 40;
        if (data.getActivityInfo().getSaleEarningArea().getInvitePeoples() > 6 && data.getActivityInfo().getSaleEarningArea().getInvitePeoples() > 6) {
            headSize = 30;
        }
        // Avatars are only appended; the container is not cleared here.
        if (data.getActivityInfo() != null && data.getActivityInfo().getActivityPeoples() != null) {
            for (int i = 0; i < data.getActivityInfo().getActivityPeoples().size(); i++) {
                // The first entry uses the item_with_me layout, resized to headSize with 4dp side
                // margins; its sdv_head must sit in a RelativeLayout for the cast below.
                if (i == 0) {
                    View meView = LayoutInflater.from(this).inflate(R.layout.item_with_me, null);
                    SimpleDraweeView myHeadIv = meView.findViewById(R.id.sdv_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myHeadIv.getLayoutParams();
                    layoutParams.width = UIHelper.dip2px(headSize);
                    layoutParams.height = UIHelper.dip2px(headSize);
                    layoutParams.leftMargin = UIHelper.dip2px(4f);
                    layoutParams.rightMargin = UIHelper.dip2px(4f);
                    myHeadIv.setLayoutParams(layoutParams);
                    FrescoUtils.showThumb(data.getActivityInfo().getActivityPeoples().get(i).getHeadLogo(), myHeadIv);
                    headerContainer.addView(meView);
                } else {
                    headerContainer.addView(generateImageViewByWeight(data.getActivityInfo().getActivityPeoples().get(i).getHeadLogo(),
                            UIHelper.dip2px(headSize), UIHelper.dip2px(headSize)));
                }
            }
        }
    }

    @Override
    public void onFreeList(FreeTakeListBean data, boolean hasMore) {
        // With no more data, the end text is shown and scroll loading stops, so onPullUpToRefresh
        // is no longer triggered.
        if (!hasMore) {
            mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            mRefreshRecyclerView.setScrollLoadEnabled(false);
        }
        // Ends both loading states, whichever one started this load.
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
        // Each batch is appended after the earlier ones.
        productList.addAll(data.getProductList());
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the two requests from bindData with the same intent values.
        super.reloadDataIfNetworkError();
        getPresenter().getProductInfo(mActivityId, mProductId, mShopId, mSaleType, mFreeTakeId);
        getPresenter().getFreeList(mSaleType);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
    }

    /**
     * Builds one helper avatar with a placeholder, FIT_XY scaling and 30dp corner rounding; an
     * empty address falls back to a packaged resource URI.
     */
    private SimpleDraweeView generateImageViewByWeight(String url, int width, int height) {
        SimpleDraweeView imageView = new SimpleDraweeView(this);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.personal_unlogin);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(UIHelper.dip2px(30)));
        imageView.setImageURI(TextUtils.isEmpty(url) ? Uri.parse("res://" + getPackageName() + "/2131231145") : Uri.parse(url));

        // LinearLayout params fit headerContainer, which is a LinearLayout; the 4dp top margin is
        // not applied to the first avatar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.leftMargin = UIHelper.dip2px(4f);
        layoutParams.rightMargin = UIHelper.dip2px(4f);
        layoutParams.topMargin = UIHelper.dip2px(4f);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for more of the list with the same sale type; onFreeList appends the result.
        mPresenter.getFreeList(mSaleType);
    }

    /**
     * Created on first use and reused, so each rule is bound into the same dialog.
     */
    PopRuleDialog mRuleDialog;

    private void showPopRule(RuleBean ruleBean) {
        if (null == mRuleDialog) {
            mRuleDialog = new PopRuleDialog(this);
        }
        mRuleDialog.bindPopData(ruleBean);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }
}
