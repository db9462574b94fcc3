/*
 * Screen where the user picks a delivery address, either one of their saved addresses or the
 * device's current located position. Launch helpers put boolean extras that getDataFromIntent
 * reads into flags. bindData then may start locating and, for a logged-in user, asks
 * ChooseAddressPresenter for the address list; list results and locate outcomes come back through
 * the IChooseAddressView callbacks. Picking a saved entry, or the located point, marks or builds a
 * ReceiveAddressBean and hands it to the presenter's publishAddressChange. Returns from add, edit
 * and settings screens come back through onActivityResult to reload the list or locate again, and
 * the back key only leaves once a location has been stored.
 */
package com.eldatia.mobile_mall.module.o2o.index.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddAddressActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.LocationSelectV2Activity;
import com.eldatia.mobile_mall.module.o2o.index.adapter.AddressAdapter;
import com.eldatia.mobile_mall.module.o2o.index.presenter.ChooseAddressPresenter;
import com.eldatia.mobile_mall.module.o2o.index.view.IChooseAddressView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.ui.NoScrollListView;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class ChooseAddressActivity extends BasicActivity implements AdapterView.OnItemClickListener, IChooseAddressView, AddressAdapter.ToggleListener {
    private ChooseAddressPresenter mPresenter;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mRightAddTxt;
    private TextView mUserTitleAddressTxt;
    private LinearLayout mContentLayout;
    private TextView mLocateTipTxt;
    private NoScrollListView mAddressListView;
    private TextView addAddress;
    private TextView mExpandTxt;
    private ImageView mExpandImg;
    private TextView mLocateAddressTxt, mChooseLocationTxt, mRelocateTxt;
    private AddressAdapter mAdapter;
    private TextView mTitleLocationTxt;
    private RelativeLayout mEmptyAddressLayout;
    /**
     * Request code shared by the AddAddressActivity and LoginActivity launches, so a RESULT_OK
     * from either reloads the address list.
     */
    private final int NEWADDRESS = 1;
    private static final String EXTRA_LOCATE = "extra_locate";
    private static final String EXTRA_LOCATION = "extra_location";
    private static final String EXTRA_LOCATE_ERROR = "extra_locate_error";
    /**
     * mLocateFlag comes from EXTRA_LOCATE; when true, the locate section is shown and locating
     * starts in bindData.
     */
    private boolean mLocateFlag, mLocateErrorFlag;
    /**
     * Self reference, used wherever a Context or Activity is needed, including inside listeners.
     */
    private ChooseAddressActivity context = ChooseAddressActivity.this;
    private LinearLayout mLocateChooseLayout;
    private RelativeLayout mLocateResultLayout;
    /**
     * Request code for returns from system settings; any result code triggers a new locate.
     */
    private static final int APPLY_PERMISSION = 19;

    private static final int REQUEST_COED_LOCATION = 100;
    /**
     * Last successful locate result. It stays null until onLocateSuccess gets a non-empty POI
     * name, and it gates both back navigation and picking the located address.
     */
    private AMapLocation mDBLocation;
    private static final int EDIT_ADDRESS = 20;

    /**
     * Set from EXTRA_LOCATION, which only the Activity overload of startMeForResult puts; it
     * decides which LocationSelectV2Activity request the choose button makes.
     */
    private boolean mLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_choose_address);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_LOCATE)) {
            mLocateFlag = intent.getBooleanExtra(EXTRA_LOCATE, false);
        }
        if (intent.hasExtra(EXTRA_LOCATE_ERROR)) {
            mLocateErrorFlag = intent.getBooleanExtra(EXTRA_LOCATE_ERROR, false);
        }
        mLocation = intent.getBooleanExtra(EXTRA_LOCATION, false);
    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(context, R.id.back);
        mTitle = (TextView) Utils.findViewById(context, R.id.title);
        mRightAddTxt = Utils.findViewById(context, R.id.search);
        mUserTitleAddressTxt = Utils.findViewById(context, R.id.txt_user_address);
        mContentLayout = Utils.findViewById(context, R.id.layout_address);
        mLocateTipTxt = Utils.findViewById(context, R.id.label_address_tip);
        mAddressListView = Utils.findViewById(context, R.id.addressList);
        addAddress = Utils.findViewById(context, R.id.txt_add_new_address);
        mExpandImg = Utils.findViewById(context, R.id.img_expand_col);
        mExpandTxt = Utils.findViewById(context, R.id.txt_expand_col);
        mLocateAddressTxt = Utils.findViewById(context, R.id.txt_locate_address);
        mChooseLocationTxt = Utils.findViewById(context, R.id.txt_choose_address);
        mRelocateTxt = Utils.findViewById(context, R.id.txt_relocate);
        mTitleLocationTxt = Utils.findViewById(context, R.id.txt_title_location);
        mEmptyAddressLayout = Utils.findViewById(context, R.id.layout_empty_address);
        mLocateChooseLayout = Utils.findViewById(context, R.id.layout_locate_choose);
        mLocateResultLayout = Utils.findViewById(context, R.id.layout_locate_result);
    }

    @Override
    public void bindData() {
        mTitle.setText("地址管理");
        mRightAddTxt.setImageResource(R.drawable.ic_add_address);
        mRightAddTxt.setVisibility(View.VISIBLE);
        if (mLocateFlag) {
            mLocateChooseLayout.setVisibility(View.VISIBLE);
            mPresenter.locateCurrentPosition();
        }
        // A guest gets a login prompt instead of a list and no request is made, so setDataForView
        // never runs and mAdapter stays null.
        if (!UserOperation.getInstance().isUserLogin()) {
            mExpandImg.setVisibility(View.GONE);
            mExpandTxt.setVisibility(View.GONE);
            addAddress.setText("立即登录");
            mLocateTipTxt.setText("请登录后查看您的收货地址");
        } else {
            mPresenter.getAddressList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserOperation.getInstance().isUserLogin()) {
            addAddress.setText("添加地址");
        } else {
            addAddress.setText("立即登录");
        }
    }

    private void goSetting() {
        // Opens this app's details page in system settings; if it cannot be started, the error is
        // only printed and the user stays on this screen.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            context.startActivity(localIntent);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        mRightAddTxt.setOnClickListener(this);
        mAddressListView.setOnItemClickListener(this);
        addAddress.setOnClickListener(this);
        mExpandTxt.setOnClickListener(this);
        mExpandImg.setOnClickListener(this);
        mChooseLocationTxt.setOnClickListener(this);
        mRelocateTxt.setOnClickListener(this);
        mLocateResultLayout.setOnClickListener(this);
        mLocateAddressTxt.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ChooseAddressPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getAddressList();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEWADDRESS && resultCode == RESULT_OK) {
            mPresenter.getAddressList();
        }
        if (requestCode == EDIT_ADDRESS && resultCode == RESULT_OK) {
            mPresenter.getAddressList();
        }
        if (APPLY_PERMISSION == requestCode) {
            mPresenter.locateCurrentPosition();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped saved address with use-location flag "1" (the located point gets "0"),
        // publishes it and closes the screen at once, skipping the back-key check.
        ReceiveAddressBean item = (ReceiveAddressBean) parent.getItemAtPosition(position);
        item.setIsUseLocation("1");
        mPresenter.publishAddressChange(item, true);
        finish();
    }

    @Override
    public void setDataForView(List<ReceiveAddressBean> data) {
        mContentLayout.setVisibility(View.VISIBLE);
        mAdapter = new AddressAdapter(context, data, R.layout.item_address);
        mAddressListView.setAdapter(mAdapter);
        if (ListUtils.isEmpty(data)) {
            mEmptyAddressLayout.setVisibility(View.VISIBLE);
            hideUserAddress();
        } else {
            showUserAddress();
            mEmptyAddressLayout.setVisibility(View.GONE);
        }

        // Runs after showUserAddress so it can hide the expand controls again: with 3 saved
        // addresses they end up hidden, with 4 they stay visible.
        if (data.size() <= 3) {
            mExpandImg.setVisibility(View.GONE);
            mExpandTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideUserAddress() {
        mUserTitleAddressTxt.setVisibility(View.GONE);
        mExpandTxt.setVisibility(View.GONE);
        mExpandImg.setVisibility(View.GONE);
    }

    @Override
    public void showUserAddress() {
        mUserTitleAddressTxt.setVisibility(View.VISIBLE);
        mExpandTxt.setVisibility(View.VISIBLE);
        mExpandImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteSuccess() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocating() {
        mLocateAddressTxt.setText("正在定位");
    }

    @Override
    public void onLocateSuccess(AMapLocation locationBean) {
        if (locationBean != null && !TextUtils.isEmpty(locationBean.getPoiName()) && !TextUtils.isEmpty(locationBean.getPoiName())) {
            mLocateAddressTxt.setText(locationBean.getPoiName());
            mDBLocation = locationBean;
        }
    }

    @Override
    public void onLocateFailed() {
        mLocateAddressTxt.setText("无法获取定位，请重新定位");
        mBack.setVisibility(View.GONE);
        TipDialog dialog = new TipDialog(this);
        dialog.setTitleText("温馨提示");
        dialog.setMessage("请在系统设置中打开\"定位服务\"允许蜘点移动获取您的位置");
        dialog.setLeftBtnText("手动选择地址").setRightBtnText("去开启").setOnSureListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goSetting();
            }
        }).setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onShowAddressDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage("您未选择地址\n请继续选择");
        dialog.setSingleBtnText("我知道了");
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        if (mDBLocation == null) {
            onShowAddressDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void gotoLocateServiceSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, APPLY_PERMISSION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search:
            case R.id.txt_add_new_address:
                // Guests are sent to login with the same request code, so a successful login also
                // reloads the list on return.
                if (UserOperation.getInstance().isUserLogin()) {
                    AddAddressActivity.startMe(this, NEWADDRESS, true);
                } else {
                    LoginActivity.startMeForResult(this, NEWADDRESS);
                }
                break;
            case R.id.img_expand_col:
            case R.id.txt_expand_col:
                // mAdapter is null until the first list load (always so for a guest), and the
                // toggle is ignored until then.
                if (mAdapter != null) {
                    mAdapter.toggle(this);
                }
                break;
            case R.id.txt_relocate:
                mPresenter.locateCurrentPosition();
                break;
            case R.id.layout_locate_result:
            case R.id.txt_locate_address:
                // Builds a new address from the stored locate result, copying province, city,
                // coordinates and the POI name as the detail address. Nothing happens before a
                // named location exists, and unlike a saved-address pick this path does not finish
                // the screen.
                if (mDBLocation != null && !TextUtils.isEmpty(mDBLocation.getPoiName())) {
                    ReceiveAddressBean addressBean = new ReceiveAddressBean();
                    addressBean.setIsUseLocation("0");
                    addressBean.setProvince(mDBLocation.getProvince());
                    addressBean.setCity(mDBLocation.getCity());
                    addressBean.setLatitude(mDBLocation.getLatitude());
                    addressBean.setLongitude(mDBLocation.getLongitude());
                    addressBean.setDetailAddress(mDBLocation.getPoiName());
                    mPresenter.publishAddressChange(addressBean, true);
                }
                break;
            case R.id.txt_choose_address:
                // mLocation is only true after a launch through the Activity overload of
                // startMeForResult, which makes this use REQUEST_COED_LOCATION; otherwise request
                // code 2 is used.
                if (mLocation) {
                    LocationSelectV2Activity.startMe(this, REQUEST_COED_LOCATION, 5);
                } else {
                    LocationSelectV2Activity.startMe(this, 2, 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen with both locate extras set and no result expected; the Fragment overload
     * below does the same.
     */
    public static void startMeForErrorLocate(Context context) {
        Intent intent = new Intent(context, ChooseAddressActivity.class);
        intent.putExtra(EXTRA_LOCATE, true);
        intent.putExtra(EXTRA_LOCATE_ERROR, true);
        context.startActivity(intent);
    }

    public static void startMeForErrorLocate(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ChooseAddressActivity.class);
        intent.putExtra(EXTRA_LOCATE, true);
        intent.putExtra(EXTRA_LOCATE_ERROR, true);
        fragment.startActivity(intent);
    }

    /**
     * Launches from a fragment for a result; unlike the Activity overload it leaves EXTRA_LOCATION
     * unset, so the choose-location button uses request code 2.
     */
    public static void startMeForResult(Fragment fragment, int requestCode, boolean showLocateFlag) {
        Intent intent = new Intent(fragment.getActivity(), ChooseAddressActivity.class);
        intent.putExtra(EXTRA_LOCATE, showLocateFlag);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startMeForResult(Activity activity, int requestCode, boolean showLocateFlag) {
        Intent intent = new Intent(activity, ChooseAddressActivity.class);
        intent.putExtra(EXTRA_LOCATE, showLocateFlag);
        intent.putExtra(EXTRA_LOCATION, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onToggle(boolean isExpand) {
        if (!isExpand) {
            mExpandImg.setImageResource(R.drawable.ic_expand);
            mExpandTxt.setText("展开全部收货地址");
        } else {
            mExpandImg.setImageResource(R.drawable.ic_expand_close);
            mExpandTxt.setText("收起");
        }

    }

}
