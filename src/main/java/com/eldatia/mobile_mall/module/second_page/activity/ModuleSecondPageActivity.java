/*
 * Shows a configurable secondary page. It loads the page configuration through a presenter, either
 * directly by the activity id or, when started in area mode, only after resolving a city from
 * location permission, location lookup or the area list; the city's province code is then added to
 * the request. Each page result rebuilds the title bar, the bottom tab views and a parallel list
 * of fragments, then selects a default tab. Each tab view stores its position as a tag, which is
 * used as an index into mFragmentList. Title-bar buttons run action keys held in btnList.
 */
package com.eldatia.mobile_mall.module.second_page.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.city.AreaChoiceActivity;
import com.eldatia.mobile_mall.module.city.interfaces.IAreaContract;
import com.eldatia.mobile_mall.module.city.model.AreasInfo;
import com.eldatia.mobile_mall.module.city.model.CityInfo;
import com.eldatia.mobile_mall.module.city.model.CityInfoUtils;
import com.eldatia.mobile_mall.module.city.presenter.AreaPresenter;
import com.eldatia.mobile_mall.module.common.adapter.MenuAdapter;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.frame.activity.PopH5Activity;
import com.eldatia.mobile_mall.module.free.fragment.MineFreeTakeFragment;
import com.eldatia.mobile_mall.module.home.fragment.MainCategoryFragment;
import com.eldatia.mobile_mall.module.home.fragment.MainMyFragment;
import com.eldatia.mobile_mall.module.home.fragment.WebViewFragment;
import com.eldatia.mobile_mall.module.home.widget.BgLinearLayout;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.o2o.shopping_car.fragment.O2oShoppingCarNewFragment;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.red_packet.fragment.RedPacketV3Fragment;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.dialog.PopAdDialog;
import com.eldatia.mobile_mall.module.second_page.fragment.ActivityProductFragment;
import com.eldatia.mobile_mall.module.second_page.fragment.SecondPageHomeV2Fragment;
import com.eldatia.mobile_mall.module.second_page.presenter.SecondPagePresenter;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageTitle;
import com.eldatia.mobile_mall.module.second_page.view.ISecondPageView;
import com.eldatia.mobile_mall.module.second_page.wdiget.NumSimpleListDrawableView;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.second_page_entity.SecondPageThemeBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级页面模板
 */
public class ModuleSecondPageActivity extends BasicActivity implements ISecondPageView, ISecondPageTitle, O2oShoppingCarNewFragment.CartFragmentListener, IAreaContract.IAreaView {
	/**
	 * Intent extra keys read back in getDataFromIntent; the index extra is a string that
	 * onSecondPageData later parses into the default tab.
	 */
	static final String EXTRA_ACTIVITY_ID = "extra_activity_id";
	static final String EXTRA_INDEX = "extra_index";
	static final String EXTRA_HAS_AREA = "extra_has_area";

	/**
	 * Created on the first call to getPresenter and reused after that; it serves both the page
	 * data and the cart count.
	 */
	private SecondPagePresenter mPresenter;

	private TextView mBtnBack;
	private ImageView mRightImgBtn, mRightImgBtnMore;
	private SimpleDraweeView mTitleImage;
	private TextView mTvTitle;

	/**
	 * Made visible only in area mode when the presenter reports no data for the chosen city, and
	 * hidden again whenever page data arrives.
	 */
	private LinearLayout mLinearNoCityData;
	/* 底部tab组 */
	private BgLinearLayout mBottomLinearLayout;

	/**
	 * Whole title bar; setSelect shows it only while a SecondPageHomeV2Fragment or
	 * ActivityProductFragment is selected.
	 */
	private View mViewTitle;
	private CityInfo mCityInfo;
	/**
	 * Action keys from the head info: entry 0 drives mRightImgBtn, and the rest drive the more
	 * button or its popup.
	 */
	private List<String> btnList = new ArrayList<>();

	/**
	 * Fragments in tab order, rebuilt on every page result; a tab tag is used as an index into
	 * this list.
	 */
	private List<BasicFragment> mFragmentList;
	private String mActivityId;
	private String mIndex;
	/**
	 * Last URL built by insertCityCode; in area mode, the page fragments receive it in place of
	 * the activity id.
	 */
	private String mAreaUrl;
	private AreaPresenter mAreaPresenter;

	/**
	 * City name used to match a saved city or pick one from the area list; it falls back to a
	 * fixed city name when location is unavailable.
	 */
	private String mLocationCity;
	private boolean mHasArea;
	/**
	 * Non-null only once a page result has contained a shopping_car tab; onResume and onSetCartNum
	 * update its badge.
	 */
	private NumSimpleListDrawableView mNumSimpleListDrawableView;
	/**
	 * Fragment currently shown in frame_container; switchFragment compares against it to decide
	 * between add, show and hide.
	 */
	private BasicFragment mCurFragment;
	private DetailShareDialog mShareDialog;

	private TextView mTvChangeCity;

	private PopupWindow popupWindow;
	/**
	 * Share data from the latest head info; the share action configures the dialog only when this
	 * is non-null.
	 */
	private ProductDetailBean.ShareInfo mShareInfo;

	/**
	 * Tells reloadDataIfNetworkError whether to retry the area list or the page request.
	 */
	private static final int TYPE_AREA_ERROR = 4;
	private static final int TYPE_PAGE_ERROR = 5;

	private int mErrorType;

	/**
	 * Opens the page by activity id with the first tab selected and no area handling.
	 */
	public static void startMe(Context mContext, String mActivityId) {
		Intent intent = new Intent(mContext, ModuleSecondPageActivity.class);
		intent.putExtra(EXTRA_ACTIVITY_ID, mActivityId);
		mContext.startActivity(intent);
	}

	/**
	 * Same as above, but index is parsed in onSecondPageData as the tab to select; values that are
	 * not numbers or are too large fall back to tab 0.
	 */
	public static void startMe(Context mContext, String mActivityId, String index) {
		Intent intent = new Intent(mContext, ModuleSecondPageActivity.class);
		intent.putExtra(EXTRA_ACTIVITY_ID, mActivityId);
		intent.putExtra(EXTRA_INDEX, index);
		mContext.startActivity(intent);
	}

	/**
	 * Opens in area mode, where page data is requested only after a city has been resolved.
	 */
	public static void startMeForArea(Context mContext, String mActivityId) {
		Intent intent = new Intent(mContext, ModuleSecondPageActivity.class);
		intent.putExtra(EXTRA_ACTIVITY_ID, mActivityId);
		intent.putExtra(EXTRA_HAS_AREA, true);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTransparent();
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_module_second_page);
	}

	@Override
	public void initView() {
		mLinearNoCityData = (LinearLayout) findViewById(R.id.linear_no_city_data);
		mViewTitle = findViewById(R.id.title_bar);
		mBtnBack = (TextView) findViewById(R.id.back);
		mTitleImage = (SimpleDraweeView) findViewById(R.id.img_title);
		mRightImgBtn = (ImageView) findViewById(R.id.btn1);
		mRightImgBtnMore = (ImageView) findViewById(R.id.btn_more);
		mTvTitle = (TextView) findViewById(R.id.title);
		mBottomLinearLayout = findViewById(R.id.rg_container);
		// Scales a height of 98 units on a 750-unit-wide design to the display width; for example,
		// a 1080 px wide screen gives 98 * 1080 / 750 = 141.12, which becomes 141 px.
		mBottomLinearLayout.getLayoutParams().height = (int) (98 * 1f * UIHelper.getDisplayWidth() / 750);
		mTvChangeCity = findViewById(R.id.tv_change_city);
		mAreaPresenter = new AreaPresenter(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge when returning to the page, but only if a cart tab exists and the
		// user is logged in.
		if (mNumSimpleListDrawableView != null && UserOperation.getInstance().isUserLogin()) {
			mPresenter.getCartNum();
		}
	}

	@Override
	public void getDataFromIntent(Intent intent) {
		mActivityId = intent.getStringExtra(EXTRA_ACTIVITY_ID);
		mIndex = intent.getStringExtra(EXTRA_INDEX);
		mHasArea = intent.getBooleanExtra(EXTRA_HAS_AREA, false);
	}

	@Override
	public void bindData() {
		mFragmentList = new ArrayList<>();
		// Area mode sets a fixed title and asks for location permission; the outcome arrives in
		// passPermission or failPermission, which start the city lookup.
		if (mHasArea) {
			mTvTitle.setText("示例商城");
			// On Android Q or higher with a target SDK of 29 or more, fine location is requested;
			// otherwise coarse location is requested.
			if (AppTools.isQOrHigher() && AppTools.getTagertSdk(this) >= 29) {
				requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			} else {
				requestNeedPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
		} else {
			// Without area mode, the activity id alone is enough to fetch the page.
			mPresenter.getSecondPageData(mActivityId);
		}
	}


	@Override
	public void passPermission(String permission) {
		// Starts a location lookup behind a loading view; the result comes back through
		// setLocation or locateError.
		if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
			showPageLoadingView();
			mAreaPresenter.requestLocation();
		}
	}

	@Override
	public void failPermission(String permission) {
		if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
			// When permission is denied, a fixed city name is used and the full area list is
			// fetched, so showAreaInfo can resolve a city from it.
			mLocationCity = "广州";
			mAreaPresenter.requestAreaList();
		}
	}

	@Override
	public void setListener() {
		mBtnBack.setOnClickListener(this);
		mRightImgBtn.setOnClickListener(this);
		mRightImgBtnMore.setOnClickListener(this);
		mTvChangeCity.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.btn1:
				// The single right button always runs the first action key.
				if (btnList.size() > 0) {
					performMenuClick(btnList.get(0));
				}
				break;
			case R.id.btn_more:
				// With three or more actions the popup lists actions 1 onward; with exactly two,
				// this button runs the second action directly.
				if (btnList.size() > 2) {
					showPopWindow();
				} else {
					performMenuClick(btnList.get(1));
				}
				break;
			case R.id.tv_change_city://更改区域
				// The chosen city comes back in onActivityResult under REQUEST_AREA_CITY_CODE.
				AreaChoiceActivity.startForResult(this, REQUEST_AREA_CITY_CODE);
				break;
		}
	}

	private ShareInfoBean getShareInfoBean() {
		// Wraps the current mShareInfo, together with an empty activity info, into the bean that
		// DetailShareDialog takes.
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.setShareInfo(mShareInfo);
		ShareInfoBean.ActivityInfoBean infoBean = new ShareInfoBean.ActivityInfoBean();
		shareInfoBean.setActivityInfo(infoBean);
		return shareInfoBean;
	}

	private void performMenuClick(String type) {
		// Closes the popup first, so an action picked from it does not leave it open on screen.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch (type) {
			case "refresh":
				if (mHasArea) {
					// In area mode the refresh rebuilds the URL from the current city's province
					// code instead of using the bare activity id.
					mPresenter.getSecondPageData(insertCityCode(mCityInfo, mActivityId));
				} else {
					mPresenter.getSecondPageData(mActivityId);
				}
				break;
			case "search":
				GlobalSearchActivity.startMe(this);
				break;
			case "backToHome":
				MainActivity.startMe(this, 0);
				break;
			case "IM":
				SobotUtils.startRobot(this,true);
				break;
			case "shopCar":
				if (UserOperation.getInstance().isUserLogin()) {
					ShopCartActivity.startMe(this);
				} else {
					LoginActivity.startMeForSingleCar(this);
				}
				break;
			case "share":
				// Sharing needs a logged-in user; otherwise the login screen opens and nothing
				// else happens.
				if (!UserOperation.getInstance().isUserLogin()) {
					LoginActivity.startMe(this);
					return;
				}
				if (mShareInfo != null) {
					if (mShareDialog == null) {
						mShareDialog = new DetailShareDialog(this);
					}
					mShareDialog.hideByType("分享图片", "生成二维码");
					mShareDialog.setShareInfoBean(getShareInfoBean());
				}
				break;
			default:
				break;
		}

	}

	private void showPopWindow() {
		// The popup and its adapter are built once, on first use, and the cached window is reused
		// after that.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_h5_menu, null);
			ListView listView = view.findViewById(R.id.list_h5_menu);
			listView.setAdapter(new MenuAdapter(ModuleSecondPageActivity.this, btnList.subList(1, btnList.size()), R.layout.item_h5_menu));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The popup lists btnList from index 1, so a row position is offset by one to
					// get its action key.
					performMenuClick(btnList.get(position + 1));
				}
			});
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			// Alpha byte of 0xffffff is zero, so the background is fully transparent; a background
			// drawable is set so the focusable popup can be dismissed by outside touches.
			ColorDrawable dw = new ColorDrawable(0xffffff);
			popupWindow.setBackgroundDrawable(dw);
		}
		// Anchored to the top-right corner of the window, inset by 6 dp horizontally and 59 dp
		// vertically.
		popupWindow.showAtLocation(mRightImgBtnMore, Gravity.TOP | Gravity.RIGHT, UIHelper.dip2px(6), UIHelper.dip2px(59));
	}

	@Override
	public BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new SecondPagePresenter(this, this);
		}
		return mPresenter;
	}

	@Override
	public void onSecondPageData(ActivityBeanData.ActivityBean mData) {
		// Results that arrive after the activity has started finishing are ignored.
		if (isFinishing()) {
			return;
		}
		mLinearNoCityData.setVisibility(View.GONE);
		SecondPageThemeBean pageThemeBean = mData.getChannelList();
		// Without a channel list, only the no-city panel is hidden and the previous tabs stay as
		// they are.
		if (pageThemeBean == null) {
			return;
		}
		// A tab background image takes precedence over a color; a color string that cannot be
		// parsed is ignored, leaving the existing background.
		if (!TextUtils.isEmpty(pageThemeBean.getTabBackgroundUrl())) {
			mBottomLinearLayout.setImageUri(pageThemeBean.getTabBackgroundUrl(), true);
		} else {
			try {
				mBottomLinearLayout.setBackgroundColor(Color.parseColor(pageThemeBean.getTabBackgroundColor()));
			} catch (Exception e) {
			}
		}

		// Pop-up ad and title bar are applied before the tabs are rebuilt.
		onSetPopAdInfo(mData.getPopAd());
		onTitleInfo(mData.getHeadInfo());
		// Old tab views and fragments are removed first, so a refresh or a city change does not
		// stack new tabs on top of old ones.
		mBottomLinearLayout.removeAllViews();
		FragmentTransaction fragmentTransaction = getFragmentTransaction();
		for (BasicFragment fragment : mFragmentList) {
			fragmentTransaction.remove(fragment).commitNowAllowingStateLoss();
		}
		mFragmentList.clear();
		List<SecondPageThemeBean.TabStyle> tabList = pageThemeBean.getTabList();
		if (!ListUtils.isEmpty(tabList)) {
			int count = tabList.size();
			int defIndex = 0;
			// Each tab gets an equal-weight view tagged with its position; a shopping_car tab uses
			// the badge view, and other tabs use a plain drawable view.
			for (int i = 0; i < count; i++) {
				SecondPageThemeBean.TabStyle tabStyle = tabList.get(i);
				if ("shopping_car".equals(tabStyle.getLinkType())) {
					mNumSimpleListDrawableView = new NumSimpleListDrawableView(this);
					mNumSimpleListDrawableView.setImageUri(tabStyle.getTabNormalImg(), tabStyle.getTabPresessImg());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					mNumSimpleListDrawableView.setTag(i);
					mNumSimpleListDrawableView.setOnClickListener(mTabListener);
					mBottomLinearLayout.addView(mNumSimpleListDrawableView, params);
					// Cart count is fetched only for logged-in users; onSetCartNum later writes it
					// into the badge.
					if (UserOperation.getInstance().isUserLogin()) {
						mPresenter.getCartNum();
					}
				} else {
					SimpleListDrawableView simpleListDrawableView = new SimpleListDrawableView(this);
					simpleListDrawableView.setImageUri(tabStyle.getTabNormalImg(), tabStyle.getTabPresessImg());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					params.gravity = Gravity.CENTER;
					simpleListDrawableView.setTag(i);
					simpleListDrawableView.setOnClickListener(mTabListener);
					mBottomLinearLayout.addView(simpleListDrawableView, params);
				}
				// An empty link type is treated as "normal", so these tabs get a page fragment.
				if (TextUtils.isEmpty(tabStyle.getLinkType())) {
					tabStyle.setLinkType("normal");
				}
				// A link type with no matching case adds a tab view but no fragment.
				switch (tabStyle.getLinkType()) {
					case "normal":
						// With no link, the page fragment is given the data already fetched, plus
						// the area URL or the activity id; with a link, it is created from that
						// link and gets no preloaded data.
						if (TextUtils.isEmpty(tabStyle.getLink())) {
							SecondPageHomeV2Fragment fragment;
							if (mHasArea) {
								fragment = SecondPageHomeV2Fragment.newInstance(mAreaUrl);
								fragment.setHasArea();
							} else {
								fragment = SecondPageHomeV2Fragment.newInstance(mActivityId);
							}
							fragment.setmData(mData);
							mFragmentList.add(fragment);
							fragment.setSecondPageHomeFragmentListener(this);
						} else {
							SecondPageHomeV2Fragment fragment = SecondPageHomeV2Fragment.newInstance(tabStyle.getLink());
							mFragmentList.add(fragment);
							fragment.setSecondPageHomeFragmentListener(this);
						}
						break;
					case "activity_product":
						if (TextUtils.isEmpty(tabStyle.getLink())) {
							ActivityProductFragment fragment;
							if (mHasArea) {
								fragment = ActivityProductFragment.newInstance(mAreaUrl);
								fragment.setHasArea();
							} else {
								fragment = ActivityProductFragment.newInstance(mActivityId);
							}
							fragment.setmData(mData);
							mFragmentList.add(fragment);
							fragment.setSecondPageHomeFragmentListener(this);
						} else {
							ActivityProductFragment fragment = ActivityProductFragment.newInstance(tabStyle.getLink());
							mFragmentList.add(fragment);
							fragment.setSecondPageHomeFragmentListener(this);
						}
						break;
					case "myFreeBuy":
						MineFreeTakeFragment takeFragment = new MineFreeTakeFragment();
						mFragmentList.add(takeFragment);
						break;
					case "personal":
						MainMyFragment mainMyFragment = new MainMyFragment();
						mFragmentList.add(mainMyFragment);
						break;
					case "category":
						MainCategoryFragment mainCategoryFragment = new MainCategoryFragment();
						mFragmentList.add(mainCategoryFragment);
						break;
					case "h5":
						WebViewFragment fragment1 = new WebViewFragment();
						Bundle bundle1 = new Bundle();
						bundle1.putBoolean("show_back", true);
						bundle1.putString("title", tabStyle.getTabName());
						bundle1.putString("url", tabStyle.getLink());
						fragment1.setArguments(bundle1);
						mFragmentList.add(fragment1);
						break;
					case "shopping_car":
						O2oShoppingCarNewFragment fragment = O2oShoppingCarNewFragment.getInstance(false);
						fragment.setOnCartFragmentListener(this);
						mFragmentList.add(fragment);
						break;
					case "redPacket":
						RedPacketV3Fragment redPacketV3Fragment = new RedPacketV3Fragment();
						Bundle bundle0 = new Bundle();
						bundle0.putString("title", tabStyle.getTabName());
						bundle0.putString("url", tabStyle.getLink());
						bundle0.putString("open_flag", "0");
						redPacketV3Fragment.setArguments(bundle0);
						mFragmentList.add(redPacketV3Fragment);
						break;
				}
			}
			if (!ListUtils.isEmpty(mFragmentList)) {
				// A single fragment needs no tab bar, so the bar is hidden.
				if (mFragmentList.size() == 1) {
					mBottomLinearLayout.setVisibility(View.GONE);
				} else {
					mBottomLinearLayout.setVisibility(View.VISIBLE);
				}
				try {
					// For example, index "2" with only two fragments resets to tab 0; an index
					// that is not a number keeps tab 0 because of the empty catch.
					if (!TextUtils.isEmpty(mIndex)) {
						defIndex = Integer.parseInt(mIndex);
						if (defIndex >= mFragmentList.size()) {
							defIndex = 0;
						}
					}
				} catch (Exception e) {
				}
				setSelect(defIndex);
			}
		}
	}


	@Override
	public void onSetCartNum(int num) {
		// Count is dropped when the page has no cart tab.
		if (mNumSimpleListDrawableView != null) {
			mNumSimpleListDrawableView.setCartNum(num);
		}
	}

	@Override
	public void onSetPopAdInfo(ActivityBeanData.PopAdInfo popAdInfo) {
		if (popAdInfo != null) {
			// An H5 pop-up ad opens a separate activity with its link; any other content type is
			// shown in a dialog.
			if ("h5".equalsIgnoreCase(popAdInfo.getContentType())) {
				PopH5Activity.startMe(this, popAdInfo.getH5Link());
			} else {
				new PopAdDialog(this).bindPopData(popAdInfo);
			}
		}
	}

	@Override
	public void onSecondPageFail(ErrorEntity bean) {
		// Marks the error as a page error, so a retry refetches page data rather than the area
		// list.
		mErrorType = TYPE_PAGE_ERROR;
		onNetworkError();
	}

	@Override
	public void onNoCityData() {
		// Only area mode has a dedicated no-city panel; otherwise this is handled as an ordinary
		// page failure.
		if (mHasArea) {
			mLinearNoCityData.setVisibility(View.VISIBLE);
		} else {
			onSecondPageFail(new ErrorEntity());
		}
	}

	@Override
	public void onSelectTab(int tabIndex) {
		setSelect(tabIndex);
	}

	@Override
	public void showAreaInfo(AreasInfo mAreasInfo) {
		// Saved city is reused when the located name starts with its name, as when a located name
		// carries a suffix after the saved one; otherwise a city is picked from the sorted list
		// and saved.
		CityInfo cityInfo = CityInfoUtils.getInstance().getCityInfo();
		if (cityInfo != null && mLocationCity.startsWith(cityInfo.cityName)) {
			mCityInfo = cityInfo;
		} else {
			mCityInfo = mAreaPresenter.getLocalCityInfo(mAreasInfo.getData().getSortCityList(), mLocationCity);
			CityInfoUtils.getInstance().save(mCityInfo);
		}
		requestLocationPageData();
	}


	@Override
	public void showAreaError() {
		// Marks the error as an area error, so a retry fetches the area list again.
		mErrorType = TYPE_AREA_ERROR;
		onNetworkError();
	}

	@Override
	public void setLocation(AMapLocation aMapLocation) {
		hidePageLoadingView();
		mLocationCity = aMapLocation.getCity();
		CityInfo cityInfo = CityInfoUtils.getInstance().getCityInfo();
		if (cityInfo != null && mLocationCity.startsWith(cityInfo.cityName)) {
			mCityInfo = cityInfo;
			mLocationCity = cityInfo.cityName;
			requestLocationPageData();
		} else {
			mAreaPresenter.requestAreaList();
		}
	}

	@Override
	public void locateError(String msg) {
		// When location fails, a saved city is used if there is one; otherwise the fixed fallback
		// city is resolved against the area list.
		hidePageLoadingView();
		CityInfo cityInfo = CityInfoUtils.getInstance().getCityInfo();
		if (cityInfo != null) {
			mCityInfo = cityInfo;
			mLocationCity = cityInfo.cityName;
			requestLocationPageData();
		} else {
			mLocationCity = "广州";
			mAreaPresenter.requestAreaList();
		}
	}


	@Override
	public void reloadDataIfNetworkError() {
		// Retries whichever request failed last, rebuilding the city URL in area mode.
		if (mErrorType == TYPE_AREA_ERROR) {
			mAreaPresenter.requestAreaList();
		} else {
			if (mHasArea) {
				String url = insertCityCode(mCityInfo, mActivityId);
				mPresenter.getSecondPageData(url);
			} else {
				mPresenter.getSecondPageData(mActivityId);
			}
		}
	}

	private void switchFragment(BasicFragment showFragment, String tag) {
		// isDestroyed exists only from API 17, so older versions check only isFinishing before
		// touching fragments.
		if (Build.VERSION.SDK_INT < 17) {
			if (isFinishing()) {
				return;
			}
		} else {
			if (isDestroyed() || isFinishing()) {
				return;
			}
		}
		// First fragment is just added; later switches hide the current one and either add or show
		// the target. Selecting the current fragment again does nothing.
		if (mCurFragment == null) {
			FragmentTransaction fragmentTransaction = getFragmentTransaction();
			fragmentTransaction.add(R.id.frame_container, showFragment, tag).commitAllowingStateLoss();
			mCurFragment = showFragment;
		} else if (mCurFragment != showFragment) {
			FragmentTransaction fragmentTransaction = getFragmentTransaction();
			if (!showFragment.isAdded()) {
				fragmentTransaction.hide(mCurFragment).add(R.id.frame_container, showFragment, tag).commitAllowingStateLoss();
			} else {
				fragmentTransaction.hide(mCurFragment).show(showFragment).commitAllowingStateLoss();
			}
			mCurFragment = showFragment;
			// refreshData runs only on a real switch, not on the first add.
			if (mCurFragment != null && mCurFragment.isAdded()) {
				mCurFragment.refreshData();
			}
		}
	}

	private void setSelect(int position) {
		// Every tab view is marked selected or unselected; a position with no fragment updates
		// only this marking.
		int count = mBottomLinearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			mBottomLinearLayout.getChildAt(i).setSelected(i == position);
		}
		if (mFragmentList.size() > position) {
			BasicFragment fragment = mFragmentList.get(position);
			if (fragment instanceof SecondPageHomeV2Fragment || fragment instanceof ActivityProductFragment) {
				mViewTitle.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the title bar's space in the layout.
				mViewTitle.setVisibility(View.INVISIBLE);
			}
			switchFragment(fragment, String.valueOf(position));
		}
	}

	/**
	 * Returns the index of the first fragment whose class is exactly clazz, not a subclass, or
	 * defaultIndex when none matches.
	 */
	private int getRealIndexByType(Class clazz, int defaultIndex) {
		int count = mFragmentList.size();
		for (int i = 0; i < count; i++) {
			if (mFragmentList.get(i).getClass().equals(clazz)) {
				return i;
			}
		}
		return defaultIndex;
	}

	/**
	 * Gives null for an index past the end, which TabClickListener treats as "not the free-take
	 * tab".
	 */
	private Class getClassByIndex(int position) {
		if (mFragmentList.size() > position) {
			return mFragmentList.get(position).getClass();
		}
		return null;
	}


	@Override
	public void onTitleInfo(ActivityBeanData.HeadInfo headInfo) {
		if (headInfo != null) {
			// Background color that cannot be parsed falls back to a fixed light gray.
			if (!StringUtils.isEmpty(headInfo.getBackgroundColor())) {
				try {
					mViewTitle.setBackgroundColor(Color.parseColor(headInfo.getBackgroundColor()));
				} catch (Exception e) {
					mViewTitle.setBackgroundColor(0xfffafafa);
				}
			}
			// A title image replaces the title text, and the change-city label is anchored to the
			// right of whichever one is visible.
			if (!StringUtils.isEmpty(headInfo.getTitleImgUrl())) {
				mTitleImage.setVisibility(View.VISIBLE);
				mTvTitle.setVisibility(View.GONE);
				FrescoUtils.showThumb(headInfo.getTitleImgUrl(), mTitleImage);
				((RelativeLayout.LayoutParams) mTvChangeCity.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, mTitleImage.getId());
			} else {
				((RelativeLayout.LayoutParams) mTvChangeCity.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, mTvTitle.getId());
			}
			// Change-city label is shown only when the flag is the string "1".
			if ("1".equals(headInfo.getShowChangeArea())) {
				mTvChangeCity.setVisibility(View.VISIBLE);
			} else {
				mTvChangeCity.setVisibility(View.GONE);
			}
			if (headInfo.getNaTypes() != null) {
				// Replaces the action keys; the first key sets the main button's icon, and with
				// three or more the more button shows a generic icon instead of an action icon.
				btnList = headInfo.getNaTypes();
				if (btnList.size() > 0) {
					setRightBtnIcon(mRightImgBtn, btnList.get(0));
					mRightImgBtn.setVisibility(View.VISIBLE);
				} else {
					mRightImgBtn.setVisibility(View.GONE);
				}
				if (btnList.size() >= 2) {
					mRightImgBtnMore.setVisibility(View.VISIBLE);
					if (btnList.size() == 2) {
						setRightBtnIcon(mRightImgBtnMore, btnList.get(1));
					} else {
						mRightImgBtnMore.setImageResource(R.drawable.more_gray);
					}
				} else {
					mRightImgBtnMore.setVisibility(View.GONE);
				}
			}
			if (!StringUtils.isEmpty(headInfo.getTitleName())) {
				mTvTitle.setText(headInfo.getTitleName());
				// Title text also becomes the page title through setPageTitle.
				setPageTitle(headInfo.getTitleName());
			}
			// Replaced on every head info, so missing share info here makes the share action do
			// nothing.
			mShareInfo = headInfo.getShareInfo();
			if (!StringUtils.isEmpty(headInfo.getBackgroundColor())) {
				try {
					mViewTitle.setBackgroundColor(Color.parseColor(headInfo.getBackgroundColor()));
				} catch (Exception e) {
				}
			}
			if (!StringUtils.isEmpty(headInfo.getTitleImgUrl())) {
				mTitleImage.setVisibility(View.VISIBLE);
				mTvTitle.setVisibility(View.GONE);
				FrescoUtils.showThumb(headInfo.getTitleImgUrl(), mTitleImage);
			}
			if (!StringUtils.isEmpty(headInfo.getBackgroundColor())) {
				try {
					mViewTitle.setBackgroundColor(Color.parseColor(headInfo.getBackgroundColor()));
				} catch (Exception e) {
				}
			}
			if (!StringUtils.isEmpty(headInfo.getTitleImgUrl())) {
				mTitleImage.setVisibility(View.VISIBLE);
				mTvTitle.setVisibility(View.GONE);
				FrescoUtils.showThumb(headInfo.getTitleImgUrl(), mTitleImage);
			}
		}
	}

	private void setRightBtnIcon(ImageView imageView, String type) {
		// Unrecognised action keys leave the button's current image unchanged.
		switch (type) {
			case "backToHome":
				imageView.setImageResource(R.drawable.home_gray);
				break;
			case "refresh":
				imageView.setImageResource(R.drawable.refresh_black);
				break;
			case "share":
				imageView.setImageResource(R.drawable.share_gray);
				break;
			case "IM":
				imageView.setImageResource(R.drawable.message_gray);
				break;
			case "search":
				imageView.setImageResource(R.drawable.search_gray);
				break;
			case "shopCar":
				imageView.setImageResource(R.drawable.shoppingcar_gray);
				break;
		}
	}

	public void share(ProductDetailBean.ShareInfo shareInfo) {
		// Shares through PdcShareDialog with an empty fourth argument and shows a toast for
		// success, failure or cancel.
		PdcShareDialog dialog = new PdcShareDialog(this);
		dialog.hideShareType();
		dialog.share(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareLogo(), "", shareInfo.getShareUrl(), new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
				ToastUtils.show(ModuleSecondPageActivity.this, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				ToastUtils.show(ModuleSecondPageActivity.this, "分享失败,请稍后重试");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtils.show(ModuleSecondPageActivity.this, "取消分享");
			}
		});
	}

	/**
	 * Request codes for the two login flows and the city picker, matched in onActivityResult.
	 */
	final int REQUEST_CAR_LOGIN_CODE = 120;
	final int REQUEST_AREA_CITY_CODE = 121;//更改区域跳转
	final int REQUEST_FREE_BUY_LOGIN_CODE = 122;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; the city picker returns a parcelable under "CITY",
		// and the login flows return the tab index under "index".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_AREA_CITY_CODE: //更改区域返回
					CityInfo cityInfo = data.getParcelableExtra("CITY");
					mCityInfo = cityInfo;
					requestLocationPageData();
					break;

				case REQUEST_CAR_LOGIN_CODE://购物车登录返回
					setSelect(data.getIntExtra("index", 0));
					break;
				case REQUEST_FREE_BUY_LOGIN_CODE://免费领登录返回
					setSelect(data.getIntExtra("index", 0));
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void requestLocationPageData() {
		// Clears any error view and shows the city name in the change-city label before requesting
		// data; mCityInfo must already be set.
		hideLoadErrorView();
		mTvChangeCity.setVisibility(View.VISIBLE);
		mLocationCity = mCityInfo.cityName;
		mTvChangeCity.setText(mLocationCity);
		String url = insertCityCode(mCityInfo, mActivityId);
		mPresenter.getSecondPageData(url);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Drops references to the page fragments when the activity is destroyed.
		mFragmentList.clear();
		super.onDestroy();
	}

	/**
	 * Cart and free-take tabs need a logged-in user; otherwise login starts with the tab index,
	 * and onActivityResult selects that tab on success.
	 */
	final class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int index = (int) v.getTag();
			if (v instanceof NumSimpleListDrawableView) {
				if (!UserOperation.getInstance().isUserLogin()) {
					LoginActivity.startMeForSecondPageCar(ModuleSecondPageActivity.this, index, REQUEST_CAR_LOGIN_CODE);
					return;
				}
			} else {
				Class fragmentClazz = getClassByIndex(index);
				if (!UserOperation.getInstance().isUserLogin() && MineFreeTakeFragment.class.equals(fragmentClazz)) {
					LoginActivity.startMeForSecondPageCar(ModuleSecondPageActivity.this, index, REQUEST_FREE_BUY_LOGIN_CODE);
					return;
				}
			}
			// An index past the end of the fragment list, as for a tab that got no fragment, is
			// ignored.
			if (mFragmentList.size() > index) {
				setSelect(index);
			}
		}

	}


	/**
	 * One listener instance shared by every tab view, created with the activity before any tab is
	 * built.
	 */
	private TabClickListener mTabListener = new TabClickListener();

	/**
	 * 通过省code 组装拿取区域数据
	 */

	private String insertCityCode(CityInfo mCityInfo, String url) {
		// Appends the province code and ".json" to the base, so a base "abc/" with code "44" gives
		// "abc/44.json", and caches the result in mAreaUrl. With no city or an empty code, the
		// base is returned unchanged and mAreaUrl is left as it was.
		if (mCityInfo != null && !TextUtils.isEmpty(mCityInfo.getProvinceCode())) {
			StringBuilder builder = new StringBuilder(url);
			builder.append(mCityInfo.getProvinceCode());
			builder.append(".json");
			mAreaUrl = builder.toString();
			return builder.toString();
		}
		return url;
	}


}
