/*
 * Drives the seller's management home screen: it loads the shop's summary from
 * SellerHomeV2Presenter and reshapes the page to fit the shop type it gets back. Each onResume
 * asks for home info and any pending shop binding. The answer arrives in showHomeInfo, which
 * stores mShopType, mShopLevel and mDataBean and then calls handleShopType. That method rebuilds
 * the tool grid and toggles sections, and for some types it inflates a statistics panel that
 * DataStatisticsPresenter fills through getBaseDataSuccess. Clicks on every view go through one
 * onClick switch on view id, and grid items go through a switch on their icon id; both branch on
 * the stored shop type and level.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BindingShopDialog;
import com.eldatia.mobile_mall.dialog.ProfitShareDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddShopAddressActivity;
import com.eldatia.mobile_mall.module.account.address_mag.activity.ShopAddressListActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfCategoryActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.ExpandShopActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.RecruitCommunityShopActivity;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.ShareSuccessDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareCloudShopView;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.merchant.activity.DataStatisticsActivity;
import com.eldatia.mobile_mall.module.merchant.activity.TotalDataActivity;
import com.eldatia.mobile_mall.module.merchant.presenter.DataStatisticsPresenter;
import com.eldatia.mobile_mall.module.merchant.view.IDataStatisticsView;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.order.activity.OrderRewardListActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoShopActivity;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.activity.NewProductManagerActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupBuyAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ToolsBoxAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerHomeV2Presenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerHomeV2View;
import com.eldatia.mobile_mall.module.seller_manager.widget.SellerNoticeView;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.module.shop_activate.activity.ShopActivateActivity;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditBusinessActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopManagerBusinessActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.TextViewUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.cloud_shop_entity.DataStatisticsBean;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.interface_entity.INoticeBean;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.BindingShopBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.seller_entity.ProfitPercentBean;
import com.torsanix.model.shop_entity.ProductQueryBean;
import com.torsanix.model.user_entity.PersonalItemBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback target for three parties: SellerHomeV2Presenter through ISellerHomeV2View,
 * GroupBuyAdapter through IGroupClickListener (onShareClick), and DataStatisticsPresenter through
 * IDataStatisticsView (getBaseDataSuccess).
 */
public class SellerHomeV2Activity extends BasicActivity implements ISellerHomeV2View, GroupBuyAdapter.IGroupClickListener, IDataStatisticsView {
    /**
     * Tags passed to RecruitCommunityShopActivity.stareMe. Shop type 2 gets TAG_WAREHOUSE. Type 7,
     * or type 50 at shop level 5, gets TAG_CLOUD_STORE. The expand-shop row always passes
     * TAG_CLOUD_SHOP.
     */
    public static final String TAG_WAREHOUSE = "2";
    public static final String TAG_CLOUD_STORE = "7";
    public static final String TAG_CLOUD_SHOP = "8";

    private TextView shopNameTv;

    private TextView mVisitCountTv;
    private TextView mSellerEarningTv;
    private TextView mSellerSalesTv;
    private TextView mSellerOrderTv;

    private LinearLayout mLinEarning;
    private LinearLayout mLlShare;
    private LinearLayout mLLInviteOther;
    private LinearLayout LLMywx;
    private LinearLayout LLMyTutor;
    private LinearLayout LLXpandShop;
    private LinearLayout LLBehalfOrder;

    private SellerNoticeView mSellerNoticeView;
    private ImageView mRoleTagIv;

    private View blankView2;
    private SimpleDraweeView mHeadLogo;
    private LinearLayout mEarningBox;
    private LinearLayout mEarningLayout;
    private TextView mEarningTv;
    private LinearLayout mOrderLayout;
    private RelativeLayout mOrderHeader;
    private SimpleDraweeView mInviteIv;

    private LinearLayout mLLPublish;
    private TextView mAvailableTv;
    private View mOrderContainer;
    private View blankView;

    private RecyclerView mRecyclerView;
    private ToolsBoxAdapter mAdapter;

    private FrameLayout mOrder1RL;
    private FrameLayout mOrder2RL;
    private FrameLayout mOrder3RL;
    private FrameLayout mOrder4RL;

    private TextView mTitleTv;

    private ImageView mShopManagerIv;

    private TextView mTvTitle;
    private TextView mTvTitleContent;
    private TextView mTvNum;
    private TextView mTvShareMoney;
    private TextView mTvNumSettles;
    private TextView mTvShareMoneySettles;
    private TextView mTvTotalMoneyTitle;
    private TextView mTvTotalMoney;
    private TextView mTvTotalSellTitle;
    private TextView mTvTotalSell;
    private TextView tvProductManager;
    private RelativeLayout mLayoutTrading;
    private RelativeLayout mLayoutSettles;
    private RelativeLayout mLayoutProductManager;
    private TextView mTvProductCount;
    private View mDataStatisticLayout;

    private View mActiveLayout;

    private TextView mShareHintTv;
    private TextView mWaitPayTv;
    private TextView mWaitReceivedTv;
    private TextView mWaitSendTv;
    private TextView mAfterSaleTv;

    /**
     * Shop type from the latest home info; it stays 0 until the first showHomeInfo.
     * changeActiveTip runs in onResume before the request is sent, so the first resume sees 0 and
     * shows no activation banner, and later resumes use the type from the previous response.
     */
    private int mShopType;
    /**
     * Latest home data, with its shop id overwritten by mShopId. It is passed to
     * ShopManagerBusinessActivity and the share dialogs. It is null before the first response, and
     * the ll_share click returns early in that case.
     */
    private HomeInfoEntity.DataBean mDataBean;
    /**
     * Group share data kept by onShareInfo until the storage permission is granted; passPermission
     * then reads it to open the share dialog.
     */
    ShareInfoBean mShareInfoBean;
    private AgencyShareDialog mShareDialog;
    private DetailShareDialog mDetailShareDialog;
    /**
     * Backing list of the tool grid, shared by reference with ToolsBoxAdapter. handleShopType
     * clears and refills it, and onDxState appends to it afterwards and notifies the adapter.
     */
    List<PersonalItemBean> dataLs = new ArrayList<>();
    /**
     * Shop id read from UserOperation in getDataFromIntent. Every presenter request and every
     * started page in this class uses it.
     */
    private String mShopId;
    private String mLogoIcon;
    private String mTitleName;
    private int mShopLevel;
    /**
     * Total cash already formatted by handlePrice, handed to DataStatisticsActivity when the
     * earning row is tapped.
     */
    private String mTotalCash;

    /**
     * Both presenters are created lazily in getPresenter. mDataPresenter is only asked for
     * statistics in the shop-type branches 6, 7 and 8.
     */
    private SellerHomeV2Presenter mPresenter;
    private DataStatisticsPresenter mDataPresenter;

    private BindingShopDialog bindingShopDialog;

    /**
     * Profit dialog, created on the first showPercentDialog and reused later. cancelDialog closes
     * it once both save requests have reported back.
     */
    ProfitShareDialog mDialog;

    /**
     * Fresh copy of the ratio built by onGetProfitRatio. showPercentDialog refuses to open while
     * it is null.
     */
    private ProfitRatioBean profitRatioBean;

    private HomeInfoEntity.DataBean mShopBean;

    /**
     * Save guard for the profit dialog. isSetSucess blocks a second save while requests are in
     * flight, and count tallies the cancelDialog callbacks; reaching two means both updates
     * finished.
     */
    private boolean isSetSucess;
    private int count;
    private ShareCloudShopView shareCloudShopView;

    private List<SearchByCloudCommodityBean> data;

    private RelativeLayout mLuckyMoneyView;

    /**
     * Last statistics received. The total-money and total-sales title clicks do nothing until
     * getBaseDataSuccess has set it.
     */
    private DataStatisticsBean bean;

    /**
     * Puts the id into the "shopId" extra. getDataFromIntent takes the shop id from UserOperation,
     * not from this extra.
     */
    public static void start(Context context, String shopId) {
        Intent intent = new Intent(context, SellerHomeV2Activity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        // Hands the layout to the base class; the view lookups happen later in initView.
        setContent(R.layout.activity_seller_home_v2);
    }

    @Override
    public void initView() {
        // The title bar is fetched only so setViewTopPadding can pad it at the end of this method,
        // which fits the status bar setting made in onCreate.
        View titleBar = findViewById(R.id.title_bar);
        mHeadLogo = findViewById(R.id.sdv_shop_img_new);
        mInviteIv = findViewById(R.id.iv_invite_other);
        blankView2 = findViewById(R.id.view_blank2);
        shopNameTv = findViewById(R.id.tv_seller_name);
        mVisitCountTv = findViewById(R.id.tv_visit_count);
        mRoleTagIv = findViewById(R.id.iv_role_tag);
        mSellerEarningTv = findViewById(R.id.tv_seller_earning);
        mSellerSalesTv = findViewById(R.id.tv_seller_sales);
        mSellerOrderTv = findViewById(R.id.tv_seller_orders);
        mAvailableTv = findViewById(R.id.tv_available_money);
        mOrderContainer = findViewById(R.id.ll_order_layout);
        mSellerNoticeView = findViewById(R.id.view_seller_notice);
        mLLPublish = findViewById(R.id.ll_add_product);
        mLlShare = findViewById(R.id.ll_share);
        mLLInviteOther = findViewById(R.id.ll_invite_other);
        LLMywx = findViewById(R.id.ll_my_wx);
        LLMyTutor = findViewById(R.id.ll_my_tutor);
        LLXpandShop = findViewById(R.id.ll_xpand_shop);
        LLBehalfOrder = findViewById(R.id.ll_behalf_order);
        mShareHintTv = findViewById(R.id.tv_share_hint);
        mEarningTv = findViewById(R.id.tv_earning_money);
        mEarningBox = findViewById(R.id.ll_earning_money);
        mEarningLayout = findViewById(R.id.ll_earning_count);
        mOrderLayout = findViewById(R.id.seller_order_layout);
        mOrderHeader = findViewById(R.id.linear_all_order);
        mLinEarning = findViewById(R.id.ll_earning);
        blankView = findViewById(R.id.view_blank);
        mOrder1RL = findViewById(R.id.rl1);
        mOrder2RL = findViewById(R.id.rl2);
        mOrder3RL = findViewById(R.id.rl3);
        mOrder4RL = findViewById(R.id.rl4);
        mRecyclerView = findViewById(R.id.rv_tools_box);
        // The tool grid has four columns. For example, the seven mRole2 entries lay out as rows of
        // 4 and 3, and the six entries left when profit ratio is filtered out lay out as 4 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mWaitPayTv = findViewById(R.id.tv_wait_pay);
        mWaitReceivedTv = findViewById(R.id.tv_wait_receive);
        mWaitSendTv = findViewById(R.id.tv_wait_send);
        mAfterSaleTv = findViewById(R.id.tv_after_sale_num);
        mTitleTv = findViewById(R.id.title);

        mShopManagerIv = findViewById(R.id.iv_shop_manager);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration decoration = new DividerItemDecoration(SellerHomeV2Activity.this, LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(R.drawable.shape_recyclerview_divider_5);

        // Registers the onEventIcon and onEventName subscribers. onDestroy unregisters them, so
        // this registration has to be matched there.
        EventBus.getDefault().register(this);

        setViewTopPadding(titleBar);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Calls super first so base handling of the intent still runs, then takes the shop id from
        // the stored user data.
        mShopId = UserOperation.getInstance().getShopId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeActiveTip();
        mPresenter.getHomeInfo(mShopId);
        mPresenter.getBindShop(mShopId);
    }

    private void initToolBox() {
        // Runs at the end of each handleShopType call. A new adapter wraps the same dataLs list
        // and replaces the one already on the RecyclerView.
        mAdapter = new ToolsBoxAdapter(R.layout.grid_item_personal, dataLs);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalItemBean item = dataLs.get(position);
                // Dispatches on the item's icon resource rather than its position, so the role
                // arrays can order or omit entries freely as long as each icon keeps its meaning.
                switch (item.getIcon()) {
                    case R.drawable.ic_shop_info:
                        ShopManagerBusinessActivity.startMe(SellerHomeV2Activity.this, mShopId, mShopType,
                                mLogoIcon, mTitleName, mDataBean);
                        break;
                    case R.drawable.ic_address_info:
                        ShopAddressListActivity.startMe(SellerHomeV2Activity.this);
                        break;
                    case R.drawable.ic_add_product:
                        // Publishes directly when the cached user info says a shop address exists;
                        // otherwise it asks the presenter to check for an address first. The
                        // ll_add_product click does the same.
                        if (UserOperation.getInstance().getUserInfo().isHasShopAddress()) {
                            PublishProductActivity.startMe(SellerHomeV2Activity.this, mShopId, "");
                        } else {
                            mPresenter.checkHasShopAddress();
                        }
                        break;
                    case R.drawable.ic_group_info:
                        GBuyingProductV2Activity.startMe(SellerHomeV2Activity.this, GBuyingProductV2Activity.INDEX_UNSTART);
                        break;
                    case R.drawable.ic_product_info:
                        NewProductManagerActivity.startMe(SellerHomeV2Activity.this, 1);
                        break;
                    case R.drawable.ic_share_info:
                        // Same routing as the ll_invite_other and fl_shop clicks. Type 2 recruits
                        // with TAG_WAREHOUSE, and type 7 or type 50 at level 5 with
                        // TAG_CLOUD_STORE. Any other pair, such as type 50 at level 3, opens
                        // nothing.
                        if (mShopType == 2) {//我的e店
                            RecruitCommunityShopActivity.stareMe(SellerHomeV2Activity.this, TAG_WAREHOUSE);
                        } else if ((mShopType == 50 && mShopLevel == 5) || mShopType == 7) { //云仓
                            RecruitCommunityShopActivity.stareMe(SellerHomeV2Activity.this, TAG_CLOUD_STORE);
                        }
                        break;
                    case R.drawable.ic_profit_percent:
                        // Starts a chain: the ratio arrives in onGetProfitRatio, which requests
                        // the percent, and that result opens the dialog in showPercentDialog.
                        mPresenter.getProfitRatio();
                        break;
                    case R.drawable.ic_share_config:
                        SellerShareConfigActivity.start(SellerHomeV2Activity.this);
                        break;
                    case R.drawable.sell_export_order:
                        ExportOrderActivity.startMe(SellerHomeV2Activity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void changeActiveTip() {
        // Shows the activation banner only for shop types 4 and 5 whose verify state is not 3. A
        // ViewStub can be inflated only once, so the inflated view is cached in mActiveLayout and
        // later calls just toggle its visibility. Its close button and hint text route to onClick.
        if (UserOperation.getInstance().getVerify() != 3 &&
                (mShopType == 4 || mShopType == 5)) {
            TextView tipTv;
            if (mActiveLayout == null) {
                ViewStub viewStub = findViewById(R.id.vb_active_layout);
                mActiveLayout = viewStub.inflate();
                tipTv = mActiveLayout.findViewById(R.id.tv_hint);
                mActiveLayout.findViewById(R.id.iv_close_notice).setOnClickListener(this);
                tipTv.setOnClickListener(this);
            }
            mActiveLayout.setVisibility(View.VISIBLE);
        } else {
            if (mActiveLayout != null) {
                // Hides the banner when the conditions no longer hold, for example after
                // activation reaches verify state 3.
                mActiveLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void bindData() {
        mTitleTv.setText("商家管理");
        setTitle("商家管理");
        // The notice result comes back through onBindNotice.
        mPresenter.loadSellerNotice();
    }

    @Override
    public void setListener() {
        mInviteIv.setOnClickListener(this);
        mHeadLogo.setOnClickListener(this);
        mShopManagerIv.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.tv_my_order_list).setOnClickListener(this);
        mLLPublish.setOnClickListener(this);
        mLLInviteOther.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        LLMywx.setOnClickListener(this);
        LLMyTutor.setOnClickListener(this);
        LLXpandShop.setOnClickListener(this);
        LLBehalfOrder.setOnClickListener(this);
        mSellerEarningTv.setOnClickListener(this);
        mSellerSalesTv.setOnClickListener(this);
        mSellerOrderTv.setOnClickListener(this);

        // The four order shortcuts open SellerOrderManagerActivity filtered to wait-pay,
        // wait-send, wait-receive and refunding, in that order.
        mOrder1RL.setOnClickListener(this);
        mOrder2RL.setOnClickListener(this);
        mOrder3RL.setOnClickListener(this);

        mOrder4RL.setOnClickListener(this);
        shopNameTv.setOnClickListener(this);

        mLinEarning.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates both presenters once. Only mPresenter is returned to the base class;
        // mDataPresenter is held here for the statistics requests.
        if (mPresenter == null)
            mPresenter = new SellerHomeV2Presenter(this, this);

        if (mDataPresenter == null)
            mDataPresenter = new DataStatisticsPresenter(this, this);

        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        // The retry after a network error refetches only the home info; the binding-shop check
        // waits for the next onResume.
        mPresenter.getHomeInfo(mShopId);
    }

    @Override
    public void onShowNotice(INoticeBean bean) {
        // Builds a new single-button dialog for each notice, filled with the notice's title and
        // content.
        TipDialog dialog = new TipDialog(this);
        dialog.setTitle(bean.getNoticeTitle());
        dialog.setSingleBtnText("我知道了");
        dialog.setMessage(bean.getNoticeContent());
        dialog.show();
    }

    @Override
    public void onBindNotice(ActivityBeanData.AnnConfig annConfig) {
        // The notice view is made visible only once data is bound. Tapping an item shows its full
        // text through onShowNotice.
        mSellerNoticeView.setVisibility(View.VISIBLE);
        mSellerNoticeView.setNoticeData(annConfig, new SellerNoticeView.NoticeItemClickListener() {
            @Override
            public void onClick(INoticeBean bean) {
                onShowNotice(bean);
            }
        });
    }

    @Override
    public void showHomeInfo(HomeInfoEntity data) {
        // Stores the type, level and lucky-money flag before handleShopType runs, because that
        // method reads them: case 50 branches on mShopLevel, inflateDataStatistic reads mShopType,
        // and case 8 reads isShowLuckyMoney.
        mTotalCash = TextViewUtils.getInstance().handlePrice(data.getData().getTotalCash());
        mShopType = data.getData().getShopType();
        mShopLevel = data.getData().getShopLevel();

        mDataBean = data.getData();
        // Writes mShopId into the data bean so the pages it is passed to get the same shop id this
        // screen uses.
        mDataBean.setShopId(mShopId);
        isShowLuckyMoney = data.getData().getIsPlatformCloudShop() == 1;//是否是云小店
        handleShopType(data.getData().getShopType());
        shopNameTv.setText(data.getData().getShopName() + "");
        // Money values pass through handlePrice for display; the order count and earning amount
        // are shown as they come.
        mSellerEarningTv.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getData().getMonthProfit())));
        mSellerSalesTv.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getData().getMonthSales())));
        mAvailableTv.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(data.getData().getTotalCash())));
        mSellerOrderTv.setText(data.getData().getMonthOrders() + "");
        mEarningTv.setText(data.getData().getEarningAmount() + "");
        mLogoIcon = data.getData().getShopLogo();
        mTitleName = data.getData().getShopName();
        mHeadLogo.setImageURI(UrlUtil.wrapHttpURL(data.getData().getShopLogo()));

        mVisitCountTv.setText("今天" + "有" + data.getData().getVisitCount() + "人" + "查看了您的商品");
        // Badge counts: 0 or less hides the badge, 37 shows "37", and 150 shows "99+".
        setNum(data.getData().getPayment(), mWaitPayTv);
        setNum(data.getData().getDeliver(), mWaitSendTv);
        setNum(data.getData().getReceipt(), mWaitReceivedTv);
        setNum(data.getData().getAfterSale(), mAfterSaleTv);
    }

    private void handleShopType(int shopType) {
        // Resets the list and shows the grid and manager icon again, because an earlier call may
        // have hidden them. Other rows are set per case and are not reset here. Types 2, 6, 7 and
        // 8 add no grid items in this method, and any type not listed leaves the list empty.
        dataLs.clear();
        mRecyclerView.setVisibility(View.VISIBLE);
        mShopManagerIv.setVisibility(View.VISIBLE);
        switch (shopType) {
            case 4:
            case 5:
                mLLInviteOther.setVisibility(View.GONE);
                mLLPublish.setVisibility(View.VISIBLE);
                // Reads mRole1 and mRoleIcon1 in parallel over four entries, so the grid gets
                // shop, product, group and address management.
                for (int i = 0; i < mRole1.length; i++) {
                    PersonalItemBean bean = new PersonalItemBean(mRoleIcon1[i], mRole1[i]);
                    dataLs.add(bean);
                }
                // The role stored here is read back in the tv_more_recommend click: 1 goes to
                // MallInfoActivity, 2 to WarehouseV2Activity, 3 to ShopActivity, and 0 goes
                // nowhere.
                UserOperation.getInstance().setRole(1);
                mShareHintTv.setText("分享店铺");
                break;
            case 6:
                mLLInviteOther.setVisibility(View.GONE);
                mShopManagerIv.setVisibility(View.GONE);
                mLLPublish.setVisibility(View.GONE);
                setOrderVisible(View.GONE);
                // Shows the statistics panel in place of the grid. The panel must be inflated
                // before getBaseData, because getBaseDataSuccess writes into its views.
                inflateDataStatistic();
                mDataPresenter.getBaseData(mShopId);
                UserOperation.getInstance().setRole(0);
                break;
            case 7://云仓
                mLlShare.setVisibility(View.VISIBLE);
                mLLInviteOther.setVisibility(View.VISIBLE);
                LLMywx.setVisibility(View.VISIBLE);
                LLMyTutor.setVisibility(View.GONE);
                LLXpandShop.setVisibility(View.GONE);
                mShopManagerIv.setVisibility(View.GONE);
                mLLPublish.setVisibility(View.GONE);
                setOrderVisible(View.GONE);
                inflateDataStatistic();
                mRoleTagIv.setImageResource(R.drawable.ic_cloud_tag);
                mRoleTagIv.setVisibility(View.VISIBLE);
                mDataPresenter.getBaseData(mShopId);
                UserOperation.getInstance().setRole(0);
                break;
            case 8://云小店
                mLlShare.setVisibility(View.VISIBLE);
                mLLInviteOther.setVisibility(View.GONE);
                LLMywx.setVisibility(View.GONE);
                LLMyTutor.setVisibility(View.VISIBLE);
                LLXpandShop.setVisibility(View.VISIBLE);
                // A platform cloud shop shows the animated banner and its spacer; any other type-8
                // shop hides the earning box instead.
                if (isShowLuckyMoney) {
                    blankView2.setVisibility(View.VISIBLE);
                    mInviteIv.setVisibility(View.VISIBLE);
                    CacheConfigOperation operation = new CacheConfigOperation();
                    FrescoUtils.loadGifPicInApp(mInviteIv, R.drawable.ic_seller_banner);
                } else {
                    mEarningBox.setVisibility(View.GONE);
                }
                mShopManagerIv.setVisibility(View.GONE);
                mLLPublish.setVisibility(View.GONE);
                setOrderVisible(View.GONE);
                inflateDataStatistic();
                mDataPresenter.getBaseData(mShopId);
                // The sales count returns through setCount into the product-management row, which
                // the inflateDataStatistic call above has already created.
                mPresenter.getProductSalesCount(mShopId);
                UserOperation.getInstance().setRole(0);
                break;
            case 2://e店
                mLLInviteOther.setVisibility(View.VISIBLE);
                LLBehalfOrder.setVisibility(View.VISIBLE);
                mLLPublish.setVisibility(View.GONE);
                // The grid stays empty for type 2 at this point; onDxState appends the mRole2
                // entries and refreshes the adapter.
                mPresenter.requestQueryDx();
                mRoleTagIv.setVisibility(View.VISIBLE);
                mRoleTagIv.setImageResource(R.drawable.ic_e_tag);
                UserOperation.getInstance().setRole(2);
                break;
            case 50:
                mShopManagerIv.setVisibility(View.GONE);
                mLLInviteOther.setVisibility(View.GONE);
                mLLPublish.setVisibility(View.VISIBLE);
                // Level 5 gets the four-entry list with a publish item and shows invite instead of
                // the publish button. Other levels get the three-entry list and the "share shop"
                // hint.
                if (mShopLevel == 5) {
                    for (int i = 0; i < mRole3_2.length; i++) {
                        PersonalItemBean bean = new PersonalItemBean(mRoleIcon3_2[i], mRole3_2[i]);
                        dataLs.add(bean);
                    }
                    mLLInviteOther.setVisibility(View.VISIBLE);
                    mLLPublish.setVisibility(View.GONE);
                    mRoleTagIv.setImageResource(R.drawable.ic_cloud_tag);
                    mRoleTagIv.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < mRole3.length; i++) {
                        PersonalItemBean bean = new PersonalItemBean(mRoleIcon3[i], mRole3[i]);
                        dataLs.add(bean);
                    }
                    mShareHintTv.setText("分享店铺");
                }
                UserOperation.getInstance().setRole(3);
                break;
            default:
                break;
        }
        initToolBox();
    }

    private void inflateDataStatistic() {
        // Hides the grid first, so every type that calls this shows statistics instead of tools.
        mRecyclerView.setVisibility(View.GONE);
        // The ViewStub is inflated only on the first call, because inflating it twice would fail.
        // Its child views and click listeners are wired once and reused.
        if (mDataStatisticLayout == null) {
            ViewStub viewStub = findViewById(R.id.vb_data_statistic);
            mDataStatisticLayout = viewStub.inflate();
            mLayoutTrading = mDataStatisticLayout.findViewById(R.id.layout_data_statistics_trading);//交易中
            mLayoutSettles = mDataStatisticLayout.findViewById(R.id.layout_data_statistics_settles);//已结算
            mTvTotalMoneyTitle = mDataStatisticLayout.findViewById(R.id.tv_total_money_title);
            mTvTotalMoney = mDataStatisticLayout.findViewById(R.id.tv_total_money);
            mTvTotalSellTitle = mDataStatisticLayout.findViewById(R.id.tv_total_sell_title);
            mTvTotalSell = mDataStatisticLayout.findViewById(R.id.tv_total_sell);
            mLayoutProductManager = mDataStatisticLayout.findViewById(R.id.rl_product_manager);//商品管理区
            mTvProductCount = mDataStatisticLayout.findViewById(R.id.tv_count);
            tvProductManager = mDataStatisticLayout.findViewById(R.id.tv_product_manager_tv);
            // The product-management row's visibility is decided only at first inflation, from the
            // mShopType current then: shown for type 8, hidden otherwise.
            if (mShopType == 8) {//云小店
                mLayoutProductManager.setVisibility(View.VISIBLE);
            } else {
                mLayoutProductManager.setVisibility(View.GONE);
            }

            // Both panes contain children with the same ids tv_num and tv_share_money, so each
            // lookup is scoped to its own pane to get two distinct views.
            mTvNum = mLayoutTrading.findViewById(R.id.tv_num);
            mTvShareMoney = mLayoutTrading.findViewById(R.id.tv_share_money);

            mTvTitle = mLayoutSettles.findViewById(R.id.tv_title);
            mTvTitleContent = mLayoutSettles.findViewById(R.id.tv_title_content);
            mTvNumSettles = mLayoutSettles.findViewById(R.id.tv_num);
            mTvTitle.setText("已结算");
            mTvTitleContent.setText("(确定收货满7天)");
            mTvShareMoneySettles = mLayoutSettles.findViewById(R.id.tv_share_money);

            mLayoutTrading.setOnClickListener(this);
            mLayoutSettles.setOnClickListener(this);
            mTvTotalMoneyTitle.setOnClickListener(this);
            mTvTotalSellTitle.setOnClickListener(this);
            mLayoutProductManager.setOnClickListener(this);


        }
        mDataStatisticLayout.setVisibility(View.VISIBLE);

    }

    private void setOrderVisible(int visible) {
        // Shows or hides the order container and its spacer together.
        mOrderContainer.setVisibility(visible);
        blankView.setVisibility(visible);
    }

    @Override
    public void showShopInfo(MyShopPersonBean.DataBean data) {
        mHeadLogo.setImageURI(UrlUtil.wrapHttpURL(data.getShopLogo()));
    }

    public void setNum(int size, TextView like) {
        // Caps the badge text at "99+" so a large count never widens the badge.
        if (size > 0) {
            if (size > 99) {
                like.setText("99+");
            } else {
                like.setText(size + "");
            }
            like.setVisibility(View.VISIBLE);
        } else {
            like.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareInfo(ShareInfoBean data) {
        // A null result is ignored. The share dialog opens only after the storage permission
        // passes, in passPermission.
        if (data != null) {
            mShareInfoBean = data;
            requestNeedPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * mRole1 pairs index by index with mRoleIcon1; this is the list for shop types 4 and 5.
     */
    private String[] mRole1 = {"店铺管理", "商品管理", "拼团管理", "地址管理"};
    private int[] mRoleIcon1 = {R.drawable.ic_shop_info, R.drawable.ic_product_info, R.drawable.ic_group_info, R.drawable.ic_address_info};

    /**
     * The seven mRole2 entries pair with mRoleIcon2; onDxState uses them for type 2 shops and may
     * skip the profit-ratio entry.
     */
    private String[] mRole2 = {"店铺管理", "商品管理", "地址管理", "发布商品", "利润比例", "推广管理", "订单导出"};
    private int[] mRoleIcon2 = {R.drawable.ic_shop_info, R.drawable.ic_product_info, R.drawable.ic_address_info, R.drawable.ic_add_product,
            R.drawable.ic_profit_percent, R.drawable.ic_share_config, R.drawable.sell_export_order};

    /**
     * The three-entry list for type 50 shops below level 5.
     */
    private String[] mRole3 = {"商品管理", "拼团管理", "地址管理"};
    private int[] mRoleIcon3 = {R.drawable.ic_product_info, R.drawable.ic_group_info, R.drawable.ic_address_info};

    private String[] mRole3_1 = {"商品管理", "拼团管理", "地址管理"};
    private int[] mRoleIcon3_1 = {R.drawable.ic_product_info, R.drawable.ic_group_info, R.drawable.ic_address_info};

    /**
     * The four-entry list for type 50 shops at level 5, with a publish-product item added.
     */
    private String[] mRole3_2 = {"商品管理", "拼团管理", "地址管理", "发布商品"};
    private int[] mRoleIcon3_2 = {R.drawable.ic_product_info, R.drawable.ic_group_info, R.drawable.ic_address_info, R.drawable.ic_add_product};

    private String[] mRole4 = {"店铺管理", "拼团管理", "地址管理"};
    private int[] mRoleIcon4 = {R.drawable.ic_shop_info, R.drawable.ic_group_info};

    private String[] mRole5 = {"店铺管理", "拼团管理"};
    private int[] mRoleIcon5 = {R.drawable.ic_shop_info, R.drawable.ic_group_info};

    private String[] mRole6 = {"店铺管理", "拼团管理"};
    private int[] mRoleIcon6 = {R.drawable.ic_shop_info, R.drawable.ic_group_info};

    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShopBean.getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean infoBean = new ShareInfoBean.ActivityInfoBean();
        infoBean.setShopId(mShopId);
        infoBean.setShopType("5");
        shareInfoBean.setActivityInfo(infoBean);
        return shareInfoBean;
    }

    //添加ProductDetail里面的分享
    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo productShareInfo) {
        // Wraps the given share info with an activity info that carries only mShopId and no shop
        // type. The ll_share click passes mDataBean's cloud or common share info here.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(productShareInfo);
        ShareInfoBean.ActivityInfoBean infoBean = new ShareInfoBean.ActivityInfoBean();
        infoBean.setShopId(mShopId);
        shareInfoBean.setActivityInfo(infoBean);
        return shareInfoBean;
    }

    /**
     * True when the home info marks the shop as a platform cloud shop (value 1); read by the
     * type-8 branch of handleShopType.
     */
    private boolean isShowLuckyMoney = false;

    @Override
    public void onClick(View v) {
        // One dispatcher for every clickable view. Views inside the inflated stubs register in
        // changeActiveTip and inflateDataStatistic; the rest register in setListener.
        switch (v.getId()) {
            case R.id.tv_message:
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(SellerHomeV2Activity.this);
                } else {
                    LoginActivity.startMe(SellerHomeV2Activity.this);
                }
                break;
            case R.id.sdv_shop_img_new:
                ShopEditBusinessActivity.startMe(this, mShopId);
                break;
            //编辑资料
            case R.id.tv_setting:
                // With no shop id the user's personal info page opens; otherwise the shop's info
                // page opens.
                if (TextUtils.isEmpty(mShopId)) {
                    PersonalInfoActivity.startMe(SellerHomeV2Activity.this);
                } else {
                    PersonalInfoShopActivity.startMe(this, mShopId);
                }
                break;
            case R.id.tv_hint:
                ShopActivateActivity.starMe(this);
                break;
            case R.id.iv_close_notice:
                // Hides the banner only until the next onResume, where changeActiveTip shows it
                // again if the conditions still hold.
                mActiveLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_invite_other:
                ExpandShopActivity.startMe(this, mShopId);
                break;
            case R.id.tv_product_manager:
            case R.id.rl_product_manager:
                GoodsManageActivity.startMe(SellerHomeV2Activity.this);
                break;
            case R.id.ll_behalf_order:
                BehalfCategoryActivity.startMe(this, mShopId);
                break;
            case R.id.rl01:
            case R.id.tv_more_activity:
            case R.id.tv_my_shop:
                // isNotMatch returns false, so this opens the not-started group-buying list
                // directly.
                if (isNotMatch()) {
                    handleDialog();
                } else {
                    GBuyingProductV2Activity.startMe(SellerHomeV2Activity.this, GBuyingProductV2Activity.INDEX_UNSTART);
                }
                break;
            case R.id.fl_shop:
                if (mShopType == 2) {//我的E店--》加盟云商
                    RecruitCommunityShopActivity.stareMe(this, TAG_WAREHOUSE);
                } else if ((mShopType == 50 && mShopLevel == 5) || mShopType == 7) {
                    RecruitCommunityShopActivity.stareMe(this, TAG_CLOUD_STORE);
                }
                break;
            case R.id.layout_data_statistics_trading:
                OrderRewardListActivity.startMe(this, mShopId, 50 + "");
                break;
            case R.id.layout_data_statistics_settles:
                OrderRewardListActivity.startMe(this, mShopId, 150 + "");
                break;

            case R.id.rl02:
                if (isNotMatch()) {
                    handleDialog();
                } else {
                    GBuyingProductV2Activity.startMe(SellerHomeV2Activity.this, GBuyingProductV2Activity.INDEX_STARTED);
                }
                break;
            case R.id.tv_my_order_list:
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_ALL_ORDER);
                break;
            case R.id.tv_seller_received_money:
                ToastUtils.show(SellerHomeV2Activity.this, "敬请期待");
                break;
            case R.id.ll_add_product: {

                // goToPublishProduct replays this click, so a second pass also checks the cached
                // address flag from the user info.
                if (UserOperation.getInstance().getUserInfo().isHasShopAddress()) {
                    PublishProductActivity.startMe(SellerHomeV2Activity.this, mShopId, "");
                } else {
                    mPresenter.checkHasShopAddress();
                }
            }
            break;
            case R.id.tv_tools_more:
                SellerProductManagerActivity.startMe(SellerHomeV2Activity.this);
                break;
            case R.id.tv_more_recommend:
                // Branches on the role stored by handleShopType; role 0, used by types 6, 7 and 8,
                // starts no page.
                if (UserOperation.getInstance().getRole() == 3) {
                    ShopActivity.startMe(this, mShopId, "5");
                } else if (UserOperation.getInstance().getRole() == 1) {
                    MallInfoActivity.startMe(this, mShopId, "7");
                } else if (UserOperation.getInstance().getRole() == 2) {
                    WarehouseV2Activity.startMe(this, mShopId);
                }
                break;
            case R.id.rl4:
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_REFUNDING);
                break;
            case R.id.ll_share:
                // Sharing needs a logged-in user and loaded home data. E-shops and warehouse
                // shops, as decided by Utils from type and level, use AgencyShareDialog with cloud
                // share info; others use DetailShareDialog with common share info. Either kind
                // returns silently if its share info is null, and each dialog is built once and
                // reused.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(SellerHomeV2Activity.this);
                    return;
                } else {
                    if (mDataBean == null) {
                        return;
                    }
                    if (Utils.isEShopOrWarehouseShop(mDataBean.getShopType(), mDataBean.getShopLevel())) {
                        if (mDataBean.getCloudShareInfo() == null) {
                            return;
                        }

                        if (mShareDialog == null) {
                            mShareDialog = new AgencyShareDialog(SellerHomeV2Activity.this);
                        }
                        mShareDialog.setShopData(mDataBean);
                        // Success is left silent; errors and cancellation each show a toast.
                        mShareDialog.setShareData(getShareInfoBean(mDataBean.getCloudShareInfo()), new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                            }

                            @Override
                            public void onError(Platform platform, int action, Throwable throwable) {
                                ToastUtils.show(SellerHomeV2Activity.this, "分享失败,请稍后重试");
                            }

                            @Override
                            public void onCancel(Platform platform, int action) {
                                ToastUtils.show(SellerHomeV2Activity.this, "取消分享");
                            }
                        });
                        mShareDialog.show();

                    } else {
                        if (mDataBean.getCommonShareInfo() == null) {
                            return;
                        }
                        if (mDetailShareDialog == null) {
                            mDetailShareDialog = new DetailShareDialog(this);

                        }
                        // The shop type is set before the share data so the dialog can adjust its
                        // options for this shop.
                        mDetailShareDialog.setShopType(mShopType);
                        mDetailShareDialog.hideByType("分享图片");

                        mDetailShareDialog.setShareInfoBean(getShareInfoBean(mDataBean.getCommonShareInfo()));
                    }

                }
                break;
            case R.id.ll_invite_other:
                if (mShopType == 2) {//我的E店--》加盟云商
                    RecruitCommunityShopActivity.stareMe(this, TAG_WAREHOUSE);
                } else if ((mShopType == 50 && mShopLevel == 5) || mShopType == 7) {
                    RecruitCommunityShopActivity.stareMe(this, TAG_CLOUD_STORE);
                }
                break;
            case R.id.ll_xpand_shop:
                RecruitCommunityShopActivity.stareMe(this, TAG_CLOUD_SHOP);
                break;
            case R.id.rl1:
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_WAIT_PAY);
                break;
            case R.id.rl2:
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_WAIT_SEND_GOOD);
                break;
            case R.id.rl3:
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_WAIT_RECEIVER);
                break;
            case R.id.iv_shop_manager:
                ShopManagerBusinessActivity.startMe(this, mShopId, mShopType, mLogoIcon, mTitleName, mDataBean);
                break;
            case R.id.rl04:
                if (isNotMatch()) {
                    handleDialog();
                } else {
                    BillSettlementActivity.startMe(this);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_my_wx:
            case R.id.ll_my_tutor:
                // Both rows open the QR code page with the shop type; type 7 shows the WeChat row
                // and type 8 shows the tutor row.
                MyQrCodeActivity.start(this, mShopType);
                break;
            //个人数据统计
            case R.id.ll_earning:
                DataStatisticsActivity.startMe(SellerHomeV2Activity.this, mShopId, mTotalCash);
                break;

            case R.id.tv_total_money_title:
                // Needs the statistics bean for the figure it forwards, so a tap before
                // getBaseDataSuccess does nothing.
                if (bean != null)
                    TotalDataActivity.startMe(this, 1, TextViewUtils.getInstance().handlePrice(bean.getTotalEarning()), mShopId);
                break;

            case R.id.tv_total_sell_title:
                if (bean != null)
                    TotalDataActivity.startMe(this, 2, TextViewUtils.getInstance().handlePrice(bean.getTotalSales()), mShopId);
                break;


        }
    }

    @Override
    public void showTipDialog() {
        // Offers to add a shop address. Confirming opens AddShopAddressActivity with request code
        // 100; either button closes the dialog.
        TipDialog dialog = new TipDialog(this);
        dialog.setLeftBtnText("稍后完善");
        dialog.setRightBtnText("去完善");
        dialog.setMessage("完善店铺地址，可让用户更方便找到你的店铺哦！");
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddShopAddressActivity.startMe(SellerHomeV2Activity.this, 100);
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void showGroupCount(int count) {

    }

    @Override
    public void goToPublishProduct() {
        // Replays the publish click, which runs the ll_add_product branch of onClick again.
        mLLPublish.performClick();
    }

    @Override
    public void onGetProfitRatio(ProfitRatioBean data) {
        // Copies the three ratio fields into a new bean, then requests the percent so
        // showPercentDialog has both values.
        profitRatioBean = new ProfitRatioBean();
        profitRatioBean.setByRecruitersRatio((data.getByRecruitersRatio()));
        profitRatioBean.setRecruitersRatio(data.getRecruitersRatio());
        profitRatioBean.setRatioDesc(data.getRatioDesc());
        mPresenter.getProfitPercent();
    }

    @Override
    public void onDxState(ProductQueryBean bean) {
        // A data value of 0 leaves out the profit-ratio entry and adds 6 items; any other value
        // adds all 7. The items are appended after the list handleShopType built.
        if (bean.data == 0) {
            for (int i = 0; i < mRole2.length; i++) {
                if (mRoleIcon2[i] == R.drawable.ic_profit_percent) {
                    continue;
                }
                PersonalItemBean item = new PersonalItemBean(mRoleIcon2[i], mRole2[i]);
                dataLs.add(item);
            }
        } else {
            for (int i = 0; i < mRole2.length; i++) {
                PersonalItemBean item = new PersonalItemBean(mRoleIcon2[i], mRole2[i]);
                dataLs.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * The dialog is built anew with each bean, closing any earlier one. The listener is bound on
     * each call, so refuse sends "2" and agree sends "1" with the shop id of the current bean.
     */
    @Override
    public void onGetBindingShop(final BindingShopBean bean) {
        if (bindingShopDialog != null) {
            bindingShopDialog.dismiss();
            bindingShopDialog = null;
        }
        if (bindingShopDialog == null) {
            bindingShopDialog = new BindingShopDialog(this, bean);
        }
        bindingShopDialog.setClickListener(new BindingShopDialog.BindingShopClick() {
            @Override
            public void refuse() {
                mPresenter.updateBindShop(mShopId, bean.getShopId(), "2");
                bindingShopDialog.dismiss();
            }

            @Override
            public void agree() {
                mPresenter.updateBindShop(mShopId, bean.getShopId(), "1");
                bindingShopDialog.dismiss();
            }
        });
        bindingShopDialog.show();
    }

    @Override
    public void showPercentDialog(ProfitPercentBean data) {
        // Each opening allows one save again. If either the percent data or the stored ratio is
        // missing, a toast shows and no dialog opens.
        isSetSucess = true;
        if (data == null) {
            ToastUtils.show(this, "获取不到配置信息");
            return;
        }
        if (profitRatioBean == null) {
            ToastUtils.show(this, "获取不到配置信息");
            return;
        }
        if (mDialog == null)
            mDialog = new ProfitShareDialog(this, profitRatioBean, data);
        // The reused dialog gets the new values and a new save listener on each call, so saves
        // send the latest ratio and percent.
        mDialog.setRatioPercent(profitRatioBean, data);
        mDialog.setOnSaveClickListener(new ProfitShareDialog.OnSaveClickListener() {
            @Override
            public void onSaveClick(ProfitRatioBean ratio, ProfitPercentBean percent) {
                // Clears the flag and count, then sends two separate updates; cancelDialog expects
                // one callback for each.
                if (isSetSucess) {
                    isSetSucess = false;
                    count = 0;
                    mPresenter.updateProfitRatio(ratio.getByRecruitersRatio(), ratio.getRecruitersRatio());
                    mPresenter.setProfitPercent(percent.getSharedProfit(), percent.getShopProfit());
                }

            }
        });
        mDialog.show();
    }

    @Override
    public void cancelDialog() {
        // Each callback toasts success, but only the second closes the dialog and allows saving
        // again. For example, the first reply leaves count 1 with the dialog open, and the second
        // makes it 2 and cancels it.
        count++;
        if (count == 2) {
            isSetSucess = true;
            mDialog.cancel();
        }
        ToastUtils.show(this, "设置成功");
    }

    @Override
    public void setCount(Integer maxCount) {
        // The count view exists only after the statistics stub has been inflated, so the value is
        // dropped before that.
        if (mTvProductCount != null)
            mTvProductCount.setText(maxCount + "");
    }

    private void showShareSuccessDialog() {
        final ShareSuccessDialog shareSuccessDialog = new ShareSuccessDialog(this);
        shareSuccessDialog.show();
    }

    private void activateDialog() {
        if (isNotMatch()) {
            final TipDialog tipDialog = new TipDialog(SellerHomeV2Activity.this);
            tipDialog.setMessage("您还不是商家身份，是否确定激活商家身份？");
            tipDialog.setLeftBtnText("暂不激活");
            tipDialog.setRightBtnText("去激活");
            tipDialog.hideTitleText();
            tipDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                }
            });
            tipDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    ShopActivateActivity.starMe(SellerHomeV2Activity.this);
                }
            });
            tipDialog.show();
        }
    }

    /**
     * Picks the prompt from the verify state: 0 offers activation, 1 says review is pending, 2
     * shows the rejection reason with an option to edit, and any other value shows nothing.
     */
    public void handleDialog() {
        //判断用户是否激活
        if (UserOperation.getInstance().getVerify() == 0) {
            final TipDialog tipDialog = new TipDialog(SellerHomeV2Activity.this);
            tipDialog.setMessage("发起拼团需要激活商家身份，是否确定激活商家身份？");
            tipDialog.setLeftBtnText("暂不激活");
            tipDialog.setRightBtnText("去激活");
            tipDialog.hideTitleText();
            tipDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                }
            });
            tipDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    ShopActivateActivity.starMe(SellerHomeV2Activity.this);
                }
            });
            tipDialog.show();
        } else if (UserOperation.getInstance().getVerify() == 1) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setMessage("商家激活审核中，审核需要1-3个工作日，请耐心等待。");
            tipDialog.setSingleBtnText("我知道了");
            tipDialog.hideTitleText();
            tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();

                }
            });
            tipDialog.show();
        } else if (UserOperation.getInstance().getVerify() == 2) {
            final TipDialog tipDialog = new TipDialog(SellerHomeV2Activity.this);
            tipDialog.setMessage(UserOperation.getInstance().getRejectReason());
            tipDialog.setLeftBtnText("暂不激活");
            tipDialog.setRightBtnText("去修改");
            tipDialog.hideTitleText();
            tipDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    ShopActivateActivity.starMe(SellerHomeV2Activity.this);
                }
            });
            tipDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                }
            });
            tipDialog.show();
        }
    }

    @Override
    public void onShareClick(String zdActivityId) {
        // The share info for the group activity comes back through onShareInfo, then the
        // permission request, then passPermission.
        mPresenter.getGroupShareInfo(zdActivityId);
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        // A new dialog is built for each granted permission, and only when share data is waiting.
        if (mShareInfoBean != null) {
            CollageShareDialog dialog = new CollageShareDialog(this);
            dialog.setTitle("拼团中\n赶快邀请好友来拼单吧！");
            dialog.share(mShareInfoBean, null);
        }
    }

    @Override
    public void getBaseDataSuccess(DataStatisticsBean bean) {
        // Keeps the bean for the total-page clicks. The views written here belong to the
        // statistics stub, which handleShopType inflates before each getBaseData request.
        this.bean = bean;
        mTvTotalMoney.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(bean.getTotalEarning())));
        mTvTotalSell.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(bean.getTotalSales())));
        mTvNum.setText(String.valueOf(bean.getTransactionOrders()));
        mTvShareMoney.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(bean.getTransactionEarning())));
        mTvNumSettles.setText(String.valueOf(bean.getSettlementOrders()));

        mTvShareMoneySettles.setText(TextViewUtils.getInstance().handlePrice(Double.valueOf(bean.getSettlementEarning())));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscribers that initView registered, so events stop reaching a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a new logo path and wraps it with UrlUtil the same way showHomeInfo does.
     */
    @Subscriber(tag = "tag_refresh_shop_iconn")
    public void onEventIcon(String path) {
        mHeadLogo.setImageURI(UrlUtil.wrapHttpURL(path));
    }

    @Subscriber(tag = "tag_refresh_shop_name")
    public void onEventName(String name) {
        shopNameTv.setText(name);
    }

    private boolean isNotMatch() {
        // Returns false, so every caller takes the branch without a dialog.
        return false;
    }

}
