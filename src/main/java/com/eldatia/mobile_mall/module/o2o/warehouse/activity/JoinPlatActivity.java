/*
 * Shows two join entries, one for an e-shop and one for a sub-warehouse, and sends the user to the
 * right audit, match or login page based on login state and server replies. Login state and the
 * cached warehouse state come from the UserOperation singleton. The presenter answers
 * asynchronously through the view callbacks: onQueryInfo for the e-shop tap, and onWarehouseState
 * or onWarehouseStateFail for the sub-warehouse tap. While that request runs, the sub-warehouse
 * entry stays disabled. After a login started from here succeeds, base data is reloaded and
 * setDataForView decides whether the sub-warehouse entry is shown.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.AuditCloudShopActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.JoinPlatPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IJoinPlatView;
import com.torsanix.model.common_entity.WarehouseStateBean;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

/**
 * 类描述：加盟 页面
 */
public class JoinPlatActivity extends BasicActivity implements IJoinPlatView {
	LinearLayout linear_join_sub_warehouse, linear_join_e_shop;
	/**
	 * Created lazily by getPresenter. The click and result handlers use it without a null check,
	 * so getPresenter must have run before them.
	 */
	JoinPlatPresenter mPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_join_plat);
	}
	
	@Override
	public void initView() {
		linear_join_sub_warehouse = (LinearLayout) findViewById(R.id.linear_join_sub_warehouse);
		linear_join_e_shop = (LinearLayout) findViewById(R.id.linear_join_e_shop);

	}
	
	@Override
	public void bindData() {
		setTitle("加盟示例商城");
	}
	
	@Override
	public void setListener() {
		linear_join_e_shop.setOnClickListener(this);
		linear_join_sub_warehouse.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_join_e_shop:
			// Logged-in users get their e-shop status queried, with the reply handled in
			// onQueryInfo. Logged-out users go straight to the cloud shop audit page without a
			// login step.
			if(UserOperation.getInstance().isUserLogin()) {
				mPresenter.queryInfo();
			} else {
				AuditCloudShopActivity.startMe(this);
			}
			break;
		case R.id.linear_join_sub_warehouse:
			if(UserOperation.getInstance().isUserLogin()){
				// State "0" disables the entry and asks the server for the warehouse state. Any
				// other state, including null, goes straight to the audit page.
				if("0".equals(UserOperation.getInstance().getWarehouseState())){
					linear_join_sub_warehouse.setEnabled(false);
					mPresenter.getWarehouseState();
				}else{
					AuditIntegrateStoreActivity.startMe(this);
				}
			}else{
				// Request code 100 is matched in onActivityResult to reload base data after the
				// login.
				LoginActivity.startMeForResult(this, 100);
			}
			break;
		}
	}
	
	
	@Override
	public BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new JoinPlatPresenter(this, this);
		}
		return mPresenter;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for request code 100 reloads data, and the reply arrives in
		// setDataForView. A cancelled login leaves the page unchanged.
		if (RESULT_OK == resultCode) {
			if (100 == requestCode) {
				mPresenter.getBaseData();
			}
		}
	}
	
	
	@Override
	public void getBaseDataFail(String result) {
	
	}
	
	@Override
	public void setDataForView(NewPersonBean dataEntity) {
		NewPersonBean.UserInfoBean data = dataEntity.getUserInfo();
		List<String> userTypeList = data != null ? data.getUserTypeList() : null;
		// Example: logged in, types contain "warehouse" and isSubWarehouse false gives GONE. Null
		// user info, a null type list or a logged-out user all give VISIBLE.
		if (UserOperation.getInstance().isUserLogin() && userTypeList != null && userTypeList.contains("warehouse") && data != null
				&& !data.isSubWarehouse()) { // 仓库身份且不是分仓的用户不显示加盟分仓入口
			linear_join_sub_warehouse.setVisibility(View.GONE);
		} else {
			linear_join_sub_warehouse.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onQueryInfo(EShopQueryInfoBean data) {
		// Status "3" opens the e-shop audit page with phone and time. Any other status, null
		// included since TextUtils.equals accepts null, opens the cloud shop audit page.
		if(TextUtils.equals("3" , data.getStatus())){
			AuditEshopActivity.startMe(this , data.getPhone() , data.getTime());
		} else {
			AuditCloudShopActivity.startMe(this);
		}
		// The shop id is stored whichever page opened, but only when non-empty, so a reply without
		// one keeps the stored id.
		if(!TextUtils.isEmpty(data.getShopId())) {
			UserOperation.getInstance().setShopId(data.getShopId());
		}
	}
	

	public static void startMe(Context context) {
		context.startActivity(new Intent(context, JoinPlatActivity.class));
	}

	@Override
	public void onWarehouseStateFail() {
		// Re-enables the entry that onClick disabled so the user can tap again.
		linear_join_sub_warehouse.setEnabled(true);
	}

	@Override
	public void onWarehouseState(WarehouseStateBean.WarehouseStateEntity data) {
		linear_join_sub_warehouse.setEnabled(true);
		if(data != null){
			// An integrate-stores status of "0" blocks joining with a toast. Otherwise code "1"
			// caches state "1", so the next tap skips the server call. Any code other than "0" or
			// "1" only re-enables the entry.
			if("0".equals(data.getIntegrateStoresStatus())){
				ToastUtils.show(this, "您已是综合仓身份，无法加盟分仓");
			}else{
				if("0".equals(data.getCode())){//未申请
					MatchIntegrateStoreActivity.startMe(this);
				}else if("1".equals(data.getCode())){//已申请
					UserOperation.getInstance().setWarehouseState("1");
					AuditIntegrateStoreActivity.startMe(this);
				}
			}
		}
	}
}
