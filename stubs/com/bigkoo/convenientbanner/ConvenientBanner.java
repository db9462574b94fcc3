// Stand-in for the outside library com.bigkoo.convenientbanner: only the members this app calls, written from its callers.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner over an androidx ViewPager: each page's view is made by a holder from the given
 * creator, a row of dots (or a "1/n" counter) shows the current page, pages can turn by
 * themselves (startTurning/stopTurning) and taps are reported with the page's index into the data.
 * Page indices are always indices into the data list; with canLoop, turning past the last page
 * goes back to the first.
 */
public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Index of the page currently shown. */
    protected int mLoopPage;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final TextView mNumIndicator;
    private final List<ImageView> mDots = new ArrayList<>();
    private final BannerAdapter mAdapter = new BannerAdapter();

    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private OnItemClickListener mOnItemClickListener;
    private int[] mIndicatorIds;
    private int mSelectedColor;
    private int mNormalColor;
    private boolean mUseColors;
    private boolean mShowNum;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private boolean mPausedByTouch;
    private long mTurningTime;
    private double mClipSpace = -1;
    private double mClipRate;
    private boolean mClipRightOnly;

    private String mVideoPath;
    private long mCurrentPos;
    private PlayViewActionListener mPlayViewActionListener;
    private IPlayVideoController mVideoController;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mDatas.size();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // In this stub the pager has exactly one page per item, so turning past the last
                // page jumps back to index 0 without animation; the library's looping pager pads
                // the page count and keeps scrolling forward instead.
                if (next >= count) {
                    next = mCanLoop ? 0 : count - 1;
                }
                mViewPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null, 0);
    }

    public ConvenientBanner(Context context, boolean canLoop) {
        this(context, null, 0);
        mCanLoop = canLoop;
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        // The adapter gives one page per data item, so even with canLoop a swipe stops at the
        // first and last page, unlike the library, whose looping pager lets a swipe wrap around.
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setPadding(pad, pad, pad, pad);
        addView(mIndicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mNumIndicator = new TextView(context);
        mNumIndicator.setTextColor(Color.WHITE);
        mNumIndicator.setTextSize(12);
        mNumIndicator.setPadding(pad, pad / 4, pad, pad / 4);
        GradientDrawable numBg = new GradientDrawable();
        numBg.setColor(0x66000000);
        numBg.setCornerRadius(dp(10));
        mNumIndicator.setBackground(numBg);
        mNumIndicator.setVisibility(GONE);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        numParams.setMargins(pad, pad, pad, pad);
        addView(mNumIndicator, numParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mLoopPage = position;
                updateIndicator();
            }
        });
    }

    private int dp(double value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- pages ----

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
        return this;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        if (mLoopPage >= mDatas.size()) {
            mLoopPage = 0;
        }
        mViewPager.setCurrentItem(mLoopPage, false);
        buildIndicator();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setcurrentitem(int index) {
        int count = mDatas.size();
        if (count == 0) {
            return;
        }
        mViewPager.setCurrentItem(((index % count) + count) % count, false);
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        // In this stub only the flag changes, and auto turning and the arrow subclass read it; the
        // library also rebuilds its pager, so the page count and swiping follow the new setting.
        mCanLoop = canLoop;
        return this;
    }

    public boolean isCanLoop() {
        return mCanLoop;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    // ---- turning ----

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (mTurning) {
            stopTurning();
        }
        mTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mTurning) {
            stopTurning();
            mPausedByTouch = true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
            mPausedByTouch = false;
            startTurning(mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- indicator ----

    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        mIndicatorIds = pageIndicatorIds;
        mUseColors = false;
        buildIndicator();
        return this;
    }

    /** Dots drawn as circles of the given colours instead of the indicator drawables. */
    public ConvenientBanner setPointColors(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
        mUseColors = true;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.START
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | horizontal;
        mIndicatorLayout.setLayoutParams(params);
        return this;
    }

    /** Shows a "current/total" counter in place of the dots. */
    public void showNumIndicator() {
        mShowNum = true;
        buildIndicator();
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        mDots.clear();
        int count = mDatas.size();
        mNumIndicator.setVisibility(mShowNum && count > 0 ? VISIBLE : GONE);
        if (!mShowNum && count > 1 && (mUseColors || mIndicatorIds != null)) {
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = mUseColors
                        ? new LinearLayout.LayoutParams(dp(6), dp(6))
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mIndicatorLayout.addView(dot, params);
                mDots.add(dot);
            }
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mDots.size(); i++) {
            boolean selected = i == current;
            ImageView dot = mDots.get(i);
            if (mUseColors) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selected ? mSelectedColor : mNormalColor);
                dot.setImageDrawable(circle);
            } else if (mIndicatorIds != null && mIndicatorIds.length >= 2) {
                dot.setImageResource(mIndicatorIds[selected ? 1 : 0]);
            }
        }
        mNumIndicator.setText((current + 1) + "/" + mDatas.size());
    }

    // ---- page clipping ----

    /**
     * Shows neighbouring pages at both sides: each page takes widthRate of the banner width
     * (a fraction, or a percentage when above 1) and pages are space dp apart.
     */
    public void setPageClipPadding(double space, double widthRate) {
        mClipSpace = space;
        mClipRate = widthRate;
        mClipRightOnly = false;
        applyClip(getWidth());
    }

    /** As setPageClipPadding, but the next page peeks in at the right side only. */
    public void setRightPageClipPadding(double space, double widthRate) {
        mClipSpace = space;
        mClipRate = widthRate;
        mClipRightOnly = true;
        applyClip(getWidth());
    }

    private void applyClip(int width) {
        if (mClipSpace < 0 || width <= 0) {
            return;
        }
        double rate = mClipRate > 1 ? mClipRate / 100d : mClipRate;
        if (rate <= 0 || rate > 1) {
            rate = 1;
        }
        int rest = (int) (width * (1 - rate));
        mViewPager.setClipToPadding(false);
        setClipChildren(false);
        if (mClipRightOnly) {
            mViewPager.setPadding(0, 0, rest, 0);
        } else {
            mViewPager.setPadding(rest / 2, 0, rest - rest / 2, 0);
        }
        mViewPager.setPageMargin(dp(mClipSpace));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyClip(w);
    }

    // ---- video page ----

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /** Play position last reported by the video page (from its expand action). */
    public long getCurrentPos() {
        return mCurrentPos;
    }

    /** Pages are always made afresh by the holders here, so there is nothing to cache. */
    public void setBoundaryCaching(boolean boundaryCaching) {
    }

    public void setPlayViewActionListener(PlayViewActionListener listener) {
        mPlayViewActionListener = listener;
    }

    public void startPlay() {
        if (mVideoController != null) {
            mVideoController.start();
        }
    }

    public void pausePlay() {
        if (mVideoController != null) {
            mVideoController.pause();
        }
    }

    public void stopPlay() {
        if (mVideoController != null) {
            mVideoController.stopPlayback();
        }
    }

    private void attachVideo(IPlayVideoController controller) {
        mVideoController = controller;
        controller.setPlayAndPauseListener(new PlayViewActionListener() {
            @Override
            public void playState(boolean isPlaying) {
                if (mPlayViewActionListener != null) {
                    mPlayViewActionListener.playState(isPlaying);
                }
            }

            @Override
            public void clickExpand(View view, String videoPath, long pos, boolean isPlaying) {
                mCurrentPos = pos;
                if (mPlayViewActionListener != null) {
                    mPlayViewActionListener.clickExpand(view, videoPath, pos, isPlaying);
                }
            }

            @Override
            public void clickBack() {
                if (mPlayViewActionListener != null) {
                    mPlayViewActionListener.clickBack();
                }
            }
        });
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mHolderCreator == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            T data = mDatas.get(position);
            Context context = container.getContext();
            View view;
            if (holder instanceof NeedDataHolder) {
                view = ((NeedDataHolder<T>) holder).createView(context, position, data, mVideoPath);
            } else {
                view = holder.createView(context);
            }
            if (view == null) {
                view = new View(context);
            }
            if (view instanceof IPlayVideoController) {
                attachVideo((IPlayVideoController) view);
            }
            holder.UpdateUI(context, position, data);
            final View page = view;
            // a page that is itself a list or grid (AdapterView) takes item clicks, not a page click
            if (!(view instanceof android.widget.AdapterView)) view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, page);
                    }
                }
            });
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == mVideoController) {
                mVideoController.stopPlayback();
                mVideoController = null;
            }
            container.removeView((View) object);
        }
    }
}
