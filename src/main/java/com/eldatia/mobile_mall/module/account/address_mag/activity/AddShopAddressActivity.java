/*
 * Lets the user set a shop's address by picking a province, city and district from a dialog and
 * typing a street, then gets coordinates for that street and submits it. On start, bindData uses
 * the cached region list or asks the presenter for one, which arrives through setDataForCity. The
 * dialog callback stores names, codes and wheel indices in fields. Tapping the add view reads the
 * inputs with getValues and starts a search for the street within the chosen city. The coordinates
 * come back through setLatLonPoint, which validates and sends the address; onAddFinish then closes
 * the screen.
 */
package com.eldatia.mobile_mall.module.account.address_mag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.presenter.AddAddressPresenter;
import com.eldatia.mobile_mall.module.account.address_mag.view.IAddAddressView;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.user_entity.SingleAddressEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddShopAddressActivity extends BasicActivity implements IAddAddressView  {

    private EditText mStreetAddressEt;
    private TextView mTvAddressCode;
    private TextView mAddAddressTv;
    private PlaceModel placeModel;
    /**
     * 所在省
     */
    private String mProvince = "";
    /**
     * Region ids from the dialog are kept beside the names, but the submitted map carries only the
     * names.
     */
    private String mProvinceCode = "";
    /**
     * 所在市
     */
    private String mCity = "";
    private String mCityCode = "";
    /**
     * 所在区
     */
    private String mDistrict = "";
    private String mDistrictCode = "";
    private String mShopId;

    private boolean mIsMr = true;

    /**
     * 街道地址
     */
    private String mStrStreetAddress;
    /**
     * 详细地址
     */
    private String mStrDetailAddress;

    /**
     * Filled only by setLatLonPoint, just before the submit map is built.
     */
    private double latitude;   // 纬度
    private double longitude;  // 经度
    List<PlaceInfoBean.ProvinceInfo> areaLists = new ArrayList<>();
    private List<PoiItem> mSuggestionInfoList = new ArrayList<>();
    /**
     * Wheel indices of the last chosen province, city and district, starting at 0. They are handed
     * back to the dialog so a reopened dialog shows the previous choice.
     */
    int defpro,defcity,defarea;
    Handler updateHandler;

    AreaSelectDialog bottomListDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_add_shop_address);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra("shopId");
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mStreetAddressEt = (EditText) findViewById(R.id.detail_address);
        mTvAddressCode = (TextView) findViewById(R.id.tv_address_code);
        TextView topRightTv = getTopRightTv();
        topRightTv.setVisibility(View.VISIBLE);
        topRightTv.setOnClickListener(this);
        topRightTv.setText("保存");
        findViewById(R.id.addAddress).setOnClickListener(this);
    }

    @Override
    public void bindData() {
        setTitle("添加店铺地址");
        placeModel = new PlaceModel();
        PlaceInfoBean addressInfo = placeModel.getCacheCities();
        // A missing cache or an empty list both fall back to a network request, so areaLists stays
        // empty until setDataForCity runs.
        if(addressInfo == null || ListUtils.isEmpty(addressInfo.getData())){
            mPresenter.getProvinceCityInfo();
        }else{
            areaLists = addressInfo.getData();
        }
    }

    @Override
    public void setListener() {
        mTvAddressCode.setOnClickListener(this);
        mStreetAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    AddAddressPresenter mPresenter;

    @Override
    public AddAddressPresenter getPresenter() {
        // Built on the first call and reused, so every caller shares one presenter.
        if(mPresenter == null){
            mPresenter = new AddAddressPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAddress: {
                // This must run before the search so the street and city reflect what is on screen
                // at the moment of the tap.
                getValues();
                // The trimmed street is searched within the chosen city name; an empty city is
                // passed through unchanged.
                getPresenter().searchPoiWithKey(mStrStreetAddress, mCity);
            }
                break;
            case R.id.tv_address_code:
                onShowCityDialog();
                break;
        }
    }

    @Override
    public void setDataForCommunity(List<NearDistrictsData.DistrictsBean> stringList) {

    }

    @Override
    public void onShowCityDialog() {
        // The dialog is built once per province list, with areaLists as it is at that opening.
        // Later opens only reset its selection to the stored indices.
        if (null == bottomListDialog) {
            bottomListDialog = new AreaSelectDialog(this, defpro,defcity,defarea, areaLists, new AreaSelectDialog.onAreaChangeListener() {
                @Override
                public void onPlaceSet(PlaceInfoBean.ProvinceInfo provinceInfo, PlaceInfoBean.CityInfo cityInfo
                        , PlaceInfoBean.AreaInfo areaInfo,int defpros, int defcitys,int defareas) {
                   // These indices are saved first so the next opening of the dialog restarts at
                   // this choice.
                   defpro = defpros;defcity = defcitys;defarea = defareas;
                    mProvince = provinceInfo.getProvinceName();
                    mProvinceCode = provinceInfo.getProvinceId();
                    mCity = cityInfo.getCityName();
                    mCityCode = cityInfo.getCityId();
                    mDistrict = areaInfo.getAreaName();
                    mDistrictCode = areaInfo.getAreaId();
                    // This avoids repeating a name when the city level carries the province's
                    // name. Province "A" with city "A" and district "D" shows "AD", while province
                    // "A" with city "B" shows "ABD".
                    if(!provinceInfo.getProvinceName().equals(cityInfo.getCityName())){
                        mTvAddressCode.setText(provinceInfo.getProvinceName()+cityInfo.getCityName()+areaInfo.getAreaName());
                    }else{
                        mTvAddressCode.setText(provinceInfo.getProvinceName()+areaInfo.getAreaName());
                    }

                    // The street is cleared because the old text belonged to the previous region.
                    mStreetAddressEt.setText("");

                }
            });
        } else {
            bottomListDialog.setDefaultSelection(defpro,defcity,defarea);
        }

        bottomListDialog.show();
    }

    @Override
    public void setDataForCity(List<PlaceInfoBean.ProvinceInfo> dataList) {
        // Clearing the dialog makes the next onShowCityDialog build a new one over this list.
        areaLists = dataList;
        bottomListDialog = null;
    }

    @Override
    public void onAddFinish(SingleAddressEntity singleAddressEntity) {
        finish();
        // The flag is set on the cached user info so other screens see that a shop address now
        // exists.
        UserOperation.getInstance().getUserInfo().setHasShopAddress(true);
    }

    @Override
    public void setLatLonPoint(double lat, double lang) {
        this.latitude = lat;
        this.longitude =lang;
            // Validation runs only after geocoding returns. The typed street is what gets sent as
            // detailAddress, and the check looks at that typed street.
            if (isPassAll()) {
                Map<String, String> map = new HashMap<>();
                map.put("shopId", mShopId);
                map.put("detailAddress", mStrStreetAddress);
                map.put("province", mProvince);
                map.put("city", mCity);
                map.put("area", mDistrict);
                // Coordinates go out as decimal text; for example 31.2 becomes "31.2".
                map.put("latitude", String.valueOf(latitude));
                map.put("longitude", String.valueOf(longitude));
                map.put("shopId", UserOperation.getInstance().getShopId());
                mPresenter.addShopAddress(map);
            }
    }

    /**
     * 判断是否通过所有的验证。
     * 1. 所在地区，2.详细地址
     * @return
     */
    private boolean isPassAll() {
        // The checks run in order, and the first failure shows its toast and stops, so at most one
        // message appears.
        if(TextUtils.isEmpty(mProvince)){
            ToastUtils.show(this, "所在地区不能为空!");
            return false;
        }
        if(TextUtils.isEmpty(mStrStreetAddress)){
            ToastUtils.show(this, "详细地址不能为空!");
            return false;
        }
        return true;
    }

    /**
     * 获取各个属性值。
     */
    private void getValues() {
        // The text is trimmed here, so a street of only spaces counts as empty in isPassAll.
        mStrStreetAddress = mStreetAddressEt.getText().toString().trim();
        // This holds the region label text, for example "ABD", not the typed street.
        mStrDetailAddress = this.mTvAddressCode.getText().toString().trim();
    }

    /**
     * 调用本类链接的静态方法
     * @param activity 上下文环境
     * @param requestCode 请求码
     */
    public static void startMe(Activity activity, int requestCode) {
        // No extras are added, so getDataFromIntent finds no "shopId".
        activity.startActivityForResult(new Intent(activity, AddShopAddressActivity.class), requestCode);
    }
    public static void startMe(Activity activity, int requestCode,boolean o2oFlag) {
        Intent intent = new Intent(activity, AddShopAddressActivity.class);
        // The boolean travels under the key "o2oFlag"; nothing in this class reads it.
        intent.putExtra("o2oFlag",o2oFlag);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void close() {
        // The starting activity receives RESULT_OK before the base close runs.
        setResult(Activity.RESULT_OK);
        super.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }
}
