/*
 * Shows one shop's details (name, rest badge, opening hours, delivery text, notice, distance,
 * address) plus a 2D map with a marker, filled from a presenter response. newInstance stores the
 * warehouse id and shop type as arguments. bindData reads them, sets the map up once, and asks the
 * presenter for shop info and the favourite state, which come back through setShopInfo and
 * onCollectionShop. The fragment forwards its own lifecycle callbacks to the MapView, and
 * onDestroyView drops aMap so a recreated view sets the map up again. Clicks go through
 * onViewClicked, where the shop type and the last response decide what happens.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.custom_widget.MyToggleButton;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SearchWarehouseProductActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.ShopMessageV2Presenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IShopMessageView;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.shop.activity.SearchShopProductActivity;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;

public class ShopMessageV2Fragment extends BasicFragment implements IShopMessageView {
    /**
     * Values for the shopType argument. setShopInfo gives TYPE_ESHOP its own layout and treats
     * every other value like TYPE_ZB, while the search click does the reverse: only TYPE_ZB opens
     * the shop search.
     */
    public static final int TYPE_ZB = 1;
    public static final int TYPE_ESHOP = 2;
    /**
     * Created lazily by getPresenter. onViewClicked reads this field directly, so it depends on
     * bindData having already created the presenter.
     */
    ShopMessageV2Presenter mPresenter;
    @BindView(R.id.iv_shop_cart)
    ImageView mIvShopCart;
    @BindView(R.id.et_search)
    TextView mEtSearch;
    @BindView(R.id.rl_search_bar)
    RelativeLayout mRlSearchBar;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.map_position)
    MapView mMapView;
    @BindView(R.id.tv_express_hint)
    TextView mTvExpressHint;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;
    @BindView(R.id.ll_open_time)
    LinearLayout mLlOpenTime;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.iv_share_shop)
    ImageView mIvShareShop;
    @BindView(R.id.tv_stared)
    MyToggleButton mTvStared;
    @BindView(R.id.tv_express_distance)
    TextView mTvExpressDistance;
    @BindView(R.id.ll_express_distance)
    LinearLayout mLlExpressDistance;
    @BindView(R.id.iv_share_zb_shop)
    ImageView mIvShareZbShop;
    @BindView(R.id.tv_shop_addr)
    TextView mTvShopAddr;
    @BindView(R.id.iv_phone_call)
    ImageView mIvPhoneCall;
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView; after that the bound
     * view fields are null.
     */
    Unbinder unbinder;
    /**
     * Null until bindData runs, and reset to null in onDestroyView, so each new view fetches its
     * own map and runs setUpMap once.
     */
    private AMap aMap;
    private String mShopId;
    /**
     * The last response, stored even when it lacks config. The click handlers check it and its
     * config for null before reading it.
     */
    ShopMessageBean mShopMessageBean;
    private DetailShareDialog mShareDialog;
    int mShopType;


    @Override
    public View initView() {
        // Inflates without a parent and binds the @BindView fields and @OnClick handler to the new
        // view.
        View view = View.inflate(getContext(), R.layout.fragment_shop_info, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The argument keys written here must match the ones bindData reads back.
     */
    public static ShopMessageV2Fragment newInstance(String warehouseId, int shopType) {
        ShopMessageV2Fragment fragment = new ShopMessageV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehouseId);
        bundle.putInt("shopType", shopType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取店铺信息
     */
    @Override
    public void bindData() {
        // The map is fetched and set up once per view; later calls reuse aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        // Both values are read again on every bindData, so the fragment must have been created
        // through newInstance or getArguments is null.
        mShopId = getArguments().getString("warehouseId");
        mShopType = getArguments().getInt("shopType");
        // These two requests are answered asynchronously through setShopInfo and onCollectionShop.
        // reloadDataIfNetworkError repeats them with the same id.
        getPresenter().getShopInfo(mShopId);
        getPresenter().checkCollection(mShopId);
    }

    @Override
    public void setShopInfo(ShopMessageBean data) {
        mShopMessageBean = data;
        // A response without shop config is handled like a network failure, so the retry path in
        // reloadDataIfNetworkError applies. The bean is stored before this check.
        if (data.getShopConfInfoVo() == null) {
            onNetworkError();
            return;
        }
        // The e-shop layout shows the share icon and the express-distance row and hides the
        // favourite toggle and the distance text. An openTimeStatus of "0" puts the rest icon
        // after the name.
        if (mShopType == TYPE_ESHOP) {
            mIvShareShop.setVisibility(View.VISIBLE);
            mTvStared.setVisibility(View.GONE);
            mTvDistance.setVisibility(View.GONE);
            mLlExpressDistance.setVisibility(View.VISIBLE);
            mIvShareZbShop.setVisibility(View.GONE);
            mTvNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shop_message_blue, 0, 0, 0);
            if ("0".equals(data.getShopConfInfoVo().getOpenTimeStatus())) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_warehouse_rest);
                // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
                // WithIntrinsicBounds variant used for the notice, so the bounds are set from the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShopName.setCompoundDrawables(null, null, drawable, null);
            } else {
                mTvShopName.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // The non-e-shop branch leaves mIvShareZbShop and the name drawable as the layout or a
            // previous call left them.
            mTvStared.setVisibility(View.VISIBLE);
            mTvDistance.setVisibility(View.VISIBLE);
            mIvShareShop.setVisibility(View.GONE);
            mLlExpressDistance.setVisibility(View.GONE);
            mTvNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shop_message, 0, 0, 0);
        }
        if (TextUtils.isEmpty(data.getShopConfInfoVo().getOpenTime())) {
            mLlOpenTime.setVisibility(View.GONE);
        } else {
            mLlOpenTime.setVisibility(View.VISIBLE);
            mTvOpenTime.setText(data.getShopConfInfoVo().getOpenTime());
        }
        // An empty value, "0km" or "0" hides the row. Otherwise only the text is set, so the row
        // stays hidden for non-e-shop types because the branch above already hid it.
        if (TextUtils.isEmpty(data.getShopConfInfoVo().getDeliveryDistance()) || "0km".equals(data.getShopConfInfoVo().getDeliveryDistance()) || "0".equals(data.getShopConfInfoVo().getDeliveryDistance())) {
            mLlExpressDistance.setVisibility(View.GONE);
        } else {
            mTvExpressDistance.setText(data.getShopConfInfoVo().getDeliveryDistance());
        }
        mTvDistance.setText("距离" + data.getShopConfInfoVo().getDistanceStr());
        mTvShopAddr.setText(data.getShopConfInfoVo().getShopAddress());
        // A TextView scrolls as a marquee only while selected, if its layout sets marquee
        // ellipsizing.
        mTvNotice.setSelected(true);
        mTvNotice.setText(data.getShopConfInfoVo().getNotice());
        // The text is the service string, three spaces, then the address. For a service string of
        // length 6 the spaces sit at indices 6, 7 and 8, and the span [7, 8) replaces the middle
        // one with the location icon, leaving one space on each side.
        if (data.getShopConfInfoVo().getDeliveryService().contains("自提地点-")) {
            StringBuilder stringBuilder = new StringBuilder(data.getShopConfInfoVo().getDeliveryService()).append("   ").append(data.getShopConfInfoVo().getShopAddress());
            SpannableString spannableString = new SpannableString(stringBuilder);
            ImageSpan span = new ImageSpan(getContext(), R.drawable.ic_my_location);
            spannableString.setSpan(span, data.getShopConfInfoVo().getDeliveryService().length() + 1, data.getShopConfInfoVo().getDeliveryService().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvExpressHint.setText(spannableString);
        } else {
            mTvExpressHint.setText(data.getShopConfInfoVo().getDeliveryService());
        }
        LatLng latLng = new LatLng(data.getShopConfInfoVo().getLatitude(), data.getShopConfInfoVo().getLongitude());
        // CameraPosition takes target, zoom, tilt and bearing, so the map shows the shop at zoom
        // 14 with a 30 degree tilt and a 30 degree bearing. The camera moves without animation.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14f, 30f, 30f)));
        // Clearing first means repeated responses, such as after a reload, leave only one marker.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
        mTvShopName.setText(data.getShopConfInfoVo().getShopName());
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed here because its view goes away. Nulling aMap makes the next
        // bindData fetch the new view's map, and the unbind that follows clears every bound field,
        // including mMapView.
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        aMap = null;
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment's lifecycle methods call onResume and onPause on mMapView without a null
        // check, so they depend on the bound view still being present.
        super.onActivityCreated(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
    }

    private void setUpMap() {
        // Zoom controls, the my-location button and the location layer are all turned off, so the
        // map only displays the shop marker that setShopInfo places.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    /**
     * 配置定位的图标
     */
    private void setupLocationStyle() {
        // Builds a location-layer style with a custom icon, a 5-pixel stroke and a white fill for
        // the accuracy circle, and applies it to aMap, so aMap must already be set.
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_icon));
        style.strokeWidth(5f);
        style.radiusFillColor(Color.WHITE);
        aMap.setMyLocationStyle(style);
    }

    /**
     * 移动地图视角
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        getPresenter().getShopInfo(mShopId);
        getPresenter().checkCollection(mShopId);
    }

    @Override
    public ShopMessageV2Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShopMessageV2Presenter(getContext(), this);
        }
        return mPresenter;
    }


    @Override
    public void setListener() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroyView has unbound the views, mMapView is null here, so this call runs only
        // while the views are still bound.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    public void onCollectionShop(boolean collectionSuccess) {
        // The server's favourite state becomes the toggle state, and the next tap on the toggle
        // reads it to choose between delete and add.
        mTvStared.setChecked(collectionSuccess);
    }

    @Override
    public void onCollectionSuccess() {
        // The toast is built from layout_toast_center and centred on screen, instead of using the
        // default toast text view.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast_center,
                null);
        TextView tv = (TextView) layout.findViewById(R.id.message);
        tv.setText("收藏成功～可以在我的\n查看收藏情况～");
        Toast toast = new Toast(getContext());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @OnClick({R.id.iv_shop_cart, R.id.et_search, R.id.iv_share_shop, R.id.tv_stared, R.id.iv_share_zb_shop, R.id.iv_phone_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_call:
                if (mShopMessageBean == null || mShopMessageBean.getShopConfInfoVo() == null) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mShopMessageBean.getShopConfInfoVo().getPhone()));
                startActivity(intent);
                break;
            case R.id.tv_stared:
                // A logged-out user is sent to the login screen and no request is made. Otherwise
                // the current toggle state picks delete or add.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(getContext());
                } else {
                    if (mTvStared.isChecked()) {
                        mPresenter.deleteCollectionShop(mShopId);
                    } else {
                        mPresenter.collectionShop(mShopId);
                    }
                }
                break;
            case R.id.iv_shop_cart:
                SingleO2oShopCarActivity.startMe(getContext());
                break;
            case R.id.iv_share_shop:
                if (mShopMessageBean == null || mShopMessageBean.getShopConfInfoVo() == null) {
                    return;
                }
                break;
            case R.id.et_search:
                if (mShopType == TYPE_ZB) {

                    // Both search screens open with an empty keyword.
                    SearchShopProductActivity.startMe(getContext(), mShopId, "");
                } else {
                    SearchWarehouseProductActivity.startMe(getContext(), mShopId,"");
                }
                break;
        }
    }

    /**
     * Builds the share payload from the common share info and the shop's logo and name in the last
     * response. Both mShopMessageBean and its config must be non-null.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mShopMessageBean.getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean shopInfo = new ShareInfoBean.ActivityInfoBean();
        shopInfo.setShopId(mShopId);
        shopInfo.setProductIcon(mShopMessageBean.getShopConfInfoVo().getShopLogo());
        shopInfo.setProductName(mShopMessageBean.getShopConfInfoVo().getShopName());
        shareInfoBean.setActivityInfo(shopInfo);
        return shareInfoBean;
    }

}
