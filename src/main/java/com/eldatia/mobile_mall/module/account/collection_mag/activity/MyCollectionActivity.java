/*
 * Shows the logged-in user's saved products and saved shops as two tabs, each a pull-to-refresh
 * list with its own empty-state view. The presenter, created lazily in getPresenter, fetches both
 * lists in bindData and returns them through setDataForProductList and setDataForShopList, which
 * build new adapters. A delete starts in an adapter's listener callback, goes to the presenter,
 * and comes back as deleteProSuccess or deleteShopSuccess. Tab clicks switch which frame,
 * underline and tab label are shown as selected, and tapping a product opens its detail page.
 */
package com.eldatia.mobile_mall.module.account.collection_mag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.collection_mag.adapter.CollectionProAdapter;
import com.eldatia.mobile_mall.module.account.collection_mag.adapter.CollectionShopAdapter;
import com.eldatia.mobile_mall.module.account.collection_mag.presenter.CollectionPresenter;
import com.eldatia.mobile_mall.module.account.collection_mag.view.ICollctionView;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.collection_entity.CollectionProBean;
import com.torsanix.model.collection_entity.CollectionShopBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * Both adapters' delete listener interfaces use the method name deletePro, so the two overloads
 * below are told apart only by bean type.
 */
public class MyCollectionActivity extends BasicActivity implements ICollctionView, CollectionProAdapter.OnDeleteProListener, CollectionShopAdapter.OnDeleteProListener {
    private PullToRefreshListView mRefreshListView;
    private PullToRefreshListView mShopRefreshListView;
    private ListView mProductListView;
    private ListView mShopListView;
    private ImageView mBack;
    private LinearLayout mProductEmptyView;
    private LinearLayout mShopEmptyView;
    private CollectionProAdapter mProductAdapter;
    private CollectionShopAdapter mShopAdapter;
    CollectionPresenter mPresenter;
    private TextView mProductTabTv;
    private TextView mShopTabTv;
    private FrameLayout mProductLayout;
    private FrameLayout mShopLayout;
    /**
     * Read from the launching intent in onCreate, and -1 when the extra is absent.
     */
    int mType;
    /**
     * Last shop list received, kept so that opening the shop tab can choose between the list and
     * the empty view.
     */
    List<CollectionShopBean> list;
    private View mProductLine;
    private View mShopLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", -1);
        setContent(R.layout.hao_activity_mycollection);
    }

    @Override
    public void initView() {
        mBack = (ImageView) Utils.findViewById(this, R.id.back);
        TextView tv = (TextView) Utils.findViewById(this, R.id.title);
        mProductLine = Utils.findViewById(this, R.id.view_product_line);
        mShopLine = Utils.findViewById(this, R.id.view_shop_line);
        tv.setText("我的收藏");
        mProductEmptyView = (LinearLayout) findViewById(R.id.pro_empty);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pro_pv);
        mProductListView = mRefreshListView.getRefreshableView();
        // The product list only scrolls, because pull-to-refresh is off and, unlike the shop list,
        // pull-to-load is never enabled.
        mRefreshListView.setPullRefreshEnabled(false);
        mShopEmptyView = (LinearLayout) findViewById(R.id.shop_empty);
        mShopRefreshListView = (PullToRefreshListView) findViewById(R.id.shop_pv);
        mShopListView = mShopRefreshListView.getRefreshableView();
        mShopRefreshListView.setPullRefreshEnabled(false);
        mShopRefreshListView.setPullLoadEnabled(true);
        mProductLayout = (FrameLayout) findViewById(R.id.collection_pro_layout);
        mShopLayout = (FrameLayout) findViewById(R.id.collection_shop_layout);
        mShopTabTv = (TextView) Utils.findViewById(this, R.id.tv_shop);
        mProductTabTv = (TextView) Utils.findViewById(this, R.id.tv_product);
        // The product tab starts selected, and onClick keeps the two tabs' selected states
        // opposite.
        mProductTabTv.setSelected(true);
    }

    @Override
    public void bindData() {
        // Both requests are sent one after the other, and each reply arrives on its own through
        // the matching view callback.
        mPresenter.getCollectionProList();
        mPresenter.getCollectionShopList();
    }

    @Override
    public void setListener() {
        mShopRefreshListView.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mShopTabTv.setOnClickListener(this);
        mProductTabTv.setOnClickListener(this);
        mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read back through the adapter view, so the cast relies on the
                // product adapter holding CollectionProBean items.
                CollectionProBean bean = (CollectionProBean) adapterView.getItemAtPosition(position);
                ProductDetailActivity.startMe(MyCollectionActivity.this, bean.getCommodityId());
            }
        });

    }

    @Override
    public BasePresenter getPresenter() {
        // mPresenter is assigned only here, so bindData, the delete handlers and the retry method
        // all depend on this having run first.
        if (mPresenter == null) {
            mPresenter = new CollectionPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setDataForProductList(List<CollectionProBean> list) {
        // Each call replaces the adapter with a new one instead of updating the existing adapter's
        // data.
        mProductAdapter = new CollectionProAdapter(this, list, R.layout.hao_pro_collection_item);
        mProductListView.setAdapter(mProductAdapter);
        mProductAdapter.setOnDeleteProListener(this);
        // An empty list shows the empty view in place of the list.
        if (ListUtils.isEmpty(list)) {
            mProductEmptyView.setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.GONE);
        } else {
            mProductEmptyView.setVisibility(View.GONE);
            mRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteProSuccess() {
        // No new fetch happens here; the adapter's count after the refresh decides the view, so a
        // count of 0 hides the list and shows the empty view.
        mProductAdapter.notifyDataSetChanged();
        if (mProductAdapter.getCount() == 0) {
            mProductEmptyView.setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.GONE);
        } else {
            mProductEmptyView.setVisibility(View.GONE);
            mRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteShopSuccess() {
        // The shop list is fetched again instead of edited in place, and setDataForShopList then
        // installs a new adapter and a new stored list.
        mPresenter.getCollectionShopList();
    }

    @Override
    public void setDataForShopList(List<CollectionShopBean> list) {
        mShopAdapter = new CollectionShopAdapter(this, list, R.layout.hao_shop_collection_item);
        mShopListView.setAdapter(mShopAdapter);
        mShopAdapter.setOnDeleteProListener(this);
        // Unlike the product list, the shop empty view is not toggled here; that happens from this
        // stored list when the shop tab is clicked.
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_product:
                mProductLayout.setVisibility(View.VISIBLE);
                mShopLayout.setVisibility(View.GONE);
                mProductLine.setVisibility(View.VISIBLE);
                // The other tab's underline becomes INVISIBLE rather than GONE, so it keeps its
                // place in the layout.
                mShopLine.setVisibility(View.INVISIBLE);
                mProductTabTv.setSelected(true);
                mShopTabTv.setSelected(false);
                break;
            case R.id.tv_shop:
                mProductLayout.setVisibility(View.GONE);
                mShopLayout.setVisibility(View.VISIBLE);
                mProductLine.setVisibility(View.INVISIBLE);
                mShopLine.setVisibility(View.VISIBLE);
                // The shop empty state is worked out here from the last list received, so zero
                // saved shops shows the empty view and hides the list.
                if (ListUtils.isEmpty(list)) {
                    mShopEmptyView.setVisibility(View.VISIBLE);
                    mShopRefreshListView.setVisibility(View.GONE);
                } else {
                    mShopEmptyView.setVisibility(View.GONE);
                    mShopRefreshListView.setVisibility(View.VISIBLE);
                }
                mShopTabTv.setSelected(true);
                mProductTabTv.setSelected(false);
                break;
        }
    }

    @Override
    public void deletePro(CollectionProBean bean) {
        // Passes the whole bean on, while the shop overload below passes only the shop id.
        mPresenter.deletePro(bean);
    }

    @Override
    public void reloadDataIfNetworkError() {
        // A retry after a network error requests only the product list again.
        mPresenter.getCollectionProList();
    }

    public static void startMe(Context context) {
        // A user who is not logged in is sent to the login screen, so this method opens the
        // collection screen only for a logged-in user.
        if (UserOperation.getInstance().isUserLogin()) {
            context.startActivity(new Intent(context, MyCollectionActivity.class));
        } else {
            LoginActivity.startMe(context);
        }
    }

    @Override
    public void deletePro(CollectionShopBean bean) {
        mPresenter.deleteCollectionShop(bean.getShopId());
    }
}
