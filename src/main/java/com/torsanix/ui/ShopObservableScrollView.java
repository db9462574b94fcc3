/*
 * Makes a scroll view whose top area scrolls away until a navigation strip pins at the top, after
 * which vertical drags go to the ViewPager below it. onFinishInflate finds the top view,
 * navigation strip and ViewPager by id. onSizeChanged and a layout listener compute
 * mTopViewHeight, the scroll offset at which the strip pins. onInterceptTouchEvent uses that
 * offset and an optional CanInterceptListener to decide whether a vertical drag scrolls this view
 * or reaches the pager page. onTouchEvent snaps to the pin offset on release when close to it, and
 * Callbacks receives every scroll change.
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

import com.torsanix.widget.R;

//自定义ScrollView
public class ShopObservableScrollView extends ScrollView {

    /**
     * Optional receiver of each new scroll Y; null means scroll changes go unreported.
     */
    private Callbacks mCallbacks;

    private int mPosition = 0;

    /**
     * Last Y and X seen by onInterceptTouchEvent; they move forward only after a drag passes the
     * touch slop, so deltas are measured from the previous slop-crossing point.
     */
    private int mLastYInterceptY = 0;

    private int mLastXInterceptX = 0;

    private DisplayMetrics mDis;

    private int mTouchSlop = 0;

    private View mTop;

    private View mNav;

    private ViewPager mViewPager;

    private int mTopViewHeight = 0;

    /**
     * Extra height, 22dp by default, added to the pin offset and to the pager height.
     */
    private int mStickHeight = 0;

    private CanInterceptListener mCanInterceptListener;

    /**
     * Layout-supplied view whose measured height becomes mTop's top padding at the next size
     * change; it is cleared after use, so this happens only once.
     */
    private View blankView;

    private View noticeView;

    /**
     * Set only by setFlowView; when true, mTop's top padding is subtracted from both the pin
     * offset and the pager height.
     */
    private boolean needPadding;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t);
        }
    }

    public ShopObservableScrollView(Context context) {
        this(context, null);
    }

    public ShopObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDis = getResources().getDisplayMetrics();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // At density 3 this is 66px.
        mStickHeight = (int) (22 * mDis.density);

        //重要,修改子View获取焦点后导致的自动滑动
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The scroll view takes focus itself, because descendants are blocked from taking it
        // above.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        // A missing view is null and fails this check too, so the layout must provide a ViewPager
        // with this id.
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        mViewPager = (ViewPager) view;

        // Recomputes the pin offset whenever the content's bottom edge moves, such as when the
        // notice view changes visibility; unlike onSizeChanged, this does not resize the pager.
        getChildAt(0).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom != oldBottom) {
                    // Example: top height 300, stick 66, top padding 60 with needPadding, notice
                    // height 90 when visible: 300 + 66 - 60 + 90 = 396.
                    mTopViewHeight = mTop.getMeasuredHeight() + mStickHeight;
                    if (needPadding) {
                        mTopViewHeight = mTopViewHeight - mTop.getPaddingTop();
                    }
                    if (null != noticeView && noticeView.getVisibility() == View.VISIBLE) {
                        mTopViewHeight += noticeView.getMeasuredHeight();
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //松手时已接近吸顶位置，则直接滚动到吸顶位置
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: pin offset 396 at density 3 gives a threshold of 396 - 66 = 330, so
            // releasing at scrollY 340 jumps straight to 396.
            if (getScrollY() > mTopViewHeight - 22 * mDis.density) {
                scrollTo(0, mTopViewHeight);
            }
        }
        // Any exception from the base handling is swallowed, and the event is then reported as
        // unhandled.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != blankView) {
            // Copies the blank view's height into the top padding, which changes mTop's layout.
            mTop.setPadding(mTop.getPaddingLeft(), blankView.getMeasuredHeight(), mTop.getPaddingRight(), mTop.getPaddingBottom());
            blankView = null;
        }
        ViewGroup.LayoutParams p = mViewPager.getLayoutParams();
        // Sizes the pager to fill the space below the pinned strip once the view is scrolled to
        // the pin offset.
        p.height = getMeasuredHeight() - mNav.getMeasuredHeight() + mStickHeight;
        if (needPadding) {
            p.height -= mTop.getPaddingTop();
        }
        mTopViewHeight = mStickHeight + mTop.getMeasuredHeight();
        if (needPadding) {
            mTopViewHeight = mTopViewHeight - mTop.getPaddingTop();
        }
        if (null != noticeView && noticeView.getVisibility() == View.VISIBLE) {
            mTopViewHeight += noticeView.getMeasuredHeight();
        }
    }

    public void setCallbacks(Callbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int y = (int) ev.getY();
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = super.onInterceptTouchEvent(ev);
                mLastYInterceptY = y;
                mLastXInterceptX = x;
                break;
            case MotionEvent.ACTION_MOVE: {
                int deltaY = y - mLastYInterceptY;
                int deltaX = x - mLastXInterceptX;
                //这里做了下判断，防止和左右滑动冲突
                if (Math.abs(deltaX) >= mTouchSlop
                        || Math.abs(deltaY) >= mTouchSlop) {
                    // Mostly horizontal drags are left to the children so the ViewPager can swipe
                    // between pages.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {// 左右滑动
                        intercept = false;
                    } else {
                        mPosition = mViewPager.getCurrentItem();
                        if (mCanInterceptListener != null && mCanInterceptListener.isCanIntercept(mPosition)) {
                            // A negative deltaY is an upward finger move: the view takes the
                            // gesture until it is within 1dp of the pin offset. A downward move is
                            // taken while the view is not at the top.
                            if (deltaY < 0 && getScrollY() < mTopViewHeight - 1 * mDis.density) {
                                intercept = true;
                            }else if(deltaY > 0 && getScrollY() != 0){
                                intercept = true;
                            }else {
                                intercept = false;
                            }
                        } else if (getScrollY() < mTopViewHeight - 1 * mDis.density) {
                            intercept = super.onInterceptTouchEvent(ev);
                        } else {
                            intercept = false;
                        }
                    }
                    mLastYInterceptY = y;
                    mLastXInterceptX = x;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting on gesture end means the next ACTION_DOWN starts from fresh
                // coordinates.
                mLastYInterceptY = 0;
                mLastXInterceptX = 0;
                break;
        }
        return intercept;
    }

    public interface Callbacks {
        void onScrollChanged(int scrollY);

    }

    public interface CanInterceptListener {
        /**
         * Receives the ViewPager's current page index and returns true to let this view take
         * vertical drags on that page.
         */
        boolean isCanIntercept(int position);
    }

    public void setCanIntercepListener(CanInterceptListener canInterceptListener) {
        this.mCanInterceptListener = canInterceptListener;
    }

    /**
     * This value and the one set below are overwritten at the next size change, or when the
     * content's bottom edge moves.
     */
    public void setTopViewHeight(int mTopHeight) {
        this.mTopViewHeight = mTopHeight;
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

    /**
     * Takes effect at the next onSizeChanged, which applies the blank view's height as padding and
     * adds the notice view's height while it is visible.
     */
    public void setFlowView(View view, View noticeView) {
        this.blankView = view;
        this.noticeView = noticeView;

        needPadding = true;
    }


}
