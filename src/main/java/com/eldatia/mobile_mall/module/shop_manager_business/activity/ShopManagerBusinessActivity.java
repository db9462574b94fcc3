/*
 * Runs the shop management screen: a pull-to-refresh product list whose header shows the shop
 * banner, logo, name and product counts, with buttons to share, edit the shop and manage products.
 * startMe packs the launch arguments into the intent, and bindData reads them back, binds the
 * adapter to the presenter's list and asks the presenter for the first page, the shop info and the
 * counts. The presenter answers through the view callbacks, which stop the refresh indicators and
 * redraw the list or the header. EventBus messages sent with the three refresh tags update the
 * header while the screen is open, between the register call in initView and the unregister call
 * in onDestroy.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.activity.NewProductManagerActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.adapter.ShopManagerBusinessAdapter;
import com.eldatia.mobile_mall.module.shop_manager_business.presenter.ShopMnagerBusinessPresenter;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopManagerBusinessView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.shop_entity.ProductNumBean;
import com.torsanix.model.shop_entity.ShopCenter;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class ShopManagerBusinessActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<ListView>, IShopManagerBusinessView {
    /**
     * startMe and bindData pass the launch arguments through these keys, so both sides must use
     * the same constant for each value.
     */
    public static final String KEY_SHOP_ID = "key_shop_id";
    public static final String KEY_SHOP_TYPE = "key_shop_type";
    public static final String KEY_TITLE_NAME = "key_title_name";
    public static final String KEY_LOGO = "key_logo";
    public static final String KEY_BACKGROUND = "key_background";
    public static final String KEY_DATA = "key_data";

    private PullToRefreshListView mRefresh;
    private ListView mListView;
    private TextView mTvTitle;

    private ShopMnagerBusinessPresenter mPresenter;
    private ShopManagerBusinessAdapter mAdapter;

    private TextView mTvShopGoods, mTvGoods;
    private SimpleDraweeView mIvBanner, mIvIcon;
    private AgencyShareDialog mShareDialog;
    private DetailShareDialog mDetailShareDialog;

    /**
     * Only onShopInfo sets this, so it stays null until the shop info response arrives.
     */
    private String mBackground;
    private String mLogo;
    private String mTitle;
    private String mShopId;
    private int mShopType;
    /**
     * Parcelable shop data from the launch intent; share() does nothing while it is null.
     */
    private HomeInfoEntity.DataBean mDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_manager_business);
    }

    @Override
    public void initView() {
        setTitle("店铺管理");
        mRefresh = (PullToRefreshListView) findViewById(R.id.lv_list);
        findViewById(R.id.iv_share).setOnClickListener(this);
        // Lets scrolling to the end of the list trigger onPullUpToRefresh as well as the pull-down
        // gesture.
        mRefresh.setScrollLoadEnabled(true);
        mListView = mRefresh.getRefreshableView();
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(new ColorDrawable(0xe1e1e1));
        mListView.setDividerHeight(1);
        // The header is inflated with no parent and added to the list so that it scrolls with the
        // products; its clickable views send their clicks to this activity's onClick.
        View headView = View.inflate(this, R.layout.item_header_shop_manager, null);
        headView.findViewById(R.id.rl_edit).setOnClickListener(this);
        headView.findViewById(R.id.tv_goods_manager).setOnClickListener(this);
        mTvTitle = headView.findViewById(R.id.tv_title);
        mIvBanner = headView.findViewById(R.id.iv_banner);
        mIvIcon = headView.findViewById(R.id.iv_icon);
        mTvShopGoods = headView.findViewById(R.id.tv_shop_goods);
        mTvGoods = headView.findViewById(R.id.tv_consignment_goods);
        // The header is added here, before bindData sets the adapter, because older ListView
        // versions reject addHeaderView once an adapter is set.
        mListView.addHeaderView(headView);
        // Needed for the three @Subscriber methods at the end of the class; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void bindData() {
        // Missing extras give null strings and a shop type of 0.
        mShopId = getIntent().getStringExtra(KEY_SHOP_ID);
        mShopType = getIntent().getIntExtra(KEY_SHOP_TYPE, 0);
        mLogo = getIntent().getStringExtra(KEY_LOGO);
        mTitle = getIntent().getStringExtra(KEY_TITLE_NAME);
        mDataBean = getIntent().getParcelableExtra(KEY_DATA);

        mTvTitle.setText(mTitle);
        FrescoUtils.showThumb(mLogo, mIvIcon);
        // getPresenter() creates the presenter here, and the three requests below need that
        // because they read the mPresenter field directly. The adapter shares the presenter's
        // mDatas list, so the presenter fills that list and the callbacks only call
        // notifyDataSetChanged.
        mAdapter = new ShopManagerBusinessAdapter(this, getPresenter().mDatas);
        mListView.setAdapter(mAdapter);
        mPresenter.requestListData(mShopId, false);
        mPresenter.requestInfo(mShopId);
        mPresenter.requestCount();
    }

    @Override
    public void setListener() {
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public ShopMnagerBusinessPresenter getPresenter() {
        // The presenter is created on first use and kept for the rest of the activity's life.
        if (mPresenter == null) {
            mPresenter = new ShopMnagerBusinessPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                share();
                break;
            case R.id.rl_edit:
                // The edit screen gets the current title, logo and background, and the background
                // is still null if onShopInfo has not run yet.
                ShopEditBusinessActivity.startMe(this, mTitle, mLogo, mBackground, mShopId);
                break;
            case R.id.tv_goods_manager:
                NewProductManagerActivity.startMe(this, 1);
                break;
        }
    }

    private void share() {
        if (mDataBean == null) {
            return;
        }
        // Utils chooses the branch from the shop type and level. One branch uses the cloud share
        // info in an AgencyShareDialog and the other uses the common share info in a
        // DetailShareDialog, and each returns silently when its share info is null.
        if (Utils.isEShopOrWarehouseShop(mDataBean.getShopType(), mDataBean.getShopLevel())) {
            if (mDataBean.getCloudShareInfo() == null)
                return;
            // Each dialog is built on the first tap and reused after that, and its shop and share
            // data are set again on every tap.
            if (mShareDialog == null) {
                mShareDialog = new AgencyShareDialog(this);
            }
            mShareDialog.setShopData(mDataBean);
            mShareDialog.setShareData(getShareInfoBean(mDataBean.getCloudShareInfo()), new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.show(ShopManagerBusinessActivity.this, "分享失败,请稍后重试");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastUtils.show(ShopManagerBusinessActivity.this, "取消分享");
                }
            });
            mShareDialog.show();
        } else {
            if (mDataBean.getCommonShareInfo() == null)
                return;
            if (mDetailShareDialog == null) {
                mDetailShareDialog = new DetailShareDialog(ShopManagerBusinessActivity.this);
            }
            // Sets the shop type on the detail dialog, hides the option named by the given label,
            // and gives it share info built from the common share info.
            mDetailShareDialog.setShopType(mShopType);
            mDetailShareDialog.hideByType("分享图片");
            mDetailShareDialog.setShareInfoBean(getShareInfoBean(mDataBean.getCommonShareInfo()));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passes false as the second argument, like the first load in bindData, while a pull-up
        // passes true to request more rows.
        getPresenter().requestListData(mShopId, false, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getPresenter().requestListData(mShopId, true, false);
    }

    /**
     * dataBean goes in as a Parcelable extra and is read back with getParcelableExtra under
     * KEY_DATA.
     */
    public static void startMe(Context context, String shopId, int type, String logo, String shopTitle, HomeInfoEntity.DataBean dataBean) {
        Intent intent = new Intent(context, ShopManagerBusinessActivity.class);
        intent.putExtra(KEY_SHOP_ID, shopId);
        intent.putExtra(KEY_LOGO, logo);
        intent.putExtra(KEY_TITLE_NAME, shopTitle);
        intent.putExtra(KEY_SHOP_TYPE, type);
        intent.putExtra(KEY_DATA, dataBean);
        context.startActivity(intent);
    }

    @Override
    public void viewListEmpty() {
        loadComplete();
    }

    @Override
    public void viewListSuccess() {
        loadComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void viewLoadMoreEmpty() {
        // Turning off the has-more flag stops further pull-up loads until viewLoadSuccess turns it
        // back on.
        loadComplete();
        mRefresh.setHasMoreData(false, "");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void viewLoadSuccess() {
        loadComplete();
        mRefresh.setHasMoreData(true, "");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void viewLoadMoreError() {
        loadComplete();
    }

    @Override
    public void viewListSuccessEmpty() {
        loadComplete();
        mRefresh.setHasMoreData(false, "");
        mAdapter.notifyDataSetChanged();
    }

    private void loadComplete() {
        // Both directions are finished because the callbacks do not know which gesture started the
        // request.
        mRefresh.onPullUpRefreshComplete();
        mRefresh.onPullDownRefreshComplete();
    }

    /**
     * Wraps the given share info together with an activity info that carries the current shop id,
     * so the dialogs get both.
     */
    private ShareInfoBean getShareInfoBean(ProductDetailBean.ShareInfo shareInfo) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.setShareInfo(shareInfo);
        ShareInfoBean.ActivityInfoBean infoBean = new ShareInfoBean.ActivityInfoBean();
        infoBean.setShopId(mShopId);
        bean.setActivityInfo(infoBean);
        return bean;
    }

    @Override
    public void onProductNum(ProductNumBean info) {
        // The header shows two counts from the presenter, each after its own label.
        String s = String.format("店铺商品：%d", info.getShopCommodityCount());
        mTvShopGoods.setText(s);
        s = String.format("代销商品：%d", info.getAgencyCommodityCount());
        mTvGoods.setText(s);
    }

    @Override
    public void onShopInfo(ShopCenter info) {
        // The server values replace the logo and title passed in the intent, and this is the only
        // place the banner image is first loaded.
        mBackground = info.backgroundLogo;
        mLogo = info.shopLogo;
        mTitle = info.shopName;
        mTvTitle.setText(mTitle);
        FrescoUtils.showThumb(mBackground, mIvBanner);
        FrescoUtils.showThumb(mLogo, mIvIcon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event poster must use these exact tag strings, including "tag_refresh_shop_iconn"; this
     * handler shows the received URL in the banner view and the next one shows it in the icon
     * view.
     */
    @Subscriber(tag = "tag_refresh_shop_logo")
    public void onEventLogo(String logo) {
        FrescoUtils.showThumb(logo, mIvBanner);
    }

    @Subscriber(tag = "tag_refresh_shop_iconn")
    public void onEventIcon(String logo) {
        FrescoUtils.showThumb(logo, mIvIcon);
    }

    @Subscriber(tag = "tag_refresh_shop_name")
    public void onEventName(String name) {
        mTvTitle.setText(name);
    }
}
