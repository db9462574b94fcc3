// Stand-in for the outside library com.scwang.smartrefresh.layout: only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one scrolling content view. Dragging down while the content is at its top starts a
 * refresh; dragging up while it is at its end starts loading more. The owner ends each with
 * finishRefresh/finishLoadMore. A small spinner shows at the top or bottom while busy.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private final ProgressBar mHeaderSpinner;
    private final ProgressBar mFooterSpinner;
    private final int mTouchSlop;
    private final int mTrigger;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mTrigger = (int) (60 * density);
        int size = (int) (32 * density);
        mHeaderSpinner = new ProgressBar(context);
        mHeaderSpinner.setVisibility(GONE);
        mFooterSpinner = new ProgressBar(context);
        mFooterSpinner.setVisibility(GONE);
        LayoutParams top = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LayoutParams bottom = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        top.topMargin = bottom.bottomMargin = (int) (8 * density);
        // Plain spinners take the place of the library's header and footer views, and the content
        // never moves with the finger; a refresh or load starts only when the drag is released.
        super.addView(mHeaderSpinner, -1, top);
        super.addView(mFooterSpinner, -1, bottom);
    }

    /** Content views go below the spinners, so the spinners stay on top. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child != mHeaderSpinner && child != mFooterSpinner && (index < 0 || index > getChildCount() - 2)) {
            index = getChildCount() - 2;
        }
        super.addView(child, index, params);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderSpinner && child != mFooterSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        // The spinner hides at once, while the library's finishRefresh() closes the header with an
        // animation after a short delay.
        mHeaderSpinner.setVisibility(GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        mFooterSpinner.setVisibility(GONE);
        return this;
    }

    /** Starts a refresh as if the user had pulled down. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        mHeaderSpinner.setVisibility(VISIBLE);
        mHeaderSpinner.bringToFront();
        if (mRefreshListener != null) {
            // The listener is called straight away here, whereas the library first animates the
            // header open.
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as if the user had pulled up at the end. */
    private boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        mFooterSpinner.setVisibility(VISIBLE);
        mFooterSpinner.bringToFront();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                boolean atTop = content == null || !content.canScrollVertically(-1);
                boolean atEnd = content == null || !content.canScrollVertically(1);
                if ((dy > mTouchSlop && atTop && mEnableRefresh) || (dy < -mTouchSlop && atEnd && mEnableLoadMore)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (dy >= mTrigger) {
                        autoRefresh();
                    } else if (dy <= -mTrigger) {
                        // Loading more starts only after a drag up past the trigger;
                        // SmartRefreshLayout by default also starts it by itself when the content
                        // is scrolled to its end.
                        autoLoadMore();
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return mDragging || super.onTouchEvent(ev);
        }
    }
}
