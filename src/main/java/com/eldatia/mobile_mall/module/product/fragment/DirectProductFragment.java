/*
 * Shows a four-tab pager of goods lists, one per status code "1" to "4", with a search box shared
 * by all tabs. Each child gets this fragment as its data source and reads the keyword through
 * getSearchKey. A search refreshes only the visible tab and marks the others stale in a per-index
 * map, so each stale tab refreshes once on its next selection. Separately, a static flag on the
 * child class requests one refresh of the first or second tab when it is next selected. The
 * starting tab comes from the "tab" argument, mapped from a type constant to a pager index.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GoodsManageAdapter;
import com.eldatia.mobile_mall.module.seller_manager.fragment.GoodsManageFragment;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**直供商品Fragment
 */

public class DirectProductFragment extends BasicFragment implements GoodsManageFragment.GetDataInterface {
    private ClearEditText mGlobalSearchEditText;

    /**
     * 显示商品类型。1，销售中。2，已下架。3：草稿中。4，已驳回
     */
    private int mType = TYPE_ON_SALE;
    /**
     * Each type equals its pager index plus one, and also the status string handed to that tab's
     * child.
     */
    public static final int TYPE_ON_SALE = 1;
    public static final int TYPE_SOLD_OUT = 2;
    public static final int TYPE_DRAFT = 3;
    public static final int TYPE_REJECT = 4;

    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private GoodsManageAdapter mAdapter;
    /**
     * Tab order matches the type constants: index 0 holds type 1.
     */
    private String[] titles = {"销售中", "已下架", "草稿中", "已驳回"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read by the children through getSearchKey; it stays the same across tab switches until the
     * next search.
     */
    public String mStrKey = "";//搜索关键字
    //是否搜索过
    private boolean isSearchFlag = false;
    //当前的pos位置
    private int pos = 0;
    //用于控制刷新加载数据
    private HashMap<Integer, Boolean> hashMap = new HashMap<>();

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_direct_product, null);
        mGlobalSearchEditText = (ClearEditText) view.findViewById(R.id.edit_global_search);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTab = (SlidingTabLayout) view.findViewById(R.id.tab_goods);
        mTab.setSelectedIndicatorWidth(50, 1);
        mTab.setCustomTabView(R.layout.custom_tab_bill_settlement, 0);
        mTab.setSelectedIndicatorColors(0xffde3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
        return view;

    }

    @Override
    public void getIntentData(Intent data) {
        // Reads the fragment's arguments, not the passed intent; a missing "tab" falls back to the
        // on-sale type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("tab", TYPE_ON_SALE);
        }
    }

    @Override
    public void bindData() {
        // Passing this as the callback lets each child call getSearchKey.
        fragments.add(GoodsManageFragment.newInstance("1", this));
        fragments.add(GoodsManageFragment.newInstance("2", this));
        fragments.add(GoodsManageFragment.newInstance("3", this));
        fragments.add(GoodsManageFragment.newInstance("4", this));
        // Seeds false for all four indexes before any search.
        setRefreshData();

        mAdapter = new GoodsManageAdapter(getChildFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);

        doSelectItem();
    }

    private void doSelectItem() {
        // For example, type 3 enables loading on child index 2 and then shows page 2. A type
        // outside 1–4 changes nothing, so the pager stays where it is.
        switch (mType) {
            case TYPE_ON_SALE:
                ((GoodsManageFragment) mAdapter.fragments.get(0)).setCanLoad();
                mViewPager.setCurrentItem(0);
                break;
            case TYPE_SOLD_OUT:
                ((GoodsManageFragment) mAdapter.fragments.get(1)).setCanLoad();
                mViewPager.setCurrentItem(1);
                break;
            case TYPE_DRAFT:
                ((GoodsManageFragment) mAdapter.fragments.get(2)).setCanLoad();
                mViewPager.setCurrentItem(2);
                break;
            case TYPE_REJECT:
                ((GoodsManageFragment) mAdapter.fragments.get(3)).setCanLoad();
                mViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public String getSearchKey() {
        return mStrKey;
    }

    /**
     * Marks every tab stale first, then updates the key. It then enables loading on the current
     * tab, clears that tab's loading flag and refreshes it, and finally marks only that tab as
     * done. A null key keeps the previous keyword.
     */
    private void doSearch(SuggestBean.SuggestData key) {
        isSearchFlag = true;
        setRefreshData();
        Utils.hideKeyboard(getContext(), mGlobalSearchEditText);
        if (key != null) {
            mStrKey = key.getKeyword();
        }
        ((GoodsManageFragment) mAdapter.fragments.get(pos)).setCanLoad();
        ((GoodsManageFragment) mAdapter.fragments.get(pos)).setmIsLoding(false);
        ((GoodsManageFragment) mAdapter.fragments.get(pos)).refreshData();
        //设置搜索标识
        hashMap.put(pos, true);

    }

    private void setRefreshData() {
        // With no pages yet, the loop does not run and the map stays empty.
        if (fragments.size() != 0) {
            for (int i = 0; i < fragments.size(); i++) {
                hashMap.put(i, false);
            }
        }
    }


    @Override
    public void setListener() {
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Called repeatedly while a page is dragged, so the page at position is refreshed on
            // each callback as long as it is added.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时刷新对应位置的页面数据
                GoodsManageFragment fragment = (GoodsManageFragment) mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded()) {
                    fragment.refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                // After a search, the first visit to a stale tab refreshes it and marks it done.
                // Searching on tab 0 leaves {0:true, 1:false, 2:false, 3:false}; selecting tab 2
                // then refreshes it once, and later visits do not. The null checks cover indexes
                // absent from the map.
                if (isSearchFlag && hashMap.get(position) != null && hashMap.get(position) == false) {
                    refresh(position);
                    hashMap.put(position, true);
                } else if (GoodsManageFragment.flag == 1 && position == 0) {
                    refresh(0);
                    GoodsManageFragment.flag = 0;
                } else if (GoodsManageFragment.flag == 2 && position == 1) {
                    refresh(1);
                    GoodsManageFragment.flag = 0;
                }
            }

            // Clears the loading flag before refreshing; a page that is not yet added is skipped.
            private void refresh(int position) {
                GoodsManageFragment fragment = (GoodsManageFragment) mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded()) {
                    fragment.setmIsLoding(false);
                    fragment.refreshData();
                }
            }
        });
        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; the text is trimmed, and an
                // empty box still searches with an empty keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strKey = mGlobalSearchEditText.getText().toString().trim();
                    SuggestBean.SuggestData suggestData = new SuggestBean.SuggestData();
                    suggestData.setKeyword(strKey);
                    doSearch(suggestData);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stores the type under "tab", which getIntentData reads back.
     */
    public static DirectProductFragment newInstance(int type) {
        DirectProductFragment fragment = new DirectProductFragment();
        /*
         * TYPE_ON_SALE 1
         * TYPE_SOLD_OUT 2
         * TYPE_DRAFT 3
         * TYPE_REJECT 4
         */
        Bundle bundle = new Bundle();
        bundle.putInt("tab", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setType(int type) {
        mType = type;
        // Before attachment only the type is stored, and bindData applies it later.
        if (isAdded()) {//判断fragment是否正在使用
            doSelectItem();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
