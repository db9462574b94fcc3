/*
 * A deprecated fragment that pages through three WarehouseRankListFragment instances, created with
 * arguments 0, 1 and 2, inside a ViewPager. A page margin, unclipped children and an offscreen
 * limit of two keep neighbouring pages loaded and visible while ZoomOutPageTransformer shrinks
 * them. Selecting a page makes its fragment reload its data, but only when that fragment is added.
 * The fragment has no presenter, and refreshData does nothing.
 */
package com.eldatia.mobile_mall.module.red_packet.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.order.adapter.MyFragmentPagerAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.util.ArrayList;

/**
 * 红包
 */
@Deprecated
public class RedPacketFragment extends BasicFragment {

    private ViewPager mViewPager;
    /**
     * Its public fragments list is indexed by position in both getItem and the page listener.
     */
    private MyAdapter mAdapter;

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_red_packet, null);
        mViewPager = view.findViewById(R.id.viewPager);
        return view;
    }

    @Override
    public void bindData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Spacing between pages so neighbouring pages peek in
        mViewPager.setPageMargin(UIHelper.dip2px(20));

        // Let side pages draw outside the current page bounds
        mViewPager.setClipChildren(false);

        // Keep two pages on each side loaded
        mViewPager.setOffscreenPageLimit(2);
        // Passing true reverses the order in which the pager draws its child pages.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @Override
    public void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position indexes the same list getItem reads, so it stays in the range
                // 0 to 2. The isAdded check skips a fragment that is not attached yet and has no
                // views to reload into.
                BasicFragment fragment = mAdapter.fragments.get(position);
                if (fragment != null && fragment.isAdded()) {
                    fragment.reloadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void refreshData() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    class MyAdapter extends MyFragmentPagerAdapter {

        /**
         * All three fragments are built in the constructor. getItem hands back these same
         * instances instead of creating new ones.
         */
        public ArrayList<BasicFragment> fragments;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(WarehouseRankListFragment.newInstance(0));
            fragments.add(WarehouseRankListFragment.newInstance(1));
            fragments.add(WarehouseRankListFragment.newInstance(2));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets an empty title.
            return "";
        }
    }

    /**
     * 放大缩小动画
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        /**
         * Pages one or more page widths from the centre stay at 85% size, and the centred page is
         * drawn at full size.
         */
        private static final float MIN_SCALE = 0.85f;
        private static final float MAX_SCALE = 1f;

        @Override
        public void transformPage(View view, float position) {
            // position is the page's offset from the current page in page widths. Beyond -1 or 1
            // the page is held at the minimum scale and its translation is not changed.
            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                // Scale falls linearly with distance from the centre: 0 gives 1.0, ±0.5 gives 0.85
                // + 0.5 × 0.15 = 0.925, and ±1 gives 0.85.
                float scale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
                view.setScaleX(scale);

                // Pages to the right shift left and pages to the left shift right by twice the
                // scale in pixels, about 1.85px at ±0.5. At exactly 0 no translation is set, so
                // the page keeps its existing one.
                if (position > 0) {
                    view.setTranslationX(-scale * 2);
                } else if (position < 0) {
                    view.setTranslationX(2 * scale);
                }
                view.setScaleY(scale);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }
}
