/*
 * Lets the user fill in a new delivery address and submits it through AddAddressPresenter. Region
 * data comes from PlaceModel's cache or, when that is empty, from the presenter, which hands it
 * back through setDataForCity, and the user picks a region in a bottom AreaSelectDialog. Typing in
 * the street field schedules a delayed community lookup whose results arrive in
 * setDataForCommunity and feed CommunitySelectDialog. On save, getValues copies the trimmed inputs
 * into fields, isPassAll checks them, and those field values become the request map. onAddFinish
 * closes the screen with RESULT_OK on success.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.presenter.AddAddressPresenter;
import com.eldatia.mobile_mall.module.account.address_mag.view.IAddAddressView;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.account.address_mag.widget.CommunitySelectDialog;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.common_entity.NearDistrictsData;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.SingleAddressEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BasicActivity implements IAddAddressView {
    // 收件人 收件人电话  详细地址
    private EditText mNameEt, mPhoneEt, mStreetAddressEt;
    // 街道、门牌号  输入详细地址(展示内容)
    private String mStrStreetAddress, mStrDetailAddress;
    // 电话
    private String mStrPhone;
    // 地址显示
    private TextView mTvAddressCode, mAutoEdtArea;
    // 设置默认
    private CheckBox mDefaultCb;
    // 先生 女士
    private RadioGroup mCallRg;
    // 布局
    private LinearLayout mUserLayout;
    /**
     * Names and codes of the chosen province, city and area stay empty strings until the
     * AreaSelectDialog callback fills them, and isPassAll treats an empty mProvince as no region
     * chosen.
     */
    private String mProvince = "";
    private String mProvinceCode = "";
    private String mCity = "";
    private String mCityCode = "";
    private String mDistrict = "";
    private String mDistrictCode = "";
    //  是否加入o2o地址
    private boolean mO2oFlag = false;
    // 是否选择先生
    private boolean mIsMr = true;
    private String mStrName = "";
    /**
     * Holds the id of the community picked in CommunitySelectDialog and is sent as neighbourhoodId
     * only while the community label is non-empty.
     */
    private String mDistrictId = "";
    private PlaceModel placeModel;
    AddAddressPresenter mPresenter;

    private TextView mUserTitleTxt, mAddressTitleTxt;
    /**
     * Nothing in this class assigns these, and setLatLonPoint ignores its arguments, so they keep
     * 0.0 and the save request sends "0.0" for both.
     */
    private double latitude;
    private double longitude;
    private double neighbourhoodLatitude, neighbourhoodLongitude;

    // 用于延时查询小区
    Handler updateHandler;
    // 选中的省市区位置
    int defpro, defcity, defarea;
    // 地址选择弹窗
    AreaSelectDialog bottomListDialog;
    // 省市区数据
    List<PlaceInfoBean.ProvinceInfo> areaLists = new ArrayList<>();
    private List<PoiItem> mSuggestionInfoList = new ArrayList<>();
    //小区的地址数据
    private List<NearDistrictsData.DistrictsBean> mCommunityList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_new_add_address);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // 获取是否是o2o选择地址或者支付选择地址过来的
        if (intent.hasExtra("o2oFlag")) {
            // Only the three-argument startMe puts this extra, so without it mO2oFlag stays false.
            mO2oFlag = intent.getBooleanExtra("o2oFlag", false);
        }
    }

    @Override
    public void initView() {
        // The no-argument Handler uses the creating thread's looper, so mDelayRunnable runs on the
        // UI thread, where it may touch the views.
        updateHandler = new Handler();

        // 保存
        TextView rightTv = getTopRightTv();
        rightTv.setVisibility(View.VISIBLE);
        // Clicks on the top-right label go to onClick like the other clickable views.
        rightTv.setOnClickListener(this);
        rightTv.setText("保存");
        mNameEt = findViewById(R.id.name);
        mPhoneEt = findViewById(R.id.phone);
        // 街道、门牌号
        mStreetAddressEt = findViewById(R.id.detail_address);
        mCallRg = findViewById(R.id.call);
        mDefaultCb = findViewById(R.id.ck_default);
        mTvAddressCode = findViewById(R.id.tv_address_code);

        mUserLayout = findViewById(R.id.layout_user_info);
        mUserTitleTxt = findViewById(R.id.txt_contactor);
        mAddressTitleTxt = findViewById(R.id.txt_address_title);
        // 小区选择
        mAutoEdtArea = findViewById(R.id.detail_area);
    }

    @Override
    public void bindData() {
        setTitle("添加收货地址");
        // 优先使用缓存的省市区数据
        placeModel = new PlaceModel();
        PlaceInfoBean cacheCities = placeModel.getCacheCities();
        // The cache is used only when it holds at least one province. Otherwise the presenter
        // fetches the data and returns it through setDataForCity. mPresenter is only assigned in
        // getPresenter, so that must have run before this method.
        if (cacheCities != null && !ListUtils.isEmpty(cacheCities.getData())) {
            areaLists = cacheCities.getData();
        } else {
            // 获取省市数据
            mPresenter.getProvinceCityInfo();
        }
    }

    @Override
    public void setListener() {
        // 选择省市区
        mTvAddressCode.setOnClickListener(this);
        // 选择小区
        mAutoEdtArea.setOnClickListener(this);
        // 点击添加先生还是女士
        mCallRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checkedId leaves mIsMr unchanged. It starts true, so "0" is sent as
                // sex if the user never touches the group.
                switch (checkedId) {
                    case R.id.radio_mr:// 先生
                        mIsMr = true;
                        break;
                    case R.id.radio_mis:// 女士
                        mIsMr = false;
                        break;
                }
            }
        });
        //搜周边
        mStreetAddressEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // 延时查询小区
                    updateHandler.removeCallbacks(mDelayRunnable);
                    updateHandler.postDelayed(mDelayRunnable, 700);
                } else {
                    // Emptied street text resets the community label, removes its arrow and drops
                    // old results, so a tap on the label then returns without opening a dialog.
                    mAutoEdtArea.setHint("请输入详细地址后，再选择小区");
                    mAutoEdtArea.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mAutoEdtArea.setText("");
                    mCommunityList.clear();
                }
            }
        });
    }

    // 延时查询小区
    Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            //只要文字有变化就取消上一次的小区请求
            RestUtils.cancelRequestHandleByTag("community");
            getValues();
            // The query text is the region label followed by the street text. For example,
            // "ProvinceCityArea" plus "No. 8 Road" gives "ProvinceCityAreaNo. 8 Road". mCity is
            // still "" if no region has been chosen.
            String address = (mStrDetailAddress + mStrStreetAddress);
            mPresenter.getCommunity(mCity, address);
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on first call and the same instance is returned afterwards.
        // This is the only place mPresenter is assigned.
        if (mPresenter == null)
            mPresenter = new AddAddressPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_code:
                // 底部弹窗
                onShowCityDialog();
                break;
            case R.id.detail_area://选择小区
                //在这一步时首先获取数据
                getValues();
                if (ListUtils.isEmpty(mCommunityList)) {
                    return;
                }
                CommunitySelectDialog dialog = new CommunitySelectDialog(this, 0, mCommunityList, new CommunitySelectDialog.onDataChangeListener() {
                    @Override
                    public void onCummunitySelect(NearDistrictsData.DistrictsBean districtsBean, int position) {
                        // The selection shows the community's address in the label and keeps its
                        // id for the save request.
                        mAutoEdtArea.setText(districtsBean.getAddress());
                        mDistrictId = districtsBean.getId();
                    }
                });
                dialog.show();
                break;
            case R.id.forgetZhifu://顶部保存地址
                getValues();
                // isPassAll reads the fields that getValues just refreshed, so that call must come
                // first.
                if (isPassAll()) {
                    Map<String, String> addParam = new HashMap<>();
                    addParam.put("receiveName", mStrName);
                    addParam.put("detailAddress", mStrStreetAddress);
                    addParam.put("province", mProvince);
                    addParam.put("city", mCity);
                    addParam.put("area", mDistrict);
                    addParam.put("provinceCode", mProvinceCode);
                    addParam.put("cityCode", mCityCode);
                    addParam.put("areaCode", mDistrictCode);
                    addParam.put("phone", mStrPhone);
                    // A checked box sends "0" (default) and an unchecked one sends "1". Likewise
                    // sex is "0" for Mr and "1" for Ms.
                    addParam.put("isEnable", mDefaultCb.isChecked() ? "0" : "1"); // "是否默认地址：0 - 是，1 - 否",
                    addParam.put("sex", mIsMr ? "0" : "1");//0为先生，1为女士
                    addParam.put("zipCode", "");
                    addParam.put("latitude", latitude + "");
                    addParam.put("longitude", longitude + "");
                    // neighbourhood is always sent, possibly as "". Its id is added only when the
                    // label has text, so an empty label never carries an earlier id.
                    addParam.put("neighbourhood", mAutoEdtArea.getText().toString());
                    if (!StringUtils.isEmpty(mAutoEdtArea.getText().toString())) {
                        addParam.put("neighbourhoodId", mDistrictId);
                    }
                    mPresenter.addAddress(addParam);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLatLonPoint(double latitude, double longitude) {

    }

    @Override
    public void onShowCityDialog() {
        //第一次没有bottomListDialog 为 null
        if (null == bottomListDialog) {
            bottomListDialog = new AreaSelectDialog(this, defpro, defcity, defarea, areaLists, new AreaSelectDialog.onAreaChangeListener() {
                @Override
                public void onPlaceSet(PlaceInfoBean.ProvinceInfo selectPro, PlaceInfoBean.CityInfo selectCity, PlaceInfoBean.AreaInfo areaInfo, int pro, int city, int area) {
                    // The indices are saved so the next open preselects the same province, city
                    // and area.
                    defpro = pro;
                    defcity = city;
                    defarea = area;
                    mProvince = selectPro.getProvinceName();
                    mProvinceCode = selectPro.getProvinceId();
                    mCity = selectCity.getCityName();
                    mCityCode = selectCity.getCityId();
                    mDistrict = areaInfo.getAreaName();
                    mDistrictCode = areaInfo.getAreaId();

                    // 给地址栏的编辑框赋值
                    if (!selectPro.getProvinceName().equals(selectCity.getCityName())) {
                        mTvAddressCode.setText(selectPro.getProvinceName() + selectCity.getCityName() + areaInfo.getAreaName());
                    } else {
                        mTvAddressCode.setText(selectPro.getProvinceName() + areaInfo.getAreaName());
                    }
                    //选择地址成功后，清空小区选择
                    mAutoEdtArea.setText("");
                    mAutoEdtArea.setHint("请输入详细地址后,再选择小区");
                    // 清除小区数据及街道、门牌号
                    mCommunityList.clear();
                    mStreetAddressEt.setText("");
                }
            });
        } else {
            // 点击顶部地址控件时展示 defpro defcity defarea 默认的值
            bottomListDialog.setDefaultSelection(defpro, defcity, defarea);
        }
        bottomListDialog.show();
    }

    @Override
    public void setDataForCity(List<PlaceInfoBean.ProvinceInfo> proList) {
        // defpro, defcity and defarea are left as they are, so a rebuilt dialog opens at the
        // previously stored indices.
        areaLists = proList;
        // 弹窗持有旧列表，置空后下次打开时用新数据重建
        bottomListDialog = null;
    }

    @Override
    public void setDataForCommunity(List<NearDistrictsData.DistrictsBean> responseInfo) {
        // The earlier results are replaced in place. An empty result shows a no-community hint,
        // clears the label and removes the arrow, so taps do nothing. A non-empty result adds the
        // right arrow as a cue to choose.
        mCommunityList.clear();
        mCommunityList.addAll(responseInfo);
        if (ListUtils.isEmpty(mCommunityList)) {
            mAutoEdtArea.setHint("暂无小区，无需选择");
            mAutoEdtArea.setText("");
            mAutoEdtArea.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mAutoEdtArea.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.righit_arror_gray), null);
            mAutoEdtArea.setHint("请选择小区");
        }
    }

    @Override
    public void onAddFinish(SingleAddressEntity result) {
        if (result != null) {
            // "000" is the success code checked here. With non-null data, the screen toasts,
            // returns RESULT_OK and finishes. "000" with null data leaves the screen open with no
            // message. Any other code toasts the description and stays. A null result is ignored.
            if ("000".equals(result.getResult())) {
                if (null != result.getData()) {
                    ReceiveAddressBean bean = result.getData();
                    if (mO2oFlag) {// 是来自O2O地址选择，自动设置为该地址
                        // When entered from O2O, the new address gets isUseLocation "0" and is
                        // published through the presenter before the screen finishes.
                        bean.setIsUseLocation("0");
                        if (mO2oFlag) {// 是来自O2O地址选择，自动设置为该地址
                            // 发布地址变化
                            mPresenter.publishAddressChange(bean,true);
                        }
                    }
                    showToast(result.getDesc());
                    setResult(RESULT_OK);
                    finish();
                }

            } else {
                showToast(result.getDesc());
            }
        }
    }

    private boolean isPassAll() {
        // Checks run in this order and stop at the first failure, showing one message each time.
        if (TextUtils.isEmpty(mStrName)) {
            ToastUtils.show(this, "收货人不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(mStrPhone)) {
            ToastUtils.show(this, "收货人手机号码不能为空!");
            return false;
        } else if (mStrPhone.length() != 11) {
            final TipDialog dialog = new TipDialog(this);
            dialog.hideTitleText();
            dialog.setMessage("请填写正确的手机号码");
            dialog.setSingleBtnText("确定");
            dialog.show();
            return false;
        }
        if (TextUtils.isEmpty(mProvince)) {
            ToastUtils.show(this, "所在地区不能为空!");
            return false;
        }
        // mStrDetailAddress holds the region label text, so this guards against an empty region
        // label.
        if (TextUtils.isEmpty(mStrDetailAddress)) {
            ToastUtils.show(this, "详细地址不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(mStrStreetAddress)) {
            ToastUtils.show(this, "街道、门牌号不能为空!");
            return false;
        }
        return true;
    }

    private void getValues() {
        // Trimming means whitespace-only input counts as empty in isPassAll.
        mStrName = mNameEt.getText().toString().trim();
        mStrPhone = mPhoneEt.getText().toString().trim();
        mStrStreetAddress = mStreetAddressEt.getText().toString().trim();
        mStrDetailAddress = mTvAddressCode.getText().toString().trim();
    }


    @Override
    public void close() {
        // RESULT_OK is set before closing, so the caller gets OK even when the user leaves without
        // saving.
        setResult(RESULT_OK);
        super.close();
    }

    /**
     * 跳转到添加地址页面
     *
     * @param ctx         前一个页面的content
     */
    public static void startMe(Activity ctx, int requestCode) {
        // No o2oFlag extra is added, so the screen runs with mO2oFlag false.
        ctx.startActivityForResult(new Intent(ctx, AddAddressActivity.class), requestCode);
    }


    /**
     * 跳转到添加地址页面
     * 有O2O送货标记
     *
     * @param ctx       前一个页面的content
     * @param o2oFlag 是否加入 o2o地址
     */
    public static void startMe(Activity ctx, int requestCode, boolean o2oFlag) {

        Intent i = new Intent(ctx, AddAddressActivity.class);
        // getDataFromIntent reads this extra when the screen starts.
        i.putExtra("o2oFlag", o2oFlag);
        ctx.startActivityForResult(i, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass, and this screen handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
