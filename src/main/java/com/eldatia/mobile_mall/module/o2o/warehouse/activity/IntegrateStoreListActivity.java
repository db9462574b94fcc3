/*
 * Lets the user pick one integrate store to join and agree to its terms, then submits the store
 * data with the chosen id. startMe passes two parcelables: the match data with the store list and
 * header texts, and the store entity to submit. The header and footer views are built in initView
 * and attached to the adapter in bindData. A successful submit opens the audit screen, and result
 * 1 coming back from it closes this screen as well.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.adapter.IntegrateStoreListAdapter;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.IntegrateStoreListPresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IIntegrateStoreListView;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.integrate_store_entity.MatchIntegrateStoreBean;
import com.torsanix.model.integrate_store_entity.MyStoreDataEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegrateStoreListActivity extends BasicActivity implements IIntegrateStoreListView {

	/**
	 * Intent keys shared by startMe and getDataFromIntent.
	 */
	public static final String INTEGRATE_STORE_LIST_FLAG = "integrate_store_list_flag";
	public static final String INTEGRATE_STORE_ENTITY_FLAG = "integrate_store_entity_flag";

	private TextView title;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private IntegrateStoreListAdapter mAdapter;
	private View header;
	private View footer;

	private ImageView ivIntegrateStoreList;
	private TextView tvMes1;
	private TextView tvMes2;

	private Button btnIntegrateStoreList;
	private CheckBox cbIntegrateStoreList;

	/**
	 * Holds the selected row positions as strings and never has more than one entry. A tap on a
	 * new row clears the list before adding. setFirstData adds "0" only once, in bindData.
	 */
	private List<String> selectPosition = new ArrayList<>();

	private MyStoreDataEntity entity;

	private MatchIntegrateStoreBean.DataBean dataBean;
	private String integrateStoreId;

	private IntegrateStoreListPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_integrate_store_list);
	}

	@Override
	public void getDataFromIntent(Intent intent) {
		// Both extras are dereferenced without checks in bindData and onClick, so startMe must
		// always supply them.
		dataBean = intent.getParcelableExtra(INTEGRATE_STORE_LIST_FLAG);
		entity = intent.getParcelableExtra(INTEGRATE_STORE_ENTITY_FLAG);
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_integrate_store_list);
		header = LayoutInflater.from(this).inflate(R.layout.item_integrate_store_list_head, null, false);

		ivIntegrateStoreList = (ImageView) header.findViewById(R.id.iv_integrate_store_list);
		tvMes1 = (TextView) header.findViewById(R.id.tv_integrate_store_list_mes1);
		tvMes2 = (TextView) header.findViewById(R.id.tv_integrate_store_list_mes2);

		footer = LayoutInflater.from(this).inflate(R.layout.item_integrate_store_list_footer, null, false);
		btnIntegrateStoreList = (Button) footer.findViewById(R.id.btn_integrate_store_list);
		cbIntegrateStoreList = (CheckBox) footer.findViewById(R.id.cb_integrate_store_list);
		// The agreement checkbox starts checked, so a user who doesn't touch it passes the
		// agreement check on submit.
		cbIntegrateStoreList.setChecked(true);
	}

	@Override
	public void bindData() {
		title.setText("选择挂靠综合仓");
		// An entity with no integrate store id yet gets the recommend icon, and one that already
		// has an id gets the other icon.
		if (TextUtils.isEmpty(entity.getIntegrateStoreId())) {
			ivIntegrateStoreList.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_match_integrate_store_recommend));
		} else {
			ivIntegrateStoreList.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_match_integrate_store_no_recommend));
		}
		tvMes1.setText(dataBean.getWarehouseListDescribe().getTitle());
		tvMes2.setText(dataBean.getWarehouseListDescribe().getDescribe());

		// With no stores no adapter is made, so the header and footer are never attached.
		// integrateStoreId then stays unset and a submit would show the "choose a store" toast.
		if (!ListUtils.isEmpty(dataBean.getIntegrateStores())) {
			mLayoutManager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new IntegrateStoreListAdapter(this, new IntegrateStoreListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position, List<MatchIntegrateStoreBean.DataBean.IntegrateStoresBean> list, ImageView ivStore) {
					// Tapping the selected row clears the selection, and tapping another row
					// replaces it. For example, with "0" selected, a tap on position 2 stores the
					// id of list item 2. A second tap on 2 empties the list and sets the id to "".
					if (selectPosition.contains(position + "")) {
						ivStore.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_integrate_store_list_no_select));
						selectPosition.remove(position + "");
					} else {
						selectPosition.clear();
						ivStore.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_integrate_store_list_select));
						selectPosition.add(position + "");
					}
					if (selectPosition.size() != 0) {
						integrateStoreId = list.get(Integer.parseInt(selectPosition.get(0))).getIntegrateStoreId();
					} else {
						integrateStoreId = "";
					}
					// The adapter gets the selection list so it can redraw the marks on the other
					// rows.
					mAdapter.setData(selectPosition);
				}
			}, dataBean.getIntegrateStores());
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setHeaderView(header);
			mAdapter.setFooterView(footer);
			setFirstData();
		}
	}

	/**
	 * Preselects the first store so that a submit works without any tap. This needs the non-empty
	 * list checked in bindData.
	 */
	private void setFirstData() {
		integrateStoreId = dataBean.getIntegrateStores().get(0).getIntegrateStoreId();
		selectPosition.add("0");
		mAdapter.setData(selectPosition);
	}

	@Override
	public void setListener() {
		btnIntegrateStoreList.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_integrate_store_list) {
			// The store choice is checked before the agreement. The button is then disabled until
			// either network callback turns it back on, so the same data can't be submitted twice.
			if (TextUtils.isEmpty(integrateStoreId)) {
				ToastUtils.show(this, "请选择综合仓");
			} else {
				if (!cbIntegrateStoreList.isChecked()) {
					ToastUtils.show(this, getString(R.string.integrate_store_protocol));
				} else {
					btnIntegrateStoreList.setClickable(false);
					entity.setIntegrateStoreId(integrateStoreId);
					mPresenter.submitStoreData(entity);
				}
			}
		}

	}

	@Override
	public BasePresenter getPresenter() {
		if (this.mPresenter == null) {
			this.mPresenter = new IntegrateStoreListPresenter(this, this);
		}
		return mPresenter;
	}

	@Override
	public void onIntegrateStoreListNetValue(BaseEntity bean) {
		// Marks the stored warehouse state "1" and broadcasts the update before opening the audit
		// screen. This screen stays under it.
		btnIntegrateStoreList.setClickable(true);
		UserOperation.getInstance().setWarehouseState("1");
		EventManager.integrateStoreUpdate();
		AuditIntegrateStoreActivity.startMe(this);

	}

	@Override
	public void onIntegrateStoreListNetValueError() {
		btnIntegrateStoreList.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The audit screen returns 1 on back. This screen passes that 1 on to its own caller and
		// closes, so the whole selection flow unwinds.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	public static void startMe(Activity context, MatchIntegrateStoreBean.DataBean dataBean, MyStoreDataEntity dataEntity) {
		Intent intent = new Intent(context, IntegrateStoreListActivity.class);
		intent.putExtra(INTEGRATE_STORE_LIST_FLAG, dataBean);
		intent.putExtra(INTEGRATE_STORE_ENTITY_FLAG, dataEntity);
		// Request code 0 makes this screen's result reach the caller's onActivityResult.
		context.startActivityForResult(intent, 0);
	}

}
