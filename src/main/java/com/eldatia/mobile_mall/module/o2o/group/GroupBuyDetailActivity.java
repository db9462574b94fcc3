/*
 * Shows the details of one group-buy invitation order. The top of the screen is a header with the
 * product, the shop, the price, invite progress with avatar slots and a countdown. Below it is a
 * two-column grid of recommended products from the same shop. startMe passes the order id, and
 * bindData asks the presenter for share info. showShareInfoSuccess fills the header and requests
 * the shop's recommended products, which onProductList appends page by page as the user scrolls up
 * to load more. The invite button opens the shop once the invite target is met, and otherwise
 * opens a share dialog; handlerShare renders a shareable image when storage permission is granted.
 */
package com.eldatia.mobile_mall.module.o2o.group;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.EmptyWrapper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareFreeBuyImageView;
import com.eldatia.mobile_mall.module.collage.widget.ShareRuleDialog;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity;
import com.eldatia.mobile_mall.module.product.activity.EShopShareDialog;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.widget.GroupCountingDownView;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.second_page.dialog.PopRuleDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the presenter's view, as the pull-to-refresh listener for the product grid, and as the
 * share-platform listener, whose three callbacks do nothing.
 */
public class GroupBuyDetailActivity extends BasicActivity implements IGroupBuyView, PullToRefreshBase.OnRefreshListener<RecyclerView>, PlatformActionListener {

    /**
     * Kept in a field so the image-creation callbacks can call clear() on the same instance after
     * creation succeeds or fails.
     */
    private ShareFreeBuyImageView shareImageView;
    /**
     * Order id read from the "orderId" extra; both the initial share-info request and the
     * network-error retry send it to the presenter.
     */
    private String mOrderId;
    private GroupBuyPresenter mPresenter;
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private GroupBuyProductAdapter mAdapter;
    private EmptyWrapper mEmptyWrapper;

    /**
     * Wraps mAdapter so the inflated header takes the first position. This wrapper, not mAdapter,
     * is set on the RecyclerView and is the one notified after new products arrive.
     */
    private HeaderAndFooterWrapper mHeaderAndWrapper;

    /**
     * Row that receives one avatar view per participant slot; it is re-centered when there are
     * fewer than eight slots.
     */
    private LinearLayout headerContainer;

    private GridLayoutManager mGridLayoutManager;
    private DividerGridItemDecoration mDividerGrid;

    private TextView mShopNameTv, mProductNameTv,//  商品名称
            mStrikePriceTv,//删除线价格
            mPriceTv,//商品价格
            mInviteBtn,//邀请好友
            mTipsTv,
            mHint1Tv,
            mHint2Tv,
            mGroupNumTv,//参团数量
            mSaleCountTv,//已拼几件
            mSalesTv,
            mRuleTv;

    private RelativeLayout mRuleLayout;
    private View mShopViewRl;
    private LinearLayout mTipsLayout, mHintLayout;
    private GroupCountingDownView mTimeTv;

    private SimpleDraweeView mProductIcon;// 商品主图

    /**
     * Backing list shared by reference with mAdapter; onProductList appends to it, so products
     * accumulate across page loads instead of being replaced.
     */
    private List<ProductBean> productList;

    /**
     * Shop id from the latest share info that had a non-empty one. It gates the shop navigation
     * and is sent with every recommended-list request.
     */
    private String mShopId;

    /**
     * Latest share info, null until showShareInfoSuccess first runs; the rule click and the
     * share-image path both check for that.
     */
    private ShareInfoBean mInfoBean;

    /**
     * Created on first use in showPopRule and then reused for later rule popups.
     */
    PopRuleDialog mRuleDialog;

    /**
     * Created in bindData; the "more free buy" click reads the configured address from it.
     */
    private CacheConfigOperation mOperation;

    /**
     * Stores the order id under the "orderId" key, the same key getDataFromIntent reads back.
     */
    public static void startMe(Context context, String orderId) {
        Intent intent = new Intent(context, GroupBuyDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_group_buy_detail);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Null when the extra is absent, and in that case it is passed to the presenter unchanged.
        mOrderId = intent.getStringExtra("orderId");
    }

    @Override
    public void initView() {
        setTitle("参团详情");

        mRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.id_refreshRecyclerView);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();

        // Two columns for the recommended-product grid.
        mGridLayoutManager = new GridLayoutManager(this, 2);

        productList = new ArrayList<>();
        mAdapter = new GroupBuyProductAdapter(this, productList);
        mHeaderAndWrapper = new HeaderAndFooterWrapper(mAdapter);


        View headerView = initHeader();

        mDividerGrid = new DividerGridItemDecoration(this);
        // Sets 7dp and 10dp of spacing between grid cells, converted to pixels.
        mDividerGrid.setWidthAndHeightSpace(UIHelper.dip2px(7), UIHelper.dip2px(10));

        // The header is registered on the wrapper before the wrapper becomes the list's adapter.
        mHeaderAndWrapper.addHeaderView(headerView);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(mDividerGrid);

        // Scroll-to-bottom loading is enabled with the same wrapper that is set on the list.
        // Pull-down refresh is switched off just after, so new products arrive only through
        // pull-up loading.
        mRefreshRecyclerView.setScrollLoadEnabled(true, mHeaderAndWrapper);
        mRefreshRecyclerView.setLoadingTxt("数据加载中...");
        mRefreshRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setAdapter(mHeaderAndWrapper);
    }

    private View initHeader() {
        // Inflated with a null parent, so the layout_* attributes of the layout's root are not
        // applied; the views found below are the ones the header-filling code writes to.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_group_buy_layout, null);

        mShopNameTv = (TextView) headerView.findViewById(R.id.tv_shop_name);
        mShopViewRl = headerView.findViewById(R.id.rl_free_1);
        mProductIcon = (SimpleDraweeView) headerView.findViewById(R.id.sdv_icon);
        mProductNameTv = (TextView) headerView.findViewById(R.id.tv_product_name);
        mPriceTv = (TextView) headerView.findViewById(R.id.tv_price);
        mStrikePriceTv = (TextView) headerView.findViewById(R.id.tv_strike_price);
        mInviteBtn = (TextView) headerView.findViewById(R.id.btn_invite);
        mTipsTv = (TextView) headerView.findViewById(R.id.tv_invite_hint);

        mHint1Tv = (TextView) headerView.findViewById(R.id.tv_hint1);
        mHint2Tv = (TextView) headerView.findViewById(R.id.tv_hint2);
        mHintLayout = (LinearLayout) headerView.findViewById(R.id.ll_reach_goal);

        mGroupNumTv = (TextView) headerView.findViewById(R.id.tv_group_num);
        mSaleCountTv = (TextView) headerView.findViewById(R.id.tv_sales_count);

        // Target row for the participant avatars added in showShareInfoSuccess.
        headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_invite_head_container);

        mSalesTv = (TextView) headerView.findViewById(R.id.tv_sales_count);

        mRuleTv = (TextView) headerView.findViewById(R.id.tv_rule_content);
        mRuleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_rule);

        mTipsLayout = (LinearLayout) headerView.findViewById(R.id.ll_invite_time);
        mTimeTv = (GroupCountingDownView) headerView.findViewById(R.id.tv_count_down);

        return headerView;
    }

    @Override
    public void bindData() {
        mOperation = new CacheConfigOperation();
        // Starts the loading chain. The reply arrives in showShareInfoSuccess, which then requests
        // the shop's products, so mOrderId must already have been read from the intent.
        getPresenter().shareToFriend(mOrderId);
    }

    @Override
    public void setListener() {
        // The activity itself handles these clicks; onClick dispatches on the view id.
        mInviteBtn.setOnClickListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRuleLayout.setOnClickListener(this);
        mShopViewRl.setOnClickListener(this);
    }

    /**
     * Set to true in showShareInfoSuccess once the invited count meets the target, and never set
     * back to false in this class. It decides whether the invite button opens the shop or the
     * share dialog.
     */
    boolean isReachGoal = false;

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first, then dispatches on the view id below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_rule:
                // The rule dialog opens only after share info has arrived and it carries a
                // non-empty rule URL.
                if (mInfoBean != null && !TextUtils.isEmpty(mInfoBean.getActivityInfo().getRuleUrl())) {
                    new ShareRuleDialog(this).showContent(mInfoBean.getActivityInfo().getRuleUrl());
                }
                break;
            case R.id.btn_invite://邀请好友
                // Once the goal is met, the button label changes and the click opens the shop when
                // a shop id is known. Before that, the click opens the share dialog with the
                // current share info.
                if (isReachGoal) {
                    if (!TextUtils.isEmpty(mShopId)) {
                        WarehouseV3Activity.startMe(this, mShopId);
                    }
                } else {
                    EShopShareDialog dialog = new EShopShareDialog(this);
                    dialog.setShareData(mInfoBean, null);
                    dialog.show();
                }
                break;
            // Tapping the shop row opens the shop page, but only when a shop id is known.
            case R.id.rl_free_1://哇仓
                if (!TextUtils.isEmpty(mShopId)) {
                    WarehouseV3Activity.startMe(this, mShopId);
                }
                break;
            case R.id.btn_retry:
                // Copies shop, product, activity and sale type from the activity info into product
                // parameters, then opens that product's detail page.
                ProductParamsBean bean = new ProductParamsBean();
                bean.shopId = mInfoBean.getActivityInfo().getShopId();
                bean.productId = mInfoBean.getActivityInfo().getProductId();
                bean.activityId = mInfoBean.getActivityInfo().getActivityId();
                bean.saleType = mInfoBean.getActivityInfo().getSaleType();
                ProductDetailActivity.startMe(this, bean);
                break;
            case R.id.btn_free_more:
            case R.id.btn_other:
                //切换到新手页面
                String url = mOperation.getMoreFreeBuyUrl();
                if (TextUtils.isEmpty(url)) {
                    url = "https://cdn.example/zos/free_buy_more.json";
                }
                // Only addresses ending in ".json" are opened. If the second-page activity is
                // already the last one on the activity stack, this screen finishes to return to it
                // instead of stacking another copy.
                if (!TextUtils.isEmpty(url) && url.endsWith(".json")) {
                    if (ActivityManager.getInstance().lastIsThisActivity(ModuleSecondPageActivity.class.getSimpleName())) {
                        finish();
                    } else {
                        ModuleSecondPageActivity.startMe(this, Utils.getNewJson(url));
                    }
                }
                break;
        }
    }

    @Override
    public void handlerShare(String shareImg) {
        // Forwards the short URL from the presenter to the image-building step.
        handleShareImage(shareImg);
    }


    //显示规则弹窗
    @Override
    public void showRule(RuleBean ruleBean) {
        // Forwards the rule data to the reusable popup.
        showPopRule(ruleBean);
    }

    @Override
    public void showShareInfoSuccess(ShareInfoBean infoBean) {
        mInfoBean = infoBean;
        // Clears isDetailShare on the stored activity info, which the share dialog and the share
        // image later receive through mInfoBean.
        mInfoBean.getActivityInfo().isDetailShare = false;

        // mShopId is updated and products are requested only when the shop id is non-empty;
        // otherwise mShopId keeps its earlier value and no product request is made here.
        if (infoBean.getActivityInfo() != null && !TextUtils.isEmpty(infoBean.getActivityInfo().getShopId())) {
            mShopId = infoBean.getActivityInfo().getShopId();//当前的shopId
            getPresenter().getRecommendList(infoBean.getActivityInfo().getShopId());
        }

        FrescoUtils.showThumb(infoBean.getActivityInfo().getProductIcon(), mProductIcon);

        mProductNameTv.setText(infoBean.getActivityInfo().getProductName());

        mShopNameTv.setText(infoBean.getActivityInfo().getShopName());

        // The rule text view shows the rule URL string itself.
        mRuleTv.setText(infoBean.getActivityInfo().getRuleUrl());

        // The goal counts as met when the target count (invitePeoples) is less than or equal to
        // the invited count (invitedPeoples). For example, a target of 3 with 3 invited is met; a
        // target of 5 with 2 invited is not.
        if (infoBean.getActivityInfo().getSaleEarningArea().getInvitePeoples() <=
                infoBean.getActivityInfo().getSaleEarningArea().getInvitedPeoples()) {//说明已达成
            isReachGoal = true;
            mInviteBtn.setVisibility(View.VISIBLE);
            mInviteBtn.setText("查看更多爆款商品");
            mHintLayout.setVisibility(View.VISIBLE);
            mTipsLayout.setVisibility(View.GONE);
            infoBean.getActivityInfo().getSaleEarningArea().getUserReceiveCountdownTime();
        } else {
            //未达成
            if (infoBean.getActivityInfo().getSaleEarningArea().getRemainTime() < 0) {//已过期
                mInviteBtn.setVisibility(View.GONE);
            } else {
                mInviteBtn.setVisibility(View.VISIBLE);
                mHintLayout.setVisibility(View.GONE);
                mTipsTv.setText("");
                // People still needed, worked as target minus invited: 5 − 2 = 3 gives the hint
                // "还差3人，" ("3 more people needed,").
                int surplusPeople = infoBean.getActivityInfo().getSaleEarningArea().getInvitePeoples() - infoBean.getActivityInfo().getSaleEarningArea().getInvitedPeoples();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("还差").append(surplusPeople + "人，");
                mTipsTv.setText(builder.toString());
                // Counts down from the remaining time; both callbacks are empty, so reaching zero
                // triggers nothing on this screen.
                mTimeTv.startCounting(infoBean.getActivityInfo().getSaleEarningArea().getRemainTime(), new GroupCountingDownView.TimeOutCallback() {
                    @Override
                    public void newCountDown() {

                    }

                    @Override
                    public void timeOut() {

                    }
                }, true);
            }
        }

        // The sale price is formatted by convertPrice2 with the yuan sign as prefix.
        mPriceTv.setText(StringUtils.convertPrice2(infoBean.getActivityInfo().getPrice(), "¥"));
        // The strike-through is applied every time, but the market price text is written only when
        // that price is above zero; otherwise the view keeps its earlier text.
        mStrikePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (infoBean.getActivityInfo().getMarketPrice() > 0) {
            mStrikePriceTv.setText("¥" + infoBean.getActivityInfo().getMarketPrice());
        }
        int invitePeople = infoBean.getActivityInfo().getSaleEarningArea().getInvitePeoples();
        mGroupNumTv.setText("" + invitePeople);
        mSalesTv.setText("已拼" + infoBean.getActivityInfo().getSaleEarningArea().getActivitySales() + "件");

        //补齐至n人
        //判断之前是否有空位 否则填充头像空位
        int size = infoBean.getActivityInfo().getSaleEarningArea().getInvitedPeoples();
        if (size < invitePeople) {//填充
            for (int i = size; i < invitePeople; i++) {
                Uri uri = Uri.parse("res://" + getPackageName() + "/2131231271");
                ShareInfoBean.ActivityInfoBean.ActivityPeoplesBean peoplesBean = new ShareInfoBean.ActivityInfoBean.ActivityPeoplesBean();
                peoplesBean.setHeadLogo(uri.toString());
                infoBean.getActivityInfo().getActivityPeoples().add(peoplesBean);
            }
        }

        // With fewer than eight slots, the row's current width and height are copied into
        // FrameLayout params with centered gravity, so a short row sits in the middle.
        if (invitePeople < 8) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(headerContainer.getLayoutParams());
            params.gravity = Gravity.CENTER;
            headerContainer.setLayoutParams(params);
        }

        if (infoBean.getActivityInfo() != null && infoBean.getActivityInfo().getActivityPeoples() != null) {
            for (int i = 0; i < infoBean.getActivityInfo().getActivityPeoples().size(); i++) {
                // The first slot uses the inflated item layout with a round avatar and a 1dp
                // border. Every other slot gets a generated 40dp by 40dp avatar view.
                if (i == 0) {//默认一个
                    View container = LayoutInflater.from(this).inflate(R.layout.item_with_group, null);
                    SimpleDraweeView sdvHead = (SimpleDraweeView) container.findViewById(R.id.sdv_head);
                    RoundingParams roundingParams = sdvHead.getHierarchy().getRoundingParams();
                    roundingParams.setBorder(Color.parseColor("#ffffac41"), UIHelper.dip2px(1));
                    roundingParams.setRoundAsCircle(true);
                    sdvHead.getHierarchy().setRoundingParams(roundingParams);
                    FrescoUtils.showThumb(infoBean.getActivityInfo().getActivityPeoples().get(i).getHeadLogo(), sdvHead);
                    headerContainer.addView(container);
                } else {
                    headerContainer.addView(generateImageViewByWeight(infoBean.getActivityInfo().getActivityPeoples().get(i).getHeadLogo(), UIHelper.dip2px(40), UIHelper.dip2px(40)));
                }
            }
            Log.e("wwx", "showShareInfoSuccess: " + headerContainer.getChildCount());
        }
    }

    @Override
    public void showShareInfoNotValue(String msg) {
    }

    private void handleShareImage(String shortUrl) {
        // Without storage permission, a toast explains the setting to enable and no image is
        // built.
        if (PermissionManager.getInstance().lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.show(this, "需要在系统“权限”中打开“存储”开关，才能生成图片并保存");
            return;
        }
        if (mInfoBean != null) {
            // The image is built from the current share info plus the short URL supplied by the
            // presenter.
            shareImageView = new ShareFreeBuyImageView(this, mInfoBean);
            shareImageView.setmShortUrl(shortUrl);
            shareImageView.startCreateImageAndSave(new ShareFreeBuyImageView.ActionListener() {
                @Override
                public void createStart() {
                    // Shows a toast and the page loading view while the image is being created.
                    ToastUtils.show(GroupBuyDetailActivity.this, "正在生成图片");
                    showPageLoadingView();
                }

                @Override
                public void createFail() {
                    // On failure, releases the image view and hides the loading view.
                    ToastUtils.show(GroupBuyDetailActivity.this, "生成图片失败");
                    shareImageView.clear();
                    hidePageLoadingView();
                }

                @Override
                public void createSuccess(String path) {
                    // Hides the loading view, then shows the saved image path in a share dialog
                    // with this activity as the platform listener, and finally releases the image
                    // view.
                    hidePageLoadingView();
                    new ShareImageDialog(GroupBuyDetailActivity.this, path, GroupBuyDetailActivity.this).show();
                    shareImageView.clear();
                }
            });
        } else {
            //分享错误，弹出提示
            ToastUtils.show(this, "生成图片所需信息为空");
        }
    }

    @Override
    public GroupBuyPresenter getPresenter() {
        // Created on first use, so every call through getPresenter reaches the same presenter.
        // onPullUpToRefresh reads the field directly and relies on this having happened earlier.
        if (mPresenter == null) {
            mPresenter = new GroupBuyPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onProductList(List<ProductBean> product, boolean hasMore) {
        // When the last page arrives, the footer shows "no more products" and scroll loading is
        // turned off. Both refresh states are completed either way, then the page is appended and
        // the wrapper is notified.
        if (!hasMore) {
            //没有更多数据了
            mRefreshRecyclerView.setHasMoreData(false, "暂无更多商品");
            mRefreshRecyclerView.setScrollLoadEnabled(false);
        }
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
        productList.addAll(product);
        mHeaderAndWrapper.notifyDataSetChanged();
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // Reissues both requests; the product request uses whatever shop id was last stored.
        getPresenter().shareToFriend(mOrderId);
        getPresenter().getRecommendList(mShopId);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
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

    /**
     * @param width  每个图片的宽度
     * @param height 每个图片的高度
     */

    private SimpleDraweeView generateImageViewByWeight(String url, int width, int height) {
        // Builds one avatar view with a placeholder image and FIT_XY scaling, rounded with a 30dp
        // corner radius on the 40dp size its caller passes.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.personal_unlogin);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);//缩放展示
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(UIHelper.dip2px(30));
        hierarchy.setRoundingParams(roundingParams);
        simpleDraweeView.setImageURI(TextUtils.isEmpty(url) ? Uri.parse("res://" + getPackageName() + "/2131231145") : Uri.parse(url));
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                width, height);
        // 设置图片间的间隔
        imageLayoutParams.leftMargin = UIHelper.dip2px(4);
        imageLayoutParams.rightMargin = UIHelper.dip2px(4);
        imageLayoutParams.topMargin = UIHelper.dip2px(4);
        simpleDraweeView.setLayoutParams(imageLayoutParams);

        return simpleDraweeView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down refresh is disabled in initView; if it is still triggered, both refresh states
        // are simply completed and nothing is reloaded.
        mRefreshRecyclerView.onPullUpRefreshComplete();
        mRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Each pull-up asks the presenter for the shop's next batch of recommended products, which
        // then arrives in onProductList.
        mPresenter.getRecommendList(mShopId);
    }

    private void showPopRule(RuleBean ruleBean) {
        // The dialog is created once, and each later call rebinds new rule data onto the same
        // dialog.
        if (mRuleDialog == null) {
            mRuleDialog = new PopRuleDialog(this);
        }
        mRuleDialog.bindPopData(ruleBean);
    }
}
