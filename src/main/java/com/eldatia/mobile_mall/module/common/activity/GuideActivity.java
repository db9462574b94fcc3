/*
 * Shows the introduction pages in a ViewPager built from the PAGES texts, one centred TextView per
 * page. The page change listener keeps the enter button visible only on the last page. Either
 * enter or skip opens MainActivity and closes this screen.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;

/**
 * Pages shown on the first start: a few swipeable introduction pages; the button on the last page
 * (or "skip" on any page) opens the main screen.
 */
public class GuideActivity extends BasicActivity {
    /**
     * Both the page count and the last-page check come from this array's length, so adding a text
     * adds a page.
     */
    private static final String[] PAGES = {"品质好物 一站购齐", "附近门店 快速送达", "分享好物 轻松赚钱"};

    private ViewPager mViewPager;
    private TextView mEnterTv;
    private TextView mSkipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_guide_e);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mEnterTv = (TextView) findViewById(R.id.tv_enter);
        mSkipTv = (TextView) findViewById(R.id.tv_skip);
    }

    @Override
    public void bindData() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setText(PAGES[position]);
                // The page must be added to the container here; the pager only keeps the returned
                // object.
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added in instantiateItem when the pager drops a page that is
                // off screen.
                container.removeView((View) object);
            }
        });
        // The listener does not fire for the starting page, so the button is set for page 0 here;
        // with three pages it stays hidden until position 2.
        updateEnter(0);
    }

    @Override
    public void setListener() {
        mEnterTv.setOnClickListener(this);
        mSkipTv.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnter(position);
            }
        });
    }

    private void updateEnter(int position) {
        mEnterTv.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_enter || view.getId() == R.id.tv_skip) {
            MainActivity.startMe(this);
            // Finishing keeps the guide off the back stack, so Back from the main screen does not
            // return here.
            finish();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
