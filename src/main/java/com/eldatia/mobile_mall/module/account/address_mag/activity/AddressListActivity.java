/*
 * Lists the signed-in user's receiving addresses and lets them add, edit, delete, set a default
 * or, in picking mode, return one address to the caller. The presenter loads the list, which
 * arrives in setDataForView and gets a new adapter. The adapter's callbacks send delete and
 * set-default to the presenter and edit to EditAddressActivity. An OK result from adding or
 * editing reloads the list. A "TYPE" extra of 1, set only by the startMeForResult methods, turns
 * item taps into a result that returns the tapped address.
 */
package com.eldatia.mobile_mall.module.account.address_mag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.MyReceiveAddressAdapter;
import com.eldatia.mobile_mall.module.account.address_mag.presenter.AddressListPresenter;
import com.eldatia.mobile_mall.module.account.address_mag.view.IAddressListView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class AddressListActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, MyReceiveAddressAdapter.DeleteListener,IAddressListView {

	private ImageView mBack;
	private TextView mTitle;
	private LinearLayout mEmptyLinear;
	private ListView addressList;
	private TextView addAddress;
	private TextView Empty_addAddress;

	private MyReceiveAddressAdapter mAdapter;

	/**
	 * This self reference serves as the Context for view lookups and for the adapter.
	 */
	private AddressListActivity context = this;
	/**
	 * Request codes for the add and edit screens; an OK result from either one reloads the list.
	 */
	private final int NEWADDRESS = 1;// 新增地址
	private static final int EDIT_ADDRESS = 20; // 编辑收货地址

	private Button mBtnadd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_receiveaddress_list);
	}


	@Override
	public void initView() {
		mBack = (ImageView) Utils.findViewById(context,R.id.back);
		mTitle = (TextView) Utils.findViewById(context,R.id.title);
		mEmptyLinear = (LinearLayout) Utils.findViewById(context, R.id.linear_empty);
		addressList = (ListView) Utils.findViewById(context, R.id.addressList);
		addAddress = (TextView) Utils.findViewById(context,R.id.addAddress);
		Empty_addAddress = (TextView) Utils.findViewById(context,R.id.Empty_addAddress);
		mBtnadd=(Button) findViewById(R.id.btn_addaddress);
	}

	@Override
	public void bindData() {
		mTitle.setText("地址管理");
		// The list arrives later through setDataForView.
		mPresenter.getAddressList();
	}

	@Override
	public void setListener() {
		mBack.setOnClickListener(this);
		addressList.setOnItemClickListener(this);
		addAddress.setOnClickListener(this);
		Empty_addAddress.setOnClickListener(this);
		mBtnadd.setOnClickListener(this);
	}

	AddressListPresenter mPresenter;

	@Override
	public BasePresenter getPresenter() {
		if(mPresenter == null){
			mPresenter = new AddressListPresenter(this,this);
		}
		return mPresenter;
	}

	@Override
	public void reloadDataIfNetworkError() {
		// A retry after a network error repeats the same load.
		mPresenter.getAddressList();
	}

	@Override
	public void showEmptyView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result reloads the list; a cancelled add or edit leaves the shown list as it
		// is.
		if (requestCode == NEWADDRESS && resultCode == RESULT_OK) {
			mPresenter.getAddressList();
		}

		if (requestCode == EDIT_ADDRESS && resultCode == RESULT_OK) {
			mPresenter.getAddressList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Launches without "TYPE" read 0 here, so item taps then do nothing.
		int placeDialog = getIntent().getIntExtra("TYPE", 0);
		if (placeDialog == 1) {// 收货地址列表跳转过来的
			Intent intent = new Intent();
			// The caller reads the chosen address from the "bean" extra of its result.
			intent.putExtra("bean", (ReceiveAddressBean) parent.getItemAtPosition(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void delete(ReceiveAddressBean bean) {
			// Deletion goes through the presenter; the view refresh happens in deleteSuccess.
			mPresenter.deleteAddress(bean);
	}

	@Override
	public void edit(ReceiveAddressBean t) {
		Intent intent = new Intent(this, EditAddressActivity.class);
		intent.putExtra("bean", t);
		// The edit screen is started for a result so that an OK return reloads the list.
		startActivityForResult(intent, EDIT_ADDRESS);
	}

	@Override
	public void setDefault(ReceiveAddressBean bean) {
		mPresenter.setDefaultAddress(bean);
	}

	@Override
	public void setDataForView(List<ReceiveAddressBean> list) {
		// Each load builds a fresh adapter instead of updating the old one, and the delete
		// listener is attached again.
		mAdapter = new MyReceiveAddressAdapter(context, list,R.layout.item_listview_address);
		mAdapter.setOnDeleteListener(this);
		// The ListView shows mEmptyLinear by itself when the adapter has no rows.
		addressList.setEmptyView(mEmptyLinear);
		addressList.setAdapter(mAdapter);
		if ( list.size() == 0) {
			addAddress.setVisibility(View.GONE);
		} else {
			addAddress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void deleteSuccess() {
		// The emptiness check reads the presenter's data, not the adapter's, to decide whether the
		// top add view stays visible.
		mAdapter.notifyDataSetChanged();
		if(ListUtils.isEmpty(mPresenter.getDatas()))
			addAddress.setVisibility(View.GONE);
		else
			addAddress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.Empty_addAddress:
		// All three add controls open the same add screen under NEWADDRESS.
		case R.id.addAddress:
		case R.id.btn_addaddress:
			AddAddressActivity.startMe(this, NEWADDRESS);
			break;

		}
	}

	/**
	 * 调用本类链接的静态方法
	 * @param context 上下文环境
	 */
	public static void startMe(Context context) {
		// A user who is not logged in is sent to the login screen instead.
		if (UserOperation.getInstance().isUserLogin()) {
			context.startActivity(new Intent(context, AddressListActivity.class));
		} else {
			LoginActivity.startMe(context);
		}
	}

	/**
	 * 调用本类链接的静态方法
	 * @param activity 上下文环境
	 * @param requestCode 请求码
	 */
	public static void startMeForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, AddressListActivity.class);
		intent.putExtra("TYPE", 1);
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * 调用本类链接的静态方法
	 * @param fragment 上下文环境
	 * @param requestCode 请求码
	 */
	public static void startMeForResult(Fragment fragment, int requestCode) {
		// The result returns to the fragment's own onActivityResult rather than to its activity's.
		Intent intent = new Intent(fragment.getActivity(), AddressListActivity.class);
		intent.putExtra("TYPE", 1);
		fragment.startActivityForResult(intent, requestCode);
	}

}
