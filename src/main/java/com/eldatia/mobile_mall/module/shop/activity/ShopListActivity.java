/*
 * Lists shops matching a search keyword, with pull-down refresh and pull-up paging.
 * SearchShopPresenter fetches the pages and reports back through setBusinessListData or
 * setBusinessListFail. The keyword and an optional type come from the intent; getDataFromIntent
 * calls the presenter, so getPresenter must already have created it. Tapping the search bar opens
 * GlobalSearchActivity with request code 100, and a returned "key" replaces the keyword and
 * restarts from the first page. Tapping a shop opens MallInfoActivity or ShopActivity depending on
 * its shop type.
 */
package com.eldatia.mobile_mall.module.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.shop.adapter.ShopListAdapter;
import com.eldatia.mobile_mall.module.shop.presenter.SearchShopPresenter;
import com.eldatia.mobile_mall.module.shop.view.ISearchShopView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.shop_entity.ShopItemBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 搜索店铺展示
 */

public class ShopListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<ListView>
        , ISearchShopView {

    ImageView mBackIv;
    /**
     * 搜索关键字
     */
    private String mStrKey = "";

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private ShopListAdapter mWarehouseListAdapter;
    SearchShopPresenter mPresenter;
    /**
     * Created in bindData and shared with mWarehouseListAdapter; pages are appended to it and page
     * 0 clears it, so it must not be reassigned afterwards.
     */
    private List<ShopItemBean> mShopList;
    private LinearLayout mLinearEmpty;
    TextView mTvSearchKey;
    private TextView mTvTips;

    public final static String EXTRA_KEY = "extra_key";
    public final static String Extra_Type = "extra_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_shop_list);
    }

    @Override
    public void initView() {
        mBackIv = (ImageView) findViewById(R.id.img_search_back);
        mTvSearchKey = (TextView) findViewById(R.id.txt_global_search);
        mLinearEmpty = (LinearLayout) findViewById(R.id.empty_view);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvTips.setText("抱歉，没有相关商店");
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        mRefreshListView.setScrollLoadEnabled(true);
        mListView = mRefreshListView.getRefreshableView();
        setAttrForListView();
    }

    private void setAttrForListView() {
        mListView.setFooterDividersEnabled(false);
        // A fully transparent drawable plus zero divider height removes the row separators
        // entirely.
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list flings and resumed when it is touched or
                // stops, as on the category screen.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_KEY)) {
            mStrKey = intent.getStringExtra(EXTRA_KEY);
        }
        // The type reaches the presenter only when present; mPresenter must be non-null here,
        // which holds only if getPresenter already ran.
        if (intent.hasExtra(Extra_Type)) {
            mPresenter.setType(intent.getIntExtra(Extra_Type, 0));
        }
    }

    @Override
    public void bindData() {
        mShopList = new ArrayList<>();
        // The adapter is attached to the list only when page 0 arrives in setBusinessListData,
        // together with the empty view.
        mWarehouseListAdapter = new ShopListAdapter(this, mShopList, R.layout.item_shop);
        mTvSearchKey.setText(mStrKey);
        mPresenter.getFirstDatas(mStrKey);
    }

    @Override
    public void setListener() {
        mBackIv.setOnClickListener(this);
        mTvSearchKey.setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopItemBean bean= (ShopItemBean) parent.getItemAtPosition(position);
                // The shop type is compared as a string with the literal first, so a null type
                // falls through to ShopActivity.
                if("7".equals(bean.getShopType())){
                    //进入商城
                    MallInfoActivity.startMe(ShopListActivity.this,bean.getShopId(),bean.getShopType());
                }else{
                    ShopActivity.startMe(ShopListActivity.this,bean.getShopId(),bean.getShopType());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.txt_global_search:
                // Request code 100 must match the check in onActivityResult; the type is read from
                // the launching intent, defaulting to 0 just as getDataFromIntent does.
                GlobalSearchActivity.startMe(this, getIntent().getIntExtra(Extra_Type, 0), 100, GlobalSearchActivity.TYPE_SHANPU);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SearchShopPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setBusinessListData(List<ShopItemBean> shopList, int page) {
        mRefreshListView.setVisibility(View.VISIBLE);
        loadComplete();
        // Page 0 replaces the list and resets the has-more state before the size check below may
        // turn it off again.
        if (page == 0) {
            mShopList.clear();
            mRefreshListView.setHasMoreData(true, "暂无更多商店信息");
        }
        // Fewer than 10 results, or none, marks the last page: for example, a first page of 7
        // shops clears the old list, sets has-more true, then immediately false, so pull-up stops
        // loading.
        if (ListUtils.isEmpty(shopList) || shopList.size() < 10) {
            mRefreshListView.setHasMoreData(false, "暂无更多商店信息");
        }
        if (!ListUtils.isEmpty(shopList)) {
            mShopList.addAll(shopList);
        }
        // Page 0 reattaches the adapter so the empty view applies; later pages only notify,
        // because rows were appended to the same list.
        if (page == 0) {
            mListView.setEmptyView(mLinearEmpty);
            mListView.setAdapter(mWarehouseListAdapter);
        } else {
            mWarehouseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setBusinessListFail(int page) {
        loadComplete();
        // A failed load-more keeps the rows already shown and only ends the spinners; the error
        // view appears only when nothing is listed.
        if (mShopList.size() == 0) {
            onNetworkError();
        }
    }

    /**
     * 网络错误，可点击刷新的回调
     */
    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstDatas(mStrKey);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The presenter's loading display is switched off only around the call that issues the
        // request and back on right after, so other requests such as reloadDataIfNetworkError keep
        // the default.
        mPresenter.setmIsShowLoading(false);
        mPresenter.getFirstDatas(mStrKey);
        mPresenter.setmIsShowLoading(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setmIsShowLoading(false);
        // Same pattern for the next page; getMoreDatas takes no keyword argument.
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoading(true);
    }

    /**
     * 隐藏上下拉加载控件
     */
    private void loadComplete() {
        // Both indicators are ended because any response may answer either a pull-down or a
        // pull-up.
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Rows are emptied and the empty view hidden first, so the old results and a no-results
        // message do not show while page 0 is fetched for the new keyword.
        mShopList.clear();
        mTvSearchKey.setText(mStrKey);
        mWarehouseListAdapter.notifyDataSetChanged();
        mLinearEmpty.setVisibility(View.INVISIBLE);
        mPresenter.getFirstDatas(mStrKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the search launched in onClick is handled; data is read
        // only then, since a cancelled result may carry no intent.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mStrKey = data.getStringExtra("key");
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void startMe(Context context, String key, int type) {
        // Both extras are always set here, so the hasExtra checks in getDataFromIntent only matter
        // for other launchers.
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(Extra_Type, type);
        context.startActivity(intent);
    }
}
