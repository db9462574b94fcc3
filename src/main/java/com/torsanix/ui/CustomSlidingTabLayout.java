/*
 * Builds one TextView tab per adapter page inside a LinearLayout that this horizontal scroller
 * wraps, and follows the pager through a page-change listener. Scroll callbacks store the current
 * page and its fractional offset, which drive both centring the row on that tab and drawing the
 * indicator, interpolated toward the next tab. Page selection recolours the tabs, and tab clicks
 * only move the pager, which then reports back through the same listener. The sizing setters
 * reapply layout params to the existing tabs, so they may be called before or after the pager is
 * attached.
 */
package com.torsanix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torsanix.widget.R;

/**
 * Text tabs for a ViewPager, titled by the adapter's page titles, with an indicator line under
 * the selected tab. Tabs either share the width equally ({@link #setTabSpaceEqual}), have a
 * fixed width ({@link #setTabWidth}) or wrap their text; the row scrolls when it is too wide.
 * Colours: cstlTextSelectColor, cstlTextUnselectColor, cstlIndicatorColor attributes.
 */
public class CustomSlidingTabLayout extends HorizontalScrollView {

    /**
     * Sole child of the scroller; its child i is the tab for page i, and the style and selection
     * loops cast every child to TextView.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Page index and fraction (from 0 up to 1) toward the next page, as last reported by
     * onPageScrolled; notifyDataSetChanged resets them to the pager's current item and 0.
     */
    private int mCurrentTab;
    private float mCurrentOffset;
    private boolean mTabSpaceEqual;
    /**
     * Pixels after dp conversion; used only while mTabSpaceEqual is false.
     */
    private float mTabWidth;
    private float mIndicatorWidth;
    private float mIndicatorHeight;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSize;
    private float mTabPadding;

    private final ViewPager.OnPageChangeListener mPageListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    mCurrentTab = position;
                    mCurrentOffset = offset;
                    // Keeps the tab under the moving page centred; invalidate then redraws the
                    // indicator at the new offset.
                    scrollToCurrentTab();
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    // Only text colours change here; the indicator position comes from
                    // onPageScrolled.
                    updateTabSelection(position);
                }
            };

    public CustomSlidingTabLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to this view's width when the tabs are narrower,
        // giving equal-space weights room to share.
        setFillViewport(true);
        // Without this the scroller skips onDraw, and the indicator would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each colour falls back to the literal below when its attribute is not set; the typed
        // array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSlidingTabLayout);
        mIndicatorPaint.setColor(a.getColor(R.styleable.CustomSlidingTabLayout_cstlIndicatorColor,
                0xFFDE3428));
        mTextSelectColor = a.getColor(R.styleable.CustomSlidingTabLayout_cstlTextSelectColor,
                0xFFDE3428);
        mTextUnselectColor = a.getColor(R.styleable.CustomSlidingTabLayout_cstlTextUnselectColor,
                0xFF333333);
        mTabSpaceEqual = a.getBoolean(R.styleable.CustomSlidingTabLayout_cstlTabSpaceEqual, false);
        a.recycle();
        mIndicatorHeight = dp(2);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        // Horizontal padding on each side of every tab.
        mTabPadding = dp(12);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    /** Fixed width of every tab, in dp; 0 lets tabs wrap their text. */
    public void setTabWidth(float tabWidthDp) {
        // For example 80 dp becomes 80 × density pixels; 0 gives 0, which falls through to wrapped
        // tabs.
        mTabWidth = dp(tabWidthDp);
        updateTabStyles();
    }

    /** Width of the indicator line in dp; 0 makes it as wide as the tab. */
    public void setIndicatorWidth(float indicatorWidthDp) {
        mIndicatorWidth = dp(indicatorWidthDp);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        // Removing before adding keeps a single listener even when the same pager is passed again.
        // The pager must not be null, because this line dereferences it.
        mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        // Clearing first means a pager with no adapter ends with no tabs.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks animate the pager; the highlight follows when the pager reports the
                    // selection.
                    setCurrentTab(position, true);
                }
            });
            mTabsContainer.addView(tab);
        }
        mCurrentTab = mViewPager.getCurrentItem();
        mCurrentOffset = 0f;
        updateTabStyles();
    }

    /** Sets a tab's title text. */
    public void updateTitle(int position, String title) {
        // An out-of-range position gives null, which fails the instanceof check, so nothing
        // changes.
        View tab = mTabsContainer.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp;
            // Equal space takes precedence over a fixed width, and a fixed width over wrapping.
            if (mTabSpaceEqual) {
                // Width 0 with weight 1 splits the container's width evenly across the tabs.
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            } else if (mTabWidth > 0) {
                lp = new LinearLayout.LayoutParams((int) mTabWidth, LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
            }
            tab.setLayoutParams(lp);
            tab.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        // Reapplies the colours, since freshly built tabs have none set yet.
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
        }
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Worked example: tab left 300, width 100, offset 0.5 and view width 400 give 300 + 50 −
        // 150 = 200, which centres the point halfway across the tab; HorizontalScrollView clamps
        // the result to its scroll range.
        int offset = (int) (mCurrentOffset * tab.getWidth());
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs or the index is past the last tab.
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Slides both edges toward the next tab, for example left 0, next left 100, offset 0.25 →
        // 25.
        if (mCurrentOffset > 0 && next != null) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        // A fixed width is centred on the interpolated span.
        if (mIndicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2;
            right = center + mIndicatorWidth / 2;
        }
        // The indicator sits just above the bottom padding and is 2 dp high.
        int bottom = getHeight() - getPaddingBottom();
        // The container begins at the left padding, so the tab positions are shifted by it.
        canvas.drawRect(getPaddingLeft() + left, bottom - mIndicatorHeight,
                getPaddingLeft() + right, bottom, mIndicatorPaint);
    }
}
