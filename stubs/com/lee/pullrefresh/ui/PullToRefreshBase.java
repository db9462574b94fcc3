// Stand-in for the outside library com.lee.pullrefresh.ui: only the members this app calls, written from its callers.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical container around one refreshable view (made by the subclass in
 * {@link #createRefreshableView}, during construction): pulling down at its top shows the header
 * and, once pulled far enough and released, calls onPullDownToRefresh; pulling up at its end
 * (when pull-load is on) does the same with the footer and onPullUpToRefresh. The owner ends
 * each with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a pull-down refresh begins and when it has been completed. */
    public interface OnRefreshStartAndOver {
        void onPullDownStart();

        void onPullDownEnd();
    }

    protected T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;
    private OnRefreshStartAndOver mStartAndOver;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPullingDown;
    private boolean mPullingUp;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLoadingLayout(context);
        mFooterLayout = new FooterLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterLayout.setVisibility(GONE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setOnRefreshStartAndOver(OnRefreshStartAndOver startAndOver) {
        mStartAndOver = startAndOver;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /** Loading more starts by itself when the content is scrolled to its end (subclasses watch it). */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    private boolean isPullRefreshing() {
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    /** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStartAndOver != null) {
                    mStartAndOver.onPullDownStart();
                }
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        setHeaderHeight(mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Starts loading more, showing the footer. */
    public void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mPullLoadEnabled) {
            mFooterLayout.setVisibility(VISIBLE);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        boolean wasRefreshing = isPullRefreshing() || mPullingDown;
        mPullingDown = false;
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        setHeaderHeight(0);
        if (wasRefreshing && mStartAndOver != null) {
            mStartAndOver.onPullDownEnd();
        }
    }

    public void onPullUpRefreshComplete() {
        mPullingUp = false;
        if (mFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
        mFooterLayout.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderLayout.getLayoutParams();
        if (params.height != height) {
            params.height = Math.max(0, height);
            mHeaderLayout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullingDown = false;
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPullRefreshing() || isPullLoading()) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
                    mPullingDown = true;
                    if (mStartAndOver != null) {
                        mStartAndOver.onPullDownStart();
                    }
                } else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
                    mPullingUp = true;
                }
                break;
            default:
                break;
        }
        return mPullingDown || mPullingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        int trigger = mHeaderLayout.getContentSize();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullingDown) {
                    int height = (int) Math.max(0, dy / 2);
                    setHeaderHeight(height);
                    mHeaderLayout.setState(height >= trigger ? ILoadingLayout.State.RELEASE_TO_REFRESH
                            : ILoadingLayout.State.PULL_TO_REFRESH);
                } else if (mPullingUp) {
                    mFooterLayout.setVisibility(VISIBLE);
                    mFooterLayout.setState(-dy / 2 >= trigger ? ILoadingLayout.State.RELEASE_TO_REFRESH
                            : ILoadingLayout.State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullingDown) {
                    if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        onPullDownRefreshComplete();
                    }
                } else if (mPullingUp) {
                    if (mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        mFooterLayout.setState(ILoadingLayout.State.RESET);
                        startLoading();
                    } else {
                        onPullUpRefreshComplete();
                    }
                }
                mPullingDown = false;
                mPullingUp = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
