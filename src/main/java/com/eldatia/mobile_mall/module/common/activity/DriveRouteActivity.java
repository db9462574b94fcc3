/*
 * Shows a route on a map from the device's current location to a destination passed in the
 * launching intent, and draws a drive, ride or walk route through the AMap route search service.
 * startMe packs the coordinates, name and address as extras, getDataFromIntent turns them into
 * mEndPoint, and setListener sends a reverse-geocode query for that point whose answer fills
 * mAddressOnMap for the info window. Once coarse location permission passes, the first location
 * fix sets mStartPoint and starts a ride search; the radio buttons start the other route types.
 * Each route callback dismisses the progress dialog, clears the map and draws only the first
 * returned path. setListener needs aMap from initView and mEndPoint from getDataFromIntent.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.common.overlay.DrivingRouteOverLay;
import com.eldatia.mobile_mall.module.common.overlay.RideRouteOverlay;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.torsanix.utils.ext.ToastUtils;

public class DriveRouteActivity extends BasicActivity implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, LocationUtils.LocationCallbackV2 {
    /**
     * Extra keys written by startMe and read back by getDataFromIntent; both sides must use the
     * same constants.
     */
    private static final String EXTRA_LATITUDE = "extra_latitude";
    private static final String EXTRA_LONGITUDE = "extra_longitude";
    private static final String EXTRA_ADDRESS = "extra_address";
    private static final String EXTRA_WAREHOUSE_NAME = "extra_warehouse_name";
    private Context mContext;
    private AMap aMap;
    private MapView mapView;
    private RouteSearch mRouteSearch;
    /**
     * Stays null until the first location callback, and searchRouteResult refuses to search while
     * it is null.
     */
    private LatLonPoint mStartPoint;
    /**
     * Built from the intent extras; missing coordinates leave the double fields at 0.0, giving the
     * point (0, 0).
     */
    private LatLonPoint mEndPoint;
    private String mAddress;
    private String mWarehouseName;
    private double mLatitude;
    private double mLongitude;
    private RadioButton mDriveRb;
    private RadioButton mRideRb;
    private RadioButton mWalkRb;
    /**
     * Last successful result of each route type; only the first path of each is drawn.
     */
    private DriveRouteResult mDriveRouteResult;
    private WalkRouteResult mWalkRouteResult;
    private RideRouteResult mRideRouteResult;
    /**
     * Only coarse location is requested, and passPermission reacts only to this permission.
     */
    private final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Route type codes passed to searchRouteResult and compared only within this class.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private final int ROUTE_TYPE_WALK = 3;
    private final int ROUTE_TYPE_RIDE = 4;
    /**
     * Holds the saved state from onCreate until initView can hand it to mapView.onCreate.
     */
    private Bundle bundle;
    private TextView mRemoteMapTxt;
    /**
     * Reverse-geocoded address of the destination; null until onRegeocodeSearched succeeds, and
     * while empty getInfoWindow hides the tip line.
     */
    private String mAddressOnMap;
    private GeocodeSearch mGeocodeSearch;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.route_activity);
        // MapView.onCreate runs later in initView, after the view is found, so the state bundle is
        // kept here for it.
        bundle = savedInstanceState;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Each extra is read only if present, so an absent key keeps the field default (0.0 for
        // coordinates, null for strings).
        if (intent.hasExtra(EXTRA_LATITUDE)) {
            this.mLatitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        }
        if (intent.hasExtra(EXTRA_LONGITUDE)) {
            this.mLongitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        }
        if (intent.hasExtra(EXTRA_ADDRESS)) {
            this.mAddress = intent.getStringExtra(EXTRA_ADDRESS);
        }
        if (intent.hasExtra(EXTRA_WAREHOUSE_NAME)) {
            this.mWarehouseName = intent.getStringExtra(EXTRA_WAREHOUSE_NAME);
        }
        // Example: startMe(ctx, 31.2, 121.5, name, addr) gives an end point of latitude 31.2 and
        // longitude 121.5.
        mEndPoint = new LatLonPoint(mLatitude, mLongitude);
    }

    @Override
    public void initView() {
        mContext = this.getApplicationContext();
        mDriveRb = (RadioButton) findViewById(R.id.rb_drive);
        mRideRb = (RadioButton) findViewById(R.id.rb_ride);
        mWalkRb = (RadioButton) findViewById(R.id.rb_walk);
        mapView = (MapView) findViewById(R.id.route_map);
        mRemoteMapTxt = (TextView) findViewById(R.id.txt_remote_map);
        // The map object is fetched only once, so a repeated initView keeps the same AMap
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // MapView needs the activity lifecycle forwarded; this call restores saved map state, and
        // onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
        mapView.onCreate(bundle);
    }

    @Override
    public void bindData() {
        // Location starts only after the permission is granted, through passPermission.
        requestNeedPermissions(LOCATION_PERMISSION);
    }

    @Override
    public void passPermission(String permission) {
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            // The activity is the callback, so fixes arrive at onLocationCallback and failures at
            // onLocationError.
            LocationUtils.getInstance().startLocation(this);
        }
    }

    @Override
    public void setListener() {
        // Uses aMap, so initView must have run first.
        registerListener();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
        mRideRb.setOnClickListener(this);
        mDriveRb.setOnClickListener(this);
        mWalkRb.setOnClickListener(this);
        mRemoteMapTxt.setOnClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // Reverse-geocodes the destination with a 200-metre search radius in AMap coordinates; the
        // answer comes asynchronously to onRegeocodeSearched and feeds the info window tip.
        RegeocodeQuery query = new RegeocodeQuery(mEndPoint, 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }


    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }


    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for every info window request, using the application context
        // stored in initView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_map_address, null);
        TextView warehouseNameTxt = (TextView) view.findViewById(R.id.txt_warehouse_name);
        TextView addressTxt = (TextView) view.findViewById(R.id.txt_address);
        TextView addressTipTxt = (TextView) view.findViewById(R.id.txt_address_tip);
        warehouseNameTxt.setText(marker.getTitle());
        addressTxt.setText(marker.getSnippet());
        // The tip line shows the reverse-geocoded address only once it has arrived.
        if (!TextUtils.isEmpty(mAddressOnMap)) {
            addressTipTxt.setText(mAddressOnMap);
        } else {
            addressTipTxt.setVisibility(View.GONE);
        }
        // The marker titled 起点 is treated as the start marker: for it only the snippet is shown,
        // centred, and the name and tip lines are hidden.
        if ("起点".equals(marker.getTitle())) {
            warehouseNameTxt.setVisibility(View.GONE);
            addressTipTxt.setVisibility(View.GONE);
            addressTxt.setGravity(Gravity.CENTER);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The whole window comes from getInfoWindow, so no separate contents view is supplied.
        return null;
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers other than the start marker get the destination name and address as title and
        // snippet. The start marker gets a fixed snippet. Returning false leaves the event
        // unconsumed, so the map's default marker handling still runs.
        if (!"起点".equals(marker.getTitle())) {
            marker.setTitle(mWarehouseName);
            marker.setSnippet(mAddress);
        } else {
            marker.setSnippet("当前位置");
        }
        return false;
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Before the first location fix there is no start point, so the user is asked to retry and
        // no search is sent.
        if (mStartPoint == null) {
            ToastUtils.show(mContext, "定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            ToastUtils.show(mContext, "终点未设置");
        }
        // Shown before the asynchronous query; each of the drive, walk and ride callbacks
        // dismisses it.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // mode is passed straight to the query; onClick and onLocationCallback always pass 0.
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        } else if (routeType == ROUTE_TYPE_RIDE) {// 骑行路径规划
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
            mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    /**
     * 驾车规划回调
     *
     * @param result
     * @param errorCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The dialog is dismissed and the map cleared before the error check, so a failed search
        // also removes the previously drawn route.
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first of the returned paths is drawn.
                    final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                            mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    // Labels the end marker with the destination name and address, the same values
                    // onMarkerClick writes.
                    drivingRouteOverlay.setEndTitle(mWarehouseName);
                    drivingRouteOverlay.setEndSnippet(mAddress);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setRouteWidth(0.5f);
                    // Any earlier drawing by this overlay is removed before adding, and zoomToSpan
                    // then fits the camera to the whole route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.show(mContext, "搜索不到结果");
                }

            } else {
                ToastUtils.show(mContext, "搜索不到结果");
            }
        } else {
            ToastUtils.show(mContext, "规划线路失败");
        }
    }

    /**
     * 步行路线规划
     *
     * @param walkRouteResult
     * @param errorCode
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    mWalkRouteResult = walkRouteResult;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    // The SDK's own walking overlay is used and given no end title or snippet, so
                    // the end marker labels come from onMarkerClick.
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                    ToastUtils.show(mContext, "暂无路线规划");
                }
            } else {
                ToastUtils.show(mContext, "暂无路线规划");
            }
        } else {
            ToastUtils.show(mContext, "规划线路失败");
        }
    }

    /**
     * Created lazily on the first search and reused for every later one.
     */
    private ProgressDialog progDialog = null;

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Cancelable, so the user can close the spinner while a search is pending.
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 骑行回调
     *
     * @param rideRouteResult
     * @param errorCode
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    mRideRouteResult = rideRouteResult;
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    // The ride overlay labels its end marker with the destination name and
                    // address, as the drive overlay does.
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.setEndTitle(mWarehouseName);
                    rideRouteOverlay.setEndSnippet(mAddress);
                    rideRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                } else if (rideRouteResult != null && rideRouteResult.getPaths() == null) {
                    ToastUtils.show(mContext, "暂无路线规划");
                }
            } else {
                ToastUtils.show(mContext, "暂无路线规划");
            }
        } else {
            ToastUtils.show(mContext, "规划线路失败");
        }
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        // Does nothing if no search has created the dialog yet.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView so the map resumes drawing with the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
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
        super.onDestroy();
        // Releases the MapView together with the activity.
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_drive:
                // Each radio button sends a fresh search of its type with mode 0; its callback
                // clears the map and replaces the drawn route.
                searchRouteResult(ROUTE_TYPE_DRIVE, 0);
                break;
            case R.id.rb_ride:
                searchRouteResult(ROUTE_TYPE_RIDE, 0);
                break;
            case R.id.rb_walk:
                searchRouteResult(ROUTE_TYPE_WALK, 0);
                break;
            case R.id.txt_remote_map:
                try {
                    // Builds a geo URI: latitude 31.2, longitude 121.5 and address X give
                    // "geo:31.2,121.5?q=X". The chooser lets the user pick an installed map app,
                    // and any failure to launch is only logged.
                    Uri uri = Uri.parse("geo:" + mLatitude + "," + mLongitude + "?q=" + mAddress);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(Intent.createChooser(intent1, "请选择地图打开"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for callers; the extras it writes are read by getDataFromIntent when the
     * activity starts.
     */
    public static void startMe(Context context, double latitude, double longitude, String wareHouseName, String address) {
        Intent intent = new Intent(context, DriveRouteActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_WAREHOUSE_NAME, wareHouseName);
        context.startActivity(intent);
    }

    @Override
    public void onLocationCallback(AMapLocation aMapLocation) {
        // Each fix replaces the start point and immediately sends a ride search, so riding is the
        // route shown first.
        mStartPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        searchRouteResult(ROUTE_TYPE_RIDE, 0);
    }

    @Override
    public void onLocationError(String locationError) {
        // After showing the error, location is started again, so failures keep retrying until a
        // fix arrives.
        ToastUtils.show(this, locationError);
        //重新定位
        LocationUtils.getInstance().startLocation(this);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
        // The address is stored only on success with a non-null formatted address; otherwise it
        // stays null and the info window hides its tip line.
        if (code == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
            if (regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                mAddressOnMap = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }
}
