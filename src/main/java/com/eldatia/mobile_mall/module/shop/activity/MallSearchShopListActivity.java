/*
 * Shows the shops that match a search keyword in a pull-to-refresh list, paged through
 * SearchShopPresenter. The keyword and a type arrive as intent extras, and bindData asks the
 * presenter for the first page. The presenter answers through setBusinessListData or
 * setBusinessListFail with a page number, and that number decides whether rows are replaced or
 * appended. Pulling down fetches page zero again and pulling up asks for the next page. Tapping
 * the keyword opens GlobalSearchActivity for request code 100, and a returned key restarts the
 * search through refreshData.
 */
package com.eldatia.mobile_mall.module.shop.activity;

import android.app.Activity;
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
import com.eldatia.mobile_mall.module.shop.adapter.MallSearchShopListAdapter;
import com.eldatia.mobile_mall.module.shop.presenter.SearchShopPresenter;
import com.eldatia.mobile_mall.module.shop.view.ISearchShopView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.ShopItemBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MallSearchShopListActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener<ListView>, ISearchShopView {

    ImageView mBackIv;
    TextView mTvSearchKey;
    SearchShopPresenter mPresenter;

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private LinearLayout mLinearEmpty;
    private TextView mTvTips;
    private List<ShopItemBean> mShopList;
    private MallSearchShopListAdapter mWarehouseListAdapter;

    public static final String EXTRA_KEY = "extra_key";
    public static final String Extra_Type = "extra_type";
    private String mStrKey = "";//当前搜索关键字
    /**
     * Type read from the intent, 0 when absent. It is forwarded to the presenter and reused when
     * the global search is reopened.
     */
    private int mExtraType;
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
        mListView.setPadding(UIHelper.dip2px(12), 0, UIHelper.dip2px(12), 0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(new ColorDrawable(0xf3f3f3));
        mListView.setDividerHeight(0);

        // Calls FrescoUtils.pause during a fling and FrescoUtils.resume once the list is idle or
        // following the finger. The per-frame onScroll callback is left empty.
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        FrescoUtils.pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        FrescoUtils.resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Reads the extras written by startMe. The type is pushed into the presenter here, so
     * mPresenter must already exist from getPresenter before this runs. A missing keyword leaves
     * the empty string.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_KEY)) {
            mStrKey = intent.getStringExtra(EXTRA_KEY);
        }
        if (intent.hasExtra(Extra_Type)) {
            mExtraType = intent.getIntExtra(Extra_Type, 0);
            mPresenter.setType(mExtraType);
        }

    }

    @Override
    public void bindData() {
        // The list starts empty, and the adapter is not attached to the ListView until the first
        // page arrives in setBusinessListData.
        mShopList = new ArrayList<>();
        mWarehouseListAdapter = new MallSearchShopListAdapter(this, mShopList,
                R.layout.item_recyclerview_mallindex_search);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ShopItemBean shopItem = (ShopItemBean) adapterView.getItemAtPosition(position);
                // Shop type "7" opens MallInfoActivity; every other type, null included, opens
                // ShopActivity.
                if ("7".equals(shopItem.getShopType())) {
                    MallInfoActivity.startMe(MallSearchShopListActivity.this,shopItem.getShopId(),shopItem.getShopType());
                }else {
                    ShopActivity.startMe(MallSearchShopListActivity.this, shopItem.getShopId(),shopItem.getShopType());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search_back:
                onBackPressed();
                break;
            case R.id.txt_global_search:
                // Request code 100 is the one onActivityResult checks to pick up a new keyword.
                GlobalSearchActivity.startMe(this, mExtraType, 100, GlobalSearchActivity.TYPE_SHANPU);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily once, and the same instance is returned on later calls.
        if (mPresenter == null) {
            mPresenter = new SearchShopPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setBusinessListData(List<ShopItemBean> list, int currentPage) {
        mRefreshListView.setVisibility(View.VISIBLE);
        loadComplete();
        // Has-more is reset to true on a fresh first page, so an earlier end-of-list state does
        // not stick; the size check below may turn it off again.
        if (currentPage == 0) {
            mShopList.clear();
            mRefreshListView.setHasMoreData(true, "暂无更多商店信息");
        }

        if (ListUtils.isEmpty(list) || list.size() < 10) {
            mRefreshListView.setHasMoreData(false, "暂无更多商店信息");
        }

        if (!ListUtils.isEmpty(list)) {
            mShopList.addAll(list);
        }

        // The empty view and adapter are attached on the first page, so the "no shops" view only
        // appears after a real response.
        if (currentPage == 0) {
            mListView.setEmptyView(mLinearEmpty);
            mListView.setAdapter(mWarehouseListAdapter);
        } else {
            mWarehouseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setBusinessListFail(int currentPage) {
        loadComplete();
        if (mShopList.size() == 0) {
            onNetworkError();
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getFirstDatas(mStrKey);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The presenter's loading flag is cleared only while this request is issued and set back
        // to true right after.
        mPresenter.setmIsShowLoading(false);
        mPresenter.getFirstDatas(mStrKey);
        mPresenter.setmIsShowLoading(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPresenter.setmIsShowLoading(false);
        mPresenter.getMoreDatas();
        mPresenter.setmIsShowLoading(true);
    }

    /**
     * Both completions are called because the callback does not know which gesture started the
     * load.
     */
    private void loadComplete() {
        mRefreshListView.onPullUpRefreshComplete();
        mRefreshListView.onPullDownRefreshComplete();
    }

    /**
     * Empties the rows and hides the empty view before fetching again, so stale results and the
     * empty message are not shown while the new keyword loads.
     */
    public void refreshData() {
        mShopList.clear();
        mTvSearchKey.setText(mStrKey);
        mWarehouseListAdapter.notifyDataSetChanged();
        mLinearEmpty.setVisibility(View.INVISIBLE);
        mPresenter.getFirstDatas(mStrKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the request-100 search replaces the keyword, which is read
        // from the "key" extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mStrKey = data.getStringExtra("key");
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The type is always written, so getDataFromIntent always forwards it to the presenter.
     */
    public static void startMe(Context context, String key, int type) {
        Intent intent = new Intent(context, MallSearchShopListActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(Extra_Type, type);
        context.startActivity(intent);
    }
}
