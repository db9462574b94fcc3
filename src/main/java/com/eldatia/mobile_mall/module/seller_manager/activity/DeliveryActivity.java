/*
 * Lets a seller ship one order, named by the orderId extra, by choosing one of three delivery
 * types and submitting through DeliveryPresenter. The presenter's list of allowed types, requested
 * in bindData and again after a network error, arrives in showEnableView, which re-enables the
 * matching radio buttons and picks a default. After that, onCheckedChanged keeps expressType and
 * the visible form in step with the user's choice. A right-hand drawer holds
 * SearchLogisticFragment, whose doSelect callback stores the chosen carrier, and a district dialog
 * fills districtName. commitShip reads expressType, the user's role and the form fields to choose
 * which presenter call to make, and ok() finishes with RESULT_OK.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.fragment.SearchLogisticFragment;
import com.eldatia.mobile_mall.module.seller_manager.presenter.DeliveryPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IDeliveryView;
import com.eldatia.mobile_mall.module.seller_manager.widget.ExpressSelectDialog;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.seller_entity.DistrictBean;
import com.torsanix.model.seller_entity.ExpressWayBean;
import com.torsanix.model.seller_entity.LogisticBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen ships an order by third-party express, by Eldatia delivery with parcel size, or with
 * no express. Which types are offered depends on the list the presenter loads for the sale type.
 */
public class DeliveryActivity extends BasicActivity implements
        RadioGroup.OnCheckedChangeListener,SearchLogisticFragment.ISearchCallBack,IDeliveryView {
    /**
     * These three values only drive expressType and commitShip's branching; they are not the keys
     * the server sends to showEnableView.
     */
    public static final int THIRD_EXPRESS = 1;
    public static final int NO_EXPRESS = 2;
    public static final int ELDATIA_EXPRESS = 3;


    private TextView mTitleTv;
    private TextView mSelectDistrictTv;
    private LinearLayout mAddressLL;
    private LinearLayout mEldatiaContainer;
    private RelativeLayout mSelectLogisticRL;
    private RelativeLayout mSelectAreaRL;
    private TextView mSelectLogisticTv;
    private DrawerLayout mDrawerLayout;
    private EditText mExpressNumTv;
    private RadioButton mThirdExpressRb;
    private RadioButton mNoExpressRb;
    private RadioButton mEldatiaRb;
    private ImageView mScanIv;
    private RadioGroup mExpressGroup;
    private TextView mTipsTv;
    private LinearLayout mExpressLayout;
    private Button mCommit;
    private TextView mResultTv;
    TextView mExpressHintTv;
    private RadioGroup mDistrictGroup;
    TextView mHintTv;

    private EditText mAddressEt;
    public EditText mLengthEt;
    private EditText mWidthEt;
    private EditText mHeightEt;
    private EditText mWeightEt;


    /**
     * Lives in the right-hand drawer's company_container and reports back through doSelect and
     * hide.
     */
    private SearchLogisticFragment mSearchLogisticFragment;
    private DeliveryPresenter mPresenter;
    private String orderId;
    private String recAddress;

    /**
     * Starts as THIRD_EXPRESS and is set by onCheckedChanged and showEnableView, so commitShip
     * submits a third-party shipment unless another type was picked.
     */
    private int expressType = THIRD_EXPRESS;


    private boolean isSelfGet;
    boolean isFreeTake;
    /**
     * Set only when a row is picked in the dialog from showDistrict; it stays null until then,
     * which makes a district-based submit stop with a message.
     */
    String districtName;
    /**
     * The carrier picked in the drawer by doSelect; the third-party branch of commitShip sends its
     * id and name.
     */
    private LogisticBean.DataBean mExpressData;
    /**
     * The sale type from the intent, passed unchanged to getLogisticType both at bind time and on
     * a network retry.
     */
    private String mSaleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_seller_delivery);

    }

    /**
     * Looks up every view and fills the address field from recAddress, so the receiver's address
     * only appears if getDataFromIntent has already run. It adds the carrier search fragment to
     * the drawer and calls reset, so all three delivery types stay disabled until showEnableView
     * enables some.
     */
    @Override
    public void initView() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText("操作发货");
        mSelectDistrictTv = (TextView) findViewById(R.id.tv_select_result);
        mAddressLL = ((LinearLayout) findViewById(R.id.ll_address));
        mEldatiaContainer = ((LinearLayout) findViewById(R.id.ll_eldatia_container));
        mSelectLogisticRL = (RelativeLayout) findViewById(R.id.rl_select_logistics);
        mSelectAreaRL = (RelativeLayout) findViewById(R.id.rl_area_choice);
        mSelectLogisticTv = (TextView) findViewById(R.id.tv_select_logistic);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mExpressNumTv = ((EditText) findViewById(R.id.et_express_num));
        mThirdExpressRb = ((RadioButton) findViewById(R.id.rb_third_express));
        mNoExpressRb = ((RadioButton) findViewById(R.id.rb_no_express));
        mEldatiaRb = ((RadioButton) findViewById(R.id.rb_eldatia));
        mScanIv = ((ImageView) findViewById(R.id.iv_scan_express));
        mExpressGroup = ((RadioGroup) findViewById(R.id.rg_express_type));
        mTipsTv = ((TextView) findViewById(R.id.tv_no_express_tips));
        mExpressLayout = ((LinearLayout) findViewById(R.id.ll_express_container));
        mCommit = ((Button) findViewById(R.id.btn_commit));
        // Uses the same id as mSelectDistrictTv, so both fields point at one view, and the
        // district name set by showDistrict appears there.
        mResultTv = ((TextView) findViewById(R.id.tv_select_result));

        mAddressEt = ((EditText) findViewById(R.id.et_address));
        mLengthEt = ((EditText) findViewById(R.id.et_length));
        mWidthEt = ((EditText) findViewById(R.id.et_width));
        mHeightEt = ((EditText) findViewById(R.id.et_height));
        mWeightEt = ((EditText) findViewById(R.id.et_weight));
        mExpressHintTv = ((TextView) findViewById(R.id.tv_express_hint));
        mDistrictGroup = ((RadioGroup) findViewById(R.id.rg_district));
        mHintTv = ((TextView) findViewById(R.id.tv_zd_hint));

        mAddressEt.setText(recAddress);

        mSearchLogisticFragment = new SearchLogisticFragment();
        mSearchLogisticFragment.setCallback(this);
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost of the fragment possibly missing from a restored state.
        getFragmentTransaction().add(R.id.company_container, mSearchLogisticFragment).commitAllowingStateLoss();

        reset();

    }

    @Deprecated
    private void setViewConfig() {
        expressType = ELDATIA_EXPRESS;
        mEldatiaRb.setEnabled(true);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_333333_de3428);
        mEldatiaRb.setTextColor(colorStateList);
        mEldatiaRb.setBackgroundResource(R.drawable.selector_seller_delivery_type);
        mEldatiaRb.setChecked(true);
        mExpressHintTv.setVisibility(View.GONE);
        mExpressLayout.setVisibility(View.GONE);
        mEldatiaContainer.setVisibility(View.GONE);
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(getResources().getString(R.string.seller_delivery_hint));
    }



    /**
     * A missing boolean extra becomes false; a missing string extra leaves its field null, and a
     * null mSaleType is passed on to getLogisticType as is.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        orderId = intent.getStringExtra("orderId");
        recAddress = intent.getStringExtra("address");
        isFreeTake = intent.getBooleanExtra("isFreeTake", false);
        isSelfGet = intent.getBooleanExtra("isSelfGet", false);
        mSaleType = intent.getStringExtra("saleType");
    }

    /**
     * Uses mPresenter directly, so it relies on getPresenter having created it beforehand.
     */
    @Override
    public void bindData() {
        mPresenter.getLogisticType(mSaleType);
    }

    @Override
    public void setListener() {
        // All five clickable views route to this activity's onClick, while mExpressGroup routes to
        // onCheckedChanged.
        mCommit.setOnClickListener(this);
        mScanIv.setOnClickListener(this);
        mSelectDistrictTv.setOnClickListener(this);
        mSelectLogisticRL.setOnClickListener(this);
        mSelectAreaRL.setOnClickListener(this);
        mExpressGroup.setOnCheckedChangeListener(this);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        // Switches between a typed address (rb_address) and the district picker row (rb_district);
        // commitShip reads the same checked id to decide which one to submit.
        mDistrictGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch(checkedId){
                    case R.id.rb_address:
                        mAddressLL.setVisibility(View.VISIBLE);
                        mSelectAreaRL.setVisibility(View.GONE);
                        break;
                    case R.id.rb_district:
                        mAddressLL.setVisibility(View.GONE);
                        mSelectAreaRL.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates the presenter once and returns that same instance afterwards; the other methods use
     * mPresenter directly and expect it to exist.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new DeliveryPresenter(this,this);
        }
        return mPresenter;
    }

    /**
     * Each branch sets expressType and shows only the panel for that type: the express form for
     * third-party, the tip text for no express, and the dimension form for ELDATIA_EXPRESS.
     * mExpressHintTv is not touched here, so it keeps whatever showEnableView set.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_third_express:                 // 第三方物流配送
                expressType = THIRD_EXPRESS;
                mTipsTv.setVisibility(View.GONE);
                mExpressLayout.setVisibility(View.VISIBLE);
                mEldatiaContainer.setVisibility(View.GONE);
                break;
            case R.id.rb_no_express:                    // 无物流
                expressType = NO_EXPRESS;
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setText(getResources().getString(R.string.seller_delivery_noexpress_hint));
                mExpressLayout.setVisibility(View.GONE);
                mEldatiaContainer.setVisibility(View.GONE);
                break;
            case R.id.rb_eldatia:
                expressType = ELDATIA_EXPRESS;

                mTipsTv.setVisibility(View.GONE);
                mExpressLayout.setVisibility(View.GONE);
                mEldatiaContainer.setVisibility(View.VISIBLE);
                // Whitelisted users with role 1 get a tip instead of the dimension form.
                // commitShip checks the same two conditions to send commitEldaTia(orderId) without
                // dimensions, so keep both checks in step.
                if (UserOperation.getInstance().getRole() == 1 && UserOperation.getInstance().getIsWhiteList() == 1) {
                    mTipsTv.setVisibility(View.VISIBLE);
                    mExpressLayout.setVisibility(View.GONE);
                    mEldatiaContainer.setVisibility(View.GONE);
                    mTipsTv.setText(getResources().getString(R.string.seller_delivery_hint));
                }

                break;
        }
    }

    /**
     * Runs the base handling first; ids without a case here do nothing more.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:                   // 提交
                commitShip();
                break;
            case R.id.rl_select_logistics:          // 选择物流公司
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.iv_scan_express:              // 扫描
                // The scanned text replaces anything already typed in the express number field.
                CaptureActivity.startMe(this, new CaptureActivity.CaptureCallback() {
                    @Override
                    public void onCallback(String qrcode) {
                        mExpressNumTv.setText(qrcode);
                    }
                });
                break;
            case R.id.rl_area_choice:
                // Only asks the presenter for districts; the result comes back through
                // showDistrict, which opens the picker.
                mPresenter.getDistrict();
                break;
        }
    }

    /**
     * Branches on expressType. A third-party shipment needs a number and a carrier. No express
     * needs no input: role 2 calls the one-argument commitData, and any other role sends empty
     * carrier fields with false. The last branch sends only orderId for whitelisted role 1 users,
     * and otherwise an address plus four integer dimensions. Each check that fails shows a message
     * and returns, so only one message appears per tap.
     */
    private void commitShip() {


        if (expressType == THIRD_EXPRESS) {
            if (TextUtils.isEmpty(mExpressNumTv.getText().toString())) {
                ToastUtils.show(DeliveryActivity.this, "快递单号不能为空");
                return;
            }
            if(TextUtils.isEmpty(mSelectLogisticTv.getText().toString())){
                ToastUtils.show(this,"请选择物流公司");
                return;
            }
            // Uses mExpressData from doSelect together with the typed number; true marks a
            // shipment with a carrier, while the no-express call below passes false with empty
            // strings.
            mPresenter.commitData(mExpressData.getLogisticsId(),mExpressData.getLogisticsName(),true,orderId,mExpressNumTv.getText().toString());
        } else if (expressType == NO_EXPRESS) {
            if (UserOperation.getInstance().getRole() == 2) {
                mPresenter.commitData(orderId);
            } else {
                mPresenter.commitData("","",false,orderId,"");
            }
        } else {
            if (UserOperation.getInstance().getRole() == 1 && UserOperation.getInstance().getIsWhiteList() == 1) {
                mPresenter.commitEldaTia(orderId);
            } else {
                // When rb_address is not the checked button, including when no district option is
                // checked at all and getCheckedRadioButtonId returns -1, the address comes from
                // districtName.
                String address;
                if(mDistrictGroup.getCheckedRadioButtonId() == R.id.rb_address){
                    if(TextUtils.isEmpty(mAddressEt.getText().toString())){
                        ToastUtils.show(this,"收货地址不能为空");
                        return;
                    }
                    address = mAddressEt.getText().toString();
                }else{
                    if(TextUtils.isEmpty(districtName)){
                        ToastUtils.show(this,"请选择小区名称");
                        return;
                    }
                    address = districtName;
                }
                // Fields are checked in the order length, width, height, weight, so only the first
                // empty one is reported.
                if(TextUtils.isEmpty(mLengthEt.getText().toString())){
                    ToastUtils.show(this,"长度不能为空");
                    return;
                }
                if(TextUtils.isEmpty(mWidthEt.getText().toString())){
                    ToastUtils.show(this,"宽度不能为空");
                    return;
                }
                if(TextUtils.isEmpty(mHeightEt.getText().toString())){
                    ToastUtils.show(this,"高度不能为空");
                    return;
                }
                if(TextUtils.isEmpty(mWeightEt.getText().toString())){
                    ToastUtils.show(this,"重量不能为空");
                    return;
                }
                // Only emptiness is checked above. parseInt accepts only a plain integer string,
                // so text such as "1.5" or a value above Integer.MAX_VALUE gets a message instead.
                try {
                    // For example, the inputs "30", "20", "10" and "2" become the integers 30, 20,
                    // 10 and 2, and they are passed in the order length, width, height, weight,
                    // then orderId and the chosen address.
                    mPresenter.commitEldaTia(Integer.parseInt(mLengthEt.getText().toString()),Integer.parseInt(mWidthEt.getText().toString()),
                            Integer.parseInt(mHeightEt.getText().toString()),Integer.parseInt(mWeightEt.getText().toString()),orderId,address);
                } catch (NumberFormatException e) {
                    ToastUtils.show(this,"长宽高和重量须为整数");
                }

            }
        }
    }


    /**
     * Starts the screen with request code 100, so the caller gets that code together with
     * RESULT_OK when ok() runs.
     */
    public static void startMe(Activity activity, String orderId, String address, boolean isSelfGet, boolean isFreeTake, String saleType) {
        Intent intent = new Intent(activity, DeliveryActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("address", address);
        intent.putExtra("isSelfGet", isSelfGet);
        intent.putExtra("isFreeTake", isFreeTake);
        intent.putExtra("saleType", saleType);
        activity.startActivityForResult(intent, 100);
    }



    /**
     * While the carrier drawer is open, back only closes it; a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        super.onBackPressed();
    }




    /**
     * Closes the drawer, keeps the whole bean for commitShip and shows its name. The non-empty
     * label is what lets the third-party check in commitShip pass.
     */
    @Override
    public void doSelect(LogisticBean.DataBean data) {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        mExpressData = data;
        mSelectLogisticTv.setText(data.getLogisticsName());
        Utils.hideKeyboard(this,mDrawerLayout);
    }

    /**
     * Closes the drawer without changing the carrier chosen earlier.
     */
    @Override
    public void hide() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        Utils.hideKeyboard(this,mDrawerLayout);
    }

    /**
     * Reports success to the screen that called startMe and closes this one.
     */
    @Override
    public void ok() {
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void showDistrict(final DistrictBean data) {
        // An empty district list shows a toast only, and districtName stays unset, so a
        // district-based Eldatia submit is refused.
        if(ListUtils.isEmpty(data.getData())){
            ToastUtils.show(this,"暂无小区数据");
        }else{
            // The listener ignores its bean argument and reads entry s from data's list. It
            // updates both the shown text and districtName, so a later submit uses that name.
            ExpressSelectDialog dialog = new ExpressSelectDialog(this, 0, data.getData(), new ExpressSelectDialog.onDataChangeListener() {
                @Override
                public void onReasonSelect(DistrictBean.DistrictDataBean date, int s) {
                    mResultTv.setText(data.getData().get(s).getDistrictName());
                    districtName = data.getData().get(s).getDistrictName();
                }
            });
            dialog.show();
        }
    }

    /**
     * Requests the type list again; the reply goes through showEnableView, which resets all
     * choices.
     */
    @Override
    public void reloadDataIfNetworkError() {
        super.reloadDataIfNetworkError();
        mPresenter.getLogisticType(mSaleType);
    }

    /**
     * Holds the last type list from the presenter; each call to showEnableView replaces it.
     */
    List<ExpressWayBean> mEnableArray = new ArrayList<>();
    /**
     * Greys out all three types, then enables only those whose key appears in beanList. For
     * example, with the keys "2" and "4", mThirdExpressRb and mNoExpressRb are enabled and
     * mEldatiaRb stays off. Third-party is then checked, expressType becomes THIRD_EXPRESS and
     * mExpressHintTv is shown.
     */
    @Override
    public void showEnableView(List<ExpressWayBean> beanList) {
        mEnableArray = null;
        mEnableArray = beanList;
        reset();
        boolean hasEldatia = false;
        for(int i = 0;i<mEnableArray.size();i++){
            // Server keys map to buttons as "1" to the Eldatia option, "2" to third-party express
            // and "4" to no express. These differ from the local THIRD_EXPRESS, NO_EXPRESS and
            // ELDATIA_EXPRESS values, which are only used for expressType. Other keys are ignored.
            if("1".equals(mEnableArray.get(i).getKey())){
                setCheckEnable(mEldatiaRb);
                hasEldatia = true;
            }
            if("2".equals(mEnableArray.get(i).getKey())){
                setCheckEnable(mThirdExpressRb);
            }
            if("4".equals(mEnableArray.get(i).getKey())){
                setCheckEnable(mNoExpressRb);
            }
        }

        // The default pick goes in the order Eldatia, then third-party, then no express. If the
        // list enables none of them, nothing is checked and expressType keeps its previous value.
        if(mEldatiaRb.isEnabled()){
            // The visibility lines after setChecked run last, so they decide what is shown, even
            // though setChecked can also fire onCheckedChanged.
            mEldatiaRb.setChecked(true);
            expressType = ELDATIA_EXPRESS;
            mExpressHintTv.setVisibility(View.GONE);
            mTipsTv.setVisibility(View.GONE);
            mExpressLayout.setVisibility(View.GONE);
            mEldatiaContainer.setVisibility(View.VISIBLE);
        }else if(mThirdExpressRb.isEnabled()){
            mThirdExpressRb.setChecked(true);
            expressType = THIRD_EXPRESS;
            if(!hasEldatia){
                mExpressHintTv.setVisibility(View.VISIBLE);
            }else{
                mExpressHintTv.setVisibility(View.GONE);
            }
            mTipsTv.setVisibility(View.GONE);
            mExpressLayout.setVisibility(View.VISIBLE);
            mEldatiaContainer.setVisibility(View.GONE);
        }else if(mNoExpressRb.isEnabled()){
            mNoExpressRb.setChecked(true);
            expressType = NO_EXPRESS;
            mTipsTv.setVisibility(View.VISIBLE);
            mTipsTv.setText(getResources().getString(R.string.seller_delivery_noexpress_hint));
            mExpressLayout.setVisibility(View.GONE);
            mEldatiaContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Disables and greys out all three buttons without unchecking any of them. It runs at start-up
     * and before each new list, so a type missing from the newest list stays unavailable.
     */
    private void reset(){
        mEldatiaRb.setEnabled(false);
        mEldatiaRb.setTextColor(getResources().getColor(R.color.selector_333_d4d4d4));
        mEldatiaRb.setBackgroundResource(R.drawable.selector_seller_delivery_gray_type);
        mThirdExpressRb.setEnabled(false);
        mThirdExpressRb.setTextColor(getResources().getColor(R.color.selector_333_d4d4d4));
        mThirdExpressRb.setBackgroundResource(R.drawable.selector_seller_delivery_gray_type);
        mNoExpressRb.setEnabled(false);
        mNoExpressRb.setTextColor(getResources().getColor(R.color.selector_333_d4d4d4));
        mNoExpressRb.setBackgroundResource(R.drawable.selector_seller_delivery_gray_type);
    }
    /**
     * Undoes reset for one button by enabling it and restoring the active colour selector and
     * background.
     */
    private void setCheckEnable(RadioButton rb){
        rb.setEnabled(true);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_333333_de3428);
        rb.setTextColor(colorStateList);
        rb.setBackgroundResource(R.drawable.selector_seller_delivery_type);
    }
}
