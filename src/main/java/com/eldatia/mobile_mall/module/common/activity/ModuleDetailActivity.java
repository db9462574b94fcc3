/*
 * Hosts a module screen whose bottom tabs open web pages, set up from a tab list that the
 * presenter fetches for the module id taken from the intent. A JSON copy of that config, cached
 * under the same id, lets the tab icons be built at creation, before the network answer arrives.
 * When showModule receives data, it stores a fresh copy, sets the bottom background and, through
 * createTabImage, both attaches the web fragments and rebuilds the icons. Home and category tabs
 * swap two WebViewFragments in one container by hiding and showing them, while the cart tab
 * launches a separate activity. mCurFragment and mCurView track the current fragment and the
 * current tab icon.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.common.presenter.ModuleConfigPresenter;
import com.eldatia.mobile_mall.module.common.view.IModuleConfigView;
import com.eldatia.mobile_mall.module.home.fragment.WebViewFragment;
import com.eldatia.mobile_mall.module.home.widget.BgLinearLayout;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ModuleConfigBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * Acts as its own click listener and as the back listener handed to both web fragments, so a back
 * request from either page closes this screen.
 */
public class ModuleDetailActivity extends BasicActivity implements IModuleConfigView,
    WebViewFragment.IOnBackListener {

  /**
   * Intent extra key for the module id, which is also the TinyDB key under which the config JSON
   * is cached.
   */
  public static final String MODULE_ID = "module_id";
  private String moduleId;
  private WebViewFragment mHomeFragment;
  private WebViewFragment mCategroyFragment;
  /**
   * Tags under which the fragments are added, so initFragment can find them again after the
   * activity is recreated.
   */
  private final String TAG_HOME = "home";
  private final String TAG_CATEGORY = "category";
  private final String TAG_CART = "cart";
  private BasicFragment mCurFragment;
  private View mCurView;
  private ImageView mBack;
  private View mHeadBar;
  private ImageView mHomeImg;
  private ImageView mCategoryImg;
  private ImageView mShoppingCarImg;
  private TextView mNumTxt;
  private ModuleConfigPresenter mPresenter;
  private BgLinearLayout mBottomLayout;
  /**
   * Cached config JSON read in onCreate; empty or null means nothing was stored for this module
   * yet.
   */
  private String moduleResult;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContent(R.layout.activity_module_detail);
    initFragment(savedInstanceState);
    // Relies on moduleId and mHeadBar already being set by getDataFromIntent and initView. A
    // cached config hides the title bar and rebuilds only the tab icons; fragments are attached
    // later by showModule.
    if (!TextUtils.isEmpty(moduleResult = ConfigOperation.getInstance().getTinyDB()
        .getString(moduleId))) {
      mHeadBar.setVisibility(View.GONE);
      createTabImage(GsonUtils.parseFromString(moduleResult, ModuleConfigBean.class).getData()
          .getTabList(), false);
    } else {
      // With no cached config, the title bar stays visible until showModule hides it.
      mHeadBar.setVisibility(View.VISIBLE);
    }
  }

  private void initFragment(Bundle savedInstanceState) {
    // After recreation the fragment manager already holds the fragments, so they are reused by tag
    // instead of being added twice; new instances are made only when none is found.
    if (savedInstanceState != null) {
      mHomeFragment = (WebViewFragment) getBaseFragmentManager().findFragmentByTag(TAG_HOME);
      mCategroyFragment = (WebViewFragment) getBaseFragmentManager()
          .findFragmentByTag(TAG_CATEGORY);
    }
    if (mHomeFragment == null) {
      mHomeFragment = new WebViewFragment();
      mHomeFragment.setShowBack(true);
    }
    if (mCategroyFragment == null) {
      mCategroyFragment = new WebViewFragment();
      mCategroyFragment.setShowBack(true);
    }
  }

  @Override
  public void initView() {
    mBottomLayout = findViewById(R.id.bottom_container);
    mBack = findViewById(R.id.back);
    mHomeImg = findViewById(R.id.img_tab_home);
    mCategoryImg = findViewById(R.id.img_tab_category);
    mShoppingCarImg = findViewById(R.id.img_tab_cart);
    mNumTxt = findViewById(R.id.txt_num);
    mHeadBar = findViewById(R.id.top_title);
  }

  @Override
  public void bindData() {
    // Marks the home icon selected, but a fragment is attached only on a tab click or when
    // showModule configures tab id "1".
    setSelectedView(mHomeImg);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the cart badge each time the screen returns; it assumes getPresenter has already
    // created mPresenter.
    mPresenter.getShoppingCarNum();
  }

  @Override
  public void getDataFromIntent(Intent intent) {
    super.getDataFromIntent(intent);
    // Without the extra, moduleId stays null and the config request is still sent with null.
    if (intent.hasExtra(MODULE_ID)) {
      moduleId = intent.getStringExtra(MODULE_ID);
    }
    getPresenter().getConfig(moduleId);
  }

  @Override
  public void setListener() {
    mBack.setOnClickListener(this);
    mHomeImg.setOnClickListener(this);
    mCategoryImg.setOnClickListener(this);
    mShoppingCarImg.setOnClickListener(this);
  }

  @Override
  public ModuleConfigPresenter getPresenter() {
    if (mPresenter == null) {
      mPresenter = new ModuleConfigPresenter(this, this);
    }
    return mPresenter;
  }

  @Override
  public void reloadDataIfNetworkError() {
    super.reloadDataIfNetworkError();
    mPresenter.getConfig(moduleId);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.back: {
        onBack();
        break;
      }
      case R.id.img_tab_home: {
        // Tapping home while it is already showing runs the page's backtop() script, and the
        // switch below then does nothing because the fragment is unchanged.
        if (null != mHomeFragment && mHomeFragment == mCurFragment) {
          mHomeFragment.execJavascriptAction("backtop()");
        }
        mHomeFragment.setBackListener(this);
        switchFragment(mHomeFragment, TAG_HOME);
        setSelectedView(mHomeImg);
        break;
      }
      case R.id.img_tab_category: {
        mCategroyFragment.setBackListener(this);
        switchFragment(mCategroyFragment, TAG_CATEGORY);
        setSelectedView(mCategoryImg);
        break;
      }
      // The cart opens its own activity and leaves the selected tab and fragment unchanged.
      case R.id.img_tab_cart: {
        ShopCartActivity.startMe(this);
        break;
      }
      default:
        break;
    }
  }

  /**
   * Reselecting the current tab returns early; otherwise the previous icon is deselected, so only
   * one icon carries the selected state.
   */
  private void setSelectedView(View view) {
    if (null != mCurView) {
      if (mCurView == view) {
        return;
      }
      mCurView.setSelected(false);
    }
    view.setSelected(true);
    mCurView = view;
  }

  private void switchFragment(BasicFragment to, String tag) {
    // The first fragment goes straight into the container. Later switches hide the current one and
    // add or show the target, so each page keeps its loaded web state; switching to the current
    // fragment does nothing.
    if (mCurFragment == null) {
      // commitAllowingStateLoss lets the switch run even after state has been saved, at the cost
      // of that change possibly not surviving recreation.
      getFragmentTransaction()
          .add(R.id.framelayout_main, to, tag)
          .commitAllowingStateLoss();
      mCurFragment = to;
    } else if (mCurFragment != to) {
      FragmentTransaction transaction = getFragmentTransaction();
      if (!to.isAdded()) {
        transaction
            .hide(mCurFragment)
            .add(R.id.framelayout_main, to, tag)
            .commitAllowingStateLoss();
      } else {
        transaction
            .hide(mCurFragment)
            .show(to)
            .commitAllowingStateLoss();
      }
      mCurFragment = to;
    }
  }

  @Override
  public void onBack() {
    finish();
  }

  /**
   * With isSetFragment true, tab id "1" configures and shows the home page and "2" only prepares
   * the category page; in both modes every tab's icon images are then downloaded.
   */
  private void createTabImage(List<ModuleConfigBean.ModuleConfig.TabConfig> list,
      boolean isSetFragment) {
    if (ListUtils.isEmpty(list)) {
      return;
    }
    if(isSetFragment){
      for (ModuleConfigBean.ModuleConfig.TabConfig tabListBean : list) {
        if ("1".equals(tabListBean.getTabId())) {
          if (mHomeFragment == null) {
            mHomeFragment = new WebViewFragment();
          }
          // Arguments are set only while the fragment is not yet added; an added fragment receives
          // the new URL through setRefreshData instead.
          if (!mHomeFragment.isAdded()) {
            Bundle mHomebundle = new Bundle();
            mHomebundle.putBoolean("show_back", true);
            mHomebundle.putString("title", "");
            mHomebundle.putString("url", tabListBean.getTabUrl());
            mHomeFragment.setArguments(mHomebundle);
          }
          mHomeFragment.setBackListener(this);
          mHomeFragment.setRefreshData("", "", tabListBean.getTabUrl());
          switchFragment(mHomeFragment, TAG_HOME);
          setSelectedView(mHomeImg);
        }
        if ("2".equals(tabListBean.getTabId())) {
          if (mCategroyFragment == null) {
            mCategroyFragment = new WebViewFragment();
          }
          if (!mCategroyFragment.isAdded()) {
            Bundle mCategorybundle = new Bundle();
            mCategorybundle.putBoolean("show_back", true);
            mCategorybundle.putString("title", "");
            mCategorybundle.putString("url", tabListBean.getTabUrl());
            mCategroyFragment.setArguments(mCategorybundle);
          }
          mCategroyFragment.setBackListener(this);
          mCategroyFragment.setRefreshData("", "", tabListBean.getTabUrl());
        }
      }
    }
    // Tab icons are only replaced when every selected-state image is already cached on disk
    boolean hasCache = true;
    // Tabs with an empty pressed-image URL are skipped. Example: with three tabs where only the
    // second's pressed image has no disk entry, hasCache becomes false and the loop stops there.
    for (ModuleConfigBean.ModuleConfig.TabConfig tabListBean : list) {
      String tabPresessImg = tabListBean.getTabPresessImg();
      if(!TextUtils.isEmpty(tabPresessImg)){
        boolean cache = Utils.getCachedImageOnDisk(
            DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(tabPresessImg)), this))== null;
        if(cache){
          hasCache = false;
          break;
        }
      }
    }
    for (ModuleConfigBean.ModuleConfig.TabConfig tabConfig : list) {
      // Each tab gets its own drawable pair and StateListDrawable; finalHasCache copies the flag
      // so the anonymous listeners can read it.
      final Drawable[] mTabHomeDrawables = new Drawable[2];
      final StateListDrawable mTabHomeStalistDrawable = new StateListDrawable();
      final boolean finalHasCache = hasCache;
      // Downloads the pressed image first and only then the normal one, so the selected state is
      // added before the catch-all empty state. StateListDrawable picks the first matching state,
      // and an empty state added first would match every state.
      getPresenter().downLoad(tabConfig.getTabPresessImg(), new ModuleConfigPresenter.IDownloadListener() {
        @Override
        public void onDownloadCompleted(Bitmap bitmap) {
          mTabHomeDrawables[0] = new BitmapDrawable(com.eldatia.mobile_mall.Utils
              .fromFresco(bitmap));
          mTabHomeStalistDrawable
              .addState(new int[]{android.R.attr.state_selected},
                  mTabHomeDrawables[0]);
          getPresenter().downLoad(tabConfig.getTabNormalImg(), new ModuleConfigPresenter.IDownloadListener() {
            @Override
            public void onDownloadCompleted(Bitmap bitmap) {
              mTabHomeDrawables[1] = new BitmapDrawable(
                  com.eldatia.mobile_mall.Utils.fromFresco(bitmap));
              mTabHomeStalistDrawable.addState(new int[]{},
                  mTabHomeDrawables[1]);
              // Tab ids must be numeric or parseInt throws; ids other than 1, 2 and 3 change no
              // icon.
              int id = Integer.parseInt(tabConfig.getTabId());
              // Both downloads still happen when the cache was incomplete; only the swap onto the
              // tab icons is skipped.
              if (!finalHasCache) {
                return;
              }
              switch (id) {
                case 1:
                  mHomeImg.setImageDrawable(mTabHomeStalistDrawable);
                  break;
                case 2:
                  mCategoryImg.setImageDrawable(mTabHomeStalistDrawable);
                  break;
                case 3:
                  mShoppingCarImg.setImageDrawable(mTabHomeStalistDrawable);
                  break;
              }
            }
          });
        }
      });
    }
  }

  /**
   * actId is passed on as the MODULE_ID extra that getDataFromIntent reads.
   */
  public static void startMe(Context context, String actId) {
    Intent intent = new Intent(context, ModuleDetailActivity.class);
    intent.putExtra(MODULE_ID, actId);
    context.startActivity(intent);
  }

  @Override
  public void showModule(ModuleConfigBean bean) {
    mHeadBar.setVisibility(View.GONE);
    // Only non-null data is cached under moduleId, where onCreate reads it on the next launch; the
    // title bar is hidden either way.
    if (bean.getData() != null) {
      ConfigOperation.getInstance().getTinyDB()
          .putString(moduleId, GsonUtils.parseToString(bean));
      mBottomLayout.setImageUri(bean.getData().getTabBgImg(),true);
      createTabImage(bean.getData().getTabList(), true);
    }
  }

  @Override
  public void onSetCarNum(int num) {
    // Zero or a negative count hides the badge; counts above 99 show "99+", so 120 shows "99+"
    // while 42 shows "42".
    if (num > 0) {
      mNumTxt.setText(String.valueOf(num));
      mNumTxt.setVisibility(View.VISIBLE);
      if (num > 99) {
        mNumTxt.setText("99+");
      }
    } else {
      mNumTxt.setVisibility(View.GONE);
    }
  }

  @Override
  public void showHeadBar() {
    mHeadBar.setVisibility(View.VISIBLE);
  }
}
