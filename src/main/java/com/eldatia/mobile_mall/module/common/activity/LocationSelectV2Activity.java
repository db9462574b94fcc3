/*
 * Lets the user pick a delivery location on an AMap 2D map and hands the choice back to the app. A
 * device fix, a geocoded address, a map pan or typed keywords each lead to a presenter POI search.
 * The results fill both the result list and the keyword list, and tapping an entry stores its
 * title and coordinates in mCurrentAddress and mLocation. finishChoosePosition then acts on the
 * launch type read in getDataFromIntent: it writes the choice to the ConfigOperation cache,
 * returns it in a result Intent, or raises an EventManager change, and then goes back.
 * isNeedLocation is true unless a non-empty address extra was passed, and it decides whether
 * device location starts at all. mapView and mPresenter are used directly from onCreate and
 * getDataFromIntent onward, so initView and getPresenter must already have run by then.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.common.adapter.ChooseAddressAdapter;
import com.eldatia.mobile_mall.module.common.adapter.SuggesstionAddressAdapter;
import com.eldatia.mobile_mall.module.common.presenter.LocationSelectPresenter;
import com.eldatia.mobile_mall.module.common.view.ILocationView;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.LocationBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择定位
 */

public class LocationSelectV2Activity extends BasicActivity implements ILocationView , LocationSource, AMapLocationListener, LocationUtils.LocationCallbackV2 {

    /**
     * Shared by onMapLoaded and networkChange; both request it with code 5, which
     * onRequestPermissionsResult matches.
     */
    private final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String    TAG               = "mmmap";
    /**map页面*/
    private        MapView                     mapView;
    /**经纬度*/
    private        LatLonPoint                 mLocation;
    /**地址文本*/
    private        String                      mCurrentAddress   = "";
    /**选择地址*/
    private        RelativeLayout              mHeadLayout;
    private        LocationSelectPresenter     mPresenter;
    private        TextView                    mHeadSureTxt;
    private        ImageView                   mBackImg;
    private        TextView                    mTitleTxt;
    private        TextView                    mOkTxt;
    private        ClearEditText               mKeyEdit;
    /**关键字搜索*/
    private        ListView                    mKeyResultListView;
    private        SuggesstionAddressAdapter   mKeyAdapter       = null;
    private        List<PoiItem>               mKeyResultList    = new ArrayList<>();
    private        ChooseAddressAdapter        sugAdapter;
    private        TipDialog                   locateDialog;
    /**地图图标 定位和搜索 */
    private        ListView mResultListView;
    private        List<PoiItem>               mSugList          = new ArrayList<>();
    private        RelativeLayout              mMapLayout;
    private        ImageView                   mLocateImage;
    private        String                      mCurrentState     = "off";
    private        AMapLocationClient mlocationClient;
    private AMap aMap;
    private AMapLocationClientOption mLocationOption;
    //定位需要的监听器
    private OnLocationChangedListener mListener;
    /**
     * False when the intent carries a non-empty address, which then gets geocoded. It gates
     * startLocation in activate and bindData, and it is passed to locateCurrentPosition.
     */
    boolean isNeedLocation=false;
    private        boolean                     getResultFlag     = true;
    private        LinearLayout                mSearchLayout,mTotalLayout;
    private final static String EXTRA_CITY = "city";
    private final static String EXTRA_ADDR = "addr";
    private final static String EXTRA_POI = "poi";
    private static final String FROM_TYPE = "type";
    /**
     * Stays -1 when no type extra was passed; finishChoosePosition then matches no branch and only
     * goes back.
     */
    int mType=-1;
    private String mCurrentCity="";
    /**
     * True only for TYPE_START, where going back clears every activity instead of finishing this
     * one. Choosing from the result list resets it to false.
     */
    private boolean mIsCloseAll=false;
    private TipDialog mTipDialog;
    /**
     * These values pick the branch in finishChoosePosition that decides where the chosen location
     * is stored or returned.
     */
    public static final int TYPE_INDEX=1;
    public static final int TYPE_ADDRESS=2;
    public static final int TYPE_START=3;
    public static final int TYPE_O2O_CHOOSE=4;
    public static final int TYPE_LOCATION=5;

    /**
     * Written by onBindGeoLocation, onBindSearchResult and onLocationCallback, so the latest
     * callback wins; onLocationCallback leaves mDistrict unchanged.
     */
    private String                      mCity;
    private String                      mDistrict;
    private String                      mProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_location_select);
        // mapView is only assigned in initView, so this call relies on initView having run inside
        // setContent.
        mapView.onCreate(savedInstanceState);
        init();

    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes setUpMap run only while no map object is held.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        //地图移动后监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished camera move searches POIs around the new map centre, so the result
                // lists follow where the user pans.
                mPresenter.searchPoiItem(cameraPosition.target);
            }
        });
        //地图加载完成，开始定位
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Runtime permission is only checked on Marshmallow and above; older versions
                // locate straight away.
                if (AppTools.isMarshmallowOrHigher()) {
                    if (PermissionManager.getInstance().lacksPermissions(LOCATION_PERMISSION)) {
                        requestPermissions(LOCATION_PERMISSION, 5);
                    } else {
                        mPresenter.locateCurrentPosition(LocationSelectV2Activity.this,isNeedLocation);
                    }
                } else {
                    mPresenter.locateCurrentPosition(LocationSelectV2Activity.this,isNeedLocation);
                }
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering as LocationSource makes the map call activate and deactivate on this
        // activity.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        setupLocationStyle();
    }

    /**
     * 设置定位的样式
     */
    private void setupLocationStyle(){
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_icon));// 设置自定义的定位小蓝点
        myLocationStyle.strokeWidth(5);// 设置边框的粗细
        myLocationStyle.radiusFillColor(Color.WHITE);// 设置填充颜色
        aMap.setMyLocationStyle(myLocationStyle);

    }


    @Override
    public void initView() {
        mHeadLayout = (RelativeLayout) findViewById(R.id.layout_global_search);
        mHeadSureTxt = (TextView) findViewById(R.id.txt_sure);
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.title);
        // onClick matches this view's id and routes the tap to completeChoose.
        mOkTxt = (TextView) findViewById(R.id.forgetZhifu);
        mKeyResultListView = (ListView) findViewById(R.id.list_key_result);
        mSearchLayout = (LinearLayout) findViewById(R.id.layout_search);
        mKeyEdit = (ClearEditText) findViewById(R.id.edit_global_search);
        mTotalLayout = (LinearLayout) findViewById(R.id.layout_total);
        mapView = (MapView) findViewById(R.id.map_position);
        mLocateImage = (ImageView) findViewById(R.id.img_locate);
        mMapLayout = (RelativeLayout) findViewById(R.id.layout_map);
        mResultListView = (ListView) findViewById(R.id.list_locate_result);
        // One dialog is reused by completeChoose for both of its warning messages.
        mTipDialog=new TipDialog(this);
        mTipDialog.hideTitleText();
        mTipDialog.hideBottomLayout();
        mTipDialog.setSingleBtnText("确定");
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists; deactivate nulls it, so the next activate
        // builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // When an address was passed in, the client is configured but not started, so the
            // geocoded point is not overridden.
            if (isNeedLocation){
                mlocationClient.startLocation();
            }

        }
    }

    @Override
    public void deactivate() {
        // The client is stopped, destroyed and dropped, so it does not run while the activity is
        // paused.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void bindData() {
        mTitleTxt.setText("选择收货地址");
        mOkTxt.setVisibility(View.INVISIBLE);
        mOkTxt.setText("确定");
        mKeyAdapter = new SuggesstionAddressAdapter(this, mKeyResultList, R.layout.item_sugesstion_choose_address);
        mKeyResultListView.setAdapter(mKeyAdapter);
        sugAdapter = new ChooseAddressAdapter(this, mSugList, R.layout.item_choose_address);
        mResultListView.setAdapter(sugAdapter);
        mPresenter.calculateHeight(mMapLayout);

        if (isNeedLocation){
            // This is a separate location request through LocationUtils, with this activity as the
            // LocationCallbackV2 listener.
            LocationUtils.getInstance().startLocation(this);
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Only TYPE_START turns on close-all behaviour on back.
        if (intent.hasExtra(FROM_TYPE)) {
            mType=intent.getIntExtra(FROM_TYPE,-1);
            if (mType==TYPE_START){
                mIsCloseAll=true;
            }
        }
        // With a non-empty address, the presenter geocodes it with the city hint instead of using
        // the device position.
        if (intent.hasExtra(EXTRA_ADDR) && !StringUtils.isEmpty(intent.getStringExtra(EXTRA_ADDR))){
            isNeedLocation=false;
            mPresenter.getLocationByAddress(intent.getStringExtra(EXTRA_ADDR),intent.getStringExtra(EXTRA_CITY));
        }else {
            isNeedLocation=true;
        }

    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
        mOkTxt.setOnClickListener(this);
        mLocateImage.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mHeadSureTxt.setOnClickListener(this);
        mKeyEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // 搜索关键字结果
                String newText = s.toString();
                // Each non-empty edit starts a new keyword search scoped to mCurrentCity. Clearing
                // the text empties the keyword list instead of searching.
                if (!TextUtils.isEmpty(newText)) {
                    mPresenter.searchPoiWithKey(newText,mCurrentCity);
                } else {
                    mKeyResultList.clear();
                    mKeyAdapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        mKeyResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a keyword result closes the search view and moves the map. It does not
                // finish; the user still has to confirm or pick from the result list.
                onHideSearchView();
                // onBindSearchResult fills both lists with the same items, so this position
                // matches the same POI in the result list until the next search.
                sugAdapter.setCheck(position);
                mResultListView.setSelection(position);
                PoiItem mSelectItem = (PoiItem) mKeyAdapter.getItem(position);
                mCurrentAddress = mSelectItem.getTitle();
                mLocation = mSelectItem.getLatLonPoint();
                // 移动到该地点;
                LatLng latLng = new LatLng(mSelectItem.getLatLonPoint().getLatitude(), mSelectItem.getLatLonPoint().getLongitude());
                // Builds a camera at zoom 14 with 30 degrees of tilt and bearing. The same values
                // are used in onBindGeoLocation and onLocationCallback.
                changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 30, 30)));
            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem mSelectItem = (PoiItem) sugAdapter.getItem(position);
                mCurrentAddress = mSelectItem.getTitle();
                mLocation = mSelectItem.getLatLonPoint();
                // Choosing an entry always finishes normally, even when the screen was opened with
                // TYPE_START.
                mIsCloseAll=false;
                completeChoose();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5 is the request code used in onMapLoaded and networkChange.
        if (requestCode == 5) {

            for (int i = 0; i < permissions.length; i++) {
                String s = permissions[i];
                int iResult = grantResults[i];
                // Only the fine-location entry is acted on. A grant starts locating; a denial
                // shows the permission tip.
                if (s.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (iResult == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.locateCurrentPosition(this,isNeedLocation);
                        Log.e("wwx", "111111111111111111111" + s);
                    } else {
                        PermissionManager.getInstance().toastTip(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }

            }

        }
    }


    /**
     * Callers reach this through completeChoose, which ensures mLocation is non-null and the
     * address is non-empty.
     */
    private void finishChoosePosition(String address) {
        Utils.hideKeyboard(this, mKeyEdit);
        // Stores the coordinates as decimal strings. The street goes through the TinyDB directly
        // rather than setCacheWithKey.
        if (mType==TYPE_INDEX){
            ConfigOperation.getInstance().setCacheWithKey("common_lontitude", Double.toString(mLocation.getLongitude()));
            ConfigOperation.getInstance().setCacheWithKey("common_latitude", Double.toString(mLocation.getLatitude()));
            ConfigOperation.getInstance().getTinyDB().putString("common_street", address);
            // Province and city are written only when a city is known, so previously cached values
            // stay otherwise.
            if (!TextUtils.isEmpty(mCity)){
                ConfigOperation.getInstance().setCacheWithKey("common_province",mProvince);
                ConfigOperation.getInstance().setCacheWithKey("common_city",mCity);
            }
            setResult(Activity.RESULT_OK);
        }else if (mType==TYPE_ADDRESS){
            Intent in = new Intent();
            in.putExtra("choose_address", address);
            in.putExtra("lot", mLocation.getLongitude());
            in.putExtra("lat", mLocation.getLatitude());
            setResult(RESULT_OK, in);
        }else if (mType==TYPE_START){
            ConfigOperation.getInstance().setCacheWithKey("common_lontitude", Double.toString(mLocation.getLongitude()));
            ConfigOperation.getInstance().setCacheWithKey("common_latitude", Double.toString(mLocation.getLatitude()));
            ConfigOperation.getInstance().setCacheWithKey("common_street", address);
            if (!TextUtils.isEmpty(mCity)){
                ConfigOperation.getInstance().setCacheWithKey("common_province",mProvince);
                ConfigOperation.getInstance().setCacheWithKey("common_city",mCity);
            }
            setResult(RESULT_OK);
        }else if (mType==TYPE_O2O_CHOOSE){
            ConfigOperation.getInstance().setCacheWithKey("common_lontitude", Double.toString(mLocation.getLongitude()));
            ConfigOperation.getInstance().setCacheWithKey("common_latitude", Double.toString(mLocation.getLatitude()));
            ConfigOperation.getInstance().setCacheWithKey("common_street", address);
            ConfigOperation.getInstance().setCacheWithKey("common_is_use_location","0");
            ConfigOperation.getInstance().setCacheWithKey("common_receiver_id","");
            if (!TextUtils.isEmpty(mCity)){
                ConfigOperation.getInstance().setCacheWithKey("common_province",mProvince);
                ConfigOperation.getInstance().setCacheWithKey("common_city",mCity);
            }
            EventManager.changeLocation(address);
        }else if (mType==TYPE_LOCATION){
            LocationBean bean=new LocationBean();
            bean.setLongitude(String.valueOf(mLocation.getLongitude()));
            bean.setLatitude(String.valueOf(mLocation.getLatitude()));
            bean.setAddress(address);
            bean.setProvince(mProvince);
            bean.setCity(mCity);
            bean.setArea(mDistrict);
            Intent in=new Intent();
            in.putExtra("bean",bean);
            setResult(RESULT_OK, in);
        }
        // Leaving goes through onBackPressed. If the screen was opened with TYPE_START and
        // confirmed with the confirm text, mIsCloseAll is still true and every activity is
        // cleared.
        onBackPressed();
    }



    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on the first call; other methods read the field directly.
        if(mPresenter==null)
            mPresenter=new LocationSelectPresenter(this,this);
        return mPresenter;
    }



    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the location client whenever the screen leaves the foreground.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // The client may already be null after deactivate, hence the check.
        if (mlocationClient!=null) {
            mlocationClient.onDestroy();
        }
        aMap=null;
        // Also stops any location the presenter started, such as the LocationUtils request.
        mPresenter.stopLocation();
        super.onDestroy();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.forgetZhifu:
                completeChoose();
                break;
            case R.id.img_locate:
                // Forces a fresh fix with true regardless of isNeedLocation, so the user can
                // relocate even after opening with an address.
                if (mPresenter !=null && aMap !=null) {
                    mPresenter.locateCurrentPosition(this,true);
                }
                break;
            case R.id.layout_search:
                onShowSearchView();
                break;
            // This text sits in the search header, and going back from there just hides the search
            // view.
            case  R.id.txt_sure:
                onBackPressed();
                break;
        }
    }

    private void completeChoose() {
        // The address is checked first. An empty one means search results have not arrived yet, so
        // the user is asked to wait.
        if (TextUtils.isEmpty(mCurrentAddress)){
            mTipDialog.setMessage("加载中，请稍后...");
            mTipDialog.show();
            return;
        }
        // An address without coordinates cannot be returned, so the user is asked to enter a
        // position manually.
        if (mLocation==null){
            mTipDialog.setMessage("请手动输入当前位置");
            mTipDialog.show();
            return;
        }
        finishChoosePosition(mCurrentAddress);
    }


    @Override
    public void onBackPressed() {
        // Back with the search header open only closes it. Otherwise, if mIsCloseAll is set, every
        // activity is cleared instead of just finishing this one.
        if (mHeadLayout.getVisibility() == View.VISIBLE) {
            onHideSearchView();
        } else {
            if (mIsCloseAll){
                ActivityManager.getInstance().clearAllActivity();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onShowSearchView() {
        mTotalLayout.setVisibility(View.GONE);
        mHeadLayout.setVisibility(View.VISIBLE);
        // Old keyword results are cleared so they do not show before the first new search.
        mKeyResultList.clear();
        mKeyAdapter.notifyDataSetChanged();

        mKeyEdit.requestFocus();
       Utils.showKeyboard(this, mKeyEdit);

    }

    @Override
    public void onHideSearchView() {
        mHeadLayout.setVisibility(View.GONE);
        mTotalLayout.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(LocationSelectV2Activity.this, mKeyEdit);
    }

    @Override
    public void onBindGeoLocation(GeocodeAddress geocodeAddress) {
        // Centres the map on the geocoded point and takes province, city and district from the
        // geocode.
        LatLng latLng = new LatLng(geocodeAddress.getLatLonPoint().getLatitude(), geocodeAddress.getLatLonPoint().getLongitude());
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 30, 30)));
        mCity=geocodeAddress.getCity();
        mDistrict=geocodeAddress.getDistrict();
        mProvince=geocodeAddress.getProvince();
        // The POI name extra is the preferred search term. For example, a launch with a POI name
        // searches for that name in the geocoded city instead of the full formatted address.
        if (!StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_POI))) {
            mPresenter.searchPoiWithKey(getIntent().getStringExtra(EXTRA_POI), geocodeAddress.getCity());
        }else {
            mPresenter.searchPoiWithKey(geocodeAddress.getFormatAddress(), geocodeAddress.getCity());
        }
    }

    @Override
    public void onBindSearchResult(List<PoiItem> poiItemList,String province,String cityName,String areaName) {
        hidePageLoadingView();
        mCity=cityName;
        mProvince=province;
        mDistrict=areaName;
        mSugList.clear();
        mSugList.addAll(poiItemList);
        sugAdapter.notifyDataSetChanged();

        //关键字搜索
        mKeyResultList.clear();
        mKeyResultList.addAll(poiItemList);
        mKeyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLocationCallback(AMapLocation amapLocation) {
            // Centres the map on the fix, then searches by the fix's POI name within its city to
            // fill the lists.
            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 30, 30)));
        mCity=amapLocation.getCity();
        mProvince=amapLocation.getProvince();
        //关键字搜索
            mPresenter.searchPoiWithKey(amapLocation.getPoiName(), amapLocation.getCity());

    }

    private void changeCamera(CameraUpdate update) {

        // Every selection, geocode and device fix moves the map through here.
        aMap.moveCamera(update);
    }

    @Override
    public void onLocationError(String errorMsg) {
        hidePageLoadingView();
        // The error dialog is created once and reused. A new error replaces its message, and it is
        // shown only if not already visible, so repeated errors do not stack dialogs.
        if (locateDialog==null){
            locateDialog=new TipDialog(LocationSelectV2Activity.this);
            locateDialog.hideTitleText();
        }
            locateDialog.setMessage(errorMsg);
            locateDialog.setSingleBtnText("我知道了");
        if (!locateDialog.isShowing()){
            locateDialog.show();
        }

    }
    /**
     *当网络状态变化时被调用，用于检测当前网络是否可用
     */
    @Override
    public void networkChange(boolean isConnected) {
            // Retries only when the network is back and no location has been chosen yet. Unlike
            // onMapLoaded, it locates only when isNeedLocation is true.
            if (isConnected && mLocation == null) {
                if (AppTools.isMarshmallowOrHigher()) {
                    if (PermissionManager.getInstance().lacksPermissions(LOCATION_PERMISSION)) {
                        requestPermissions(LOCATION_PERMISSION, 5);
                    } else {
                        if (isNeedLocation) {
                            mPresenter.locateCurrentPosition(LocationSelectV2Activity.this, isNeedLocation);
                        }
                    }
                } else {
                    if (isNeedLocation) {
                        mPresenter.locateCurrentPosition(LocationSelectV2Activity.this, isNeedLocation);
                    }

                }
            }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }


    /**
     * Passes no type, so mType stays -1 and confirming only goes back without storing anything.
     */
    public static void startMe(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity,LocationSelectV2Activity.class),requestCode);
    }

    public static void startMe(Fragment fragment, int requestCode,int inType){
        Intent in=new Intent(fragment.getActivity(),LocationSelectV2Activity.class);
        in.putExtra(FROM_TYPE,inType);
        fragment.startActivityForResult(in,requestCode);
    }
    public static void startMe(Activity activity, int requestCode,int inType){
        Intent in=new Intent(activity,LocationSelectV2Activity.class);
        in.putExtra(FROM_TYPE,inType);
        activity.startActivityForResult(in,requestCode);
    }
    /**
     * Passing a non-empty address makes the screen geocode it rather than use the device position;
     * poiName, if present, becomes the search term.
     */
    public static void startMe(Activity activity, int requestCode,int inType,String addressStr,String city,String poiName){
        Intent in=new Intent(activity,LocationSelectV2Activity.class);
        in.putExtra(FROM_TYPE,inType);
        in.putExtra(EXTRA_ADDR,addressStr);
        in.putExtra(EXTRA_CITY,city);
        in.putExtra(EXTRA_POI,poiName);
        activity.startActivityForResult(in,requestCode);
    }
    /**
     * Starts without expecting a result and with TYPE_START, so going back clears every activity.
     */
    public static void startMeFromStart(Activity activity){
        Intent in=new Intent(activity,LocationSelectV2Activity.class);
        in.putExtra(FROM_TYPE,TYPE_START);
        activity.startActivity(in);
    }

}
