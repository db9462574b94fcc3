/*
 * Shows the user's shop addresses in a list and passes edit, delete and set-default taps from
 * ShopAddressAdapter rows to AddressListPresenter. The presenter answers through IAddressListView
 * with setDataForView, showEmptyView or deleteSuccess. When opened with a TYPE extra of 1, the
 * screen acts as a picker: tapping a row returns that ReceiveAddressBean under the key "bean" with
 * RESULT_OK and finishes. Adding and editing happen on screens started for a result, and a
 * RESULT_OK from either one reloads the list from the presenter.
 */
package com.eldatia.mobile_mall.module.account.address_mag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.ShopAddressAdapter;
import com.eldatia.mobile_mall.module.account.address_mag.presenter.AddressListPresenter;
import com.eldatia.mobile_mall.module.account.address_mag.view.IAddressListView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * 地址列表
 */
public class ShopAddressListActivity extends BasicActivity implements AdapterView.OnItemClickListener,
        ShopAddressAdapter.DeleteListener, IAddressListView {
    /**
     * Request code for EditShopAddressActivity, started from edit. It must differ from NEWADDRESS
     * (1) so that onActivityResult can tell the two results apart.
     */
    private static final int EDIT_ADDRESS = 20;// 编辑地址
    /**
     * Request code that onClick passes to AddShopAddressActivity.startMe.
     */
    private final int NEWADDRESS = 1;// 新增地址
    private TextView addAddress;
    private ListView addressList;
    private ShopAddressAdapter mAdapter;
    private ImageView mBack;
    private LinearLayout mEmptyLinear;
    private TextView mTitle;
    /**
     * Same object as this, used as the Context for view lookups and the adapter.
     */
    private ShopAddressListActivity context = ShopAddressListActivity.this;
    /**
     * Created lazily in getPresenter. bindData, reloadDataIfNetworkError and the row callbacks all
     * dereference it, so getPresenter must run before any of them.
     */
    AddressListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_seller_address_list);
    }


    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(context, R.id.back);
        mTitle = (TextView) Utils.findViewById(context, R.id.title);
        mEmptyLinear = (LinearLayout) Utils.findViewById(context, R.id.linear_empty);
        addressList = (ListView) Utils.findViewById(context, R.id.addressList);
        addAddress = (TextView) Utils.findViewById(context, R.id.addAddress);
    }

    @Override
    public void bindData() {
        mTitle.setText("地址管理");
        mPresenter.getShopAddressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        addressList.setOnItemClickListener(this);
        addAddress.setOnClickListener(this);
    }


    @Override
    public BasePresenter getPresenter() {
        // Builds the presenter once, so every later call returns the same instance the other
        // methods reach through mPresenter.
        if (mPresenter == null) {
            mPresenter = new AddressListPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getShopAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit results trigger a full reload rather than a change to a single row. A
        // non-OK result or any other request code is ignored.
        if (requestCode == NEWADDRESS && resultCode == Activity.RESULT_OK) {
            mPresenter.getShopAddressList();
        }
        if (requestCode == EDIT_ADDRESS && resultCode == Activity.RESULT_OK) {
            mPresenter.getShopAddressList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // TYPE is 0 when absent, as when opened through startMe, so in plain management mode a row
        // tap does nothing. Only startMeForResult sets it to 1.
        int type = getIntent().getIntExtra("TYPE", 0);
        if (type != 1) {
            return;
        }
        // 如果是选择地址进来的,则返回数据给上一页面
        Intent intent = new Intent();
        ReceiveAddressBean bean = (ReceiveAddressBean) parent.getItemAtPosition(position);
        intent.putExtra("bean", bean);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }


    @Override
    public void delete(ReceiveAddressBean bean) {
        mPresenter.deleteAddress(bean);
    }

    @Override
    public void edit(ReceiveAddressBean t) {// 编辑地址
        Intent intent = new Intent(this, EditShopAddressActivity.class);
        intent.putExtra("bean", t);
        startActivityForResult(intent, EDIT_ADDRESS);
    }

    @Override
    public void setDefault(ReceiveAddressBean bean) {
        mPresenter.setDefaultAddress(bean);
    }

    @Override
    public void setDataForView(List<ReceiveAddressBean> list) {
        mEmptyLinear.setVisibility(View.GONE);
        // A new adapter is built each time data arrives, and this activity is set as its listener
        // again. The empty view is registered so the ListView switches to it when there are no
        // rows.
        mAdapter = new ShopAddressAdapter(context, list, R.layout.item_shop_address);
        mAdapter.setOnDeleteListener(this);
        addressList.setEmptyView(mEmptyLinear);
        addressList.setAdapter(mAdapter);
        addressList.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteSuccess() {
        // Redraws the rows, then hides the add button if the presenter's data is empty and shows
        // it otherwise. For example, deleting the only address hides it.
        mAdapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(mPresenter.getDatas())) {
            addAddress.setVisibility(View.GONE);
        } else {
            addAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView() {
        mEmptyLinear.setVisibility(View.VISIBLE);
        addressList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // All three ids open the add screen with request code NEWADDRESS. setListener
            // registers only back and addAddress in this class.
            case R.id.Empty_addAddress:
            case R.id.btn_addaddress:
            case R.id.addAddress:
                AddShopAddressActivity.startMe(this, NEWADDRESS);
                break;
        }
    }

    /**
     * 进入地址列表页面
     */
    public static void startMe(Context context) {
        // A logged-out user is sent to LoginActivity instead of this screen.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, ShopAddressListActivity.class);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }

    /**
     * 进入地址列表页面(用于选择地址)
     */
    public static void startMeForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ShopAddressListActivity.class);
        // TYPE 1 puts onItemClick into picking mode. The chosen bean comes back to the caller's
        // onActivityResult under requestCode.
        intent.putExtra("TYPE", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入地址列表页面(用于选择地址)
     */
    public static void startMeForResult(Fragment fragment, int requestCode) {
        // Same as the Activity version, except the result goes to the Fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), ShopAddressListActivity.class);
        intent.putExtra("TYPE", 1);
        fragment.startActivityForResult(intent, requestCode);
    }

}
