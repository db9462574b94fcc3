/*
 * Builds a shop home screen that shows one shop's header, notice, discount list and a four-tab
 * product pager, plus a right-hand filter drawer and an in-page brand picker. The shop id comes
 * from the launch intent, and the presenter is asked for the shop message. When setShopMessageData
 * gets the reply, it fills the header, notice and discount list. It then creates the pager
 * adapter, because the tabs need the shop's rest flag, and reveals the scroll view. Filter and
 * brand callbacks from the fragments are routed back to whichever tab is current. Cart changes
 * play a flying-image animation, then a badge pulse, and only then update the count text.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.AuditCloudShopActivity;
import com.eldatia.mobile_mall.module.collage.widget.ShareCloudShopView;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.WarehouseActivityListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.GroupProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.PresellAndPositiveProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopAllProductsFragment;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.ISelectFilterAction;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehousePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseView;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.activity.AgencyShareDialog;
import com.eldatia.mobile_mall.module.product.fragment.FilterListFragment;
import com.eldatia.mobile_mall.module.product.fragment.SelectBrandFragment;
import com.eldatia.mobile_mall.module.product.interfaces.ActionListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.FilterEntity;
import com.torsanix.model.product_entity.FilterListBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.ProductFilterBean;
import com.torsanix.model.shop_entity.ShopMessageBean;
import com.torsanix.ui.IconTextViewPagerIndicator;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the shop page and acts as callback target for the scroll view, presenter
 * view, filter drawer fragments and product fragments. Its public startMe methods do not open this
 * screen; they forward to WarehouseV3Activity.
 */
@Deprecated
public class WarehouseV2Activity extends BasicActivity implements ShopObservableScrollView.Callbacks,IWarehouseView,SelectBrandFragment.SelectBrandActionListener, FilterListFragment.SelectListActionListener, ActionListener, IItemActionListener {
  /**
   * Shop id read from the intent; it is passed to every presenter call, fragment factory and share
   * link built here.
   */
  String mShopId;
  private TextView mTvJoinEShop;
  /**
   * Last shop message received from the presenter; it stays null until setShopMessageData runs
   * with a non-null bean, and click handlers read the share logo, name and notice from it.
   */
  private ShopMessageBean mShopMessageBean;
  TextView mTvShopName;
  TextView mTvDistance;

  ToggleButton mActivityToggle;

  ListView mActivityListView;

  WarehouseActivityListAdapter mActivityAdapter;
  /**
   * Backing list handed to mActivityAdapter; it is cleared and refilled in place so the adapter
   * keeps the same list instance.
   */
  List<WarehouseListEntity.DiscountInfo> mActivityDatas;

  ShopObservableScrollView mObservScrollView;

  IconTextViewPagerIndicator mIndicator;
  ViewPager mViewPager;
  MyAdapter mAdapter;


  SimpleDraweeView mIvShopHead;

  LinearLayout mLinear_notice_container;

  private TextView mTvSearch;

  SimpleDraweeView mSvIcon;
  ImageView mIvClose;
  TextView mTvNoticeContent;
  private TextView mTvCategory;
  private TextView mTvContact;

  ImageView mIvWarehouseTag;

  private DrawerLayout mDrawerLayout;
  private ImageView mIvBack;
  private boolean isClick=false;
  /**
   * Tab to open first, read from the intent; 0 (the default) leaves the pager on its first page.
   */
  private int index;

  private FrameLayout mFlContainer;
  private TextView mTvCartTips;
  private SelectBrandFragment mSelectBrandFragment;
  private FilterListFragment mFilterListFragment;
  /**
   * True when the shop status is "1"; it is read by MyAdapter's constructor, so it must be set
   * before the adapter is built.
   */
  private boolean mIsRest=false;
  /**
   * Intent extra keys; SHOP_ID is also reused as the key in params and as the URL query key in the
   * recruit link.
   */
  public static final String INDEX = "index";
  public static final String SHOP_ID = "shopId";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContent(R.layout.activity_warehouse_v2);
  }

  @Override
  public void initView() {
    mTvJoinEShop = findViewById(R.id.txt_join_compartment);
    mActivityToggle = findViewById(R.id.toggle_activity);
    mIvBack = findViewById(R.id.img_search_back);
    mTvSearch = findViewById(R.id.txt_global_search);
    mLinear_notice_container = findViewById(R.id.linear_notice_container);
    mSvIcon = findViewById(R.id.sv_notice_icon);
    mIvClose = findViewById(R.id.iv_close);
    mTvNoticeContent = findViewById(R.id.tv_notice_content);
    mTvCategory = findViewById(R.id.tv_category);
    mTvContact = findViewById(R.id.tv_contact);
    mIvShopHead = findViewById(R.id.img_warehouse_icon);
    mTvShopName = findViewById(R.id.txt_warehouse_name);
    mIvWarehouseTag = findViewById(R.id.iv_warehouse_tag);
    mTvDistance = findViewById(R.id.txt_warehouse_distance);
    mActivityListView = findViewById(R.id.listview);
    mObservScrollView = findViewById(R.id.observable_scrollview);
    mIndicator = findViewById(R.id.id_stickynavlayout_indicator);
    mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    mDrawerLayout = findViewById(R.id.drawer_layout);
    // Locked closed so a swipe cannot open the filter drawer; it is opened only from clickFilter,
    // and the drawer listener unlocks it while it is open.
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    mFlContainer = findViewById(R.id.select_brand_container);
    /*-------选择品牌fragment---------*/
    mSelectBrandFragment = new SelectBrandFragment();
    mSelectBrandFragment.setSelectBrandActionListener(this);
    FragmentTransaction fragmentTransaction = getFragmentTransaction();
    fragmentTransaction.add(R.id.select_brand_container,mSelectBrandFragment);
    /*-------筛选fragment-------------*/
    mFilterListFragment = new FilterListFragment();
    mFilterListFragment.setSelectFilterListActionListener(this);
    // commitNow attaches both fragments synchronously, so their listener and data methods can be
    // called right after initView returns.
    fragmentTransaction.add(R.id.filter_list_container,mFilterListFragment).commitNowAllowingStateLoss();
    initCart();
  }

  @Override
  public void getDataFromIntent(Intent intent) {
    mShopId = intent.getStringExtra(SHOP_ID);
    index = intent.getIntExtra(INDEX, 0);
    // Stores the shop id in the inherited params map under the same key used for the intent extra.
    params.put(SHOP_ID, mShopId);
  }

  /**
   * Creates the pager adapter only once; later shop-message refreshes reuse the existing tabs
   * instead of rebuilding them.
   */
  private void initFragment() {
    if (mAdapter == null) {
      mAdapter = new MyAdapter(getSupportFragmentManager());
      mViewPager.setAdapter(mAdapter);
      // Four selector icons are supplied in the same order as the adapter's four titles and
      // fragments.
      mIndicator.setTitles(mViewPager, mAdapter.titles, new int[]{R.drawable.selector_shop_indicator_activity,
              R.drawable.selector_warehouse_indicator_product,
              R.drawable.selector_warehouse_indicator_48_product, R.drawable.selector_shop_indicator_new_product
      });
      mIndicator.setmIsNeedIndicator(true);
      // Index 0 is already the initial page, so only a positive index needs an explicit jump.
      if (index > 0) {
        mViewPager.setCurrentItem(index);
      }
    }
  }

  @Override
  public void bindData() {
    setPageTitle("综合仓首页");
    mActivityDatas = new ArrayList<>();
    mActivityAdapter = new WarehouseActivityListAdapter(this, mActivityDatas, R.layout.item_warehouse_activity);
    mActivityListView.setAdapter(mActivityAdapter);
    // The content stays hidden until the first shop message arrives and setShopMessageData makes
    // it visible.
    mObservScrollView.setVisibility(View.INVISIBLE);
    mPresenter.getShopMessage(mShopId);

    // The join button is made visible before visibleChange runs, so the shop name gets the wider
    // right margin that leaves room for it.
    mTvJoinEShop.setVisibility(View.VISIBLE);

    visibleChange();
    addRecruitView();
  }

  /**
   * Adds a floating image at the bottom-right of the window content only when a recruit URL is
   * cached. It sits 100dp above the bottom and 12dp from the right edge.
   */
  private void addRecruitView() {
    final String url = new CacheConfigOperation().getRecruitUrl();
    if (!TextUtils.isEmpty(url)) {
      ImageView imageView = new ImageView(this);
      imageView.setImageResource(R.drawable.ic_devlop_shop);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      params.bottomMargin = UIHelper.dip2px(100);
      params.rightMargin = UIHelper.dip2px(12);
      ViewGroup viewById = findViewById(android.R.id.content);
      if (viewById != null) {
        viewById.addView(imageView, params);
      }
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Adds the shop id and the current user id as query values before opening the page in
          // the in-app web view.
          String realUrl = UrlUtil.appendKeyValue(url, SHOP_ID, mShopId);
          realUrl = UrlUtil.appendKeyValue(realUrl, "userId", UserOperation.getInstance().getUserId());
          ShowHtml5Activity.startMe(WarehouseV2Activity.this, "", realUrl);

        }
      });
    }
  }

  @Override
  public void setListener() {
    mTvJoinEShop.setOnClickListener(this);
    mIvBack.setOnClickListener(this);
    mTvSearch.setOnClickListener(this);
    mTvCategory.setOnClickListener(this);
    mTvContact.setOnClickListener(this);
    mLinear_notice_container.setOnClickListener(this);
    mIvClose.setOnClickListener(this);
    // Each tap target is routed to onClick below, and scroll offsets go to onScrollChanged.
    mObservScrollView.setCallbacks(this);
    mActivityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        mActivityAdapter.setExpand(checked);
      }
    });
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Every page fragment is cast to CanInterceptListener, so each fragment placed in
        // MyAdapter must implement it; the constructor sets page 0's fragment as the initial
        // listener.
        mObservScrollView.setCanIntercepListener((ShopObservableScrollView.CanInterceptListener) mAdapter.fragments.get(position));
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
      @Override
      public void onDrawerClosed(View drawerView) {
        // Re-locks after any close, including the close triggered by clickSure, so the drawer
        // cannot be swiped open again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        // Unlocked while open so the user can swipe the drawer shut.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.txt_join_compartment:
        // The share card takes the logo and name from mShopMessageBean, so this path expects a
        // shop message to have been loaded first.
        AgencyShareDialog mShareDialog = new AgencyShareDialog(this);
        mShareDialog.setTitle("分享社区e店");
        mShareDialog.setContent("我在这里发现一家店，里面商品很不错。\n推荐给你哦~");
        String wxPath = "pages/index/index?shopId=%s&userId=%s";
        // Fills the shop id and the current user id into the mini-program page path.
        mShareDialog.setWxPath(String.format(wxPath, mShopId, UserOperation.getInstance().getUserId()));
        ShareInfoBean<SearchByCloudCommodityBean> bean = new ShareInfoBean<>();
        ProductDetailBean.ShareInfo info = new ProductDetailBean.ShareInfo();
        info.setShareLogo(mShopMessageBean.getShopInfo().getShopLogo());
        info.setShareContent("");
        info.setShareUrl("");
        info.setShareTitle(mShopMessageBean.getShopInfo().getShopName());
        bean.setShareInfo(info);
        mShareDialog.setShareData(bean, null);
        mShareDialog.setOnFriendQuanListener(new AgencyShareDialog.OnFriendQuanListener() {
          @Override
          public void onFriendQuanClick() {
            // Starts the share chain: the commodity list reply arrives in
            // onGetSearchByCloudCommodityData, which requests the share id, and onGetWXCode then
            // shows the poster.
            mPresenter.getSearchByCloudCommodity(mShopId);
            if (mShareDialog != null) {
              mShareDialog.dismiss();
            }
          }

          @Override
          public void onWxClick() {
            if (mShareDialog != null) {
              mShareDialog.dismiss();
            }
          }
        });
        mShareDialog.show();
        break;
      case R.id.img_search_back:
        finish();
        break;
      case R.id.txt_global_search:
        // The search and category screens get a type code matching the current tab; see
        // getSearchType.
        String searchType = getSearchType();
        SearchWarehouseProductActivity.startMe(this,mShopId,searchType);
        break;
      case R.id.tv_category:
        String type = getSearchType();
        WarehouseCategoryActivity.startMe(this,mShopId,type);
        break;
      case R.id.tv_contact:
        if (UserOperation.getInstance().isUserLogin()) {
          MessageCenterActivity.startMe(this);
        } else {
          LoginActivity.startMe(this);
        }
        break;
      case R.id.linear_notice_container:
        // Opens the notice page only when a notice URL exists and begins with "http"; any other
        // value leaves the tap with no effect.
        if (mShopMessageBean != null && mShopMessageBean.getNotice() != null && !TextUtils.isEmpty(mShopMessageBean.getNotice().getNoticeUrl()) && mShopMessageBean.getNotice().getNoticeUrl().startsWith("http")) {
          ShowHtml5Activity.startMe(this, mShopMessageBean.getNotice().getNoticeContent(), mShopMessageBean.getNotice().getNoticeUrl());
        }
        break;
      case R.id.iv_close:
        mLinear_notice_container.setVisibility(View.GONE);
        // After the notice bar is removed, the pager is re-laid out 300ms later so it can take up
        // the freed height.
        mViewPager.postDelayed(new Runnable() {
          @Override
          public void run() {
            mViewPager.requestLayout();
          }
        }, 300);
        break;

      case R.id.tv_warehouse_info:
        ShopMessageActivity.startMe(this, mShopId, mTvShopName.getText().toString());
        break;
      default:
        break;
    }
  }

  /**
   * Maps the current tab to a search type code, falling back to "1" for any other index. The codes
   * for tabs 2 and 3, "4" and "5", are the same values passed to the fragments placed at those
   * positions. For example, a current item of 3 returns "5".
   */
  private String getSearchType(){
    int currentItem = mViewPager.getCurrentItem();
    String searchType = "1";
    switch (currentItem){
      case 0:
        searchType = "17";
        break;
      case 1:
        searchType = "1";
        break;
      case 2:
        searchType = "4";
        break;
      case 3:
        searchType = "5";
        break;
    }
    return searchType;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The cart count is fetched only for logged-in users, and on every resume, so the badge
    // reflects changes made on other screens.
    if (UserOperation.getInstance().isUserLogin()) {
      mPresenter.getCartNum();
    }
  }

  WarehousePresenter mPresenter;

  /**
   * Created lazily, so mPresenter exists from the first getPresenter call onward; the other
   * methods use the field directly.
   */
  @Override
  public BasePresenter getPresenter() {
    if (mPresenter == null) {
      mPresenter = new WarehousePresenter(this, this);
    }
    return mPresenter;
  }

  @Override
  public void onScrollChanged(int scrollY) {
    scrollY = scrollY - mObservScrollView.getmTopViewHeight() +
            mObservScrollView.getmStickHeight();
    float radio = scrollY / (float) mObservScrollView.getmStickHeight();
    if (radio > 1) {
      radio = 1;
    } else if (radio < 0) {
      radio = 0;
    }
    mIndicator.animView(radio);
  }

  @Override
  public void reloadDataIfNetworkError() {
    // Refetches the shop message and, when the tabs already exist, asks each tab fragment to
    // reload its own data.
    mPresenter.getShopMessage(mShopId);
    if (mAdapter != null) {
      for (BasicFragment fragment : mAdapter.fragments) {
        fragment.reloadData();
      }
    }
  }

  @Override
  public void setShopMessageFail() {
    onNetworkError();
  }

  @Override
  public void setShopMessageData(ShopMessageBean bean) {
    // A null reply changes nothing, leaving the scroll view hidden if this was the first load.
    if (bean == null) {
      return;
    }
    mShopMessageBean = bean;
    WarehouseMessageBean.NoticeBean notice = bean.getNotice();
    ShopMessageBean.MessageBean shopInfo = bean.getShopInfo();
    // Computed before the tabs are built, since MyAdapter passes this flag to the all-products
    // fragment.
    mIsRest = shopInfo != null && TextUtils.equals("1",shopInfo.getStatus());
// 商家信息
    mActivityDatas.clear();
    mActivityDatas.addAll(bean.getShopDiscountList());
    mActivityAdapter.notifyDataSetChanged();
    // With no discounts, the expand toggle is hidden, because there is nothing to expand.
    if (ListUtils.isEmpty(bean.getShopDiscountList())) {
      mActivityToggle.setVisibility(View.GONE);
    } else {
      mActivityToggle.setVisibility(View.VISIBLE);
    }
    if (shopInfo != null) {
      mIvShopHead.setImageURI(shopInfo.getShopLogo());
      mTvShopName.setText(shopInfo.getShopName() + "的社区e店");
      // The name's compound drawables are cleared only for an open shop; a resting shop keeps
      // whatever the layout supplies.
      if(!mIsRest){
        mTvShopName.setCompoundDrawables(null,null,null,null);
      }
      if (TextUtils.isEmpty(shopInfo.getDistanceStr())) {
        mTvDistance.setVisibility(View.GONE);
      } else {
        mTvDistance.setVisibility(View.VISIBLE);
        mTvDistance.setText("距离" + shopInfo.getDistanceStr());
      }
      // The tag icon shows only when the tag list contains "1"; a null or empty list hides it.
      if (!ListUtils.isEmpty(shopInfo.getTagType())) {
        if (shopInfo.getTagType().contains("1")) {
          mIvWarehouseTag.setVisibility(View.VISIBLE);
        } else {
          mIvWarehouseTag.setVisibility(View.GONE);
        }
      } else {
        mIvWarehouseTag.setVisibility(View.GONE);
      }
    }
    // 公告
    if (notice == null || TextUtils.isEmpty(notice.getNoticeContent())) {
      mLinear_notice_container.setVisibility(View.GONE);
    } else {
      mLinear_notice_container.setVisibility(View.VISIBLE);
      mSvIcon.setImageURI(notice.getNoticeLeftIcon());
      mTvNoticeContent.setText(notice.getNoticeContent());
    }
    // Built after mIsRest is set and the notice is laid out; the content is then revealed.
    initFragment();
    mObservScrollView.setVisibility(View.VISIBLE);
  }

  @Override
  public void addToCart(int gwcTips) {
    if (gwcTips <= 0) {
      mTvCartTips.setVisibility(View.INVISIBLE);
    } else {
      if (gwcTips <= 99) {
        mTvCartTips.setVisibility(View.VISIBLE);
        mTvCartTips.setText(gwcTips + "");
      } else {
        mTvCartTips.setVisibility(View.VISIBLE);
        mTvCartTips.setText("99+");
      }
    }
  }

  @Override
  public void onWarehouseUpdate() {
    mTvJoinEShop.setEnabled(false);
  }

  @Override
  public void onQueryInfo(EShopQueryInfoBean data) {
    mTvJoinEShop.setEnabled(true);
    if (data == null) {
      return;
    }
    // Status "3" opens AuditEshopActivity with the returned phone and time; any other status opens
    // AuditCloudShopActivity.
    if (TextUtils.equals("3", data.getStatus())) {
      AuditEshopActivity.startMe(this, data.getPhone(), data.getTime());
    } else {
      AuditCloudShopActivity.startMe(this);
    }
  }

  @Override
  public void queryInfoFail() {
    mTvJoinEShop.setVisibility(View.VISIBLE);
    mTvJoinEShop.setEnabled(true);
  }

  // 分享社区店模块
  private ShareCloudShopView shareCloudShopView;
  /**
   * Commodity list kept between onGetSearchByCloudCommodityData and onGetWXCode, because the
   * poster needs both replies.
   */
  private List<SearchByCloudCommodityBean> data;

  @Override
  public void onGetWXCode(String result) {
    if (shareCloudShopView == null) {
      shareCloudShopView = new ShareCloudShopView(this);
    }
    String shopName = (mShopMessageBean == null || mShopMessageBean.getShopInfo()==null)? "":mShopMessageBean.getShopInfo().getShopName();
    shareCloudShopView.setData(data, shopName, result, null);
    shareCloudShopView.show();
  }

  @Override
  public void onGetSearchByCloudCommodityData(List<SearchByCloudCommodityBean> result) {
    // Stores the list before requesting the share id, so onGetWXCode finds it in place.
    data = result;
    mPresenter.getShareId(mShopId);
  }

  @Override
  public void onClickBack() {
    toggleSelectBrand();
  }

  @Override
  public void onMoreClickSure(List<ProductFilterBean> list) {
    mFilterListFragment.notifyDataChange();
  }

  @Override
  public void clickMore(FilterListBean dataList) {
    // Slides the brand panel in, then fills it with the values of the tapped filter group.
    toggleSelectBrand();
    mSelectBrandFragment.onBrandListData(dataList.getValue());
  }

  @Override
  public void clickReset() {
    // Reset applies only to the visible tab, and only if that fragment is attached and implements
    // ISelectFilterAction.
    BasicFragment fragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
    if (fragment.isAdded() && fragment instanceof ISelectFilterAction){
      ISelectFilterAction action = (ISelectFilterAction) fragment;
      action.clickReset();
    }
  }

  @Override
  public void clickSure() {
    // Applies the filter only after the drawer has fully closed. The one-shot listener removes
    // itself on first call, so repeated taps do not pile up handlers.
    mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
      @Override
      public void onDrawerClosed(View drawerView) {
        mDrawerLayout.removeDrawerListener(this);
        hideSoftKey();
        Map<String,Object> map = new HashMap<>();
        // Price bounds and the chosen filter list are read from the drawer fragment at close time
        // and sent to the current tab.
        map.put("priceFrom",mFilterListFragment.getLowPrice());
        map.put("priceTo",mFilterListFragment.getHighPrice());
        map.put("filterList",mFilterListFragment.getFilterList());
        BasicFragment fragment = mAdapter.fragments.get(mViewPager.getCurrentItem());
        if (fragment.isAdded() && fragment instanceof ISelectFilterAction){
          ISelectFilterAction action = (ISelectFilterAction) fragment;
          action.clickSure(map);
        }
      }
    });
    mDrawerLayout.closeDrawer(Gravity.RIGHT);
  }

  @Override
  public void clickFilter(FilterEntity entity) {
    // Replaces the drawer's brand data with this tab's filter entity before opening it, so values
    // from another tab do not remain.
    mFilterListFragment.clearBrandListData();
    mFilterListFragment.setBrandListData(entity);
    mDrawerLayout.openDrawer(Gravity.RIGHT);
  }

  private void toggleSelectBrand(){
    // Visible means the panel is on screen: it slides right by its own width and is made invisible
    // when the animation ends. Otherwise it is made visible first and slides in from that offset
    // to 0.
    if (mFlContainer.getVisibility() == View.VISIBLE){
      ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer,"translationX",0,mFlContainer.getWidth());
      animator.start();
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          mFlContainer.setVisibility(View.INVISIBLE);
        }
      });
    }else{
      mFlContainer.setVisibility(View.VISIBLE);
      ObjectAnimator animator = ObjectAnimator.ofFloat(mFlContainer,"translationX",mFlContainer.getWidth(),0);
      animator.start();
    }
  }

  /**
   * Pager adapter for four fixed tabs. Titles index i describes fragments index i: group, all
   * products, type "4", then type "5".
   */
  class MyAdapter extends MyFragmentPagerAdapter {
    String[] titles = {
            "拼团专区","2小时送达","蜘点优选", "商超预售"
    };
    public ArrayList<BasicFragment> fragments = new ArrayList();


    public MyAdapter(FragmentManager fm) {
        super(fm);
        // The shop id and rest flag are read from the activity at construction time, which is why
        // the adapter is built only after the shop message arrives.
        ShopAllProductsFragment shopAllFragment = ShopAllProductsFragment.newInstance(mShopId,mIsRest);
        PresellAndPositiveProductsFragment presellFragment = PresellAndPositiveProductsFragment.newInstance(mShopId, "5");
        PresellAndPositiveProductsFragment positiveFragment = PresellAndPositiveProductsFragment.newInstance(mShopId, "4");
        GroupProductsFragment groupProductsFragment = GroupProductsFragment.newInstance(mShopId, GroupProductsFragment.TYPE_WAREHOUSE);


        fragments.add(groupProductsFragment);
        fragments.add(shopAllFragment);
        fragments.add(positiveFragment);
        fragments.add(presellFragment);

      // Page 0 is the group fragment, so it is set as the scroll view's intercept listener before
      // any onPageSelected fires.
      mObservScrollView.setCanIntercepListener(groupProductsFragment);
      // Every tab reports cart and filter actions back to this activity; only the all-products
      // fragment is given it twice.
      shopAllFragment.setActionListener(WarehouseV2Activity.this,WarehouseV2Activity.this);
      presellFragment.setActionListener(WarehouseV2Activity.this);
      positiveFragment.setActionListener(WarehouseV2Activity.this);
      groupProductsFragment.setActionListener(WarehouseV2Activity.this);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
      // Relies on titles having an entry for each fragment; both hold four.
      return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }
  }

  /**
   * Opens WarehouseV3Activity with only the shop id.
   */
  public static void startMe(Context context, String shopId) {
    WarehouseV3Activity.startMe(context, shopId);
  }

  public static void startMe(Context context, String shopId, int currentIndex) {
    WarehouseV3Activity.startMe(context, shopId);
  }

  /**
   * 购物车动画开始的坐标
   *
   * @param startView
   * @param isAdd     true 添加
   */
  @Override
  public void onCartAnim(View startView, boolean isAdd, final int gwcNum) {
    if (!isAdd) {
      doScaleAnim(gwcNum);
      return;
    }
    final ImageView goodsImg = new ImageView(this);
    // The view must already be laid out; the bitmap uses its current width and height.
    Bitmap bitmap = Bitmap.createBitmap(startView.getWidth(), startView.getHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    startView.draw(canvas);
    goodsImg.setImageBitmap(bitmap);
    final FrameLayout rootView = getContentLayout();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIHelper.dip2px(112), UIHelper.dip2px(112));
    rootView.addView(goodsImg, params);
    // 获取 rootView 的坐标
    int[] parentLoc = new int[2];
    rootView.getLocationInWindow(parentLoc);
    // 获取 商品图片的坐标
    int[] startLoc = new int[2];
    startView.getLocationInWindow(startLoc);
    // 获取 购物车的坐标
    final int[] endLoc = new int[2];
    mTvCartTips.getLocationInWindow(endLoc);
    // Positions are taken relative to the content layout, since the copy is placed in it at its
    // top-left and moved only by translation.
    float startX = startLoc[0] - parentLoc[0];
    float startY = startLoc[1] - parentLoc[1];

    float targetX = endLoc[0] - parentLoc[0] - UIHelper.dip2px(20);
    float targetY = endLoc[1] - parentLoc[1] - UIHelper.dip2px(20);
    // 使用贝塞尔曲线
    Path path = new Path();
    path.moveTo(startX, startY);
    path.quadTo((startX + targetX) / 2, targetY - UIHelper.dip2px(60), targetX, targetY);
    final PathMeasure mPathMeasure = new PathMeasure(path, false);
    final float[] mCurrentPosition = new float[2];
    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
    valueAnimator.setDuration(500);
    valueAnimator.setInterpolator(new AccelerateInterpolator());
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float fraction = animation.getAnimatedFraction();
        // getPosTan turns the animated distance along the path into x,y, so the
        // AccelerateInterpolator makes the image speed up along the curve rather than only in
        // time.
        mPathMeasure.getPosTan(value, mCurrentPosition, null);
        goodsImg.setTranslationX(mCurrentPosition[0]);
        goodsImg.setTranslationY(mCurrentPosition[1]);
        goodsImg.setScaleX(1f - fraction);
        goodsImg.setScaleY(1f - fraction);
      }
    });
    valueAnimator.start();
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The temporary image is removed before the pulse, so each addition leaves no extra view
        // behind.
        rootView.removeView(goodsImg);
        doScaleAnim(gwcNum);
      }
    });
  }

  /**
   * Pulses the badge with the inflated scale animator and sets the new count only when the pulse
   * ends, so the number changes after the motion.
   */
  private void doScaleAnim(final int gwcNum) {
    // 购物车放大缩小动画
    AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_cart_scale);
    animatorSet.setTarget(mTvCartTips);
    animatorSet.start();
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        addToCart(gwcNum);
      }
    });
  }

  private void initCart() {
    // The badge view doubles as the end point for the flight animation.
    mTvCartTips = findViewById(R.id.gwcTips);
    FrameLayout frameLayout = findViewById(R.id.frame_cart_container);
    frameLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SingleO2oShopCarActivity.startMe(WarehouseV2Activity.this);
      }
    });
  }

  @Override
  public void onBackPressed() {
    // An open filter drawer is closed first. Otherwise, the normal back handling runs when
    // O2oHomeActivity is in the activity manager's list, and finish is called when it is not.
    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
      mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }else{
      ActivityManager activityManager = ActivityManager.getInstance();
      if (activityManager.isContainsActivity(O2oHomeActivity.class.getSimpleName())) {
        super.onBackPressed();
      } else {
        finish();
      }
    }
  }
  /**
   * Gives the shop name a 118dp right margin while the join button is visible, so the two do not
   * overlap, and 12dp otherwise.
   */
  private void visibleChange() {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvShopName.getLayoutParams();
    if (mTvJoinEShop.getVisibility() == View.VISIBLE) {
      layoutParams.rightMargin = UIHelper.dip2px(118);
    } else {
      layoutParams.rightMargin = UIHelper.dip2px(12);
    }
    mTvShopName.setLayoutParams(layoutParams);
  }
}
