/*
 * Shows a form for attaching a sub-warehouse to an integrated store, which also serves to edit a
 * rejected application. getDataFromIntent reads the launch extras: a chosen store id and name, or
 * an edit bean plus a rejection cause. bindData then prefills the fields and loads the area list
 * from cache or from the presenter. The user picks province, city and area in an AreaSelectDialog
 * and fills three text fields. checkData validates the form and snapshots it into a
 * MyStoreDataEntity. The match button sends the form to the presenter, and
 * onMatchIntegrateStoreNetValue then reveals the submit section, opens a store list or shows an
 * error. A successful submit marks the cached warehouse state "1", opens the audit page and
 * finishes. One hint panel serves both the red error style from showHint and the green success
 * style from a match, and edits clear the green one through hideHint.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.MatchIntegrateStorePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IMatchIntegrateStoreView;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.model.integrate_store_entity.EditIntegrateStoreBean;
import com.torsanix.model.integrate_store_entity.MatchIntegrateStoreBean;
import com.torsanix.model.integrate_store_entity.MyStoreDataEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：搜索综合仓 页面
 *
 */
public class MatchIntegrateStoreActivity extends BasicActivity implements IMatchIntegrateStoreView, TextWatcher {
    /**
     * Extra keys written by the startMe overloads and read in getDataFromIntent.
     */
    public static final String INTEGRATE_STORE_ID_FLAG            = "integrate_store_id_flag"; // 综合仓id
    public static final String INTEGRATE_STORE_NAME_FLAG          = "integrate_store_name_flag"; // 综合仓名称
    public static final String INTEGRATE_STORE_EDIT_FLAG          = "integrate_store_edit_flag"; // 修改申请的数据
    public static final String INTEGRATE_STORE_CAUSE_FLAG         = "integrate_store_cause_flag"; // 修改申请的理由
    public static final String ON_BACK_FLAG                       = "tag_on_back_flag";
    /**
     * bindData replaces these from dataBean when editing. When both are empty, it sets the id to
     * "" before it reaches the presenter.
     */
    private             String mIntegrateStoreId, mIntegrateStoreName;
    /**
     * Rejection reason. When non-empty, bindData switches to the edit title and shows the reason
     * in the hint panel.
     */
    private             String cause;
    private TextView               title, tv, tvContent, tvHint, tvHint2, tvProvince, tvProvinceTitle, tvStoreTitle, tvAddressTitle, tvNameTitle;
    private EditText               etDetailAddress, etStoreTitle, etName;
    private Button                 btnMatch, btnSubmit;
    private CheckBox               cbSubmit;
    private MatchIntegrateStorePresenter mPresenter;
    private LinearLayout llProvince;
    private RelativeLayout relHint;
    private ImageView ivHint;
    private SpannableString styledText;
    private RelativeLayout relMatchIntegrateStore;
    
    /**
     * Area names and codes come from dataBean or from the dialog, and go to both the presenter and
     * the MyStoreDataEntity builder.
     */
    private String mProvince;
    private String mProvinceCode;
    private String mCity;
    private String mCityCode;
    private String mDistrict;
    private String mDistrictCode;
    /**
     * Set only from the edit bean, so it stays null for a new application.
     */
    private String mApplyId;
    private EditIntegrateStoreBean.DataBean dataBean;
    private AreaSelectDialog         bottomListDialog;
    /**
     * Indices of the dialog's last selection, fed back so reopening the dialog shows the previous
     * choice.
     */
    private int                      defpro;
    private int                      defcity;
    private int                      defarea;
    /**
     * Province tree for the dialog. It starts empty and is replaced by the cached list or by
     * setDataForCity.
     */
    private List<PlaceInfoBean.ProvinceInfo> areaLists = new ArrayList<>();
    private MyStoreDataEntity.Builder builder;
    /**
     * Rebuilt by every successful checkData, so it holds the fields as they were at the last
     * button tap. It is passed to the store list when a match returns "2".
     */
    private MyStoreDataEntity dataEntity;
    private PlaceModel placeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_match_integrate_store);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mIntegrateStoreId = intent.getStringExtra(INTEGRATE_STORE_ID_FLAG);
        mIntegrateStoreName = intent.getStringExtra(INTEGRATE_STORE_NAME_FLAG);
        dataBean = intent.getParcelableExtra(INTEGRATE_STORE_EDIT_FLAG);
        cause = intent.getStringExtra(INTEGRATE_STORE_CAUSE_FLAG);
    }
    
    @Override
    public void initView() {
        title =(TextView) findViewById(R.id.title);
        tv = (TextView) findViewById(R.id.tv_match_integrate_store);
        tvContent = (TextView) findViewById(R.id.tv_match_integrate_store_content);
        llProvince = (LinearLayout) findViewById(R.id.ll_match_integrate_store_province);
        relHint = (RelativeLayout) findViewById(R.id.rel_match_integrate_store_hint);
        ivHint = (ImageView) findViewById(R.id.iv_match_integrate_store_hint);
        tvProvinceTitle = (TextView) findViewById(R.id.tv_match_integrate_store_province_title);
        tvStoreTitle = (TextView) findViewById(R.id.tv_match_integrate_store_title);
        tvAddressTitle = (TextView) findViewById(R.id.tv_match_integrate_store_detail_address_title);
        tvNameTitle = (TextView) findViewById(R.id.tv_match_integrate_store_name_title);
        tvProvince = (TextView) findViewById(R.id.tv_match_integrate_store_province);
        etDetailAddress = (EditText) findViewById(R.id.et_match_integrate_store_detail_address);
        etStoreTitle = (EditText) findViewById(R.id.et_match_integrate_store_title);
        etName = (EditText) findViewById(R.id.et_match_integrate_store_name);
        tvHint = (TextView) findViewById(R.id.tv_match_integrate_store_hint);
        tvHint2 = (TextView) findViewById(R.id.tv_match_integrate_store_hint_2);
        btnMatch = (Button) findViewById(R.id.btn_match_integrate_store);
        relMatchIntegrateStore = (RelativeLayout) findViewById(R.id.rel_match_integrate_store);
        btnSubmit = (Button) findViewById(R.id.btn_match_integrate_store_submit);
        cbSubmit = (CheckBox) findViewById(R.id.cb_match_integrate_store_submit);
        cbSubmit.setChecked(true);
    }
    
    @Override
    public void bindData() {
        // A null or empty cause means a new application. Otherwise the page is in edit mode and
        // shows the rejection reason in red.
        if (TextUtils.isEmpty(cause)) {
            title.setText("选择挂靠综合仓");
        } else {
            title.setText("修改申请");
            showHint();
            tvHint.setText("申请已被驳回，" + cause);
        }

        if (dataBean != null) {
            mIntegrateStoreId = dataBean.getIntegrateStoreId();
            mIntegrateStoreName = dataBean.getIntegrateStoreName();
            mApplyId = dataBean.getApplyId();
            mProvince = dataBean.getProvince();
            mProvinceCode = dataBean.getProvinceCode();
            mCity = dataBean.getCity();
            mCityCode = dataBean.getCityCode();
            mDistrict = dataBean.getArea();
            mDistrictCode = dataBean.getAreaCode();
            // When province and city names are equal, the city is left out. For example, province
            // "X", city "X" and area "Y" display as "XY" rather than "XXY".
            if (!dataBean.getProvince().equals(dataBean.getCity())) {
                tvProvince.setText(dataBean.getProvince() + dataBean.getCity() + dataBean.getArea());
            } else {
                tvProvince.setText(dataBean.getProvince() + dataBean.getArea());
            }
            etStoreTitle.setText(dataBean.getSubShopName());
            etDetailAddress.setText(dataBean.getDetailAddress());
            etName.setText(dataBean.getReceiveName());
        }
        // With no chosen store, the store row is hidden and the id is normalised to "" for the
        // requests.
        if (TextUtils.isEmpty(mIntegrateStoreId) && TextUtils.isEmpty(mIntegrateStoreName)) {
            tv.setVisibility(View.GONE );
            tvContent.setVisibility(View.GONE );
            mIntegrateStoreId = "";
        } else {
            tv.setVisibility(View.VISIBLE );
            tvContent.setVisibility(View.VISIBLE );
            tvContent.setText(mIntegrateStoreName);
        }
        setTitleColorText("* 所在省市", tvProvinceTitle);
        setTitleColorText("* 分仓名称", tvStoreTitle);
        setTitleColorText("* 详细地址", tvAddressTitle);
        setTitleColorText("* 联系人姓名", tvNameTitle);

        placeModel = new PlaceModel();
        PlaceInfoBean cacheCities = placeModel.getCacheCities();
        // A cached, non-empty list is used directly. Otherwise the presenter fetches it and the
        // reply lands in setDataForCity. mPresenter must already exist from getPresenter at this
        // point.
        if (cacheCities != null && !ListUtils.isEmpty(cacheCities.getData())) {
            areaLists = cacheCities.getData();
        }else {
            mPresenter.getProvinceCityInfo();
        }

    }
    
    @Override
    public void setListener() {
        llProvince.setOnClickListener(this);
        btnMatch.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etStoreTitle.addTextChangedListener(this);
        etDetailAddress.addTextChangedListener(this);
        etName.addTextChangedListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_match_integrate_store_province:
                showDialog();
                break;
            case R.id.btn_match_integrate_store:
                // 搜索按钮点击
                if (checkData()) {
                    // Kept unclickable until onMatchIntegrateStoreNetValue or its error callback
                    // restores it, so repeated taps send no duplicate requests.
                    btnMatch.setClickable(false);
                    mPresenter.getMatchStoreResult(mApplyId, mIntegrateStoreId, mProvince, mProvinceCode, mCity, mCityCode, mDistrict, mDistrictCode, etStoreTitle.getText().toString(),
                            etDetailAddress.getText().toString(), etName.getText().toString());
                } else {
                    // checkData has already written the message into tvHint. showHint makes the
                    // panel visible in the error style.
                    showHint();
                }
                break;

            case R.id.btn_match_integrate_store_submit:
                // 直接提交按钮点击
                if (checkData()) {
                    // An unchecked protocol box shows the hint panel and a toast and sends
                    // nothing. The box starts checked in initView.
                    if (cbSubmit.isChecked()) {
                        btnSubmit.setClickable(false);
                        mPresenter.submitStoreData(mApplyId, mIntegrateStoreId, mProvince, mProvinceCode, mCity, mCityCode, mDistrict, mDistrictCode, etStoreTitle.getText().toString(),
                                etDetailAddress.getText().toString(), etName.getText().toString());
                    } else {
                        relHint.setVisibility(View.VISIBLE);
                        ToastUtils.show(this, getString(R.string.integrate_store_protocol));
                    }
                } else {
                    showHint();
                }
                break;
        }
    }
    
    
    /**
     * 展示dialog
     *
     */
    private void showDialog() {
        // The dialog is built once with the current list and indices, and later openings only
        // reset its selection. setDataForCity clears it so the next opening uses the new list.
        if (bottomListDialog == null) {
            bottomListDialog = new AreaSelectDialog(this, defpro, defcity, defarea, areaLists, new AreaSelectDialog.onAreaChangeListener() {
                @Override
                public void onPlaceSet(PlaceInfoBean.ProvinceInfo provinceInfo,
                                       PlaceInfoBean.CityInfo cityInfo,
                                       PlaceInfoBean.AreaInfo areaInfo, int defpro, int defcity,
                                       int defarea) {
                    MatchIntegrateStoreActivity.this.defpro = defpro;
                    MatchIntegrateStoreActivity.this.defcity = defcity;
                    MatchIntegrateStoreActivity.this.defarea = defarea;
                    MatchIntegrateStoreActivity.this.mProvince = provinceInfo.getProvinceName();
                    MatchIntegrateStoreActivity.this.mProvinceCode = provinceInfo.getProvinceId();
                    MatchIntegrateStoreActivity.this.mCity = cityInfo.getCityName();
                    MatchIntegrateStoreActivity.this.mCityCode = cityInfo.getCityId();
                    MatchIntegrateStoreActivity.this.mDistrict = areaInfo.getAreaName();
                    MatchIntegrateStoreActivity.this.mDistrictCode = areaInfo.getAreaId();
                    if (!provinceInfo.getProvinceName().equals(cityInfo.getCityName())) {
                        tvProvince.setText(provinceInfo.getProvinceName() + cityInfo.getCityName() + areaInfo.getAreaName());
                    } else {
                        tvProvince.setText(provinceInfo.getProvinceName() + areaInfo.getAreaName());
                    }
                    // Changing the area drops a previous green match result and brings back the
                    // match button, so the new area has to be matched again.
                    hideHint();
                }
            });
        } else {
            bottomListDialog.setDefaultSelection(defpro, defcity, defarea);
        }
        bottomListDialog.show();
    }
    
    /**
     * Checks area, address, store name and contact name in that order and stops at the first empty
     * one, writing its message into tvHint. It does not show the panel itself. On success it hides
     * the panel and rebuilds dataEntity from the current fields.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(tvProvince.getText())) {
            tvHint.setText("请选择所在省市再进行检测");
            tvHint2.setVisibility(View.GONE);
            return false;
        }

        if (TextUtils.isEmpty(etDetailAddress.getText())) {
            tvHint.setText("请输入地址再进行检测");
            tvHint2.setVisibility(View.GONE);
            return false;
        }

        if (TextUtils.isEmpty(etStoreTitle.getText())) {
            tvHint.setText("请输入分仓名称再进行检测");
            tvHint2.setVisibility(View.GONE);
            return false;
        }

        if (TextUtils.isEmpty(etName.getText())) {
            tvHint.setText("请输入联系人姓名再进行检测");
            tvHint2.setVisibility(View.GONE);
            return false;
        }

        relHint.setVisibility(View.GONE);
        builder = new MyStoreDataEntity.Builder();
        dataEntity = builder.applyId(mApplyId).integrateStoreId(mIntegrateStoreId).province(mProvince).provinceCode(mProvinceCode)
                .city(mCity).cityCode(mCityCode).district(mDistrict).districtCode(mDistrictCode)
                .storeTitle(etStoreTitle.getText().toString()).detailAddress(etDetailAddress.getText().toString()).storeName(etName.getText().toString()).build();

        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MatchIntegrateStorePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setDataForCity(List<PlaceInfoBean.ProvinceInfo> dataList) {
        areaLists = dataList;
        // The next opening builds the dialog again with the new list.
        bottomListDialog = null;
    }

    @Override
    public void onMatchIntegrateStoreNetValue(MatchIntegrateStoreBean data) {
        // Re-enabled first so the button works again whatever the query code.
        btnMatch.setClickable(true);
        tvHint2.setVisibility(View.GONE);
        MatchIntegrateStoreBean.DataBean dataBean = data.getData();
        // Code "1" shows the green success message, hides the match button and reveals the submit
        // section. Code "2" opens the store list. Code "3" shows the message in the error style.
        // Any other code changes nothing beyond the button and tvHint2.
        if (dataBean.getQueryCode().equals("1")) {
            relHint.setVisibility(View.VISIBLE);
            // hideHint compares against this same color to tell a success panel from an error
            // panel, so both places must use the same color.
            tvHint.setTextColor(getResources().getColor(R.color.text_green_color));
            tvHint.setTextSize(13);
            tvHint.setText(dataBean.getQueryMessage());
            ivHint.setVisibility(View.GONE);
            relMatchIntegrateStore.setVisibility(View.VISIBLE);
            btnMatch.setVisibility(View.GONE);
        } else if (dataBean.getQueryCode().equals("2")) {
            // The list receives both the server result and the form snapshot from the last
            // checkData.
            IntegrateStoreListActivity.startMe(this, dataBean, dataEntity);
        } else if (dataBean.getQueryCode().equals("3")) {
            showHint();
            tvHint.setText(dataBean.getQueryMessage());
            // The second message appears only when a store is already chosen, that is, when the
            // store row is visible.
            if (tvContent.getVisibility() == View.VISIBLE) {
                tvHint2.setVisibility(View.VISIBLE);
                tvHint2.setText(dataBean.getSubQueryMessage());
            }
        }
    }
    
    @Override
    public void onMatchIntegrateStoreNetValueError() {
        btnMatch.setClickable(true);
    }
    
    @Override
    public void onSubmitStoreDataNetValue(MatchIntegrateStoreBean data) {
        btnSubmit.setClickable(true);
        // Cached state "1" makes JoinPlatActivity open the audit page directly on the next
        // sub-warehouse tap.
        UserOperation.getInstance().setWarehouseState("1");
        EventManager.integrateStoreUpdate();
        AuditIntegrateStoreActivity.startMe(this);
        // Result code 2 reaches a caller that used the edit overload of startMe, which starts this
        // page for a result.
        setResult(2);
        finish();
    }
    
    @Override
    public void onSubmitStoreDataNetValueError() {
        btnSubmit.setClickable(true);
    }

    /**
     * Colors only the first character, the leading asterisk, with the same color showHint uses.
     * The rest of the label keeps its default color.
     */
    private void setTitleColorText(String msg, TextView title) {
        styledText = new SpannableString(msg);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#de3428")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(styledText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    
    /**
     * Any edit to the three text fields drops a green match result and the submit section, so the
     * form must be matched again. A red error panel stays visible.
     */
    @Override
    public void afterTextChanged(Editable s) {
        hideHint();
    }

    private void showHint() {
        relHint.setVisibility(View.VISIBLE);
        ivHint.setVisibility(View.VISIBLE);
        tvHint.setTextSize(12);
        tvHint.setTextColor(Color.parseColor("#de3428"));
    }

    private void hideHint() {
        // Hides only the green success panel. A red error panel stays until checkData passes.
        if (relHint.getVisibility() == View.VISIBLE && tvHint.getCurrentTextColor() == getResources().getColor(R.color.text_green_color)) {
            relHint.setVisibility(View.GONE);
        }
        btnMatch.setVisibility(View.VISIBLE);
        relMatchIntegrateStore.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity started for a result from here that returns result code 1 closes this page
        // as well.
        if (resultCode == 1) {
            finish();
        }

    }

    /**
     * No extras are passed, so bindData hides the store row and uses an empty store id.
     */
    public static void startMe(Activity activity) {
        activity.startActivity(new Intent(activity, MatchIntegrateStoreActivity.class));
    }

    /**
     * Opens the form with a store already chosen, so its name is shown.
     */
    public static void startMe(Activity activity, String integrateStoreId, String integrateStoreName) {
        Intent intent = new Intent(activity, MatchIntegrateStoreActivity.class);
        intent.putExtra(INTEGRATE_STORE_ID_FLAG, integrateStoreId);
        intent.putExtra(INTEGRATE_STORE_NAME_FLAG, integrateStoreName);
        activity.startActivity(intent);
    }

    /**
     * Only the bean's inner data and the cause are passed. The page is started for a result with
     * request code 0, so the caller sees result code 2 after a successful submit.
     */
    public static void startMe(Activity activity, EditIntegrateStoreBean dataBean, String cause) {
        Intent intent = new Intent(activity, MatchIntegrateStoreActivity.class);
        intent.putExtra(INTEGRATE_STORE_EDIT_FLAG, dataBean.getData());
        intent.putExtra(INTEGRATE_STORE_CAUSE_FLAG, cause);
        activity.startActivityForResult(intent,0);
    }

}
