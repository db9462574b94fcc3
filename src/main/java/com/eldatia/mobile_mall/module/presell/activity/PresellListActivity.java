/*
 * Shows the presale zone as one pager page per category under a sliding tab strip, plus a
 * four-column category grid that drops down as a panel. bindData asks the presenter for data. The
 * presenter answers through onSetDataForView, which stores the response and builds the pager
 * adapter and the grid from the category list. It then attaches the pager to the tabs after a
 * short delay. The tabs and the pager read mTabTitles, so a grid tap selects the tab at the same
 * position, and refreshTab removes a category and rebuilds every page.
 */
package com.eldatia.mobile_mall.module.presell.activity;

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
import com.eldatia.mobile_mall.module.mall_owner.index.adapter.MallCategoryAdapter;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.presell.adapter.PresellGridAdapter;
import com.eldatia.mobile_mall.module.presell.fragment.PresellListFragment;
import com.eldatia.mobile_mall.module.presell.presenter.PresellListPresenter;
import com.eldatia.mobile_mall.module.presell.view.IPresellActivityView;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.model.presell.NewPresellData;
import com.torsanix.ui.CustomSlidingTabLayout;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 预售List页面
 */
public class PresellListActivity extends BasicActivity implements IPresellActivityView, PlatformActionListener,
        MallCategoryAdapter.OnCategoryItemClick {


    /**
     * Created lazily by getPresenter; bindData and reloadDataIfNetworkError use it directly, so
     * getPresenter must have run before them.
     */
    PresellListPresenter mPresenter;
    /**
     * Last response from the presenter, null until onSetDataForView runs, which is why the share
     * and filter handlers test it.
     */
    private NewPresellData mPresellData;
    private DetailShareDialog mShareDialog;


    private PdcShareDialog pdcShareDialog;

    CustomSlidingTabLayout mIndicator;
    ViewPager mViewPager;

    private View mEmptyView;
    private TextView mEmptyTv;
    private ImageView mImgSearch;
    private ImageView mImgShare;

    /**
     * Category list read live by the tab strip and by MyAdapter; each onSetDataForView replaces it
     * and refreshTab removes from it.
     */
    private List<MallListEntity.DataBean.CategoryItem> mTabTitles = new ArrayList<>();
    MyAdapter mAdapter;

    private GridLayoutManager mGridLayoutmanager;
    private ImageView mMoreCategoryIv;
    private RecyclerView mCategoryGridRecyclerView;
    private PresellGridAdapter mallGridCategoryAdapter;
    private DividerGridItemDecoration mDividerGrid;
    /**
     * Flipped on each filter tap and in dismiss; the filter handler shows the category panel when
     * it becomes true.
     */
    private boolean showMore = false;
    private View backgroundView;
    private View mCategoryContainer;
    private RelativeLayout rv_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_presell_list);
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, PresellListActivity.class));
    }

    @Override
    public void initView() {
        mIndicator = (CustomSlidingTabLayout) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyTv = (TextView) findViewById(R.id.tv_sub_tips);
        mImgSearch = (ImageView) findViewById(R.id.search);
        mImgSearch.setImageResource(R.drawable.search_gray);
        mImgSearch.setVisibility(View.VISIBLE);
        mImgShare = (ImageView) findViewById(R.id.iv_right2);
        mImgShare.setImageResource(R.drawable.ic_share);
        mImgShare.setVisibility(View.VISIBLE);
        mCategoryGridRecyclerView = (RecyclerView) findViewById(R.id.recycler_category_grid);
        mMoreCategoryIv = findViewById(R.id.filter);
        mCategoryContainer = findViewById(R.id.mall_category_bar);
        backgroundView = findViewById(R.id.view_gray);
        rv_tab = (RelativeLayout) findViewById(R.id.rv_tab);
    }

    @Override
    public void bindData() {
        setTitle("优选专区");
        // Same request, with an empty argument, that reloadDataIfNetworkError repeats after a
        // network error.
        mPresenter.getPresell("");
        // Four columns, which is why onSetDataForView hides the more-categories button when there
        // are four or fewer categories.
        mGridLayoutmanager = new GridLayoutManager(this, 4);
        mDividerGrid = new DividerGridItemDecoration(this);
    }

    @Override
    public void setListener() {
        // All four views are handled by onClick below, which dispatches on the view id.
        mImgShare.setOnClickListener(this);
        mMoreCategoryIv.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
    }

    private void initFragment() {
        // With three or fewer tabs the tabs share the strip width equally.
        if (mTabTitles.size() <= 3) {
            mIndicator.setTabSpaceEqual(true);
        }
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
    }


    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and reused on every later one.
        if (mPresenter == null) {
            mPresenter = new PresellListPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onSetDataForView(NewPresellData data) {
        this.mPresellData = data;
        // The share button is hidden when the response carries no share info.
        if (data.getData().getShareInfo() == null) {
            mImgShare.setVisibility(View.GONE);
        }

        mTabTitles = data.getData().getCategories();
        // With zero or one category the tab bar is hidden.
        if (mTabTitles.size() <= 1) {
            rv_tab.setVisibility(View.GONE);
        } else {
            rv_tab.setVisibility(View.VISIBLE);
        }
        // A new adapter for each response; it reads mTabTitles at call time, so it sees the list
        // assigned just above.
        mAdapter = new MyAdapter(getSupportFragmentManager());
        // initFragment runs on the indicator's message queue 100 ms later, after this method has
        // returned.
        mIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment();
            }
        }, 100);
        mallGridCategoryAdapter = new PresellGridAdapter(data.getData().getCategories(), this);
        if (data.getData().getCategories().size() <= 4) {
            mMoreCategoryIv.setVisibility(View.GONE);
        }
        mCategoryGridRecyclerView.setAdapter(mallGridCategoryAdapter);
        mDividerGrid.setDrawable(R.drawable.shape_grid_dirver);
        mCategoryGridRecyclerView.addItemDecoration(mDividerGrid);
        mCategoryGridRecyclerView.setLayoutManager(mGridLayoutmanager);
    }

    /**
     * Removes the category whose id equals activityId, resizes the tabs and forces the pager to
     * rebuild. If no id matches, nothing is removed and removePosition stays 0.
     */
    @Override
    public void refreshTab(String activityId) {
        int removePosition = 0;
        for (int i = 0; i < mTabTitles.size(); i++) {
            if (activityId.equals(mTabTitles.get(i).getId())) {
                mTabTitles.remove(i);
                removePosition = i;
                break;
            }
        }
        // Up to four tabs share the width equally. With more tabs, each gets a quarter of the
        // strip's pixel width passed through UIHelper.px2dip, e.g. a 1080 px strip gives 270 px
        // before conversion.
        if (mTabTitles.size() <= 4) {
            mIndicator.setTabSpaceEqual(true);
        } else {
            mIndicator.setTabWidth(UIHelper.px2dip(this, mIndicator.getWidth() / 4));
        }
        // Item ids are shifted before the notifications so that no new page gets an id one of the
        // old pages had.
        mAdapter.notifyChangeInPosition(removePosition + 1);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    @Override
    public void updatetab(int removePosition) {
        // The argument is not used; only the tab strip is redrawn.
        mIndicator.notifyDataSetChanged();
    }

    @Override
    public void onEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTv.setText("暂无预售商品");
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the request from bindData.
        mPresenter.getPresell("");
    }

    /**
     * Pager adapter whose count, titles and pages all come from mTabTitles at call time; each page
     * is a PresellListFragment for one category id.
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
            // Offset by baseId so that after notifyChangeInPosition every position maps to an id
            // that none of the earlier pages had.
            return baseId + position;
        }

        @Override
        public Fragment getItem(int position) {

            return PresellListFragment.newInstance(mTabTitles.get(position).getId());

        }

        /**
         * With five tabs and the one at index 2 removed, getCount() is now 4 and n is 3, so baseId
         * grows by 7 and ids 0..4 become 7..10. The old ids end at the old baseId plus the new
         * count, and n is at least 1, so the two ranges never overlap.
         */
        public void notifyChangeInPosition(int n) {
            // shift the ID returned by getItemId outside the range of all previous fragments
            baseId += getCount() + n;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as gone on
            // notifyDataSetChanged, so all pages are created again for the current list.
            return POSITION_NONE;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // A toast is shown only on completion; cancel and error do nothing.
        ToastUtils.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onItemClick(MallListEntity.DataBean.CategoryItem shopBean, int position) {
        // The grid is built from the same category list as the tabs, so a grid position selects
        // the tab at that position before the panel closes.
        mIndicator.setCurrentTab(position, true);
        dismiss();
    }

    /**
     * 获取分享数据
     */
    private ShareInfoBean getShareInfoBean() {
        // Needs mPresellData to be non-null, which the share handler checks before calling. The
        // activity info is an empty bean.
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setShareInfo(mPresellData.getData().getShareInfo());
        shareInfoBean.setActivityInfo(new ShareInfoBean.ActivityInfoBean());
        return shareInfoBean;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right2://分享
                // Sharing needs a logged-in user; otherwise the login screen opens instead.
                if (UserOperation.getInstance().isUserLogin()) {
                    if (mPresellData != null) {
                        if (mShareDialog == null) {
                            mShareDialog = new DetailShareDialog(PresellListActivity.this);
                        }
                        // Two entries are hidden by their labels before the share info is set.
                        mShareDialog.hideByType("分享图片", "生成二维码");
                        mShareDialog.setShareInfoBean(getShareInfoBean());
                    }
                } else {
                    //去登录
                    LoginActivity.startMe(PresellListActivity.this);
                }
                break;
            case R.id.filter:
                // showMore flips on every tap, but the panel only changes when the response has a
                // non-empty category list.
                showMore = !showMore;
                if (mPresellData != null && mPresellData.getData() != null && !ListUtils.isEmpty(mPresellData.getData().getCategories())) {
                    mCategoryContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.view_gray:
                dismiss();
                break;
            case R.id.search:
                //搜索入口
                GlobalSearchActivity.startMeFromMallOwner(this, 8, GlobalSearchActivity.TYPE_SHANPIN);
                break;
        }
    }

    /**
     * Hides the category panel and flips showMore, the flag the filter tap flips when opening it.
     */
    private void dismiss() {
        showMore = !showMore;
        mCategoryContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category panel; only the next press leaves the screen.
        if (mCategoryContainer.getVisibility() == View.VISIBLE) {
            dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
