/*
 * Places a single TabStrip row inside the horizontal scroller and fills it with one tab per
 * adapter page when setViewPager is called. An InternalPageListener on the pager does the rest.
 * Scroll callbacks move the strip's line and scroll the row so the current tab stays centred.
 * Selection callbacks set each tab's selected state. Each callback is then passed on to the
 * listener given to setOnPageChangeListener. Tabs are built only in setViewPager, so
 * setCustomTabView must come first, and the pager must already have its adapter.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, titled by the adapter's page titles, with a line under the
 * selected tab that follows the pages as they scroll. Tabs share the width when they fit and
 * scroll sideways when they don't.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroller's width, so when the tabs are narrower they
        // can share the full row.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Colours of the selection line, one per tab position (repeating). */
    public void setSelectedIndicatorColors(int... colors) {
        // The colour is picked by tab position modulo the array length; with two colours, tab 3
        // uses colors[1].
        mTabStrip.mColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Makes the selection line width px wide, centred under its tab, and height dp thick.
     */
    public void setSelectedIndicatorWidth(int width, int height) {
        // The width is taken in pixels and the height in dp. A width of 0, or one not narrower
        // than the tab span, leaves the line at the full span.
        mTabStrip.mIndicatorWidth = width;
        mTabStrip.mIndicatorHeight = (int) dp(height);
        mTabStrip.invalidate();
    }

    /**
     * Tabs are inflated from this layout; textViewId names its TextView, or 0 when the layout's
     * root (or its first TextView) is the title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed before the new pager is stored, so a null pager leaves the strip
        // empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageListener());
            populateTabStrip();
        }
    }

    public void setCurrentTab(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter yet, no tabs are built and later adapter changes do not add them.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (mTabViewLayoutId != 0) {
                // Inflating against the strip resolves the layout's attributes, while attaching is
                // left to the addView below with weighted params.
                tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                title = findTitle(tab);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setTypeface(Typeface.DEFAULT);
                int padding = (int) dp(12);
                title.setPadding(padding, padding, padding, padding);
                tab = title;
            }
            // The title is null when the layout has no matching TextView; the tab is still added,
            // just untitled.
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives the tabs equal shares of the strip's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            mTabStrip.addView(tab, lp);
            tab.setSelected(i == mViewPager.getCurrentItem());
        }
        // Places the line under the current tab before any scroll event arrives.
        mTabStrip.onPageScrolled(mViewPager.getCurrentItem(), 0f);
    }

    /**
     * Looks for the title in order: the given id, then the tab itself, then the first TextView
     * found depth-first. When an id is given but matches no TextView, the result is null with no
     * further search.
     */
    private TextView findTitle(View tab) {
        if (mTabViewTextViewId != 0) {
            View view = tab.findViewById(mTabViewTextViewId);
            return view instanceof TextView ? (TextView) view : null;
        }
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        if (tab instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) tab;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void scrollToTab(int index, float offset) {
        View tab = mTabStrip.getChildAt(index);
        if (tab == null) {
            return;
        }
        // Centres the tab, moved by the scroll fraction, in the scroller. For a tab at left 400
        // with width 200, an offset of 0.5 and a 600px scroller, this gives 400 + 100 − 200 = 300,
        // which scrollTo keeps within the content.
        int target = tab.getLeft() + (int) (offset * tab.getWidth())
                - (getWidth() - tab.getWidth()) / 2;
        scrollTo(target, 0);
    }

    private final class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // Only the newly selected page's tab is left selected, which drives any selector
                // in the tab layouts.
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** The tabs in a row, drawing the selection line. */
    private final class TabStrip extends LinearLayout {

        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] mColors = {0xFFDE3428};
        int mIndicatorWidth;
        /**
         * Default line thickness is 2dp; setSelectedIndicatorWidth replaces it.
         */
        int mIndicatorHeight = (int) dp(2);
        /**
         * Page at the left edge of the scroll, with mOffset as its fraction toward the next page.
         */
        int mPosition;
        float mOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null || mColors.length == 0) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            // Slides both edges toward the next tab; for tabs spanning 0..200 and 200..400 at an
            // offset of 0.25, the line spans 50..250.
            if (mOffset > 0f && next != null) {
                left = left + (next.getLeft() - left) * mOffset;
                right = right + (next.getRight() - right) * mOffset;
            }
            // Narrows the line around the centre only when a width is set and is smaller than the
            // current span.
            if (mIndicatorWidth > 0 && mIndicatorWidth < right - left) {
                float center = (left + right) / 2;
                left = center - mIndicatorWidth / 2f;
                right = center + mIndicatorWidth / 2f;
            }
            // Colours repeat by page position, so the line changes colour as it reaches each tab.
            mPaint.setColor(mColors[mPosition % mColors.length]);
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
