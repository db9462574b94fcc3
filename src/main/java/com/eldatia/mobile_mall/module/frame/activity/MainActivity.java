/*
 * Hosts the app's main screen: a bottom tab bar whose tabs and fragments are built from a page
 * configuration taken from the application object, the local cache or the presenter, with one
 * fragment shown at a time. onCreate seeds default location values and push tags, bindData picks
 * the configuration source, and onPageData rebuilds the tab views and mFragmentList, appending
 * both in tab order. Tab clicks, onNewIntent and onSelectTab all end in setSelect, which
 * highlights a tab and calls switchFragment to hide the current fragment and add or show the next.
 * Presenter callbacks chain the version check, the coupon query and the popup ad, with mIsPopAd
 * and mCanShow recording how far that chain has got.
 */
package com.eldatia.mobile_mall.module.frame.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.umeng.analytics.MobclickAgent;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.Monitor.RecordIntentService;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.PreparationOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.RedPacketRuleDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.dialog.VersionUpdateNewDialog;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.MessageCenterHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.frame.presenter.MainPresenter;
import com.eldatia.mobile_mall.module.frame.view.IMainView;
import com.eldatia.mobile_mall.module.home.fragment.HomeV3Fragment;
import com.eldatia.mobile_mall.module.home.fragment.MainCategoryFragment;
import com.eldatia.mobile_mall.module.home.fragment.MainMyFragment;
import com.eldatia.mobile_mall.module.home.fragment.WebViewFragment;
import com.eldatia.mobile_mall.module.home.model.HomeV3Model;
import com.eldatia.mobile_mall.module.home.widget.BgLinearLayout;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;
import com.eldatia.mobile_mall.module.red_packet.fragment.RedPacketV3Fragment;
import com.eldatia.mobile_mall.module.second_page.dialog.PopAdDialog;
import com.eldatia.mobile_mall.module.second_page.fragment.SecondPageHomeV2Fragment;
import com.eldatia.mobile_mall.module.second_page.wdiget.NumSimpleListDrawableView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.receiver.JpushTagControler;
import com.eldatia.mobile_mall.receiver.SobotReceiver;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.model.second_page_entity.SecondPageThemeBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App 主页
 */

public class MainActivity extends BasicActivity implements IMainView, O2oShoppingCarNewFragment.CartFragmentListener {

    /**
     * Created lazily by getPresenter; the callbacks and lifecycle methods below dereference it
     * without a null check.
     */
    private MainPresenter mPresenter;
    /**
     * The two permissions that passPermission reacts to: a storage grant starts the version check,
     * and a coarse location grant starts a location fix.
     */
    private final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Tab view that shows the cart badge; it is only created when the page configuration has a
     * "shopping_car" tab, so setCartNum checks it for null.
     */
    private NumSimpleListDrawableView mNumSimpleListDrawableView;

    /**
     * Bottom tab bar; each child view carries its position as its tag, which TabClickListener
     * passes to setSelect.
     */
    private BgLinearLayout mBottomLinearLayout;
    /**
     * Fragment currently shown; while it is null, switchFragment adds the next fragment without
     * hiding anything.
     */
    private BasicFragment mCurFragment;
    /**
     * Fragments appended in the same loop that builds the tab views, so setSelect(i) shows the
     * fragment at position i under the fragment tag String.valueOf(i).
     */
    private List<BasicFragment> mFragmentList;
    /**
     * Popup ad that may arrive before or after the version and coupon checks finish;
     * onSetPopAdInfo stores it here so the later branch can still show it.
     */
    ActivityBeanData.PopAdInfo mPopAdInfo;//首页弹框信息实体

    /**
     * Set on the first showPopInfoDialog call that passes the null and destroyed checks, so later
     * calls return early even if that first call showed nothing because privacy was not agreed.
     */
    private boolean mIsPopAd = false;//判断是否弹框
    /**
     * Set when the version and coupon checks finished with nothing shown and no popup data was
     * there yet; onSetPopAdInfo then shows the popup as soon as it arrives.
     */
    private boolean mCanShow = false;//控制弹框状态
    /**
     * Limits the message-center sync in onResume to the first resume that happens while logged in.
     */
    private boolean isFirst = true;//标识首次获取消息数据
    private TabClickListener mTabListener = new TabClickListener();

    private RedPacketRuleDialog mRedPacketDialog;

    /**
     * Nominal tab positions used by callers of onSelectTab and startMe(Context, int); onSelectTab
     * maps most of them to the actual position by fragment class, because the server-defined tab
     * order can differ.
     */
    public static final int INDEX_HOME = 0;
    public static final int INDEX_CATEGORY = 1;
    public static final int INDEX_BUSINESS = 2;
    public static final int INDEX_CART = 3;
    public static final int INDEX_MY = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar mode is set before super.onCreate, ahead of setContent later in this method.
        setStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        // Runs on every create, so stored location values go back to the defaults until
        // passPermission receives a new fix.
        initLocationData();
        //设置app版本号
        JpushTagControler.getInstance().setVersionTag(this, "VERSION_" + AppTools.getVersionCode(this));
        // A logged-in user gets an alias and tags from user id and phone; otherwise the tag keyed
        // by the stored phone is removed.
        if (UserOperation.getInstance().isUserLogin()) {
            JpushTagControler.getInstance().setAliasAndTag(this, UserOperation.getInstance().getUserId(), UserOperation.getInstance().getUserPhone());
        } else {
            JpushTagControler.getInstance().removeTag(this, UserOperation.getInstance().getUserPhone());
        }
        setContent(R.layout.activity_main);
        // Deferred 16 ms on the main looper; the isFinishing check skips registration if the
        // activity finished meanwhile, which is why onDestroy checks register for null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                initSobot();
                // 启用友盟手动模式场景类型统计
                MobclickAgent.setScenarioType(MainActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            }
        }, 16);
    }

    /**
     * Writes fixed default coordinates and region names under the same keys the location callback
     * in passPermission overwrites; "common_street" is not written here, so it keeps whatever
     * value it held before.
     */
    private void initLocationData() {
        ConfigOperation instance = ConfigOperation.getInstance();
        instance.getTinyDB().putDouble("common_lontitude", 113.345468);
        instance.getTinyDB().putDouble("common_latitude", 23.144403);
        instance.getTinyDB().putString("common_province", "广东省");
        instance.getTinyDB().putString("common_city", "广州市");
        instance.getTinyDB().putString("common_area", "天河区");
    }

    /**
     * 检查是否含有未读消息sobot
     **/
    private SobotReceiver register = null;

    /**
     * Registers for the "sobot_unreadCountBrocast" action; onDestroy unregisters it only if this
     * method ran.
     */
    private void initSobot() {
        register = new SobotReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sobot_unreadCountBrocast");
        registerReceiver(register, filter);
    }

    @Override
    public void initView() {
        // Tab bar layout; its height is scaled from the display width rather than fixed.
        mBottomLinearLayout = (BgLinearLayout) findViewById(R.id.rg_container);
        // Height is 98/750 of the display width, e.g. 1080 px wide gives 1080 * 98 / 750 = 141.12,
        // truncated to 141 px.
        mBottomLinearLayout.getLayoutParams().height = (int) (UIHelper.getDisplayWidth() * 98 / 750.0F);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a "fragment" extra the home position 0 is selected; an index at or beyond the
        // fragment count only changes the tab highlight (see setSelect).
        setSelect(intent.getIntExtra("fragment", INDEX_HOME));
        // An "updateVersion" extra set to true triggers the version check again for this reused
        // instance.
        if (intent.hasExtra("updateVersion")) {
            if (intent.getBooleanExtra("updateVersion", false)) {
                //请求版本更新
                mPresenter.versionUpdate();
            }
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Handles an optional splash-ad jump and an optional share link.
        if (intent == null)
            return;
        if (intent.hasExtra(ACTIVITY)) {
            final ActivityBeanData.SplashInfo adverment = (ActivityBeanData.SplashInfo) intent.getSerializableExtra(ACTIVITY);
            // The jump is posted to the main looper so it runs after the current message finishes,
            // not inside this setup call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    SecondPageListener listener = new SecondPageListener(MainActivity.this, "", adverment.getJumpType(), adverment.getParams());
                    listener.onClick(null);
                }
            });
        }
        // A share link's "userId" query parameter is cached; an empty value or the literal string
        // "null" is cached as an empty string.
        if (null != intent.getData()) {
            ShareModel model = new ShareModel();
            String userId = getIntent().getData().getQueryParameter("userId");
            if (TextUtils.isEmpty(userId) || ("null").equals(userId)) {
                model.cacheShareInfoUserId("");
            } else {
                model.cacheShareInfoUserId(userId);
            }
        }
    }


    @Override
    public void bindData() {
        // Starts the sign-in info request before the page is built.
        mPresenter.getSignInfo();
        setPageTitle("大首页");
        mFragmentList = new ArrayList<>();

        // The configuration held by the application object is used once and then cleared, so a
        // later bindData falls back to the local cache.
        ActivityBeanData.ActivityBean data = ((MallApplication) getApplication()).getActivityBean();
        ((MallApplication) getApplication()).setActivityBean(null);
        if (data == null) {
            HomeV3Model model = new HomeV3Model();
            data = model.getCacheHomeInfo();
        }

        // Cached data without floors counts as missing and triggers a network fetch; otherwise the
        // page renders at once with fromLocalCache true, which skips re-caching the splash info.
        if (data == null || ListUtils.isEmpty(data.getFloorList())) {//如果缓存为null
            mPresenter.getFloorListData();
        } else {//说明缓存有值
            onPageData(data, true);
        }
        // Deferred 100 ms; the area list is fetched when no cities are cached, or when cities are
        // cached but CacheConfigOperation flags the cache for refresh.
        mBottomLinearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //启动应用时，先判断有城市是否有缓存
                if (new PlaceModel().getCacheCities() != null) {
                    if (new CacheConfigOperation().isRefreshAreaCache()) {
                        mPresenter.queryAreaListDatas();
                    }
                } else {
                    mPresenter.queryAreaListDatas();
                }
            }
        }, 100);

        ConfigOperation.getInstance().getAgreePrivacyPilicy();
    }


    @Override
    public void passPermission(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            //检查版本更新
            mPresenter.versionUpdate();
        }
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            // The location callback runs asynchronously and updates the same stored keys
            // initLocationData seeded.
            LocationUtils.getInstance().startLocation(new LocationUtils.LocationCallbackV2() {
                @Override
                public void onLocationCallback(AMapLocation aMapLocation) {
                    // A null location leaves the stored values unchanged but is still passed to
                    // the first fragment's refreshLocation.
                    if (aMapLocation != null) {
                        ConfigOperation instance = ConfigOperation.getInstance();
                        instance.getTinyDB().putDouble("common_lontitude", aMapLocation.getLongitude());
                        instance.getTinyDB().putDouble("common_latitude", aMapLocation.getLatitude());
                        instance.getTinyDB().putString("common_province", aMapLocation.getProvince());
                        instance.getTinyDB().putString("common_city", aMapLocation.getCity());
                        instance.getTinyDB().putString("common_area", aMapLocation.getDistrict());
                        // The point-of-interest name is preferred as the street value; the street
                        // field is the fallback when it is empty.
                        if (StringUtils.isEmpty(aMapLocation.getPoiName())) {
                            instance.getTinyDB().putString("common_street", aMapLocation.getStreet());
                        } else {
                            instance.getTinyDB().putString("common_street", aMapLocation.getPoiName());
                        }
                    }
                    // Only the fragment at position 0 is told about the new location, whatever its
                    // type.
                    if (!ListUtils.isEmpty(mFragmentList))
                        mFragmentList.get(0).refreshLocation(aMapLocation);
                }

                // Errors are ignored, so the stored values stay as they were (the defaults from
                // initLocationData if no fix arrived).
                @Override
                public void onLocationError(String errorMessage) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserOperation.getInstance().isUserLogin()) {
            mPresenter.getCartNum();
            // The message database name is the user's phone followed by ".db", e.g. phone "123"
            // gives "123.db", set before the message queries below run.
            MallApplication.DB_NAME = UserOperation.getInstance().getUserPhone() + ".db";
            if (isFirst) {//只执行一次
                isFirst = false;
                // Inside an async transaction, reads the newest local message id for each of the
                // types "1", "2" and "3" and asks the presenter only for newer messages; the reply
                // arrives in onMessageCenterData.
                DbManager.getAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        String newestMessageFromType_1 = MessageCenterHelper.getMaxId("1");//获取类型1的本地最新消息ID
                        String newestMessageFromType_2 = MessageCenterHelper.getMaxId("2");//获取类型2的本地最新消息ID
                        String newestMessageFromType_3 = MessageCenterHelper.getMaxId("3");//获取类型3的本地最新消息ID
                        mPresenter.getMessageCenterData(newestMessageFromType_1, newestMessageFromType_2, newestMessageFromType_3);
                    }
                });
            }
        } else {
            setCartNum(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (register != null) {
            unregisterReceiver(register);
        }
        RecordIntentService.startMe(this, 2);
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new MainPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Skips the switch once the activity is finishing, or also destroyed on API 17+ where
     * isDestroyed exists.
     */
    private void switchFragment(BasicFragment fragment, String tag) {
        if (Build.VERSION.SDK_INT < 17) {
            if (isFinishing())
                return;
        } else if (isDestroyed() || isFinishing())
            return;

        // The first switch just adds the fragment. Later switches hide the current one and add or
        // show the next, and reselecting the home fragment scrolls it to the top.
        if (mCurFragment == null) {
            // commitAllowingStateLoss lets a switch after onSaveInstanceState go through instead
            // of throwing.
            getFragmentTransaction().add(R.id.fragment_frame_content, fragment, tag).commitAllowingStateLoss(); //添加到容器中
            mCurFragment = fragment;
        } else if (mCurFragment != fragment) {
            FragmentTransaction transaction = getFragmentTransaction();
            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.hide(mCurFragment).add(R.id.fragment_frame_content, fragment, tag).commitAllowingStateLoss();
            } else {
                transaction.hide(mCurFragment).show(fragment).commitAllowingStateLoss(); //隐藏当前的fragment，显示下一个
            }
            mCurFragment = fragment;
            // The commit above runs later, so a fragment added just now is not yet added here;
            // only fragments shown again get refreshData.
            if (mCurFragment.isAdded()) {
                mCurFragment.refreshData();
            }
        } else if (mCurFragment instanceof HomeV3Fragment) {
            ((HomeV3Fragment) mCurFragment).onScrollToTop();
        }
    }

    /**
     * Intent extra key for the splash ad passed by startMe and read in getDataFromIntent.
     */
    private static final String ACTIVITY = "activity";

    /**
     * Plain launch; the home tab is selected by default.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Launch carrying a splash ad whose jump getDataFromIntent performs.
     */
    public static void startMe(Activity context, ActivityBeanData.SplashInfo adverment) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ACTIVITY, adverment);
        context.startActivity(intent);
    }

    /**
     * Launch that selects the tab at the given position, read back in onNewIntent.
     */
    public static void startMe(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragment", index);
        context.startActivity(intent);
    }


    /**
     * With no splash info it calls onUpgrade and returns; otherwise it stores the splash info as
     * JSON and preloads its image.
     */
    public void onPreparaData(ActivityBeanData.SplashInfo data) {
        PreparationOperation off = new PreparationOperation();
        if (data == null) {
            off.onUpgrade();
            return;
        }
        //存储闪屏数据
        off.setCacheWithoutKey(GsonUtils.parseToString(data));
        preparaDownSplashImage(data.getPicUrl());
    }

    /**
     * 预加载闪图
     *
     * @param url
     */
    private void preparaDownSplashImage(final String url) {
        if (TextUtils.isEmpty(url))
            return;
        Utils.hasAsyCache(url, new Utils.IHasCache() {
            @Override
            public void hasCache(boolean hascache) {
                if (!hascache)
                    mPresenter.downLoad(url);
            }
        });
    }

    /**
     * 弹出版本升级窗口
     *
     * @param bean
     */
    @Override
    public void onShowUpdateDialog(VersionBean.VersionInfo bean) {
        // The dialog's owner is set to this activity before it is shown.
        VersionUpdateNewDialog dialog = new VersionUpdateNewDialog(this, bean);
        dialog.setOwnerActivity(this);
        dialog.show();
    }

    /**
     * Tab click handler shared by every tab view; the view's tag is its position.
     */
    final class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            // Only the cart tab is a NumSimpleListDrawableView; tapping it while logged out opens
            // login with the tab position instead of switching.
            if (v instanceof NumSimpleListDrawableView) {
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMeForMainSecondPageCar(MainActivity.this, index);
                    return;
                }
            }
            setSelect(index);
        }
    }

    @Override
    public void onCartNum(int cartNum) {
        setCartNum(cartNum);
    }

    @Override
    public void onNotMobileApp() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTitleText("警告");
        dialog.setMessage("您正在使用的客户端可能经过非法修改，暂无法使用，请到正规应用市场重新下载");
        dialog.setSingleBtnText("我知道了");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //跳转去下载
                mPresenter.gotoDownloadMall();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onPageData(ActivityBeanData.ActivityBean data, boolean fromLocalCache) {
        // Drops the result if the activity is finishing, or also destroyed on API 17+.
        if (Build.VERSION.SDK_INT >= 17) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
        } else {
            if (isFinishing()) {
                return;
            }
        }
        // Splash info is cached only for fresh network data, not when rendering from the local
        // cache.
        if (!fromLocalCache) {
            //不是从本地缓存中拿出的数据,缓存闪屏信息
            onPreparaData(data.getSplashInfo());
        }
        SecondPageThemeBean homeData = data.getChannelList();
        // A tab background image is preferred; otherwise the color string is parsed, and a missing
        // or malformed color is ignored, keeping the bar's current background.
        if (!TextUtils.isEmpty(homeData.getTabBackgroundUrl())) {
            mBottomLinearLayout.setImageUri(homeData.getTabBackgroundUrl(), true);
        } else {
            try {
                mBottomLinearLayout.setBackgroundColor(Color.parseColor(homeData.getTabBackgroundColor()));
            } catch (Exception e) {
            }
        }
        // A re-render removes the old tab views and fragments first, so tabs and fragments are not
        // duplicated.
        mBottomLinearLayout.removeAllViews();
        FragmentTransaction transaction = getFragmentTransaction();
        for (BasicFragment basicFragment : mFragmentList) {
            transaction.remove(basicFragment).commitNowAllowingStateLoss();
        }
        mFragmentList.clear();
        final List<SecondPageThemeBean.TabStyle> tabList = homeData.getTabList();
        if (!ListUtils.isEmpty(tabList)) {
            for (int i = 0, size = tabList.size(); i < size; i++) {
                SecondPageThemeBean.TabStyle tabStyle = tabList.get(i);
                // The cart tab gets the badge view and triggers a cart-count request so the badge
                // fills in.
                if ("shopping_car".equals(tabStyle.getLinkType())) {
                    mNumSimpleListDrawableView = new NumSimpleListDrawableView(this);
                    mNumSimpleListDrawableView.setImageUri(tabStyle.getTabNormalImg(), tabStyle.getTabPresessImg());
                    // Zero width with weight 1 splits the bar equally, e.g. five tabs each get a
                    // fifth of the width.
                    LinearLayout.LayoutParams mNumLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    mNumLayoutParams.weight = 1;
                    mNumLayoutParams.gravity = Gravity.CENTER;
                    mNumSimpleListDrawableView.setPadding(0, UIHelper.dip2px(2), 0, UIHelper.dip2px(2));
                    mNumSimpleListDrawableView.setTag(i);
                    mNumSimpleListDrawableView.setOnClickListener(mTabListener);
                    mBottomLinearLayout.addView(mNumSimpleListDrawableView, mNumLayoutParams);
                    mPresenter.getCartNum();
                } else {
                    SimpleListDrawableView bv = new SimpleListDrawableView(this);
                    bv.setImageUri(tabStyle.getTabNormalImg(), tabStyle.getTabPresessImg());
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutParams.weight = 1;
                    mLayoutParams.gravity = Gravity.CENTER;
                    bv.setPadding(0, UIHelper.dip2px(2), 0, UIHelper.dip2px(2));
                    bv.setTag(i);
                    bv.setOnClickListener(mTabListener);
                    mBottomLinearLayout.addView(bv, mLayoutParams);
                }
                // An empty link type is treated as "normal", which builds a
                // SecondPageHomeV2Fragment from the tab's link.
                if (TextUtils.isEmpty(tabStyle.getLinkType())) {
                    tabStyle.setLinkType("normal");
                }
                switch (tabStyle.getLinkType()) {
                    case "normal":
                        SecondPageHomeV2Fragment fragment = SecondPageHomeV2Fragment.newInstance(tabStyle.getLink());
                        fragment.setHideBack(true);
                        fragment.setTransparent();
                        mFragmentList.add(fragment);
                        break;
                    case "home":
                        HomeV3Fragment fragmentHome = HomeV3Fragment.newInstance();
                        // Only the home fragment receives the full page data and the cache flag.
                        fragmentHome.setmData(data, fromLocalCache);
                        mFragmentList.add(fragmentHome);
                        break;
                    case "category":
                        MainCategoryFragment fragmentCategory = new MainCategoryFragment();
                        fragmentCategory.setTransparent();
                        mFragmentList.add(fragmentCategory);
                        break;
                    case "personal":
                        MainMyFragment fragmentMy = new MainMyFragment();
                        mFragmentList.add(fragmentMy);
                        break;
                    case "shopping_car":
                        O2oShoppingCarNewFragment fragmentO2oShoppingCar = O2oShoppingCarNewFragment.getInstance(false);
                        fragmentO2oShoppingCar.setTransparent();
                        fragmentO2oShoppingCar.setOnCartFragmentListener(this);
                        mFragmentList.add(fragmentO2oShoppingCar);
                        break;
                    case "h5":
                        WebViewFragment fragmentH5 = new WebViewFragment();
                        fragmentH5.setTransparent();
                        // The H5 tab gets its title and URL from the tab configuration, with the
                        // back button hidden.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_back", false);
                        bundle.putString("title", tabStyle.getTabName());
                        bundle.putString("url", tabStyle.getLink());
                        fragmentH5.setArguments(bundle);
                        mFragmentList.add(fragmentH5);
                        break;
                    case "redPacket":
                        RedPacketV3Fragment fragmentRedPacket = new RedPacketV3Fragment();
                        fragmentRedPacket.setTransparent();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("title", tabStyle.getTabName());
                        bundle1.putString("url", tabStyle.getLink());
                        // The red-packet tab gets its title, its URL and an open_flag of "0".
                        bundle1.putString("open_flag", "0");
                        fragmentRedPacket.setArguments(bundle1);
                        mFragmentList.add(fragmentRedPacket);
                        break;
                }
            }
            if (!ListUtils.isEmpty(mFragmentList)) {
                // A single fragment hides the tab bar; in every case the first tab is selected.
                if (1 == mFragmentList.size()) {
                    mBottomLinearLayout.setVisibility(View.GONE);
                } else {
                    mBottomLinearLayout.setVisibility(View.VISIBLE);
                }
                setSelect(0);
            }
            // getRealIndexByType returns -1 when no HomeV3Fragment was built, and in that case the
            // presenter updates the cache.
            if (0 > getRealIndexByType(HomeV3Fragment.class, -1)) {//若没有主页，则更新缓存
                mPresenter.updateCache();
            }
        }
    }

    /**
     * Highlights only the child at index; an index at or beyond the fragment count changes the
     * highlight but switches nothing.
     */
    private void setSelect(int index) {
        for (int i = 0, childCount = mBottomLinearLayout.getChildCount(); i < childCount; i++) {
            mBottomLinearLayout.getChildAt(i).setSelected(i == index);
        }
        if (mFragmentList.size() > index) {
            BasicFragment fragment = mFragmentList.get(index);
            // The status bar text style follows the selected fragment.
            setStatusDarkBar(fragment.isTransparentDarkBar());
            switchFragment(fragment, String.valueOf(index));
        }
    }

    @Override
    public void onPageDataFail() {
        if (mFragmentList.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void onMessageCenterData(String object) {
        try {
            // 从服务端拿到的消息数据
            List<MessageCenterBean> serverData = JSON.parseArray(object, MessageCenterBean.class);
            // 把最新的消息中心历史数据插入至本地数据库
            GreenDaoUtils.insertDBData(serverData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateResult(boolean update) {
        if (!update) {
            if (UserOperation.getInstance().isUserLogin()) {
                //请求优惠卷接口
                mPresenter.queryTicketMessage();
            } else if (mPopAdInfo != null) {
                //弹窗
                showPopInfoDialog(mPopAdInfo);
            } else {
                mCanShow = true;
            }
        }
    }

    /**
     * Stores the popup and shows it only if the version and coupon checks already finished without
     * showing anything.
     */
    public void onSetPopAdInfo(ActivityBeanData.PopAdInfo data) {
        mPopAdInfo = data;
        if (mCanShow) {
            showPopInfoDialog(data);
        }
    }

    /**
     * 显示弹框
     */
    private void showPopInfoDialog(ActivityBeanData.PopAdInfo info) {
        // Null data or an earlier attempt returns early; mIsPopAd is set before the privacy check,
        // so one attempt is used up even when nothing is shown.
        if (info == null || mIsPopAd)
            return;
        if (isActivityDestroy()) {
            return;
        }
        mIsPopAd = true;
        boolean agreePrivacyPilicy = ConfigOperation.getInstance().getAgreePrivacyPilicy();
        if (!agreePrivacyPilicy) {//隐私条约没有勾选，不显示弹框
            return;
        }
        // An "h5" content type, matched case-insensitively, opens PopH5Activity; any other type
        // goes to PopAdDialog.
        if ("h5".equalsIgnoreCase(info.getContentType())) {
            PopH5Activity.startMe(MainActivity.this, info.getH5Link());
        } else {
            PopAdDialog dialog = new PopAdDialog(MainActivity.this);
            dialog.bindPopData(info);
        }
    }


    @Override
    public void onTicketResult(boolean isShow) {
        if (!isShow) {
            if (mPopAdInfo != null) {
                //弹框
                showPopInfoDialog(mPopAdInfo);
            } else {
                mCanShow = true;
            }
        }
    }

    @Override
    public void onShowTicketDialog(ActivityBeanData.PopAdInfo info) {
        boolean agreePrivacyPilicy = ConfigOperation.getInstance().getAgreePrivacyPilicy();
        if (!agreePrivacyPilicy) {//隐私条约没有勾选，不显示弹框
            return;
        }
        PopAdDialog dialog = new PopAdDialog(MainActivity.this);
        dialog.bindPopData(info);
    }


    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFloorListData();
    }

    /**
     * Guide step counter used by addTipView's click handler.
     */
    int count = 0;
    FrameLayout mContainer = null;

    /**
     * Lays a full-screen guide overlay over the content view; the first two clicks switch to
     * guide_2 and then guide_3, and a further click removes it.
     */
    public void addTipView() {

        final FrameLayout frame = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams matchPrent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer = new FrameLayout(this);
        mContainer.setBackgroundColor(Color.TRANSPARENT); // 把父容器设为全透明
        View root = View.inflate(this, R.layout.common_guide, null);  //遮罩布局
        mContainer.addView(root);  // 将遮罩布局添加给父容器
        final ImageView guideImg = (ImageView) root.findViewById(R.id.img_guide);
        /**
         * 给点击整个容器加点击事件，点一下切换图
         * 切换两次后再点击则移除布局容器
         */
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    guideImg.setImageResource(R.drawable.guide_2);
                    count++;
                } else if (count == 1) {
                    guideImg.setImageResource(R.drawable.guide_3);
                    count++;
                } else {
                    frame.removeView(mContainer);
                }
            }
        });
        frame.addView(mContainer, matchPrent);  //将父容器添加到frame
    }

    private long mSystemTime;

    @Override
    public void onBackPressed() {
        // A visible guide overlay is closed by Back before the exit check runs.
        if (mContainer != null && mContainer.getParent() != null) {
            FrameLayout frame = (FrameLayout) findViewById(android.R.id.content);
            frame.removeView(mContainer);
            return;
        }
        // Exit needs two presses within 2000 ms, e.g. a press at t shows the toast, one at t+1500
        // exits, and one at t+2500 would toast again.
        if (System.currentTimeMillis() - mSystemTime > 2000) {
            ToastUtils.show(this, "再按一次退出!");
            mSystemTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSetCartNum(int cartNum) {
        setCartNum(cartNum);
    }

    @Override
    public void onSelectTab(int index) {
        if (ListUtils.isEmpty(mFragmentList))
            return;
        switch (index) {
            case INDEX_CART:
                index = getRealIndexByType(O2oShoppingCarNewFragment.class, index);
                break;
            case INDEX_MY:
                index = getRealIndexByType(MainMyFragment.class, index);
                break;
            case INDEX_CATEGORY:
                index = getRealIndexByType(MainCategoryFragment.class, index);
                break;
            case INDEX_HOME:
                index = getRealIndexByType(HomeV3Fragment.class, index);
                break;
        }
        setSelect(index);
    }

    /**
     * Returns the first position whose fragment class equals cls exactly, so subclasses do not
     * match; defIndex is returned when none match.
     */
    private int getRealIndexByType(Class<?> cls, int defIndex) {
        for (int i = 0, size = mFragmentList.size(); i < size; i++) {
            if (mFragmentList.get(i).getClass().equals(cls)) {
                return i;
            }
        }
        return defIndex;
    }

    /**
     * Does nothing when no cart tab was built.
     */
    public void setCartNum(int number) {
        if (mNumSimpleListDrawableView != null) {
            mNumSimpleListDrawableView.setCartNum(number);
        }
    }

    /**
     * One dialog instance is created on first use and reused, with its rule text replaced on each
     * call.
     */
    public void showRedPcketDialog(String ruleText) {
        if (mRedPacketDialog == null) {
            mRedPacketDialog = new RedPacketRuleDialog(this);
        }
        mRedPacketDialog.setRuleText(ruleText);
        mRedPacketDialog.show();
    }


}
