/*
 * Builds a horizontal row of equal-width tabs from setTitles, each a 30dp icon above a 13sp title,
 * and keeps them in step with a ViewPager. The pager's scroll callbacks update mCurrent and
 * mOffset, which dispatchDraw reads to slide the optional underline between tabs. Page selection
 * goes through updateSelection, which sets each tab's selected state and title colour. animView
 * shrinks and fades every icon by a stored fold ratio, and setTitles reapplies that ratio so
 * rebuilt tabs keep it. Tabs are looked up by child position, so each tab must hold its icon as
 * child 0 and its title as child 1.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tabs of an icon above a title for a ViewPager. The icons fold away as the page header
 * sticks ({@link #animView(float)} from 0, icons fully shown, to 1, icons gone), and an
 * optional line marks the selected tab.
 */
public class IconTextViewPagerIndicator extends LinearLayout {

    /**
     * Starts in the selected text colour, but setTextColor never changes it afterwards; only
     * setIndicatorColor does.
     */
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private boolean mIsNeedIndicator;
    private int mTextColorNormal = 0xFF333333;
    private int mTextColorSelected = 0xFFDE3428;
    /**
     * Index of the tab the pager reports as current; while a page is dragged this is the page at
     * the left edge.
     */
    private int mCurrent;
    /**
     * Fraction from 0 to 1 that the pager has scrolled from mCurrent toward the next page.
     */
    private float mOffset;
    /**
     * Last clamped fold ratio, kept so that tabs built later by setTitles fold to the same degree.
     */
    private float mFold;

    public IconTextViewPagerIndicator(Context context) {
        this(context, null);
    }

    public IconTextViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(mTextColorSelected);
    }

    /**
     * Converts dp to whole pixels by truncation; for example, 30dp at density 2.75 gives 82.5,
     * which is cast to 82.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTextColor(int normalColor, int selectedColor) {
        mTextColorNormal = normalColor;
        mTextColorSelected = selectedColor;
        // Recolours the titles at once, so the change shows without waiting for a page event.
        updateSelection();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setmIsNeedIndicator(boolean isNeedIndicator) {
        mIsNeedIndicator = isNeedIndicator;
        invalidate();
    }

    /** One tab per title, with the icon of the same index (a selector drawable). */
    public void setTitles(ViewPager viewPager, String[] titles, int[] icons) {
        mViewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // A title without a matching icon still gets an empty ImageView, so the title stays at
            // child index 1, where updateSelection and animView look for it.
            if (icons != null && i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            tab.addView(icon, new LayoutParams(dp(30), dp(30)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setGravity(Gravity.CENTER);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(4);
            tab.addView(title, titleParams);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally; for example, four tabs in a 1080px
            // row get 270px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (viewPager != null) {
            // Takes the pager's current page at once, so the right tab is marked before any
            // callback arrives.
            mCurrent = viewPager.getCurrentItem();
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    // Both values are stored on every scroll frame, so the underline redraws
                    // between two tabs as the page moves.
                    mCurrent = position;
                    mOffset = offset;
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    mCurrent = position;
                    updateSelection();
                }
            });
        }
        // Applies the stored fold to the icons just created, so a rebuild during a fold does not
        // show full-size icons.
        animView(mFold);
        updateSelection();
    }

    /** Folds the icons: 0 shows them fully, 1 hides them; values between shrink and fade them. */
    public void animView(float ratio) {
        // Clamps the ratio to 0..1; for example, 1.3 becomes 1 and -0.2 becomes 0.
        mFold = Math.max(0f, Math.min(1f, ratio));
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (!(tab instanceof LinearLayout) || ((LinearLayout) tab).getChildCount() == 0) {
                continue;
            }
            View icon = ((LinearLayout) tab).getChildAt(0);
            LayoutParams lp = (LayoutParams) icon.getLayoutParams();
            // Icon height shrinks in step with the fold; at density 2 the icon is 60px, so a fold
            // of 0.5 gives 30px.
            lp.height = Math.round(dp(30) * (1f - mFold));
            icon.setLayoutParams(lp);
            icon.setAlpha(1f - mFold);
            // At a full fold the icon is GONE, so it takes no space and leaves only the title in
            // the tab.
            icon.setVisibility(mFold >= 1f ? GONE : VISIBLE);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // The selected state is passed down to the tab's children, so a selector drawable on
            // the icon switches with it.
            tab.setSelected(i == mCurrent);
            if (tab instanceof LinearLayout && ((LinearLayout) tab).getChildCount() > 1) {
                View title = ((LinearLayout) tab).getChildAt(1);
                if (title instanceof TextView) {
                    ((TextView) title).setTextColor(i == mCurrent ? mTextColorSelected
                            : mTextColorNormal);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null when mCurrent is out of range, for example when there are no
        // tabs, and no line is drawn.
        View tab = getChildAt(mCurrent);
        if (!mIsNeedIndicator || tab == null) {
            return;
        }
        float width = tab.getWidth() / 3f;
        // The line is a third of the tab wide, centred in the tab, and shifted by mOffset tab
        // widths. For a 300px tab at left 300 with offset 0.5, the width is 100 and left is 300 +
        // 150 + 100 = 550.
        float left = tab.getLeft() + tab.getWidth() * mOffset + (tab.getWidth() - width) / 2;
        // Drawn as a 2dp band along the bottom edge of the whole row.
        canvas.drawRect(left, getHeight() - dp(2), left + width, getHeight(), mIndicatorPaint);
    }
}
