/*
 * ScrollView for a sticky-header layout whose single child holds a top view, a nav view and a
 * ViewPager, in that order. onMeasure sizes the pager so that nav plus pager fill the viewport.
 * onInterceptTouchEvent then decides, for each vertical drag, whether this view scrolls or the
 * pager's content gets the drag, by comparing the scroll offset with the top view's height. A
 * CanInterceptListener can switch on that rule per page, and Callbacks receives every vertical
 * scroll offset.
 */
package com.torsanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * 可KV的ScrollView
 */
public class CardVoucherObservableScrollView extends ScrollView {
    private CanInterceptListener mCanInterceptListener;
    private ViewPager mViewPager;
    private View mTop;
    private View mNav;
    private Callbacks mCallbacks;
    private DisplayMetrics mDis;
    private int mPosition = 0;
    private int mLastYInterceptY = 0;
    private int mLastXInterceptX = 0;
    private int mTouchSlop = 0;
    private int mTopViewHeight = 0;
    private int mStickHeight = 0;

    public CardVoucherObservableScrollView(Context context) {
        this(context, null);
    }

    public CardVoucherObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDis = getResources().getDisplayMetrics();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // This is always 0 at init, so mTopViewHeight starts as the top view's own height;
        // setmStickHeight changes it from the next measure on.
        mStickHeight = (int) (0 * mDis.density);
        // Blocking descendant focus and taking focus itself keeps a focused child from making the
        // ScrollView scroll to it.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The single child must be a ViewGroup whose children 0, 1 and 2 are the top view, the nav
        // view and a ViewPager. Anything else at index 2, including nothing, throws.
        ViewGroup viewPager = (ViewGroup) getChildAt(0);
        mTop = viewPager.getChildAt(0);
        mNav = viewPager.getChildAt(1);
        View view = viewPager.getChildAt(2);
        if (view instanceof ViewPager) {
            mViewPager = (ViewPager) view;
        } else {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean b = false;
        try {
            // Any exception from ScrollView's own handling is caught and reported as not consumed.
            b = super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
        return b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a view 1000 px tall with a 100 px nav and stick 0 gives the pager 900 px, so
        // once the top scrolls out, nav and pager fill the view exactly.
        int h = getMeasuredHeight() - mNav.getMeasuredHeight();
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.height = h + mStickHeight;
        mTopViewHeight = mTop.getMeasuredHeight() + mStickHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mTopViewHeight = mTop.getMeasuredHeight() + mStickHeight;
        // The height is written after super.onMeasure has already measured the children, so this
        // delayed requestLayout forces a pass that applies it.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.requestLayout();
            }
        }, 300);
    }

    public void setCallbacks(Callbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        int y = (int) ev.getY();
        int x = (int) ev.getX();

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastYInterceptY = 0;
                mLastXInterceptX = 0;
                break;

            //下滑时，scrollView的中mLastXInterceptX是不会设置为0的，因为事件被拦截了，不会走上面的cancel和up，一直维持着down时的值。
            //导致当上滑时，就会一直有值，滑动不灵敏，所以在up和cancel时一定要设置为0.
            case MotionEvent.ACTION_DOWN:
                mLastYInterceptY = y;
                mLastXInterceptX = x;
                // Passing DOWN to super lets the ScrollView record the start of the gesture for
                // its own drag tracking.
                isIntercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                //down的距离。
                int yDistance = y - mLastYInterceptY;
                int xDistance = x - mLastXInterceptX;
                // Because the early return leaves the recorded point at the down position, small
                // moves add up until one axis reaches mTouchSlop.
                if (Math.abs(xDistance) >= mTouchSlop || Math.abs(yDistance) >= mTouchSlop) {
                    // Only drags that are mostly vertical are judged here. A mostly horizontal
                    // drag leaves isIntercept false so the ViewPager can swipe.
                    if (Math.abs(xDistance) <= Math.abs(yDistance)) {
                        mPosition = mViewPager.getCurrentItem();
                        if (mCanInterceptListener != null && mCanInterceptListener.isCanIntercept(mPosition)) {
                            if (yDistance < 0) {
                                // Dragging up intercepts while the top is not yet collapsed.
                                // Example: density 3 and mTopViewHeight 600 give 597, so at
                                // scrollY 590 this view scrolls, and at 597 the content gets the
                                // drag.
                                if (getScrollY() < (mTopViewHeight - 1 * mDis.density)) {
                                    isIntercept = true;

                                } else {
                                    isIntercept = false;
                                }
                            } else if (yDistance > 0) {
                                // Dragging down intercepts at any offset above 0, so this view
                                // scrolls back before the content gets the drag.
                                if (getScrollY() != 0) {
                                    isIntercept = true;
                                } else {
                                    isIntercept = false;
                                }
                            } else {
                                isIntercept = false;
                            }

                        } else {
                            // With no listener, or when it returns false, ScrollView's own rule
                            // applies only while the top is visible.
                            if (getScrollY() < (mTopViewHeight - 1 * mDis.density)) {

                                isIntercept = super.onInterceptTouchEvent(ev);

                            } else {
                                isIntercept = false;

                            }
                        }
                    }
                } else {
                    // 未超过滑动阈值时不记录本次坐标
                    return false;
                }
                // From here on each move measures the step since the previous event, not since the
                // down.
                mLastYInterceptY = y;
                mLastXInterceptX = x;

                break;

        }

        return isIntercept;
    }


    public void setCanIntercepListener(CanInterceptListener canInterceptListener) {
        mCanInterceptListener = canInterceptListener;
    }

    /**
     * This and setmTopViewHeight write the same field, which onMeasure and onSizeChanged
     * recompute, so a set value lasts only until the next measure.
     */
    public void setTopViewHeight(int topViewHeight) {
        this.mTopViewHeight = topViewHeight;
    }

    public int getmTopViewHeight() {
        return mTopViewHeight;
    }

    public void setmTopViewHeight(int mTopViewHeight) {
        this.mTopViewHeight = mTopViewHeight;
    }

    public int getmStickHeight() {
        return mStickHeight;
    }

    public void setmStickHeight(int mStickHeight) {
        this.mStickHeight = mStickHeight;
    }

    public interface CanInterceptListener {
        /**
         * Receives the ViewPager's current index; returning true switches onInterceptTouchEvent to
         * the scroll-offset rule.
         */
        boolean isCanIntercept(int position);

    }

    public interface Callbacks {
        void onScrollChanged(int scrollY);
    }

}
