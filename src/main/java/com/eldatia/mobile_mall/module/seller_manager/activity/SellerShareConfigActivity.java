/*
 * Shows a seller's promotional material in two tabs, one for recruitment material and one for
 * share material, using a ViewPager and TabLayout. initView sets up the pager and asks the
 * presenter for templates. The presenter answers through onShowTemplates, which pushes the
 * recruitment post and templates into the first fragment and the two WeChat picture URLs into the
 * second. The first fragment can trigger refresh through its callback, which repeats the fetch.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.module.seller_manager.fragment.ShareConfigFragment;
import com.eldatia.mobile_mall.module.seller_manager.fragment.ShareWxConfigFragment;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ShareConfigPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IShareConfigView;
import com.torsanix.model.seller_entity.ShareConfigBean;

import java.util.ArrayList;

public class SellerShareConfigActivity extends BasicActivity implements IShareConfigView,ShareConfigFragment.MyCallBack {

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    @BindView(R.id.title)
    TextView mTitle;

    MyAdapter mPageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_share_config);
        // The @BindView fields stay null until this bind, and initView dereferences mViewPager and
        // mTab, so initView relies on running after it.
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {

        mPageAdapter = new MyAdapter(getBaseFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mTab.setupWithViewPager(mViewPager);

        setTitle("推广素材");
        // Starts the fetch whose result later arrives in onShowTemplates.
        getPresenter().getTemplates();
    }


    public static void start(Context context){
        context.startActivity(new Intent(context, SellerShareConfigActivity.class));
    }

    @Override
    public void bindData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void setListener() {

    }

    ShareConfigPresenter mPresenter;

    @Override
    public ShareConfigPresenter getPresenter() {
        if(mPresenter == null){
            mPresenter = new ShareConfigPresenter(this,this);
        }
        return mPresenter;
    }

    @Override
    public void onShowTemplates(ShareConfigBean data) {
        // The casts depend on MyAdapter's fixed order: index 0 always holds a ShareConfigFragment
        // and index 1 a ShareWxConfigFragment.
        ShareConfigFragment fragment = (ShareConfigFragment) mPageAdapter.getItem(0);
        fragment.setDataView(data.getRecruitPost(),data.getRecruitTemplates());

        ShareWxConfigFragment fragment1 = (ShareWxConfigFragment) mPageAdapter.getItem(1);
        fragment1.setDataView(data.getWxFriendPicUrl(),data.getWxFriendsMomentsPicUrl());
    }

    @Override
    public void refresh() {
        getPresenter().getTemplates();
    }


    /**
     * Both fragments are created once in the constructor, and getItem returns those same
     * instances, so the activity can reach them later to push data. The page count comes from
     * titles, so fragments and titles must stay the same length and in matching order.
     */
    class MyAdapter extends MyFragmentPagerAdapter {
        public ArrayList<BasicFragment> fragments;
        String[] titles = {"招募素材", "分享素材"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(ShareConfigFragment.newInstance(SellerShareConfigActivity.this));

            fragments.add(ShareWxConfigFragment.newInstance(SellerShareConfigActivity.this));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        public String[] getTitles() {
            return titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
