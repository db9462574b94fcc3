/*
 * A tabbed product list screen where a ViewPager holds one fragment per tab title. There are three
 * titles, and the middle one depends on whether the user role is 2. The first tabs use
 * ProductManagerFragment and the last uses DropOffFragment. Counts are requested in bindData and
 * again whenever an EventBus event tagged "tag_update_shelf_count" arrives.
 * getShelfProductCountSuccess appends those counts to the first two titles. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, and most view callbacks are empty.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.product.fragment.DropOffFragment;
import com.eldatia.mobile_mall.module.product.fragment.ProductManagerFragment;
import com.eldatia.mobile_mall.module.product.presenter.ProductManagerPresenter;
import com.eldatia.mobile_mall.module.product.view.IProductManagerView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.product_entity.AddProductCountBean;
import com.torsanix.model.product_entity.ProductManagerProductBean;
import com.torsanix.ui.CustomSlidingTabLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductManagerActivity extends BasicActivity implements IProductManagerView {
    private ViewPager mViewPager;
    private CustomSlidingTabLayout mSlidingTab;
    private MyAdapter mMyAdapter;

    private List<String> tabTitle = new ArrayList<>();
    private TextView mTitleTv;
    private ProductManagerPresenter mManagerPresenter;
    /**
     * True only for role 2; it picks the second tab's label both when the tabs are built and when
     * counts update.
     */
    private boolean isWarehouse;
    private int preferredCount;
    private int presellCount;

    public static void startMe(Context context){
        Intent intent = new Intent(context,ProductManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_seller_product_manager);
        // Registration is paired with the unregister in onDestroy, so the subscriber is not called
        // on a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        int role = UserOperation.getInstance().getRole();
        isWarehouse = role==2?true:false;

        mTitleTv = (TextView) Utils.findViewById(this, R.id.title);
        mSlidingTab = (CustomSlidingTabLayout) Utils.findViewById(this, R.id.id_sliding_tab);
        mViewPager = (ViewPager) Utils.findViewById(this, R.id.id_view_pager);
        mMyAdapter = new MyAdapter(getSupportFragmentManager());

        tabTitle.add("优选销售中");
        if(isWarehouse){
            tabTitle.add("拼团销售中");
        }else{
            tabTitle.add("预售销售中");
        }
        tabTitle.add("已下架");
        // Fragments must exist before setAdapter, because getCount reads the fragment list, not
        // the titles.
        mMyAdapter.addFragment();
        if (tabTitle.size() <= 4) {
            mSlidingTab.setTabSpaceEqual(true);
        }else{
            mSlidingTab.setTabWidth(UIHelper.px2dip(this, mSlidingTab.getWidth()/4));
        }
        mViewPager.setAdapter(mMyAdapter);
        mSlidingTab.setViewPager(mViewPager);

    }


    @Override
    public void bindData() {
        mTitleTv.setText("商品管理");
        setTitle("代销管理");
        getPresenter().getAddProductCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // getPresenter creates a presenter if none exists yet, so this call always has an instance
        // to release.
        getPresenter().onDestroy();
    }

    @Override
    public void setListener() {

    }

    /**
     * Any String posted under this tag triggers a fresh count request; the payload itself is
     * ignored.
     */
    @Subscriber(tag = "tag_update_shelf_count")
    public void refreshTabLayout(String refresh){
        getPresenter().getAddProductCount();
    }


    @Override
    public ProductManagerPresenter getPresenter() {
        if(mManagerPresenter==null){
            mManagerPresenter = new ProductManagerPresenter(this,this);
        }
        return mManagerPresenter;
    }

    @Override
    public void showProductManageSuccess(List<ProductManagerProductBean> beans) {

    }

    @Override
    public void showProductManageNotData() {

    }

    @Override
    public void showProductShelfSuccess(int itemPosition, int status) {

    }

    @Override
    public void showProductShelfSuccessAll(List<ProductManagerProductBean> beans, int status) {

    }

    @Override
    public void showPreSellSuccess(List<ProductManagerProductBean> beans) {
    }

    @Override
    public void showPreSellNoMore() {

    }

    @Override
    public void showPreSellNotData() {

    }

    @Override
    public void showShelfSuccess(int itemPosition, int status) {
    }

    @Override
    public void showProductNoMore() {
    }

    @Override
    public void showDropOffSuccess(int itemPosition, int status) {
    }

    @Override
    public void showProductDropOffSuccess(int itemPosition, int status) {
    }

    @Override
    public void showProductDropOffSuccessAll(List<ProductManagerProductBean> beans, int status) {
    }

    @Override
    public void showProductDropOffFail() {
    }

    @Override
    public void getShelfProductCountSuccess(List<AddProductCountBean> datas) {
        // With a null or empty list, the titles keep their current text.
        if(ListUtils.isEmpty(datas)){
            return;
        }

        for(AddProductCountBean bean : datas){
            // Type 1 updates tab 0 and type 2 updates tab 1; other types are ignored. A count of 5
            // appends "(5)", while 0 or less leaves the bare label.
            if(bean.getType() == 1){
                preferredCount = bean.getCount();
                mSlidingTab.updateTitle(0,"优选销售中" + (preferredCount>0 ? "(" + preferredCount + ")" : "") );
            }else if(bean.getType() == 2){
                presellCount = bean.getCount();
                mSlidingTab.updateTitle(1, (isWarehouse?"拼团销售中":"预售销售中") + (presellCount>0 ? "(" + presellCount + ")" : ""));
            }
        }

    }

    private class MyAdapter extends MyFragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        /**
         * Offset added to every item id. After notifyChangeInPosition, new ids do not repeat
         * earlier ones; with 3 fragments and n = 1, baseId goes from 0 to 4, so the positions map
         * to 4, 5 and 6.
         */
        private long baseId = 0;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by the same position as the fragments, so both lists must keep
            // the same length and order.
            return tabTitle.get(position);
        }

        @Override
        public long getItemId(int position) {
            return baseId + position;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * notify the FragmentPagerAdapter to update when you change the count of Fragments or item position,
         * since FragmentPagerAdapter is not like the implements of FragmentStatePagerAdapter.
         */
        public void notifyChangeInPosition(int n) {
            // shift the ID returned by getItemId outside the range of all previous fragments
            baseId += getCount() + n;
        }

        //按标签重建Fragment，最后一个标签为已下架
        public void addFragment() {
            // Rebuilding clears old entries first, so repeated calls do not append duplicate
            // pages.
            if(!ListUtils.isEmpty(fragments)){
                fragments.clear();
            }
            for (int i = 0; i < tabTitle.size(); i++) {
                // Only the last title gets a DropOffFragment. With three titles, indexes 0 and 1
                // get ProductManagerFragment and index 2 gets DropOffFragment.
                if(i== tabTitle.size()-1){
                    fragments.add(DropOffFragment.newInstance(i, true));
                }else{
                    fragments.add(ProductManagerFragment.newInstance(i, false));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every existing page is gone, so
            // notifyDataSetChanged recreates all pages.
            return POSITION_NONE;
        }

    }
}
