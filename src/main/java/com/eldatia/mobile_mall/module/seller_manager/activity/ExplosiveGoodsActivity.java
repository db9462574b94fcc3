/*
 * Shows group-buy products split into category tabs. bindData asks the presenter for data, and
 * onGetExplosiveGoodsFirst keeps the returned DataBean and builds one ViewPager page per category
 * node. Each page is an ExplosiveGoodsFragment created from the node id. The same nodes fill a
 * four-column grid that the filter icon shows and hides; tapping a grid item switches to that tab,
 * and the gray backdrop or the back key closes the grid. The share icon needs a logged-in user and
 * four non-empty share fields before the share dialog gets its data, and the second right icon
 * opens the search screen.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExplosiveGoodsCategoryAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExplosiveGoodsGridAdapter;
import com.eldatia.mobile_mall.module.seller_manager.fragment.ExplosiveGoodsFragment;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ExplosiveGoodsPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IExplosiveGoodsView;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.ui.CustomSlidingTabLayout;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExplosiveGoodsActivity extends BasicActivity implements IExplosiveGoodsView, PlatformActionListener
        , ExplosiveGoodsCategoryAdapter.OnCategoryItemClick {
    private DetailShareDialog mShareDialog;
    private ExplosiveGoodsPresenter mPresenter;
    private ImageView search, iv_right2, mMoreCategoryIv;
    private TextView title;
    private View mEmptyView;
    private TextView mEmptyTv;
    private RelativeLayout rv_tab;
    private RecyclerView mCategoryGridRecyclerView;
    private ExplosiveGoodsGridAdapter mallGridCategoryAdapter;
    private View backgroundView;
    private CustomSlidingTabLayout mIndicator;
    private ViewPager mViewPager;
    private List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> mTabTitles = new ArrayList<>();

    private View mCategoryContainer;
    private boolean showMore = false;
    private MyAdapter mAdapter;
    private ExplosiveGoodsBean.DataBean dataBean;
    private List mDatas;
    private DividerGridItemDecoration mDividerGrid;
    private GridLayoutManager mGridLayoutmanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContent, so the transparent setting is applied before
        // the base activity builds the layout.
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_explosive_goods);
    }

    @Override
    public void initView() {
        search = findViewById(R.id.search);
        search.setImageDrawable(getResources().getDrawable(R.drawable.ic_share));
        iv_right2 = findViewById(R.id.iv_right2);
        iv_right2.setImageDrawable(getResources().getDrawable(R.drawable.icon_query_goods_serch));
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyTv = (TextView) findViewById(R.id.tv_sub_tips);

        mIndicator = (CustomSlidingTabLayout) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mCategoryGridRecyclerView = (RecyclerView) findViewById(R.id.recycler_category_grid);
        mMoreCategoryIv = (ImageView) findViewById(R.id.filter);
        mCategoryContainer = findViewById(R.id.mall_category_bar);
        backgroundView = findViewById(R.id.view_gray);
        rv_tab = findViewById(R.id.rv_tab);
    }

    @Override
    public void bindData() {
        setPageTitle("爆品拼团");
        iv_right2.setVisibility(View.VISIBLE);
        // Four columns, so up to four categories fit in one grid row; onGetExplosiveGoodsFirst
        // relies on this when it hides the more-categories icon.
        mGridLayoutmanager = new GridLayoutManager(this, 4);
        mDividerGrid = new DividerGridItemDecoration(this);
        // mPresenter is assigned only in getPresenter, so that method must have run before this
        // call.
        mPresenter.getExplosiveGoods();
    }

    @Override
    public void setListener() {
        search.setOnClickListener(this);
        iv_right2.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        mMoreCategoryIv.setOnClickListener(this);
    }

    /**
     * Runs from a delayed post after mAdapter is created. mAdapter must be set before this runs,
     * or the pager gets a null adapter.
     */
    private void initFragment() {
        // Three or fewer categories share the strip width equally; with more, the tab layout keeps
        // its default spacing.
        if (mTabTitles.size() <= 3) {
            mIndicator.setTabSpaceEqual(true);
        }
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created lazily, once, and the same instance is reused by bindData and
        // by reloads after a network error.
        if (mPresenter == null)
            mPresenter = new ExplosiveGoodsPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getExplosiveGoods();
    }

    /**
     * Reads dataBean, so it only works after onGetExplosiveGoodsFirst has stored the response; the
     * activity info is always a new empty bean.
     */
    private ShareInfoBean getShareInfoBean() {
        ShareInfoBean<Object> shareInfoBean = new ShareInfoBean<>();
        shareInfoBean.setShareInfo(dataBean.getShareInfo());
        shareInfoBean.setActivityInfo(new ShareInfoBean.ActivityInfoBean());
        return shareInfoBean;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Users who are not logged in are sent to login, and no share data is prepared.
                if (!UserOperation.getInstance().isUserLogin()) {
                    LoginActivity.startMe(this);
                    return;
                }
                if (verify()) {
                    if (mShareDialog == null) {
                        mShareDialog = new DetailShareDialog(this);
                    }
                    // Hides the two option types named here, then hands the prepared share data to
                    // the dialog.
                    mShareDialog.hideByType("分享图片","生成二维码");
                    mShareDialog.setShareInfoBean(getShareInfoBean());
                }
                break;
            case R.id.iv_right2:
                ExplosiveGoodsSearchActivity.startMe(this);
                break;
            case R.id.view_gray:
                dismiss();
                break;
            case R.id.filter:
                // showMore is flipped on every tap, but the grid's visibility only changes when
                // the response had at least one category node.
                showMore = !showMore;
                if (dataBean != null && !ListUtils.isEmpty(dataBean.getCategoryNodes())) {//有分类的情况
                    mCategoryContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(ExplosiveGoodsBean.DataBean.CategoryNodesBean data, int position) {
        // Grid positions match tab positions because the grid adapter and the pager adapter both
        // use mTabTitles.
        mIndicator.setCurrentTab(position, true);
        dismiss();
    }

    /**
     * Flips showMore as well as hiding the grid. After the grid was opened with showMore true,
     * this sets it back to false, so the next filter tap shows the grid again.
     */
    private void dismiss() {
        showMore = !showMore;
        mCategoryContainer.setVisibility(View.GONE);
    }

    /**
     * True only when the share content, logo, title and URL are all non-empty; any single empty
     * field blocks sharing.
     */
    public boolean verify() {
        return !StringUtils.isEmpty(dataBean.getShareInfo().getShareContent())
                && !StringUtils.isEmpty(dataBean.getShareInfo().getShareLogo())
                && !StringUtils.isEmpty(dataBean.getShareInfo().getShareTitle())
                && !StringUtils.isEmpty(dataBean.getShareInfo().getShareUrl());
    }

    @Override
    public void onGetExplosiveGoodsSuccess(ExplosiveGoodsBean explosiveGoodsBean, int mCurrentPage) {

    }

    @Override
    public void onEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTv.setText("暂无拼团商品");
    }

    @Override
    public void onGetExplosiveGoodsFirst(ExplosiveGoodsBean explosiveGoodsBean, int mCurrentPage) {
        //显示搜索按钮
        dataBean = explosiveGoodsBean.getData();
        // The share icon appears only when the response carries share info.
        if (dataBean.getShareInfo() != null) {
            search.setVisibility(View.VISIBLE);
        } else {
            search.setVisibility(View.GONE);
        }
        mTabTitles = explosiveGoodsBean.getData().getCategoryNodes();
        // With no categories, one placeholder node with empty id, name and icon is added so the
        // pager still has one page. For example, a null list becomes a new list of size 1, and the
        // check below then hides the tab strip.
        if (ListUtils.isEmpty(mTabTitles)) {
            if (mTabTitles == null) {
                mTabTitles = new ArrayList<>();
            }
            ExplosiveGoodsBean.DataBean.CategoryNodesBean categoryNodesBean = new ExplosiveGoodsBean.DataBean.CategoryNodesBean();
            categoryNodesBean.setId("");
            categoryNodesBean.setName("");
            categoryNodesBean.setIcon("");
            mTabTitles.add(categoryNodesBean);
        }
        // The tab strip is shown only when there are at least two categories to choose between.
        if (mTabTitles != null && mTabTitles.size() > 1) {
            rv_tab.setVisibility(View.VISIBLE);
        } else {
            rv_tab.setVisibility(View.GONE);
        }
        mAdapter = new MyAdapter(getSupportFragmentManager());
        // The pager is attached 100 ms later instead of immediately.
        mIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment();
            }
        }, 100);
        mallGridCategoryAdapter = new ExplosiveGoodsGridAdapter(mTabTitles, this);
        // Four or fewer categories fit in one grid row, so the more-categories icon is hidden.
        if (mTabTitles.size() <= 4) {
            mMoreCategoryIv.setVisibility(View.GONE);
        }
        mCategoryGridRecyclerView.setAdapter(mallGridCategoryAdapter);
        mDividerGrid.setDrawable(R.drawable.shape_grid_dirver);
        mCategoryGridRecyclerView.addItemDecoration(mDividerGrid);
        mCategoryGridRecyclerView.setLayoutManager(mGridLayoutmanager);
    }

    @Override
    public void onGetExplosiveGoodsFail() {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ToastUtils.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category grid; only when the grid is not visible does it leave
        // the activity.
        if (mCategoryContainer.getVisibility() == View.VISIBLE) dismiss();
        else super.onBackPressed();
    }

    /**
     * Pager adapter with one page per entry of mTabTitles. It reads the field on each call, so it
     * always reflects the list currently stored there.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        private long baseId = 0;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the page position offset by baseId, so pages get new ids whenever
            // baseId changes.
            return baseId + position;
        }

        @Override
        public Fragment getItem(int position) {
            return ExplosiveGoodsFragment.newInstance(mTabTitles.get(position).getId());
        }

        public void notifyChangeInPosition(int n) {
            // Moves baseId past every id in use. For example, with baseId 0, 5 tabs and n = 1,
            // baseId becomes 6 and the ids run 6 to 10 instead of 0 to 4.
            baseId += getCount() + n;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as removed when the adapter is
            // notified, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

    /**
     * Starts the activity with no extras.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ExplosiveGoodsActivity.class));
    }
}
