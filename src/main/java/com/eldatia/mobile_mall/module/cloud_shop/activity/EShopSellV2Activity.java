/*
 * Shows a shop's sales: totals, a month picker with that month's earnings and sales, and a paged
 * list of that month's orders. shopId and userId from the intent go with every presenter request,
 * and mYear and mMonth hold the chosen month, starting at the current one. Refresh, month picking
 * and retry request page one of orders, and load-more requests the next page. The presenter's
 * public mCurrentPage is shared state this class resets, reads and increments. handleList expands
 * each page into header, product and footer rows before it reaches the adapter.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.SpaceItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicV2Activity;
import com.eldatia.mobile_mall.dialog.MonthSelectWheelDialog;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.CloudShopOrderV2Adapter;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.EShopSellV2Presenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IEShopSellView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;
import com.torsanix.model.e_shop_entity.EShopTotalEarningBean;
import com.torsanix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 销售情况
 */
public class EShopSellV2Activity extends BasicV2Activity implements
		IEShopSellView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_cloud_shop_sell_v2);
	}

	// ----------------------------------------------------------------------------------------------------listview
	private RecyclerView mRecyclerView;
	private SmartRefreshLayout mRefreshLayout;
	private CloudShopOrderV2Adapter mAdapter;
	private List<CloudShopOrderBean.ListBean> mData = new ArrayList<>();
	private TextView mTvTotalPrice;
	private TextView mTvTotalOrder;
	private TextView mTvCheckTime;
	private TextView mTvMonthOrder;
	private TextView mTvMonthEarning;

	private LinearLayout mHeadView;

	/**
	 * Year and 1-based month being shown; requests pass them as plain strings, so February goes
	 * out as 2, not 02.
	 */
	int mYear;
	int mMonth;

	@Override
	public void getDataFromIntent(Intent intent) {
		shopId = intent.getStringExtra("shopId");
		userId = intent.getStringExtra("userId");
		LogUtil.d("EShopSellV2Activity", "店铺id" + shopId);
		LogUtil.d("EShopSellV2Activity", "用户id" + userId);

	}

	@Override
	public void initView() {
		// Inflated without a parent because bindData adds it to the adapter as a header view; its
		// text views are looked up here so later callbacks can fill them.
		mHeadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_eshop_v2, null,
				false);
		mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

		mTvTotalPrice = mHeadView.findViewById(R.id.tv_total_price);
		mTvTotalOrder = mHeadView.findViewById(R.id.tv_today);
		mTvCheckTime = mHeadView.findViewById(R.id.tv_check_time);
		mTvMonthOrder = mHeadView.findViewById(R.id.tv_month_order);
		mTvMonthEarning = mHeadView.findViewById(R.id.tv_month_money);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, UIHelper.dip2px(1)));
	}

	@Override
	public void bindData() {
		setTitle("销售情况");
		// 绑定头布局
		mAdapter = new CloudShopOrderV2Adapter(mData);
		mAdapter.addHeaderView(mHeadView);
		// Keeps the header visible while the empty view shows, so the totals stay on screen when
		// the month has no orders.
		mAdapter.setHeaderAndEmpty(true);
		showEmptyView(false);
		mRecyclerView.setAdapter(mAdapter);
		// 获取当前时间
		mYear = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added; in March this gives 3 and the label reads
		// year-3.
		mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mTvCheckTime.setText(mYear + "-" + mMonth);
		// Totals and the first page of the month's orders come from two separate requests.
		mPresenter.getSaleInfo(shopId, userId, true);
		mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId, userId,
				true);
	}

	private String shopId;
	private String userId;

	public static void stareMe(Context context, String shopId, String userId) {
		Intent intent = new Intent(context, EShopSellV2Activity.class);
		intent.putExtra("shopId", shopId);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	@Override
	public void setListener() {
		mTvCheckTime.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resetting the page before the request makes showMonthEarning and the paging
				// callbacks treat the answer as the first page.
				mPresenter.mCurrentPage = 1;
				mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId,
						userId, true);

			}
		});

		// mAdapter is used here, so this must run after bindData has created it.
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				mPresenter.getMoreEarningsInfo(mYear + "", mMonth + "",
						shopId, userId);
			}
		}, mRecyclerView);
	}


	private MonthSelectWheelDialog mMonthSelectWheelDialog;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_check_time) {
			// 选择月份
			if (mMonthSelectWheelDialog == null) {
				// The dialog is built once and reused; its listener writes mYear and mMonth, so
				// later refreshes, load-mores and retries use the chosen month.
				mMonthSelectWheelDialog = new MonthSelectWheelDialog(this, false);
				mMonthSelectWheelDialog.setOnDataSetChangeListener(new MonthSelectWheelDialog.OnDateSetListener() {
					@Override
					public void onDateSet(String dateTime, long currentTime) {
						System.out.println("wwx=" + dateTime);
					}

					@Override
					public void onDateSet(int year, int month) {
						mYear = year;
						mMonth = month;
						mTvCheckTime.setText(mYear + "-" + mMonth);
						// Choosing a month updates the label and requests that month's earnings
						// and orders from the start.
						mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "",
								shopId, userId, true);
					}
				});
			}
			mMonthSelectWheelDialog.show();
		}
	}

	// ------------------------------------------------------------------------------------mvp
	private EShopSellV2Presenter mPresenter;

	@Override
	public BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new EShopSellV2Presenter(this, this);
		}
		return mPresenter;
	}

	@Override
	public void onGetTotalSale(EShopTotalEarningBean data) {
		try {
			String text = "总收益（元）\n"
					+ String.format(Locale.CHINESE, "%.2f", Double.valueOf(data.getTotalEarning()));
			// 6 and 7 are the lengths of the labels 总收益（元） and 总销售额（元）, so the grey 14sp style
			// covers the label and the bold 24sp style covers the newline and amount, e.g. 12.5
			// shows as 12.50. A value Double.valueOf cannot parse throws, and the catch drops the
			// rest of the update.
			setNumText(text, 6, mTvTotalPrice, R.style.tv_style_bold_24sp);
			String text1 = "总销售额（元）\n"
					+ String.format(Locale.CHINESE, "%.2f", Double.valueOf(data.getTotalSales()));
			setNumText(text1, 7, mTvTotalOrder, R.style.tv_style_bold_24sp);
		} catch (Exception e) {

		}
	}

	@Override
	public void onEmptyData() {
		mData.clear();
		// The list is cleared in place because the adapter was built on this same mData instance.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showMonthEarning(CloudShopOrderBean data) {
		if (data == null) {
			mTvMonthEarning.setText("");
			mTvMonthOrder.setText("");
		} else {
			// Month totals are written only while the page counter is 1, so loading later pages
			// leaves them as they are.
			if (mPresenter.mCurrentPage == 1) {
				mTvMonthEarning.setText(String.format(Locale.CHINESE, "%.2f",
						Double.valueOf(data.getMonthEarning())));
				mTvMonthOrder.setText(String.format(Locale.CHINESE, "%.2f",
						Double.valueOf(data.getMonthSalers())));
			}
		}
	}

	/**
	 * Characters before position get the grey 14sp style, and everything from position to the end
	 * gets the given style.
	 */
	private void setNumText(String text, int position, TextView textView, int style) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new TextAppearanceSpan(this, R.style.tv_style_14sp_fddddd), 0, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new TextAppearanceSpan(this, style), position, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	@Override
	public void reloadDataIfNetworkError() {
		mPresenter.getFirstEarningsInfo(mYear + "", mMonth + "", shopId,
				userId, true);
	}

	/**
	 * 加工数据：每个订单拆成订单头、各商品行和订单尾
	 */
	private List<CloudShopOrderBean.ListBean> handleList(List<CloudShopOrderBean.ListBean> list) {
		// Null or empty input comes back unchanged. Otherwise each order becomes 2 + n rows: the
		// original bean, changed in place to type 0, then n clones of type 1 with orderPosition 0
		// to n-1, then a type 2 clone. An order with 2 products gives header, product 0, product 1
		// and footer. Each clone copies the row before it, so the footer carries the last product
		// row's fields.
		if (list == null || list.size() == 0) {
			return list;
		} else {
			List<CloudShopOrderBean.ListBean> result = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				CloudShopOrderBean.ListBean bean = list.get(i);
				bean.setType(0);
				result.add(bean);
				int size = bean.getProductList().size();
				for (int i1 = 0; i1 < size; i1++) {
					bean = bean.clone();
					bean.setType(1);
					bean.setOrderPosition(i1);
					result.add(bean);
				}
				CloudShopOrderBean.ListBean listBean = bean.clone();
				listBean.setType(2);
				result.add(listBean);
			}
			return result;
		}
	}

	@Override
	public void viewRefreshFail() {
		refreshFailCall(mRefreshLayout, mAdapter);
	}

	@Override
	public void viewRefreshSuccess(List<?> data) {
		List<CloudShopOrderBean.ListBean> list = handleList((List<CloudShopOrderBean.ListBean>) data);
		// The expanded rows go to the base class helper with the current page and 20 as the page
		// size.
		refreshSuccess(mRefreshLayout, mAdapter, list, mPresenter.mCurrentPage, 20);
	}

	@Override
	public void viewLoadMoreSuccess(List<?> data) {
		List<CloudShopOrderBean.ListBean> list = handleList((List<CloudShopOrderBean.ListBean>) data);
		loadMoreSuccessCall(mPresenter.mCurrentPage, list, mRefreshLayout, mAdapter, 20);
		// The page counter advances only after a load-more succeeds.
		mPresenter.mCurrentPage++;
	}

	@Override
	public void viewLoadMoreFail() {
		// Only the adapter's load-more footer switches to its failed state; rows already loaded
		// stay.
		mAdapter.loadMoreFail();
	}

}
