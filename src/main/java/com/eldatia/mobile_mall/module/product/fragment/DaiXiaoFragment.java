/*
 * Hosts a two-page pager of product-manager lists under a tab strip and drives a batch mode that
 * each page implements. The batch toggle, select-all box and submit button do no list work
 * themselves. Each looks up the page now shown and calls into it, while this fragment only
 * switches the batch bar, labels and checkbox text. Turning pages switches batch mode off on the
 * newly selected page and hides the bar. The consignment count is kept in a field so it can be set
 * before the view exists and applied to the first tab title later.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.ui.CustomSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/** 代销管理Fragment
 */
public class DaiXiaoFragment extends BasicFragment {

    private CustomSlidingTabLayout mSlidingTab;
    private ViewPager mViewPager;
    private CheckBox mCbBatch;
    private RelativeLayout mRlBatch;
    private TextView mTvBatchSubmit;
    private CheckBox mCbBatchAll;
    private MyAdapter mMyAdapter;
    /**
     * Titles by page index; getPageTitle reads them, so their order must match the adapter's
     * fragment order.
     */
    private List<String> tabTitle = new ArrayList<>();
    /**
     * Appended in brackets to the first tab title only when above zero.
     */
    private int consignmentNum;//代销商品数量

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_dai_xiao, null);
        return view;
    }

    @Override
    public void bindData() {
        // Views are found through getView(), so this relies on the inflated view already being
        // attached to the fragment.
        mSlidingTab = (CustomSlidingTabLayout) Utils.findViewById(getView(), R.id.id_sliding_tab);
        mViewPager = (ViewPager) Utils.findViewById(getView(), R.id.id_view_pager);
        mCbBatch = (CheckBox) Utils.findViewById(getView(), R.id.cb_batch);
        mRlBatch = (RelativeLayout) Utils.findViewById(getView(), R.id.rl_batch);
        mCbBatchAll = (CheckBox) Utils.findViewById(getView(), R.id.cb_batch_all);
        // Creating the adapter also creates both pages, which the listeners below reach through
        // its list.
        mMyAdapter = new MyAdapter(getChildFragmentManager());
        tabTitle.add("蜘点商品");
        tabTitle.add("已下架");

        mSlidingTab.setTabSpaceEqual(true);
        mSlidingTab.setIndicatorWidth(80);
        mViewPager.setAdapter(mMyAdapter);
        mSlidingTab.setViewPager(mViewPager);
        // A count of 12 gives "蜘点商品(12)"; zero or a negative count leaves the plain title.
        mSlidingTab.updateTitle(0, "蜘点商品" + (consignmentNum <= 0 ? "" : "(" + consignmentNum + ")"));
    }

    @Override
    public void setListener() {
        mTvBatchSubmit = (TextView) Utils.findViewById(getView(), R.id.tv_batch_submit);
        mTvBatchSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mViewPager.getCurrentItem();
                // Only the page now on screen receives the batch submit.
                Fragment fragment = mMyAdapter.fragments.get(position);
                if (fragment instanceof ProductManagerFragment) {
                    ((ProductManagerFragment) fragment).batchSubmit();
                }
            }
        });
        mCbBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the click has toggled the box, so isChecked is the new state; it is
                // passed to the page and also decides whether the batch bar shows.
                int position = mViewPager.getCurrentItem();
                Fragment fragment = mMyAdapter.fragments.get(position);
                if (fragment instanceof ProductManagerFragment) {
                    ((ProductManagerFragment) fragment).openBatch(mCbBatch.isChecked());
                }
                // The first page offers batch take-down and the second offers batch put-up.
                mTvBatchSubmit.setText(position == 0 ? "批量下架" : "批量上架");
                mRlBatch.setVisibility(mCbBatch.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        mCbBatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every change, including setChecked from closeBatchAll, so the label
                // also resets when batch mode is closed from code.
                mCbBatch.setText(isChecked ? "取消操作" : "批量操作");
            }
        });

        mCbBatchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mViewPager.getCurrentItem();
                Fragment fragment = mMyAdapter.fragments.get(position);
                if (fragment instanceof ProductManagerFragment) {
                    ((ProductManagerFragment) fragment).selectBatchAll(mCbBatchAll.isChecked());
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((ProductManagerFragment)mMyAdapter.fragments.get(position)).openBatch(false);
                closeBatchAll(false);
                mTvBatchSubmit.setText(position == 0 ? "批量下架" : "批量上架");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置代销商品数量
     */
    public void setConsignmentNum(int consignmentNum) {
        this.consignmentNum = consignmentNum;
        // Before the fragment is attached only the field is stored; bindData builds the title from
        // it later.
        if (isAdded()) {
            mSlidingTab.updateTitle(0, "蜘点商品" + (consignmentNum <= 0 ? "" : "(" + consignmentNum + ")"));
        }
    }

    /**
     * 设置批量操作是否全选
     */
    public void setBatchAll(boolean result, int selectProductCount) {
        // setChecked does not fire the box's click listener, so syncing its state here sends no
        // select-all back to the page. For example, 3 selected gives "全选（已选3）".
        mCbBatchAll.setChecked(result);
        if (selectProductCount > 0) {
            mCbBatchAll.setText("全选" + "（已选" + selectProductCount + "）");
        } else {
            mCbBatchAll.setText("全选");
        }
    }

    /**
     * 关闭批量操作
     */
    public void closeBatchAll(boolean result) {
        // Hides the bar without calling into any page; unchecking the toggle also fires its label
        // listener.
        mCbBatch.setChecked(result);
        mRlBatch.setVisibility(View.GONE);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Keeps the pages in its own list so the listeners can reach a page by pager index; both pages
     * are built eagerly in the constructor.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            // Both pages get position 0; only the boolean flag differs: false for the first page
            // and true for the second.
            fragments.add(ProductManagerFragment.newInstance(0, false));
            fragments.add(ProductManagerFragment.newInstance(0, true));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle.get(position);
        }
    }
}
