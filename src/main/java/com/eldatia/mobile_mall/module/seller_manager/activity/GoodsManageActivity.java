/*
 * Hosts four tabs of seller goods lists in a ViewPager with a sliding tab strip, one fragment per
 * status, plus a search box whose keyword the fragments can read back through getSearchKey.
 * bindData builds the fragments and the adapter, then jumps to the tab chosen by the "type" extra.
 * A page listener and the search action decide when a tab reloads. hashMap records, per tab index,
 * whether that tab has reloaded since the last search, and the static GoodsManageFragment.flag
 * asks for a one-off reload of the first or second tab when it is next selected.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.product.activity.NewProductManagerActivity;
import com.eldatia.mobile_mall.module.seller_manager.adapter.GoodsManageAdapter;
import com.eldatia.mobile_mall.module.seller_manager.fragment.GoodsManageFragment;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.SuggestBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.ui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsManageActivity extends  BasicActivity implements GoodsManageFragment.GetDataInterface{

    //销售中
    public static final int TYPE_ON_SALE =1;
    //已下架
    public static final int TYPE_SOLD_OUT =2;
    //草稿
    public static final int TYPE_DRAFT =3;
    //已驳回
    public static final int TYPE_REJECT =4;

    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    /**
     * Read from the "type" extra in getDataFromIntent; values 1 to 4 select tabs 0 to 3, and any
     * other value leaves the pager on its default page with no tab marked loadable.
     */
    private int mType = TYPE_ON_SALE;
    private String[] titles  = new String[]{"销售中","已下架","草稿中","已驳回"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GoodsManageAdapter mAdapter;
    private ClearEditText mGlobalSearchEditText;
    //搜索的关键字
    public String mStrKey  = "";
    /**
     * Set by the first search and never cleared, so from then on onPageSelected checks hashMap on
     * every page change.
     */
    private boolean isSearchFlag = false;
    //初始化位置
    private int pos = 0;
    /**
     * Maps tab index to reload state: false means the tab still shows results from before the
     * latest search, and true means it has been refreshed with the current keyword.
     */
    private  HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_goods_manage);
    }


    @Override
    public void initView() {
        mGlobalSearchEditText = (ClearEditText) findViewById(R.id.edit_global_search);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (SlidingTabLayout) findViewById(R.id.tab_goods);
        mTab.setSelectedIndicatorWidth(50,1);
        mTab.setCustomTabView(R.layout.custom_tab_bill_settlement,0);
        mTab.setSelectedIndicatorColors(0xffde3428);
        mTab.setBackgroundResource(R.drawable.layer_list_bottem_line);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mType = intent.getIntExtra("type",TYPE_ON_SALE);
    }


    @Override
    public void bindData() {
        setTitle("商品管理");
        // The status strings "1" to "4" follow the tab order of titles and of the TYPE_ constants.
        fragments.add(newInstance("1", this));
        fragments.add(newInstance("2", this));
        fragments.add(newInstance("3", this));
        fragments.add(newInstance("4", this));
        // Runs after the four fragments are added, so hashMap gets an entry for each index 0 to 3;
        // those entries are not consulted before a search because isSearchFlag is still false.
        setRefreshData();
        mAdapter = new GoodsManageAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);
        mTab.setViewPager(mViewPager);
        doSelectItem();
    }

    /**
     * Only the tab that opens first is marked loadable here; e.g. type 3 marks fragments.get(2)
     * and moves to page 2.
     */
    private void doSelectItem() {
        switch (mType){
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
    public void setListener() {
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while a swipe is in progress, asking the fragment at position
                // to refresh once it is attached.
                GoodsManageFragment fragment = (GoodsManageFragment) mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded())
                    fragment.refreshData();
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                // After a search, a tab whose entry is still false refreshes once when selected
                // and is then marked true, so returning to it later does not reload it again.
                if (isSearchFlag && hashMap.get(position) !=null && hashMap.get(position) ==false){
                    refresh(position);
                    hashMap.put(position,true);
                }else if(GoodsManageFragment.flag == 1 &&0 ==position ){
                    refresh(0);
                    GoodsManageFragment.flag =0;
                }else if(GoodsManageFragment.flag == 2&& 1 ==position){
                    refresh(1);
                    GoodsManageFragment.flag =0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


           // Clears the fragment's loading state before refreshData and skips fragments not yet
           // attached.
           private void  refresh( int position){
               GoodsManageFragment GoodsManageFragment = (GoodsManageFragment)mAdapter.fragments.get(position);
               if(GoodsManageFragment!=null && GoodsManageFragment.isAdded()){
                   GoodsManageFragment.setmIsLoding(false);
                   GoodsManageFragment.refreshData();
               }
           }
        });

        mGlobalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is sent even when empty, so submitting a blank box searches
                    // with an empty keyword.
                    String s = mGlobalSearchEditText.getText().toString().trim();
                    SuggestBean.SuggestData data = new SuggestBean.SuggestData();
                    data.setKeyword(s);
                    doSearch(data);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public String getSearchKey() {
        return mStrKey;
    }


    /**
     * Marks every tab stale, stores the keyword, then reloads only the current page and marks it
     * fresh; the other tabs reload lazily in onPageSelected. getSearchKey returns mStrKey, so the
     * keyword is assigned before refreshData runs on the current page.
     */
    private void doSearch(SuggestBean.SuggestData key) {
        isSearchFlag = true;
        setRefreshData();
        Utils.hideKeyboard(this, mGlobalSearchEditText);
        if(key!=null) {
            mStrKey =  key.getKeyword();
        }
        ((GoodsManageFragment)mAdapter.fragments.get(pos)).setCanLoad();
        ((GoodsManageFragment)mAdapter.fragments.get(pos)).setmIsLoding(false);
        ((GoodsManageFragment)mAdapter.fragments.get(pos)).refreshData();
        hashMap.put(pos, true);
      }

    /*
        调用此方法是让搜索之后，fragment页面得以刷新
    */
    private void setRefreshData() {
        if(fragments.size()!=0)
            for(int i =0; i< fragments.size();i++){
                hashMap.put(i,false);
            }
    }


    public static void startMe(Activity context) {
        Intent intent = new Intent(context, NewProductManagerActivity.class);
        context.startActivity(intent);
    }

    public static void startMe(Activity context, int type) {
        Intent intent = new Intent(context, NewProductManagerActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Each fragment gets its tab status in its arguments and this activity as its callback, so all
     * four read the same search keyword source.
     */
    private GoodsManageFragment newInstance(String status, GoodsManageFragment.GetDataInterface action) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        GoodsManageFragment fragment = new GoodsManageFragment();
        fragment.setGetDataAction(action);//设置Fragment回调接口
        fragment.setArguments(bundle);
        return fragment;
    }

}
