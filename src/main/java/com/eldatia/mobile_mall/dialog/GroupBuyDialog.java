/*
 * Shows a centered, dimmed dialog that lists group-buy entries in a pull-to-refresh list, with
 * only load-more on scroll-up switched on. The window height is worked out from an entry count
 * when the dialog is built, and setHeight can change it later. When the list reaches the bottom,
 * GroupBuyDialogMoreListener.getMoreList is called. The owner sends pages back through
 * setContentList, which adds them to the shared mDataList and stops the loading footer, or calls
 * setComplete when no more data will come. The inner adapter draws each entry's avatar, name, date
 * and a status line; for groups that are not complete, that line shows in red how many people are
 * still needed.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.GroupDetailsBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyDialog extends Dialog implements
		PullToRefreshBase.OnRefreshListener<ListView> {

    private ImageView ivClose;
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	GroupBuyDialogAdapter mAdapter;
	private List<GroupDetailsBean> mDataList = new ArrayList<GroupDetailsBean>();
	private Context mContext;
	private OnCountdownEndListener listener;
	private GroupBuyDialogMoreListener moreListener;

	/**
	 * dataList is used only to size the window. The rows come from mDataList, which starts empty
	 * and is filled through setContentList.
	 */
	public GroupBuyDialog(Context context, List<GroupDetailsBean> dataList,
			OnCountdownEndListener listener, GroupBuyDialogMoreListener moreListener) {
		super(context, R.style.DailyDiscountTypeDialogStyle);
		this.mContext = context;
		this.listener = listener;
		this.moreListener = moreListener;
		initDialog(dataList);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The loading footer keeps running until setContentList or setComplete reaches
		// loadComplete.
		moreListener.getMoreList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
	
	private void initDialog(List<GroupDetailsBean> dataList) {
		setContentView(R.layout.dialog_group_buy_list);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A single entry gets a 55dp row and more than four entries are capped at five 50dp rows,
		// plus 40dp in each case. For example, three entries give 3×50dp + 40dp = 190dp, converted
		// to pixels.
		if (dataList.size() == 1) {
			lp.height = (UIHelper.dip2px(55) * 1) + UIHelper.dip2px(40);// 高度
		} else if (dataList.size() > 4) {
			lp.height = (UIHelper.dip2px(50) * 5) + UIHelper.dip2px(40);// 高度
		} else {
			lp.height = (UIHelper.dip2px(50) * dataList.size()) + UIHelper.dip2px(40);// 高度
		}
		// Three quarters of the screen width, so a 1080px-wide display gives 810px.
		lp.width = (UIHelper.getDisplayWidth() * 3 / 4);// 宽度
		lp.dimAmount = 0.3f;
		getWindow().setAttributes(lp);// 设置属性.
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupBuyDialog.this.dismiss();
			}
		});
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		mListView = mRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(0xffd6d7dc));
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setVerticalScrollBarEnabled(false);
		mRefreshListView.setScrollLoadEnabled(true);// 加载更多
		mRefreshListView.setPullRefreshEnabled(false);//下拉刷新
		mRefreshListView.setOnRefreshListener(this);
		// The adapter is given the same mDataList instance, so setContentList changes what the
		// adapter shows.
		mAdapter = new GroupBuyDialogAdapter(getContext(), mDataList);
		mListView.setAdapter(mAdapter);
		
	}

	/**
	 * Applies the same sizing rule as initDialog without the 55dp single-row case, so one entry
	 * gets 50dp + 40dp here.
	 */
	public void setHeight(List<GroupDetailsBean> dataList) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (dataList.size() > 4) {
			lp.height = (UIHelper.dip2px(50) * 5) + UIHelper.dip2px(40);// 高度
		} else {
			lp.height = (UIHelper.dip2px(50) * dataList.size()) + UIHelper.dip2px(40);// 高度
		}
		getWindow().setAttributes(lp);// 设置属性.
	}

	/* 加载完成 */
	private void loadComplete() {
		// Both directions are finished because this method serves any refresh that may be in
		// progress.
		mRefreshListView.onPullUpRefreshComplete();
		mRefreshListView.onPullDownRefreshComplete();
	}

	/**
	 * 刷新列表数据
	 */
	public void setContentList(List<GroupDetailsBean> mDatas, int mCurrentPage) {
		loadComplete();
		// Page 1 replaces the list; any other page number is appended to what is already there.
		if (mCurrentPage == 1) {
			mDataList.clear();
		}
		if (!ListUtils.isEmpty(mDatas)) {
			mDataList.addAll(mDatas);
			// A page with fewer than 10 entries is taken as the last one, so load-more is switched
			// off. An empty or null page does the same.
			if (mDatas.size() < 10) {
				mRefreshListView.setHasMoreData(false, "");
			}
		} else {
			mRefreshListView.setHasMoreData(false, "");
		}
		// mDataList is already the adapter's list, so this call mainly triggers
		// notifyDataSetChanged.
		mAdapter.setmDatas(mDataList);
	}


	/**
	 * 刷新列表数据加载完成
	 * 
	 */
	public void setComplete() {
		loadComplete();
		// Stops the footer and marks the list as finished, so later scrolls do not call
		// getMoreList.
		mRefreshListView.setHasMoreData(false, "");
	}

	public interface OnCountdownEndListener{
		public void onTimeEndRefresh();
	}
	// 获取更多拼单列表
	public interface GroupBuyDialogMoreListener{
		public void getMoreList();
	}

	public class GroupBuyDialogAdapter extends CommonAdapter<GroupDetailsBean> {

		public GroupBuyDialogAdapter(Context context, List<GroupDetailsBean> datas) {
			super(context, datas, R.layout.item_group_buy_view);
		}

		/**
		 * Replaces the list reference held by CommonAdapter and redraws every visible row.
		 */
		public void setmDatas(List<GroupDetailsBean> datas) {
			mDatas = datas;
			notifyDataSetChanged();
		}

		@Override
		public void convert(ViewHolder holder, GroupDetailsBean bean, int position) {

			FrescoUtils.showThumb(bean.getHeadLogo(),(SimpleDraweeView)holder.getView(R.id.img_goods));
			holder.setText(R.id.id_tv_people_name,bean.getUserName());
			holder.setText(R.id.id_tv_people,bean.getOrderCreateDate());
			// Complete groups show only their description; open groups add the count of people
			// still needed.
			if(bean.isComplete()){
				holder.setText(R.id.id_tv_time_state,bean.getDesc());
			}else{
				holder.setText(R.id.id_tv_time_state,getSpannStr(bean.getDesc(),bean.getNeedPeople()));
			}
			// The share button's selected state follows whether the group is complete.
			holder.setSelect(R.id.btn_share_bill,bean.isComplete());

		}
		/**
		 * 获取SpannableString对象
		 */
		private SpannableString getSpannStr(String startStr,String str){
			if(TextUtils.isEmpty(str)){
				str = "";
			}
			if(TextUtils.isEmpty(startStr)){
				startStr = "";
			}
			SpannableString spanableInfo = new SpannableString(startStr+",还差"+str+"人拼成");
			// The span starts after the 3-character ",还差" and covers the count plus "人". With a
			// 4-character startStr and str "2", it colors characters 7 to 9, which are "2人".
			spanableInfo.setSpan(new ForegroundColorSpan(0xffde3428), startStr.length()+3, startStr.length()+3+str.length()+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return spanableInfo;
		}


	}



}
