/*
 * Shows the current state of an application to join an integrate store and changes its layout to
 * match that state. bindData asks the presenter for the state, and onAuditStateResultNetValue
 * fills the views and stores the returned DataBean. That stored bean is needed later by the
 * give-up and change buttons. Deleting the application or opening its edit page both lead to
 * MatchIntegrateStoreActivity. Back returns result 1, which the list screen that started this one
 * uses to close itself too.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.AuditIntegrateStorePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IAuditIntegrateStoreView;
import com.torsanix.model.integrate_store_entity.AuditIntegrateStoreBean;
import com.torsanix.model.integrate_store_entity.EditIntegrateStoreBean;

public class AuditIntegrateStoreActivity extends BasicActivity implements IAuditIntegrateStoreView {

	private TextView title;
	private TextView tvAuditState;
	private TextView tvAuditCase;
	private TextView tvAuditTime;
	private TextView tvAuditIntegrateStoreAccount;
	private TextView tvAuditIntegrateStoreName;
	private TextView tvAuditContent;
	private TextView tvAuditContentTitle;
	private TextView tvCause;

	private Button btnAuditIntegrateStore;
	private Button btnGiveUpAudit;
	private Button btnChangeAudit;

	private LinearLayout llAuditIntegrateStore;

	private AuditIntegrateStoreBean.DataBean dataBean;

	private AuditIntegrateStorePresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_audit_integrate_store);
	}

	/**
	 * Launching this screen again onto the existing instance reloads the state instead of building
	 * a new screen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		mPresenter.getAuditStateData();
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		tvAuditState = (TextView) findViewById(R.id.tv_audit_state);
		tvAuditCase = (TextView) findViewById(R.id.tv_audit_case);
		tvAuditTime = (TextView) findViewById(R.id.tv_audit_time);
		tvAuditIntegrateStoreAccount = (TextView) findViewById(R.id.tv_audit_integrate_store_account);
		tvAuditIntegrateStoreName = (TextView) findViewById(R.id.tv_audit_integrate_store_name);
		tvAuditContent = (TextView) findViewById(R.id.tv_audit_content);
		tvAuditContentTitle = (TextView) findViewById(R.id.tv_audit_content_title);
		tvCause = (TextView) findViewById(R.id.tv_audit_integrate_store_cause);

		btnAuditIntegrateStore = (Button) findViewById(R.id.btn_audit_integrate_store);
		btnGiveUpAudit = (Button) findViewById(R.id.btn_give_up_audit);
		btnChangeAudit = (Button) findViewById(R.id.btn_change_audit);

		llAuditIntegrateStore = (LinearLayout) findViewById(R.id.ll_audit_integrate_store);
	}

	@Override
	public void bindData() {
		title.setText("申请结果");
		// The state loads asynchronously and the views are filled only when the presenter calls
		// onAuditStateResultNetValue.
		mPresenter.getAuditStateData();
	}

	@Override
	public void setListener() {
		btnGiveUpAudit.setOnClickListener(this);
		btnChangeAudit.setOnClickListener(this);
	}

	@Override
	public BasePresenter getPresenter() {
		if (this.mPresenter == null) {
			this.mPresenter = new AuditIntegrateStorePresenter(this, this);
		}
		return mPresenter;
	}

	/**
	 * Branches on the state string. "1" hides the time and shows a button to the O2O home. "2"
	 * shows the time, the give-up and change panel, and the message as the cause. "3" shows the
	 * time and a button to the warehouse page for the returned sub-shop id. Any other value leaves
	 * those views untouched, but the common fields below are still filled.
	 */
	@Override
	public void onAuditStateResultNetValue(final AuditIntegrateStoreBean bean) {
		dataBean = bean.getData();
		// The state must be non-null, since equals is called on it directly.
		if (dataBean.getAuditState().equals("1")) {
			tvAuditTime.setVisibility(View.GONE);
			btnAuditIntegrateStore.setVisibility(View.VISIBLE);
			btnAuditIntegrateStore.setText("进入示例商城");
			btnAuditIntegrateStore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					O2oHomeActivity.startMe(AuditIntegrateStoreActivity.this);
					finish();
				}
			});
			llAuditIntegrateStore.setVisibility(View.GONE);
			tvAuditCase.setText(dataBean.getAuditMessage());
		} else if (dataBean.getAuditState().equals("2")) {
			tvAuditTime.setVisibility(View.VISIBLE);
			tvAuditTime.setText(dataBean.getAuditTime());
			btnAuditIntegrateStore.setVisibility(View.GONE);
			llAuditIntegrateStore.setVisibility(View.VISIBLE);
			tvAuditCase.setVisibility(View.GONE);
			tvCause.setVisibility(View.VISIBLE);
			tvCause.setText(dataBean.getAuditMessage());
		} else if (dataBean.getAuditState().equals("3")) {
			tvAuditTime.setVisibility(View.VISIBLE);
			tvAuditTime.setText(dataBean.getAuditTime());
			btnAuditIntegrateStore.setVisibility(View.VISIBLE);
			btnAuditIntegrateStore.setText("查看我的分仓");
			btnAuditIntegrateStore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sub-shop id is read from the bean captured by this callback when the
					// button is tapped.
					WarehouseV2Activity.startMe(AuditIntegrateStoreActivity.this, bean.getData().getSubShopId());
					finish();
				}
			});
			llAuditIntegrateStore.setVisibility(View.GONE);
			tvAuditCase.setText(dataBean.getAuditMessage());
		}
		tvAuditState.setText(dataBean.getAuditStateDesc());
		tvAuditIntegrateStoreAccount.setText("申请账号：" + dataBean.getApplyAccount());
		tvAuditIntegrateStoreName.setText("挂靠综合仓：" + dataBean.getApplyIntegrateStoreName());
		// The operation text is set only when present and is rendered as HTML. Otherwise the
		// content views keep their layout defaults.
		if (!TextUtils.isEmpty(dataBean.getOperationDesc())) {
			tvAuditContentTitle.setText("操作说明：");
			tvAuditContent.setText(Html.fromHtml(dataBean.getOperationDesc()));
		}
	}

	@Override
	public void onAuditStateResultNetValueError() {

	}

	@Override
	public void onDeleteResultNetValue() {
		// After the application is deleted, the user returns to the matching screen and this
		// screen closes, so going back cannot show a deleted application.
		MatchIntegrateStoreActivity.startMe(this);
		finish();
	}

	@Override
	public void onEditPageResultNetValue(EditIntegrateStoreBean bean) {
		// This screen stays open beneath the edit screen, which gets the last audit message along
		// with the edit data.
		MatchIntegrateStoreActivity.startMe(this, bean, dataBean.getAuditMessage());
	}

	@Override
	public void reloadDataIfNetworkError() {
		mPresenter.getAuditStateData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_give_up_audit) {
			//放弃加盟
			final BaseDialog dialog = new BaseDialog(this);
			dialog.setLeftBtnText("确定放弃");
			dialog.setRightBtnText("取消");
			dialog.setConfiguration("放弃加盟后，可重新选择综合仓");
			dialog.setCancelable(false);
			// The cancel listener carries the give-up work. It marks the stored warehouse state
			// "0", broadcasts the integrate-store update, and asks the presenter to delete the
			// application. It needs dataBean from a successful state load for the apply id.
			dialog.setOnCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserOperation.getInstance().setWarehouseState("0");
					EventManager.integrateStoreUpdate();
					mPresenter.deleteStore(dataBean.getApplyId());
				}
			});
			// The sure listener only closes the dialog and leaves the application untouched.
			dialog.setOnSureListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if (id == R.id.btn_change_audit) {
			//修改资料
			if(dataBean!=null){
				mPresenter.editPageStore(dataBean.getApplyId());
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 2 from a child screen closes this one too.
		if (resultCode == 2) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Result 1 tells IntegrateStoreListActivity to finish as well, so back skips the list
		// screen.
		setResult(1);
		finish();
	}

	/**
	 * A logged-out user goes to login instead. The screen is started with request code 0, so the
	 * caller gets its result code.
	 */
	public static void startMe(Activity context) {
		if (UserOperation.getInstance().isUserLogin()) {
			context.startActivityForResult(new Intent(context, AuditIntegrateStoreActivity.class), 0);
		} else {
			LoginActivity.startMe(context);
		}
	}
}
