/*
 * Shows a home screen of four sections (business, sell, wholesale and agent data), each with a
 * today, week and total figure that showHomeData fills in when the presenter's getData delivers a
 * ProfitHomeBean. Tapping a section opens its detail screen. The title-bar action requests
 * location and camera permissions; once location is granted and home data has loaded, it opens the
 * goods research screen with the service code and name from that data. A BindAgentDialog and this
 * activity call each other: the dialog asks to query or bind a phone through the presenter, and
 * hasBind, hasNotBind and bindAgentSuccess update the dialog.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.BindAgentDialog;
import com.eldatia.mobile_mall.module.profit_manager.presenter.ProfitManagerPresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.IProfitManagerView;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsResearchedActivity;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.profit_entity.ProfitHomeBean;

public class ProfitManagerActivity extends BasicActivity implements IProfitManagerView,
        BindAgentDialog.DialogCallback {

	ProfitManagerPresenter mPresenter;
	/**
	 * Defaults to true, so the agent container stays visible unless the starter passes false.
	 */
	private boolean hasAgent = true;// 进入这个页面时判断是否有代理商

	BindAgentDialog mDialog;
	private RelativeLayout mRL1;
	private RelativeLayout mRL2;
	private RelativeLayout mRL3;
	private RelativeLayout mRL4;

	private TextView tvToday1;
	private TextView tvToday2;
	private TextView tvToday3;
	private TextView tvToday4;

	private TextView tvWeek1;
	private TextView tvWeek2;
	private TextView tvWeek3;
	private TextView tvWeek4;

	private TextView tvTotal1;
	private TextView tvTotal2;
	private TextView tvTotal3;
	private TextView tvTotal4;

	ProfitHomeBean mBean;
	/**
	 * Both permissions are requested together; only the location grant leads anywhere in
	 * passPermission.
	 */
	private String[] permissionList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so the bus holds no reference to a
		// destroyed activity.
		EventBus.getDefault().register(this);
		setContent(R.layout.activity_profit_manager);
	}

	@Override
	public void getDataFromIntent(Intent intent) {
		super.getDataFromIntent(intent);
		if (intent.hasExtra("hasAgent")){
			// Read before initView runs, because initView uses it to show or hide
			// ll_agent_container.
			hasAgent = intent.getBooleanExtra("hasAgent", true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.title)).setText("业务管理");

		((TextView)findViewById(R.id.forgetZhifu)).setText("商品调研");
		((TextView)findViewById(R.id.forgetZhifu)).setVisibility(View.VISIBLE);
		tvToday1 = (TextView)findViewById(R.id.tv_today_1);
		tvToday2 = (TextView)findViewById(R.id.tv_today_2);
		tvToday3 = (TextView)findViewById(R.id.tv_today_3);
		tvToday4 = (TextView)findViewById(R.id.tv_today_4);

		tvWeek1 = (TextView)findViewById(R.id.tv_week_1);
		tvWeek2 = (TextView)findViewById(R.id.tv_week_2);
		tvWeek3 = (TextView)findViewById(R.id.tv_week_3);
		tvWeek4 = (TextView)findViewById(R.id.tv_week_4);

		tvTotal1 = (TextView)findViewById(R.id.tv_total_1);
		tvTotal2 = (TextView)findViewById(R.id.tv_total_2);
		tvTotal3 = (TextView)findViewById(R.id.tv_total_3);
		tvTotal4 = (TextView)findViewById(R.id.tv_total_4);

		mRL1 = (RelativeLayout)findViewById(R.id.rl_1);
		mRL2 = (RelativeLayout)findViewById(R.id.rl_2);
		mRL3 = (RelativeLayout)findViewById(R.id.rl_3);
		mRL4 = (RelativeLayout)findViewById(R.id.rl_4);

		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_agent_container);
		if(hasAgent){
			linearLayout.setVisibility(View.VISIBLE);
		}else{
			linearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindData() {
		// Home data arrives later through showHomeData, or getDataFail on error.
		getPresenter().getData();//加载首页数据
	}

	@Override
	public void setListener() {
		mRL1.setOnClickListener(this);
		mRL2.setOnClickListener(this);
		mRL3.setOnClickListener(this);
		mRL4.setOnClickListener(this);
		findViewById(R.id.forgetZhifu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.forgetZhifu:
				// Continues in passPermission or failPermission, once per permission result.
				requestNeedPermissions(permissionList);
				break;
			case R.id.tv_bind_agent:
				mDialog = new BindAgentDialog(this);
				mDialog.setCallback(this);
				mDialog.show();
				break;
			case R.id.rl_1:
				// Rows 1 and 2 open the same screen, told apart only by the type number.
				BusinessProfitActivity.start(this, 1);
				break;
			case R.id.rl_2:
				BusinessProfitActivity.start(this, 2);
				break;
			case R.id.rl_3:
				WholesalerActivity.start(this, "");
				break;
			case R.id.rl_4:
				AgentProfitActivity.start(this);
				break;
		}
	}

	@Override
	public void passPermission(String permission) {
		if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)){
			// Returns if the home data has not arrived yet, because the service code and name come
			// from mBean.
			if (mBean == null){
				return;
			}
			GoodsResearchedActivity.startMe(this, mBean.getData().getServiceCode(), mBean.getData().getServiceName());
		}
	}

	@Override
	public void failPermission(String permission) {
		if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)){

		}
	}

	@Override
	public ProfitManagerPresenter getPresenter() {
		if(mPresenter == null){
			// Created lazily, so any caller, bindData included, gets the same instance.
			mPresenter = new ProfitManagerPresenter(this, this);
		}
		return mPresenter;
	}

	public static void start(Context context, boolean hasAgent){
		Intent intent = new Intent(context, ProfitManagerActivity.class);
		intent.putExtra("hasAgent", hasAgent);
		context.startActivity(intent);
	}

	@Override
	public void bindAgentSuccess() {
		mDialog.dismiss();
	}

	@Override
	public void hasBind(String msg) {
		// The phone already has a binding, so only the message is shown and the dialog stays open.
		mDialog.setTips(msg);
	}

	@Override
	public void hasNotBind(String phone) {
		// The phone has no binding yet, so the dialog's button is updated and a verification code
		// is requested for that phone.
		mDialog.setButtonState();
		getPresenter().getCode(phone);
	}

	@Override
	public void showHomeData(ProfitHomeBean bean) {
		// Kept for passPermission, which reads the service code and name from it.
		mBean = bean;
		// The first two sections are amounts and get a yuan sign; the last two are shown as plain
		// counts.
		bindMoney(tvToday1, bean.getData().getBusiness().getTodayThing());
		bindMoney(tvWeek1, bean.getData().getBusiness().getWeekThing());
		bindMoney(tvTotal1, bean.getData().getBusiness().getAllValue());

		bindMoney(tvToday2, bean.getData().getSell().getTodayThing());
		bindMoney(tvWeek2, bean.getData().getSell().getWeekThing());
		bindMoney(tvTotal2, bean.getData().getSell().getAllValue());

		bindNum(tvToday3, bean.getData().getWholesale().getTodayThing());
		bindNum(tvWeek3, bean.getData().getWholesale().getWeekThing());
		bindNum(tvTotal3, bean.getData().getWholesale().getAllValue());

		bindNum(tvToday4, bean.getData().getAgent().getTodayThing());
		bindNum(tvWeek4, bean.getData().getAgent().getWeekThing());
		bindNum(tvTotal4, bean.getData().getAgent().getAllValue());
	}

	@Override
	public void getDataFail() {
		onNetworkError();
	}

	@Override
	public void reloadDataIfNetworkError() {
		// Repeats the same first load that bindData starts.
		getPresenter().getData();
	}

	private void bindNum(TextView tv, String text){
		tv.setText(text);
	}

	public void bindMoney(TextView tv, String text){
		// For example, "12.50" is shown as "¥12.50".
		tv.setText("¥" + text);
	}


	@Override
	public void bind(String phone, String code) {
		// Uses mPresenter directly, so the presenter must already exist through getPresenter, as
		// bindData ensures.
		mPresenter.bindAgent(phone, code);
	}

	@Override
	public void queryPhone(String phone) {
		mPresenter.queryAgentBind(phone);
	}

}
