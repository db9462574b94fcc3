/*
 * Edits a shop's address, held in a ReceiveAddressBean from the launching Intent, using only a
 * region picker and a detail address field. The region tree comes from the PlaceModel cache or
 * from the presenter, and the region dialog writes names and ids into the bean. Saving takes two
 * steps: the save click asks the presenter to search the detail text with the chosen city, and the
 * coordinates that come back through setLatLonPoint trigger validation and the update request.
 * Community results are ignored.
 */
package com.eldatia.mobile_mall.module.account.address_mag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.presenter.EditShopAddressPresenter;
import com.eldatia.mobile_mall.module.account.address_mag.view.IEditAddressView;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.torsanix.model.common_entity.NearDistrictsData.DistrictsBean;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.common_entity.PlaceInfoBean.AreaInfo;
import com.torsanix.model.common_entity.PlaceInfoBean.CityInfo;
import com.torsanix.model.common_entity.PlaceInfoBean.ProvinceInfo;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description ：编辑门店地址
 */
public class EditShopAddressActivity extends BasicActivity implements IEditAddressView {
    static final int GET_AREA = 1;
    private EditText mStreetAddr;
    /**
     * Positions of the last chosen province, city and area, starting at 0, fed back to the dialog
     * on the next open.
     */
    int defpro, defcity, defarea;
    AreaSelectDialog bottomListDialog;
    private PlaceModel placeModel;
    List<ProvinceInfo> areaLists = new ArrayList<>();
    private TextView mTvAddressCode;
    /**
     * Address being edited in place; the save reads shopId, the region and the detail address from
     * it.
     */
    ReceiveAddressBean mBean;
    Handler updateHandler;
    EditShopAddressPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean = (ReceiveAddressBean) getIntent().getSerializableExtra("bean");
        setContent(R.layout.activity_add_shop_address);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        mStreetAddr = (EditText) findViewById(R.id.detail_address);
        mTvAddressCode = (TextView) findViewById(R.id.tv_address_code);
    }

    @Override
    public void bindData() {
        setTitle("编辑收货地址");
        placeModel = new PlaceModel();
        // Uses the cached tree only when it has entries; otherwise the presenter fetches it and
        // delivers it through setDataForCity.
        PlaceInfoBean areLis = placeModel.getCacheCities();
        if (areLis != null && !ListUtils.isEmpty(areLis.getData())) {
            areaLists = areLis.getData();
        } else {
            mPresenter.getProvinceCityInfo();
        }
        mStreetAddr.setText(mBean.getDetailAddress());
        // When province and city share a name the city is left out, so P, P, A shows PA.
        if (!mBean.getProvince().equals(mBean.getCity())) {
            mTvAddressCode.setText(mBean.getProvince() + mBean.getCity() + mBean.getArea());
        } else {
            mTvAddressCode.setText(mBean.getProvince() + mBean.getArea());
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.addAddress).setOnClickListener(this);
        mTvAddressCode.setOnClickListener(this);
        mStreetAddr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new EditShopAddressPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Save sends nothing directly. It refreshes the bean and starts a place search on the
            // detail text and city; the update goes out from setLatLonPoint once coordinates
            // return, so validation happens only then.
            case R.id.addAddress://保存
                getValues();
                mPresenter.searchPoiWithKey(mStreetAddr.getText().toString().trim(), mBean.getCity());
                break;
            case R.id.tv_address_code:
                onShowCityDialog();
                break;
        }
    }

    /**
     * Only the region and the detail address are required here; the first empty one shows a toast
     * and stops the save.
     */
    private boolean isPassAll() {
        if (TextUtils.isEmpty(mBean.getProvince())) {
            ToastUtils.show(this, "所在地区不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(mBean.getDetailAddress())) {
            ToastUtils.show(this, "详细地址不能为空!");
            return false;
        }
        return true;
    }

    private void getValues() {
        // Here the street is taken from the region text, such as PCA, and not from the detail
        // field.
        mBean.setDetailAddress(mStreetAddr.getText().toString().trim());
        mBean.setStreet(mTvAddressCode.getText().toString().trim());
    }

    @Override
    public void close() {
        // The result is set before closing so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.close();
    }

    @Override
    public void setDataForCity(List<ProvinceInfo> dataList) {
        areaLists = dataList;
        // A dialog built before the data arrived holds the old list, so build it again on next open.
        bottomListDialog = null;
    }

    @Override
    public void onShowCityDialog() {
        // The first open builds the dialog at the saved positions; later opens reuse it and only
        // reset it to those positions.
        if (bottomListDialog == null) {
            bottomListDialog = new AreaSelectDialog(this, defpro, defcity, defarea, areaLists, new AreaSelectDialog.onAreaChangeListener() {

                @Override
                public void onPlaceSet(ProvinceInfo provinceBean, CityInfo cityBean, AreaInfo areaBean, int defpros, int defcitys, int defareas) {
                    // Keeps the picked positions and copies the names and ids of all three levels
                    // into the bean.
                    defpro = defpros;
                    defcity = defcitys;
                    defarea = defareas;
                    mBean.setProvince(provinceBean.getProvinceName());
                    mBean.setProvinceCode(provinceBean.getProvinceId());
                    mBean.setCity(cityBean.getCityName());
                    mBean.setCityCode(cityBean.getCityId());
                    mBean.setArea(areaBean.getAreaName());
                    mBean.setAreaCode(areaBean.getAreaId());
                    if (!provinceBean.getProvinceName().equals(cityBean.getCityName())) {
                        mTvAddressCode.setText(provinceBean.getProvinceName() + cityBean.getCityName() + areaBean.getAreaName());
                    } else {
                        mTvAddressCode.setText(provinceBean.getProvinceName() + areaBean.getAreaName());
                    }
                    // The detail address is cleared after a region change, so it must be typed
                    // again before validation passes.
                    mStreetAddr.setText("");
                }
            });
        } else {
            bottomListDialog.setDefaultSelection(defpro, defcity, defarea);
        }
        bottomListDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setLatLonPoint(double latXy, double lonXy) {
        // Coordinates are stored before validating so the request carries them; when validation
        // fails nothing is sent, but the bean keeps the coordinates.
        mBean.setLatitude(latXy);
        mBean.setLongitude(lonXy);
        if (isPassAll()) {
            Map<String, String> params = new HashMap<>();
            // The shop update sends only shopId, the address parts and the coordinates, with no
            // contact or community fields.
            params.put("shopId", mBean.getShopId());
            params.put("detailAddress", mBean.getDetailAddress());
            params.put("province", mBean.getProvince());
            params.put("city", mBean.getCity());
            params.put("area", mBean.getArea());
            params.put("latitude", String.valueOf(mBean.getLatitude()));
            params.put("longitude", String.valueOf(mBean.getLongitude()));
            mPresenter.eidtAddress(params);
        }
    }

    /**
     * Communities are not used on this screen, so lookup results are dropped.
     */
    @Override
    public void setDataForCommunity(List<DistrictsBean> stringList) {

    }
}
