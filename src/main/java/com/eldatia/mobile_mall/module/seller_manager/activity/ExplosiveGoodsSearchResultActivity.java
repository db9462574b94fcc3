/*
 * Shows the product search results for one query string, which startMe passes in as an intent
 * extra and the title bar displays. The list loads page by page through ExplosiveGoodsPresenter.
 * Pulling down reloads the first page, pulling up asks for the next one, and a network-error retry
 * reloads the first page. All results come back through onGetExplosiveGoodsSuccess, which merges
 * them into mDatas, turns the empty layout on or off, and tells the list whether more pages exist.
 * bindData calls mPresenter directly, so getPresenter must have run first, and initView must have
 * found the views.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExplosiveGoodsAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ExplosiveGoodsPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IExplosiveGoodsView;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆品拼团搜索结果
 */
public class ExplosiveGoodsSearchResultActivity extends BasicActivity
		implements IExplosiveGoodsView,
		            PullToRefreshBase.OnRefreshListener<ListView>{

    private ImageView search;
    private ImageView iv_right2;
    private TextView title;
    /**
     * Replaced in getDataFromIntent by the extra, which is null when the intent lacks it.
     */
    private String mStrKey = "";
	private ExplosiveGoodsPresenter mPresenter;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private List mDatas;
	private ExplosiveGoodsAdapter mAdapter;
	private LinearLayout layoutEmpty;

    /**
     * The same key names both the intent extra and the entry put into the inherited params map.
     */
    private final static String STR_KEY = "queryString";

 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContent(R.layout.activity_explosive_goods_search_result);
	}


    @Override
    public void getDataFromIntent(Intent intent) {
        mStrKey = intent.getStringExtra(STR_KEY);
        params.put(STR_KEY, mStrKey);
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        search = (ImageView) findViewById(R.id.search);
        iv_right2 = (ImageView) findViewById(R.id.iv_right2);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrListview);
        mListView = mPullRefreshListView.getRefreshableView();
        // Opaque gray divider, one pixel tall.
        mListView.setDivider(new ColorDrawable(0xffd6d7dc));
        mListView.setDividerHeight(1);
    }

    @Override
    public void bindData() {
        setPageTitle("爆品拼团搜索结果页");
        title.setText(mStrKey);
        // Keeps a long query to one line of at most about ten ems, with an ellipsis at the end.
        title.setMaxEms(10);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        search.setVisibility(View.GONE);
        iv_right2.setVisibility(View.GONE);
        // The list is changed in place below, and every change is followed by
        // notifyDataSetChanged.
        mDatas = new ArrayList();
        mAdapter = new ExplosiveGoodsAdapter(this, mDatas, R.layout.item_explosive_goods);
        mListView.setAdapter(mAdapter);
		mPresenter.getFirstData(true, mStrKey);
    }

    @Override
    public void setListener() {
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setScrollLoadEnabled(true);
    }

	@Override
	public BasePresenter getPresenter() {
		if(mPresenter == null) {
			mPresenter = new ExplosiveGoodsPresenter(this, this);
		}
		return mPresenter;
	}

	@Override
	public void onGetExplosiveGoodsFirst(ExplosiveGoodsBean goodsBean, int mCurrentPage) {

	}

	@Override
	public void onGetExplosiveGoodsSuccess(ExplosiveGoodsBean goodsBean, int mCurrentPage) {
		// A missing body only stops the spinners and shows the empty layout; rows already shown
		// are left as they are.
		if(goodsBean == null || goodsBean.getData() == null) {
			loadComplete();
			layoutEmpty.setVisibility(View.VISIBLE);
			return;
		}

		ExplosiveGoodsBean.DataBean data = goodsBean.getData();
		if(!ListUtils.isEmpty(data.getProductList())) {
			List<ExplosiveGoodsBean.DataBean.ProductListBean> list = data.getProductList();
			loadComplete();
			if(layoutEmpty.getVisibility() == View.VISIBLE) {
				layoutEmpty.setVisibility(View.GONE);
			}

			// Page 1 replaces the list and allows more pages again, which undoes a "no more data"
			// set by an earlier query.
			if(mCurrentPage == 1) {
				mDatas.clear();
				mPullRefreshListView.setHasMoreData(true, "");
			}

			mDatas.addAll(list);
			// fewer than one page of results means there is nothing more to load
			if(list.size() < 10) {
				mPullRefreshListView.setHasMoreData(false, "");
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// An empty product list clears the rows and shows the empty layout only on page 1; on
			// later pages the loaded rows stay. Either way there is nothing more to load.
			loadComplete();
			if(mCurrentPage == 1) {
				layoutEmpty.setVisibility(View.VISIBLE);
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
			}
			mPullRefreshListView.setHasMoreData(false, "");
		}
	}

	@Override
	public void onGetExplosiveGoodsFail() {
		loadComplete();
		// The inherited error handling leads back to reloadDataIfNetworkError, which asks for the
		// first page again.
		onNetworkError();
	}

	@Override
	public void onEmptyView() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPresenter.getFirstData(false, mStrKey);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPresenter.getMoreData(mStrKey);
	}

	@Override
	public void reloadDataIfNetworkError() {
		mPresenter.getFirstData(true, mStrKey);
	}

	/**
	 * Stops both indicators, because the caller cannot tell whether a pull-up or a pull-down
	 * started the request.
	 */
	private void loadComplete() {
		mPullRefreshListView.onPullUpRefreshComplete();
		mPullRefreshListView.onPullDownRefreshComplete();
	}


	public static void startMe(Context context, String queryString) {
		Intent intent = new Intent(context, ExplosiveGoodsSearchResultActivity.class);
		intent.putExtra(STR_KEY, queryString);
		context.startActivity(intent);
	}
}
