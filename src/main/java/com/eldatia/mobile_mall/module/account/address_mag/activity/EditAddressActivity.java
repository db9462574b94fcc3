/*
 * Edits an existing delivery address that arrives as a serialized ReceiveAddressBean and sends the
 * changes through EditAddressPresenter. bindData fills the form from the bean and loads the region
 * tree from the PlaceModel cache or from the presenter. The region dialog, the sex radio group and
 * the community picker all write straight into that same bean, and getValues copies the text
 * fields into it before each lookup or save. Typing a detail address schedules a delayed community
 * lookup, and setDataForCommunity puts its result into the list the picker shows. Saving validates
 * the bean, flattens it into a string map for the presenter, and close then reports RESULT_OK.
 */
package com.eldatia.mobile_mall.module.account.address_mag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.presenter.EditAddressPresenter;
import com.eldatia.mobile_mall.module.account.address_mag.view.IEditAddressView;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.account.address_mag.widget.CommunitySelectDialog;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.common_entity.NearDistrictsData.DistrictsBean;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.common_entity.PlaceInfoBean.AreaInfo;
import com.torsanix.model.common_entity.PlaceInfoBean.CityInfo;
import com.torsanix.model.common_entity.PlaceInfoBean.ProvinceInfo;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description ：修改收货地址界面
 */
public class EditAddressActivity extends BasicActivity implements IEditAddressView {
    static final int GET_AREA = 1;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mStreetAddr;
    private RadioGroup mCallRg;
    private CheckBox mDefaultCb;
    private TextView mAutoEdtCommunity;
    /**
     * List positions of the last chosen province, city and area. They start at 0 and are passed
     * back to the region dialog so that it reopens on the previous pick.
     */
    int defpro, defcity, defarea;
    /**
     * Built on the first open and reused after that. It is set back to null when a new region list
     * arrives, so the next open builds it from that list.
     */
    AreaSelectDialog bottomListDialog;
    private PlaceModel placeModel;
    /**
     * Region tree for the dialog, taken from the cache or replaced by setDataForCity.
     */
    List<ProvinceInfo> areaLists = new ArrayList<>();
    private List<PoiItem> mSuggestionInfoList = new ArrayList<>();
    /**
     * The same list instance is handed to CommunitySelectDialog. setDataForCommunity refills it in
     * place, and it is emptied whenever the region or the detail address is cleared.
     */
    private List<DistrictsBean> mCommunityList = new ArrayList<>();
    private TextView mTvAddressCode;
    private LinearLayout mUserLayout;
    private TextView mUserTitleTxt;
    private TextView mAddressTitleTxt;
    /**
     * Address being edited, taken from the launching Intent. Every input writes into it, and both
     * the save and the community lookup read from it.
     */
    ReceiveAddressBean mBean;
    Handler updateHandler;
    EditAddressPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBean = (ReceiveAddressBean) getIntent().getSerializableExtra("bean");
        setContent(R.layout.activity_new_add_address);
    }

    @Override
    public void initView() {
        updateHandler = new Handler();
        TextView textView = getTopRightTv();
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        textView.setText("保存");
        mNameEt = (EditText) findViewById(R.id.name);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mStreetAddr = (EditText) findViewById(R.id.detail_address);
        mAutoEdtCommunity = (TextView) findViewById(R.id.detail_area);
        mCallRg = (RadioGroup) findViewById(R.id.call);
        mDefaultCb = (CheckBox) findViewById(R.id.ck_default);
        mTvAddressCode = (TextView) findViewById(R.id.tv_address_code);
        mUserLayout = (LinearLayout) findViewById(R.id.layout_user_info);
        mUserTitleTxt = (TextView) findViewById(R.id.txt_contactor);
        mAddressTitleTxt = (TextView) findViewById(R.id.txt_address_title);
        // Runs a community lookup at start with the stored city and the text city + area + detail
        // address, so the picker has entries before the user types.
        mPresenter.getCommunity(mBean.getCity(), mBean.getCity() + mBean.getArea() + mBean.getDetailAddress());
    }

    @Override
    public void bindData() {
        setTitle("编辑收货地址");
        placeModel = new PlaceModel();
        // Uses the cached tree only when it has entries; otherwise the presenter fetches the tree
        // and delivers it through setDataForCity.
        PlaceInfoBean areLis = placeModel.getCacheCities();
        if (areLis != null && !ListUtils.isEmpty(areLis.getData())) {
            areaLists = areLis.getData();
        } else {
            mPresenter.getProvinceCityInfo();
        }
        mNameEt.setText(mBean.getReceiveName());
        mPhoneEt.setText(mBean.getPhone());
        mAutoEdtCommunity.setText(mBean.getNeighbourhood());
        mStreetAddr.setText(mBean.getDetailAddress());
        // When province and city have the same name, the city is left out: province P, city P and
        // area A show PA rather than PPA.
        if (!mBean.getProvince().equals(mBean.getCity())) {
            mTvAddressCode.setText(mBean.getProvince() + mBean.getCity() + mBean.getArea());
        } else {
            mTvAddressCode.setText(mBean.getProvince() + mBean.getArea());
        }
        // isEnable "0" marks the default address and ticks the checkbox; any other value leaves it
        // clear.
        if ("0".equals(mBean.getIsEnable())) {
            mDefaultCb.setChecked(true);
        } else {
            mDefaultCb.setChecked(false);
        }
        // Sex "0" selects the first radio button and "1" the second. Any other value, null
        // included, falls back to the first button and writes "0" into the bean, so the saved
        // value matches the screen.
        if ("0".equals(mBean.getSex())) {
            ((RadioButton) mCallRg.getChildAt(0)).setChecked(true);
        } else if ("1".equals(mBean.getSex())) {
            ((RadioButton) mCallRg.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) mCallRg.getChildAt(0)).setChecked(true);
            mBean.setSex("0");
        }
    }

    @Override
    public void setListener() {
        mTvAddressCode.setOnClickListener(this);
        mCallRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio changes write straight into the bean; any other checked id leaves sex
                // unchanged.
                switch (checkedId) {
                    case R.id.radio_mr:
                        mBean.setSex("0");
                        break;

                    case R.id.radio_mis:
                        mBean.setSex("1");
                        break;
                }
            }
        });
        mAutoEdtCommunity.setOnClickListener(this);
        mStreetAddr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending lookup and reschedules it for 700 ms later. Three
                // keystrokes 200 ms apart therefore give one lookup, 700 ms after the last
                // keystroke.
                if (s.length() > 0) {
                    updateHandler.removeCallbacks(mDelayRunnable);
                    updateHandler.postDelayed(mDelayRunnable, 700);
                } else {
                    // An empty detail address clears the community text, the arrow and the list,
                    // because communities are looked up from that text.
                    mAutoEdtCommunity.setHint("请输入详细地址后，再选择小区");
                    mAutoEdtCommunity.setText("");
                    mAutoEdtCommunity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mCommunityList.clear();
                }

            }
        });

    }

    Runnable mDelayRunnable = new Runnable() {

        @Override
        public void run() {
            RestUtils.cancelRequestHandleByTag("community");
            // The bean must be refreshed before the query, because the query text comes from the
            // bean and not from the field.
            getValues();
            // City C, area A and detail D give the search text CAD, sent together with city C.
            mPresenter.getCommunity(mBean.getCity(), mBean.getCity() + mBean.getArea() + mBean.getDetailAddress());
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Created once, so every caller gets the same presenter that initView, bindData and the
        // listeners use.
        if (mPresenter == null) {
            mPresenter = new EditAddressPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Save refreshes the bean from the fields and sends only when isPassAll accepts it.
            case R.id.forgetZhifu://保存
                getValues();
                if (isPassAll()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("receiveId", mBean.getReceiveId());
                    params.put("receiveName", mBean.getReceiveName());
                    params.put("detailAddress", mBean.getDetailAddress());
                    params.put("province", mBean.getProvince());
                    params.put("city", mBean.getCity());
                    params.put("area", mBean.getArea());
                    params.put("phone", mBean.getPhone());
                    // isEnable is read from the checkbox at save time, not from the bean, with the
                    // same "0" = default mapping that bindData uses.
                    params.put("isEnable", mDefaultCb.isChecked() ? "0" : "1");
                    params.put("sex", mBean.getSex());
                    params.put("provinceCode", mBean.getProvinceCode());
                    params.put("zipCode", "");
                    params.put("latitude", String.valueOf(mBean.getLatitude()));
                    params.put("longitude", String.valueOf(mBean.getLongitude()));
                    params.put("neighbourhood", mBean.getNeighbourhood());
                    // neighbourhoodId is added only when a community name is present; with an
                    // empty name the key is left out of the map entirely.
                    if (!StringUtils.isEmpty(mBean.getNeighbourhood())) {
                        params.put("neighbourhoodId", mBean.getNeighbourhoodId());
                    }
                    mPresenter.eidtAddress(params);
                }
                break;
            case R.id.tv_address_code:
                onShowCityDialog();
                break;
            // The picker opens only when the last lookup returned communities; with an empty list
            // the click does nothing. A pick sets the shown name and the bean's neighbourhoodId,
            // and the name itself reaches the bean on the next getValues.
            case R.id.detail_area:
                getValues();
                if (!(ListUtils.isEmpty(mCommunityList))) {
                    new CommunitySelectDialog(EditAddressActivity.this, 0, mCommunityList, new CommunitySelectDialog.onDataChangeListener() {
                        @Override
                        public void onCummunitySelect(DistrictsBean string, int defReason) {
                            mAutoEdtCommunity.setText(string.getAddress());
                            mBean.setNeighbourhoodId(string.getId());
                        }
                    }).show();

                }
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own message. The phone
     * must be exactly 11 characters after trimming, so 10 or 12 digits opens a tip dialog instead
     * of a toast.
     */
    private boolean isPassAll() {
        if (TextUtils.isEmpty(mBean.getReceiveName())) {
            ToastUtils.show(this, "收货人不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(mBean.getPhone())) {
            ToastUtils.show(this, "收货人手机号码不能为空!");
            return false;
        }
        if (mBean.getPhone().length() != 11) {
            TipDialog dialog = new TipDialog(EditAddressActivity.this);
            dialog.hideTitleText();
            dialog.setMessage("请填写正确的手机号码");
            dialog.setSingleBtnText("确定");
            dialog.show();
            return false;
        }
        if (TextUtils.isEmpty(mBean.getProvince())) {
            ToastUtils.show(this, "所在地区不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(mBean.getDetailAddress())) {
            ToastUtils.show(this, "详细地址不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(mBean.getStreet())) {
            ToastUtils.show(this, "街道、门牌号不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Name, phone and detail address are trimmed. The detail text is also stored as the street, so
     * the street check in isPassAll follows the detail check. The community name is taken
     * untrimmed.
     */
    private void getValues() {
        mBean.setReceiveName(mNameEt.getText().toString().trim());
        mBean.setPhone(mPhoneEt.getText().toString().trim());
        mBean.setDetailAddress(mStreetAddr.getText().toString().trim());
        mBean.setStreet(mStreetAddr.getText().toString().trim());
        mBean.setNeighbourhood(mAutoEdtCommunity.getText().toString());
    }

    @Override
    public void close() {
        // The result is set before closing so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        super.close();
    }

    @Override
    public void setDataForCity(List<ProvinceInfo> dataList) {
        areaLists = dataList;
        // Dropping the dialog makes the next onShowCityDialog build a new one from this list.
        bottomListDialog = null;
    }

    @Override
    public void onShowCityDialog() {
        // The first open builds the dialog at the saved positions; later opens reuse it and only
        // move it back to those positions.
        if (bottomListDialog == null) {
            bottomListDialog = new AreaSelectDialog(this, defpro, defcity, defarea, areaLists, new AreaSelectDialog.onAreaChangeListener() {

                @Override
                public void onPlaceSet(ProvinceInfo provinceBean, CityInfo cityBean, AreaInfo areaBean, int defpros, int defcitys, int defareas) {
                    // Keeps the picked positions for the next open, then copies the names and ids
                    // of all three levels into the bean.
                    defpro = defpros;
                    defcity = defcitys;
                    defarea = defareas;
                    mBean.setProvince(provinceBean.getProvinceName());
                    mBean.setProvinceCode(provinceBean.getProvinceId());
                    mBean.setCity(cityBean.getCityName());
                    mBean.setCityCode(cityBean.getCityId());
                    mBean.setArea(areaBean.getAreaName());
                    mBean.setAreaCode(areaBean.getAreaId());
                    // Uses the same naming rule as bindData.
                    if (!provinceBean.getProvinceName().equals(cityBean.getCityName())) {
                        mTvAddressCode.setText(provinceBean.getProvinceName() + cityBean.getCityName() + areaBean.getAreaName());
                    } else {
                        mTvAddressCode.setText(provinceBean.getProvinceName() + areaBean.getAreaName());
                    }
                    // A new region clears the community choice and the detail address. Clearing
                    // the detail field also runs the watcher's empty branch, which resets the hint
                    // and removes the arrow.
                    mAutoEdtCommunity.setText("");
                    mAutoEdtCommunity.setHint("请输入详细地址后,再选择小区");
                    mCommunityList.clear();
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
    public void setDataForCommunity(List<DistrictsBean> stringList) {
        // The shared list is refilled in place. An empty result says no community needs choosing
        // and hides the arrow; a non-empty one shows the arrow and asks for a choice.
        mCommunityList.clear();
        mCommunityList.addAll(stringList);
        if (ListUtils.isEmpty(mCommunityList)) {
            mAutoEdtCommunity.setText("");
            mAutoEdtCommunity.setHint("暂无小区，无需选择");
            mAutoEdtCommunity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mAutoEdtCommunity.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.righit_arror_gray), null);
            mAutoEdtCommunity.setHint("请选择小区");
        }
    }

    /**
     * Coordinates are ignored here; the save sends whatever latitude and longitude the bean
     * already holds.
     */
    @Override
    public void setLatLonPoint(double latXy, double lonXy) {

    }
}
