/*
 * A deprecated seller home screen that shows a shop's orders, sales figures, recommendations and
 * share tools, laid out according to the seller role held in UserOperation. getDataFromIntent
 * turns the "userType" extra into that role and a sub-warehouse flag. initView reads the flag
 * list, so it relies on getDataFromIntent having run first. Every onResume and network retry asks
 * the presenter for home info. showHomeInfo then picks the layout for roles 1, 2 or 3, stores the
 * shop id and requests the shop profile and group count, which come back through the other
 * ISellerHomeView callbacks. A single onClick routes every tap, mostly to other screens keyed by
 * mShopId and the current role.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ChangeNameActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog;
import com.eldatia.mobile_mall.module.collage.dialog.ShareSuccessDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareCloudShopView;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoShopActivity;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.activity.ProductManagerActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GroupBuyAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.PageGridViewAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerHomePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerHomeView;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.module.shop_activate.activity.ShopActivateActivity;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductActivity;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.GroupBuyBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ISellerHomeView so the presenter can push results back into this screen, and
 * GroupBuyAdapter.IGroupClickListener so share taps in the group-buy list reach onShareClick.
 */
@Deprecated
public class SellerHomeActivity extends BasicActivity implements ISellerHomeView, GroupBuyAdapter.IGroupClickListener {

    private TextView mMessageTv;
    private SellerHomePresenter mPresenter;
    private TextView mWaitPayTv;
    private TextView mWaitReceivedTv;
    private TextView mWaitSendTv;
    private TextView mAfterSaleTv;
    private TextView mCurrentUserRole;
    /**
     * 商家昵称
     */
    private TextView shopNameTv;
    private TextView mPublishGroupBuyTv;
    private TextView mSettingTv;

    private ImageView mShareIv;
    /**
     * 待支付
     */
    private FrameLayout mOrder1RL;
    /**
     * 待发货
     */
    private FrameLayout mOrder2RL;
    /**
     * 待收货
     */
    private FrameLayout mOrder3RL;
    /**
     * Fourth order tile; tapping it opens the order list at TYPE_REFUNDING. Its badge,
     * mAfterSaleTv, is filled from the after-sale count.
     */
    private FrameLayout mOrder4RL;
    private PopupWindow mChangeRolePop;
    /**
     * mActivity01FL and mActivity02FL first point at views in the main layout. For role 3,
     * inflateDistributionView points them at views in the distribution layout, along with
     * mPublishProductRL, mSellerManagerTv and mGroupCountTv. The original views keep the listeners
     * they got in setListener.
     */
    private FrameLayout mActivity01FL;
    private FrameLayout mActivity02FL;
    private FrameLayout mShopView;
    private FrameLayout mActivity04FL;
    private RelativeLayout mSellerHead;
    private SimpleDraweeView mHeadLogo;
    private RelativeLayout mTotalSaleRL;
    private RelativeLayout mPublishProductRL;

    private TextView mRecommendMoreTv;
    private TextView mMoreToolsTv;
    private TextView mSellerReceivedTv;
    private TextView mSellerManagerTv;
    private LinearLayout mNormalHolder;
    private TextView mSalesManagerTv;
    /**
     * 分销代发商家布局
     */
    private View mDistributionView;
    private SimpleDraweeView mQrView;
    private TextView mMoreGroupTv;
    private TextView mPublishProductTv;
    /**
     * Both lists are replaced whole by onBindData and onBindGroupData, never changed in place, and
     * a new adapter is built around each new list.
     */
    private List<ProductDetailBean> mProductDetailBeanList = new ArrayList<>();
    private List<GroupBuyBean.DataBean> mGroupBuyBeanLs = new ArrayList<>();
    private PageGridViewAdapter mAdapter;
    private GroupBuyAdapter mGroupBuyAdapter;
    private RelativeLayout mShopHeadView;
    private LinearLayout mShopItemContainer;
    private LinearLayout mGroupHeaderLayout;
    private ImageView mChangeUser;
    private TextView mRoleNameTv;
    private LinearLayout mVbProductLayout;
    private RecyclerView recyclerView;
    /**
     * Filled in getDataFromIntent and swapped for an empty list when the extra is missing, so
     * contains() is safe afterwards. Value 1 or 2 picks role 1 or 2 when no role is stored, 3
     * marks a sub-warehouse, and 4 forces role 3 and hides the earnings row.
     */
    private ArrayList<Integer> userType;
    private RecyclerView mGroupBuyRecycler;
    /**
     * Set by onShareInfo and read in passPermission. It is never cleared, so a later permission
     * pass opens the share dialog again with the last data received.
     */
    ShareInfoBean mShareInfoBean;
    private DetailShareDialog mShareDialog;
    /**
     * Home data for role 3 sellers. It is set only in inflateDistributionView, so for roles 1 and
     * 2 it stays null and the img_share tap returns early.
     */
    private HomeInfoEntity.DataBean mShopBean;
    private Bitmap mShopBitmap;
    private boolean isChangeRole = false;
    private RelativeLayout mGroupHeader;
    private LinearLayout mOrderLayout;
    private TextView mTitleTv;
    private TextView mTotalSaleTv;
    private LinearLayout mEarningLayout;
    private TextView mMessageNumTv;
    private TextView mOrderCountTv;
    private TextView mTodaySaleTv;
    private TextView mGroupCountTv;
    private RelativeLayout mOrderHeader;
    private LinearLayout mGroupContainer;
    private View blankView;
    private View mGroupLine;
    /**
     * True when userType contains 3. For role 2 it switches showHomeInfo to the sub-warehouse
     * layout, which has no publish button and no order sections.
     */
    private boolean isSubWarehouse = false;
    /**
     * Inflated from its ViewStub the first time the activation tip is needed. Null means the stub
     * has not been inflated yet.
     */
    private View mActiveLayout;
    /**
     * Holds the cloud commodity list between onGetSearchByCloudCommodityData and onGetWXCode,
     * which builds the share view from it.
     */
    private List<SearchByCloudCommodityBean> data;
    private AgencyShareDialog cloudShareDialog;
    private TextView mMyShopTv;
    /**
     * Starts as the "shareInfo" intent extra and is overwritten, possibly with null, by every home
     * info response. It gates the role 2 share dialog opened from tv_start_group_buy.
     */
    private ProductDetailBean.ShareInfo cloudShareInfo;

    private ShareCloudShopView shareCloudShopView;
    /**
     * Taken from each home info response and used as the key for navigation, presenter requests
     * and the QR placeholder. It is null until the first response arrives.
     */
    private String mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_seller_home);
    }

    @Override
    public void initView() {
        mShopHeadView = findViewById(R.id.rl_shop_title);
        mShopItemContainer = findViewById(R.id.ll_shop_container);
        mNormalHolder = findViewById(R.id.ll_normal_holder);
        mPublishProductRL = findViewById(R.id.rl_publish_product);
        mMessageNumTv = findViewById(R.id.tv_msg_num);
        mHeadLogo = findViewById(R.id.sdv_shop_img_new);
        mGroupCountTv = findViewById(R.id.tv_group_count);
        mEarningLayout = findViewById(R.id.ll_earning_count);
        mOrderLayout = findViewById(R.id.seller_order_layout);
        mOrderHeader = findViewById(R.id.linear_all_order);
        blankView = findViewById(R.id.view_blank);
        mMoreGroupTv = findViewById(R.id.tv_more_activity);
        mSettingTv = findViewById(R.id.tv_setting);
        mGroupContainer = findViewById(R.id.ll_group_container);
        mGroupLine = findViewById(R.id.group_line);
        mSellerHead = findViewById(R.id.rl_seller_head);
        mMessageTv = findViewById(R.id.tv_message);
        shopNameTv = findViewById(R.id.tv_seller_name);
        mOrderCountTv = findViewById(R.id.tv_seller_order_count);
        mTodaySaleTv = findViewById(R.id.tv_seller_today_money);
        mTotalSaleTv = findViewById(R.id.tv_seller_total_money);
        mRecommendMoreTv = findViewById(R.id.tv_more_recommend);
        mTotalSaleRL = findViewById(R.id.rl_total_earning);
        mOrder1RL = findViewById(R.id.rl1);
        mOrder2RL = findViewById(R.id.rl2);
        mOrder3RL = findViewById(R.id.rl3);
        mOrder4RL = findViewById(R.id.rl4);
        mActivity01FL = findViewById(R.id.rl01);
        mActivity02FL = findViewById(R.id.rl02);
        mActivity04FL = findViewById(R.id.rl04);
        mShopView = findViewById(R.id.fl_shop);
        mWaitPayTv = findViewById(R.id.tv_wait_pay);
        mWaitReceivedTv = findViewById(R.id.tv_wait_receive);
        mWaitSendTv = findViewById(R.id.tv_wait_send);
        mAfterSaleTv = findViewById(R.id.tv_after_sale_num);
        mSellerManagerTv = findViewById(R.id.tv_product_manager);
        mSellerReceivedTv = findViewById(R.id.tv_seller_received_money);
        mPublishProductTv = findViewById(R.id.tv_publish_product);
        mSalesManagerTv = findViewById(R.id.tv_sales_manager);
        mPublishGroupBuyTv = findViewById(R.id.tv_start_group_buy);
        mTitleTv = findViewById(R.id.title);
        mMyShopTv = findViewById(R.id.tv_my_shop);
        mChangeUser = findViewById(R.id.iv_change_shop);
        mCurrentUserRole = findViewById(R.id.tv_shop_level);
        mMoreToolsTv = findViewById(R.id.tv_tools_more);
        mVbProductLayout = findViewById(R.id.vb_recommend_product);
        mGroupHeaderLayout = findViewById(R.id.ll_recommend_activity);
        recyclerView = findViewById(R.id.rv_recommend_product);
        mGroupBuyRecycler = findViewById(R.id.rv_recommend_activity);
        mGroupHeader = findViewById(R.id.rl_recommend_header);
        // Each list gets its own LinearLayoutManager because a layout manager can be attached to
        // only one RecyclerView at a time; sharing one would throw.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        LinearLayoutManager groupManager = new LinearLayoutManager(this);
        groupManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGroupBuyRecycler.setLayoutManager(groupManager);

        // The same decoration instance is added to both horizontal lists, so both get the same
        // 5-unit divider drawable.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 0);
        decoration.setDrawable(R.drawable.shape_recyclerview_divider_5);
        recyclerView.addItemDecoration(decoration);
        mGroupBuyRecycler.addItemDecoration(decoration);
        // Flag 4 wins: with [2, 4] the earnings row is hidden and the button label for flag 2 is
        // never set.
        if (userType.contains(4)) {
            //分销代发商家不显示伙伴酬劳
            mTotalSaleRL.setVisibility(View.GONE);
        } else {
            if (userType.contains(2)) {
                //社区店商家
                mCurrentUserRole.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mCurrentUserRole.setOnClickListener(null);
                mPublishGroupBuyTv.setText("推广e店");
            } else {
                mCurrentUserRole.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mCurrentUserRole.setOnClickListener(null);
            }
        }
    }

    @Deprecated
    private void initPopView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_change_role, null);
        mRoleNameTv = view.findViewById(R.id.tv_role_name);
        mRoleNameTv.setText("综合仓仓主");
        mChangeRolePop = new PopupWindow(view, UIHelper.dip2px(106), UIHelper.dip2px(37));
        mChangeRolePop.setOutsideTouchable(true);
        mChangeRolePop.setFocusable(false);
        mChangeRolePop.setOutsideTouchable(true);
        mChangeRolePop.setBackgroundDrawable(new BitmapDrawable());
        mRoleNameTv.setOnClickListener(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // getIntegerArrayListExtra returns null when the extra is absent, for example when
        // launched through start(Context).
        userType = intent.getIntegerArrayListExtra("userType");
        cloudShareInfo = intent.getParcelableExtra("shareInfo");
        // Recorded before the null replacement below, so a launch without the extra stores the
        // text "null" through string concatenation.
        params.put("userType", userType + "");
        if (userType == null) {
            userType = new ArrayList<>();
        }
        // A role from the flags is applied only when none is stored yet (0), and 2 wins over 1.
        // For example, [1, 2] with role 0 becomes role 2, while an existing role 1 stays 1.
        if (UserOperation.getInstance().getRole() == 0) {
            if (userType.contains(2)) {
                UserOperation.getInstance().setRole(2);
            } else if (userType.contains(1)) {
                UserOperation.getInstance().setRole(1);
            }
        }
        if (userType.contains(3)) {
            isSubWarehouse = true;
        }
        // Applied unconditionally and last, so flag 4 overrides any earlier or stored role: [2, 4]
        // ends as role 3.
        if (userType.contains(4)) {
            UserOperation.getInstance().setRole(3);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getHomeInfo();
        changeActiveTip();
        int allNum = MessageCenterHelper.getAllNum("0");
        // Same capping as setNum: 0 hides the badge, 7 shows "7", and 150 shows "99+".
        if (allNum > 0) {
            if (allNum > 99) {
                mMessageNumTv.setText("99+");
            } else {
                mMessageNumTv.setText("" + allNum);
            }
            mMessageNumTv.setVisibility(View.VISIBLE);
        } else {
            mMessageNumTv.setVisibility(View.GONE);
        }
    }

    private void changeActiveTip() {
        // The tip shows only for role 1 with a verify state other than 3. Any other combination
        // hides it if it was inflated.
        if (UserOperation.getInstance().getVerify() != 3 && UserOperation.getInstance().getRole() == 1) {
            if (mActiveLayout == null) {
                // A ViewStub can be inflated only once, which is why the inflated view is cached
                // in mActiveLayout and reused.
                mActiveLayout = ((ViewStub) findViewById(R.id.vb_active_layout)).inflate();
                TextView view = mActiveLayout.findViewById(R.id.tv_hint);
                // Both taps route to onClick: iv_close_notice hides the tip and tv_hint opens the
                // activation screen.
                mActiveLayout.findViewById(R.id.iv_close_notice).setOnClickListener(this);
                view.setOnClickListener(this);
            }
            mActiveLayout.setVisibility(View.VISIBLE);
        } else {
            if (mActiveLayout != null) {
                mActiveLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindData() {
        mTitleTv.setText("商家管理");
        setTitle("商家管理");
        mMessageTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        mMoreToolsTv.setOnClickListener(this);
        mPublishGroupBuyTv.setOnClickListener(this);
        mSalesManagerTv.setOnClickListener(this);
        mPublishProductTv.setOnClickListener(this);
        mMoreGroupTv.setOnClickListener(this);
        mRecommendMoreTv.setOnClickListener(this);
        mChangeUser.setOnClickListener(this);
        mMessageTv.setOnClickListener(this);
        mSellerHead.setOnClickListener(this);
        mShopView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_my_order_list).setOnClickListener(this);
        mMyShopTv.setOnClickListener(this);
        mOrderCountTv.setOnClickListener(this);
        mTodaySaleTv.setOnClickListener(this);
        mTotalSaleTv.setOnClickListener(this);
        mSellerManagerTv.setOnClickListener(this);
        mSellerReceivedTv.setOnClickListener(this);
        mSettingTv.setOnClickListener(this);
        mOrder1RL.setOnClickListener(this);
        mOrder2RL.setOnClickListener(this);
        mOrder3RL.setOnClickListener(this);
        mOrder4RL.setOnClickListener(this);
        mActivity01FL.setOnClickListener(this);
        mActivity02FL.setOnClickListener(this);
        mActivity04FL.setOnClickListener(this);
        shopNameTv.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new SellerHomePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        mPresenter.getHomeInfo();
    }

    @Override
    public void showHomeInfo(HomeInfoEntity data) {
        isChangeRole = false;
        mShopId = data.getData().getShopId();
        // Hidden first and shown again only for role 2 without a sub-warehouse, so switching role
        // does not leave them visible.
        mShopHeadView.setVisibility(View.GONE);
        mShopItemContainer.setVisibility(View.GONE);
        cloudShareInfo = data.getData().getCloudShareInfo();
        // Roles outside 1 to 3, such as 0, match no branch. The layout keeps its previous state,
        // but the figures below are still filled.
        if (UserOperation.getInstance().getRole() == 2) {
            //社区店商家
            mSettingTv.setVisibility(View.VISIBLE);
            mNormalHolder.setVisibility(View.VISIBLE);
            if (isSubWarehouse) {
                mPublishProductRL.setVisibility(View.GONE);
                mMyShopTv.setText("我的分仓");
                mCurrentUserRole.setText("分仓商家");
                setOrderVisible(View.GONE);
            } else {
                mPublishProductRL.setVisibility(View.VISIBLE);
                mMyShopTv.setText("我的社区e店");
                mCurrentUserRole.setText("社区e店");
                setOrderVisible(View.VISIBLE);
                mShopHeadView.setVisibility(View.VISIBLE);
                mShopItemContainer.setVisibility(View.VISIBLE);
            }
        } else if (UserOperation.getInstance().getRole() == 1) {
            //周边好货商家
            mPublishProductRL.setVisibility(View.VISIBLE);
            mCurrentUserRole.setText("周边好货商家");
            mMyShopTv.setText("我的店铺");
            setOrderVisible(View.VISIBLE);
            mNormalHolder.setVisibility(View.VISIBLE);
        } else if (UserOperation.getInstance().getRole() == 3) {
            mCurrentUserRole.setText("分销代发商家");
            mSettingTv.setVisibility(View.VISIBLE);
            inflateDistributionView(data.getData());
            mNormalHolder.setVisibility(View.GONE);
        }
        // Stored before the two requests that use it. The presenter answers with showShopInfo and
        // showGroupCount.
        UserOperation.getInstance().setShopId(mShopId);
        mPresenter.getPersonInfo(mShopId);
        mPresenter.getGroupCount(mShopId);
        // String concatenation shows "null" if the name or order count is null.
        shopNameTv.setText("" + data.getData().getShopName());
        mOrderCountTv.setText("" + data.getData().getOrders());
        mTodaySaleTv.setText(StringUtils.formatPrice(Float.valueOf(data.getData().getSales())));
        mTotalSaleTv.setText(StringUtils.formatPrice(Float.valueOf(data.getData().getAllSales())));
        // Each order-status badge goes through setNum, so a count of 0 hides it and counts above
        // 99 show "99+".
        setNum(data.getData().getPayment(), mWaitPayTv);
        setNum(data.getData().getDeliver(), mWaitSendTv);
        setNum(data.getData().getReceipt(), mWaitReceivedTv);
        setNum(data.getData().getAfterSale(), mAfterSaleTv);
    }

    /**
     * Gives the same visibility to the order header, order grid, earnings row and the blank
     * spacer, so they appear and disappear together.
     */
    private void setOrderVisible(int flag) {
        mOrderHeader.setVisibility(flag);
        mOrderLayout.setVisibility(flag);
        mEarningLayout.setVisibility(flag);
        blankView.setVisibility(flag);
    }

    private void inflateDistributionView(HomeInfoEntity.DataBean dataBean) {
        // mShopBean is refreshed on every call. Inflation, listener wiring and QR generation
        // happen only once, so the QR code reflects the first data received.
        mShopBean = dataBean;
        mNormalHolder.setVisibility(View.GONE);
        if (null == mDistributionView) {
            mDistributionView = ((ViewStub) findViewById(R.id.vb_distribution_layout)).inflate();
            mActivity01FL = mDistributionView.findViewById(R.id.rl01);
            mActivity02FL = mDistributionView.findViewById(R.id.rl02);
            mPublishProductRL = mDistributionView.findViewById(R.id.rl_publish_product);
            mSellerManagerTv = mDistributionView.findViewById(R.id.tv_product_manager);
            mGroupCountTv = mDistributionView.findViewById(R.id.tv_group_count);
            mShareIv = mDistributionView.findViewById(R.id.img_share);
            mQrView = mDistributionView.findViewById(R.id.qr);
            mShareDialog = new DetailShareDialog(this);
            mPublishProductRL.setOnClickListener(this);
            mActivity01FL.setOnClickListener(this);
            mActivity02FL.setOnClickListener(this);
            mSellerManagerTv.setOnClickListener(this);
            mShareIv.setOnClickListener(this);
            // The QR code is built off the main thread. DecodeTask reads mShopId, which
            // showHomeInfo sets before calling this method.
            new DecodeTask().execute(dataBean);
        }
    }

    @Override
    public void showShopInfo(MyShopPersonBean.DataBean data) {
        // The logo path goes through UrlUtil.wrapHttpURL before Fresco loads it.
        mHeadLogo.setImageURI(UrlUtil.wrapHttpURL(data.getShopLogo()));
    }

    /**
     * Badge rule: a count of 0 or less hides the view, 42 shows "42", and 150 shows "99+".
     */
    public void setNum(int num, TextView mNumTv) {
        if (num > 0) {
            if (num > 99) {
                mNumTv.setText("99+");
            } else {
                mNumTv.setText("" + num);
            }
            mNumTv.setVisibility(View.VISIBLE);
        } else {
            mNumTv.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBindData(List<ProductDetailBean> productList) {
        mProductDetailBeanList = productList;
        mAdapter = new PageGridViewAdapter(this, productList);
        recyclerView.setAdapter(mAdapter);
        mVbProductLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProductView() {
        mVbProductLayout.setVisibility(View.GONE);
    }

    /**
     * 团购推荐列表
     *
     * @param groupList
     */
    @Override
    public void onBindGroupData(List<GroupBuyBean.DataBean> groupList) {
        mGroupBuyBeanLs = groupList;
        mGroupBuyAdapter = new GroupBuyAdapter(this, groupList);
        mGroupBuyRecycler.setAdapter(mGroupBuyAdapter);
        // Registering this activity as listener routes share taps in the list to onShareClick.
        mGroupBuyAdapter.setListener(this);
        mGroupHeaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGroupHeader() {
        mGroupHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void showGroupCount(int num) {
        // INVISIBLE rather than GONE keeps the badge's space. For role 3 this writes to the
        // distribution layout's badge, because inflateDistributionView reassigned the field.
        if (num > 0) {
            mGroupCountTv.setText("" + num);
            mGroupCountTv.setVisibility(View.VISIBLE);
        } else {
            mGroupCountTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onShareInfo(ShareInfoBean data) {
        if (data != null) {
            mShareInfoBean = data;
            requestNeedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Needs mShopBean to be non-null, which the img_share case checks. The shop type is fixed at
     * "5", the same value DecodeTask and the role 3 ShopActivity route use.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean bean = new ShareInfoBean();
        bean.setShareInfo(mShopBean.getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        activityInfoBean.setShopId(mShopId);
        activityInfoBean.setShopType("5");
        bean.setActivityInfo(activityInfoBean);
        return bean;
    }

    /**
     * Unlike the no-argument overload, this sets no shop type and takes the share data from the
     * caller.
     */
    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo info) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.setShareInfo(info);
        ShareInfoBean.ActivityInfoBean activityInfoBean = new ShareInfoBean.ActivityInfoBean();
        activityInfoBean.setShopId(mShopId);
        bean.setActivityInfo(activityInfoBean);
        return bean;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Requires a login and role 3 home data. The dialog is created here if inflation has
            // not built it yet. The share-image option is hidden before the data is passed in.
            case R.id.img_share:
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(this);
                    return;
                }
                if (mShopBean == null) return;
                if (mShareDialog == null) {
                    mShareDialog = new DetailShareDialog(this);
                }
                mShareDialog.hideByType("分享图片");
                mShareDialog.setShareInfoBean(getShareInfoBean());
                break;
            // Swaps role 1 and 2. Roles 0 and 3 stay as they are, but home info is still reloaded.
            // The activation tip is updated at once from the new role, before the response
            // arrives.
            case R.id.iv_change_shop:
            case R.id.tv_role_name:
                if (UserOperation.getInstance().getRole() == 1) {
                    UserOperation.getInstance().setRole(2);
                } else if (UserOperation.getInstance().getRole() == 2) {
                    UserOperation.getInstance().setRole(1);
                }
                mPresenter.getHomeInfo();
                isChangeRole = true;
                if (mChangeRolePop != null) {
                    mChangeRolePop.dismiss();
                }
                changeActiveTip();
                break;

            case R.id.iv_close_notice:
                mActiveLayout.setVisibility(View.GONE);
                break;
            // rl01 and tv_more_activity open GBuyingProductV2Activity at INDEX_UNSTART, rl02 opens
            // it at INDEX_STARTED, and rl04 opens BillSettlementActivity.
            case R.id.rl01:
            case R.id.tv_more_activity:
                if (isNotMatch()) {// 弹窗
                    handleDialog();
                    return;
                } else {
                    GBuyingProductV2Activity.startMe(this, GBuyingProductV2Activity.INDEX_UNSTART);
                }
                break;
            case R.id.rl02:
                if (isNotMatch()) {// 弹窗
                    handleDialog();
                } else {
                    GBuyingProductV2Activity.startMe(this, GBuyingProductV2Activity.INDEX_STARTED);
                }
                break;
            case R.id.rl04:
                if (isNotMatch()) {// 弹窗
                    handleDialog();
                    return;
                } else {
                    BillSettlementActivity.startMe(this);
                }
                break;
            // Each order tile opens the seller order list filtered to a matching status constant;
            // tv_my_order_list uses TYPE_ALL_ORDER.
            case R.id.rl1:
                //待支付订单
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_WAIT_PAY);
                break;
            case R.id.rl2:
                //待发货订单
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_WAIT_SEND_GOOD);
                break;
            case R.id.rl3:
                //待收货订单
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_WAIT_RECEIVER);
                break;
            case R.id.rl4:
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_REFUNDING);
                break;
            case R.id.rl_publish_product:
            case R.id.tv_publish_product:
                // Opens publishing for the current shop with an empty second argument.
                // tv_start_group_buy uses the boolean overload for roles other than 2.
                PublishProductActivity.startMe(this, mShopId, "");
                break;
            case R.id.rl_seller_head:
            case R.id.tv_my_shop:
                // Role 3 opens ShopActivity with type "5" and role 1 opens MallInfoActivity with
                // "7". Every other role, including 0 and 2, opens the warehouse home.
                if (UserOperation.getInstance().getRole() == 3) {
                    ShopActivity.startMe(this, mShopId, "5");
                } else if (UserOperation.getInstance().getRole() == 1) {
                    MallInfoActivity.startMe(this, mShopId, "7");
                } else {
                    //跳转到仓库首页
                    WarehouseV2Activity.startMe(this, mShopId);
                }
                break;
            case R.id.tv_hint:
                //激活社区e店商家界面
                ShopActivateActivity.starMe(this);
                break;
            case R.id.tv_message:
                if (UserOperation.getInstance().isUserLogin()) {
                    MessageCenterActivity.startMe(this);
                } else {
                    LoginActivity.startMe(this);
                }
                break;
            case R.id.tv_more_recommend:
                // Same routing as the shop header, except that role 0 matches no branch, so the
                // tap does nothing.
                if (UserOperation.getInstance().getRole() == 3) {
                    ShopActivity.startMe(this, mShopId, "5");
                } else if (UserOperation.getInstance().getRole() == 1) {
                    MallInfoActivity.startMe(this, mShopId, "7");
                } else if (UserOperation.getInstance().getRole() == 2) {
                    //跳转到仓库首页
                    WarehouseV2Activity.startMe(this, mShopId);
                }
                break;
            case R.id.tv_my_order_list:
                //我的所有订单
                SellerOrderManagerActivity.startMe(this, SellerOrderManagerActivity.TYPE_ALL_ORDER);
                break;
            case R.id.tv_product_manager:
                //商品管理
                GoodsManageActivity.startMe(this);
                break;
            case R.id.tv_sales_manager:
                //销售管理
                ProductManagerActivity.startMe(this);
                break;
            case R.id.tv_seller_name:
                ChangeNameActivity.startMe(this, shopNameTv.getText().toString(), mShopId);
                break;
            case R.id.tv_seller_received_money:
                ToastUtils.show(this, "敬请期待");
                break;
            case R.id.tv_setting:
                // Without a shop id, empty or null, it falls back to plain personal info;
                // otherwise it opens the shop variant for mShopId.
                if (TextUtils.isEmpty(mShopId)) {
                    PersonalInfoActivity.startMe(this);
                } else {
                    PersonalInfoShopActivity.startMe(this, mShopId);
                }
                break;
            case R.id.tv_shop_level:
                mChangeRolePop.showAsDropDown(mCurrentUserRole);
                break;
            case R.id.tv_start_group_buy:
                // Role 2 shares the cloud shop and returns silently when no share info has
                // arrived. The dialog is reused, but its listeners are replaced on each tap.
                if (UserOperation.getInstance().getRole() == 2) {
                    if (cloudShareInfo == null) return;
                    if (cloudShareDialog == null) {
                        cloudShareDialog = new AgencyShareDialog(this);
                    }
                    cloudShareDialog.setShareData(getShareInfoBean(cloudShareInfo), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            ToastUtils.show(SellerHomeActivity.this, "分享失败,请稍后重试");
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            ToastUtils.show(SellerHomeActivity.this, "取消分享");
                        }
                    });
                    cloudShareDialog.setOnFriendQuanListener(new AgencyShareDialog.OnFriendQuanListener() {
                        @Override
                        public void onFriendQuanClick() {
                            // Starts a chain: the commodity search answers in
                            // onGetSearchByCloudCommodityData, which requests the share id, and
                            // the result reaches onGetWXCode, which shows the poster.
                            mPresenter.getSearchByCloudCommodity(mShopId);
                            if (cloudShareDialog != null) {
                                cloudShareDialog.dismiss();
                            }
                        }

                        @Override
                        public void onWxClick() {
                            if (cloudShareDialog != null) {
                                cloudShareDialog.dismiss();
                            }
                        }
                    });
                    cloudShareDialog.show();
                } else {
                    PublishProductActivity.startMe(this, mShopId, true);
                }
                break;
            case R.id.tv_tools_more:
                SellerProductManagerActivity.startMe(this);
                break;

        }
    }


    private void showShareSuccessDialog() {
        new ShareSuccessDialog(this).show();
    }


    @Override
    public void onGetSearchByCloudCommodityData(List<SearchByCloudCommodityBean> data) {
        this.data = data;
        mPresenter.getShareId(mShopId);
    }

    @Override
    public void onGetWXCode(String url) {
        if (shareCloudShopView == null) {
            shareCloudShopView = new ShareCloudShopView(this);
        }
        shareCloudShopView.setData(data, shopNameTv.getText().toString(), url, null);
        shareCloudShopView.show();
    }

    /**
     * 激活商家身份提示
     */
    private void activateDialog() {
        if (isNotMatch()) {// 弹窗
            final TipDialog tipDialog = new TipDialog(this);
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
                    ShopActivateActivity.starMe(SellerHomeActivity.this);
                }
            });
            tipDialog.show();
        }
    }

    private boolean isNotMatch() {
        return false;
    }

    /**
     * Picks a dialog by verify state. State 0 offers activation, 1 shows a single-button review
     * notice, and 2 shows the stored reject reason with an edit option. Any other value shows
     * nothing. Each option that goes ahead closes the dialog and then opens ShopActivateActivity.
     */
    public void handleDialog() {
        if (UserOperation.getInstance().getVerify() == 0) {// 弹窗
            final TipDialog tipDialog = new TipDialog(this);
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
                    ShopActivateActivity.starMe(SellerHomeActivity.this);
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
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setMessage(UserOperation.getInstance().getRejectReason());
            tipDialog.setLeftBtnText("暂不激活");
            tipDialog.setRightBtnText("去修改");
            tipDialog.hideTitleText();
            tipDialog.setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.cancel();
                    ShopActivateActivity.starMe(SellerHomeActivity.this);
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

    public class DecodeTask extends AsyncTask<HomeInfoEntity.DataBean, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(HomeInfoEntity.DataBean... bean) {
            // An empty or null url yields null, and onPostExecute then leaves the QR view
            // unchanged. getCommonShareInfo itself must not be null.
            if (TextUtils.isEmpty(bean[0].getCommonShareInfo().getShareUrl()))
                return null;
            String shareUrl = bean[0].getCommonShareInfo().getShareUrl();
            // Fills the template placeholders; for example "id=@shopId&t=@shopType" for shop 12
            // becomes "id=12&t=5". mShopId and the user id must be non-null, because
            // String.replace throws NullPointerException for a null replacement.
            shareUrl = shareUrl.replace("@shopId", mShopId)
                    .replace("@shopType", "5")
                    .replace("@userId", UserOperation.getInstance().getUserId());
            shareUrl = UrlUtil.wrapHttpURL(shareUrl);
            // The launcher icon is embedded as the logo in a QR code sized 185 dp, converted to
            // pixels.
            Bitmap logoSrc = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            logoSrc = PictureUtils.createQRCodeWithLogo(shareUrl, UIHelper.dip2px(185), logoSrc);
            return logoSrc;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, which is why the bitmap is set on the view here rather than
            // in doInBackground.
            super.onPostExecute(bitmap);
            if (bitmap != null)
                mQrView.setImageBitmap(bitmap);
        }
    }

    /**
     * Launches without flags, so userType becomes empty and the role is left as already stored.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SellerHomeActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, List<Integer> mUserType) {
        Intent intent = new Intent(context, SellerHomeActivity.class);
        // The list must actually be an ArrayList, or the cast throws ClassCastException. A null
        // list passes through as a missing extra.
        intent.putIntegerArrayListExtra("userType", (ArrayList<Integer>) mUserType);
        context.startActivity(intent);
    }

    public static void start(Context context, List<Integer> mUserType, ProductDetailBean.ShareInfo info) {
        Intent intent = new Intent(context, SellerHomeActivity.class);
        intent.putIntegerArrayListExtra("userType", (ArrayList<Integer>) mUserType);
        // Also supplies the starting cloudShareInfo, which the first home info response then
        // replaces.
        intent.putExtra("shareInfo", info);
        context.startActivity(intent);
    }

    @Override
    public void onShareClick(String activityId) {
        mPresenter.getGroupShareInfo(activityId);
    }

    @Override
    public void passPermission(String permission) {
        super.passPermission(permission);
        if (mShareInfoBean != null) {
            CollageShareDialog dialog = new CollageShareDialog(this);
            dialog.setTitle("拼团中\n赶快邀请好友来拼单吧！");
            dialog.share(mShareInfoBean, null);
        }
    }
}
