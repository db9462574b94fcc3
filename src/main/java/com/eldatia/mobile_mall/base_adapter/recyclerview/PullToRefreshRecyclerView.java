/*
 * Wraps a RecyclerView in the pull-to-refresh base and adds load-more on scroll through a footer
 * view. Enabling scroll loading creates a footer and adds it to the caller's header/footer
 * wrapper. When scrolling stops or settles with the last item visible, the scroll listener starts
 * loading, unless the footer already reports no more data. The footer's state is driven by
 * startLoading (refreshing), onPullUpRefreshComplete (reset) and setHasMoreData (no more data or
 * reset). Callers report each load's outcome through setViewStatus or setFailStatus.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.FooterLoadingLayout;
import com.lee.pullrefresh.ui.ILoadingLayout;
import com.lee.pullrefresh.ui.LoadingLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.IHeadAndFooter;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mScrollListener;

    private LoadingLayout mLoadMoreFooterLayout;


    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // 初始化
        setPullLoadEnabled(false);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        mRecyclerView = new RecyclerView(context);
        // This listener is attached once, here, and forwards every event to the one set through
        // setOnScrollListener, so callers must use that method rather than add their own via the
        // list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isScrollLoadEnabled() && hasMoreData()) {
                    // Checked on both IDLE and SETTLING, so a fling that is still decelerating can
                    // start the load before it stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (isReadyForPullUp()) {
                            startLoading();
                        }
                    }
                }

                // The caller's listener is notified after any load has been started.
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mScrollListener != null) {
                    mScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        return mRecyclerView;
    }

    /**
     * With a scroll-load footer present, only that footer is updated; the base class's footer is
     * touched only when no such footer exists.
     */
    public void setHasMoreData(boolean hasMoreData) {
        if (!hasMoreData) {
            if (mLoadMoreFooterLayout != null ) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }

            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (mLoadMoreFooterLayout == null && footerLoadingLayout != null) {
                footerLoadingLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
            }
            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (mLoadMoreFooterLayout == null && footerLoadingLayout != null) {
                footerLoadingLayout.setState(ILoadingLayout.State.RESET);
            }
            // After a reset, the footer's no-more-data text is overwritten with an empty string.
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.onNoMoreData("");
            }
        }
    }

    /**
     * Same flow as the one-argument version, but the given text goes to onNoMoreData in both
     * branches.
     */
    public void setHasMoreData(boolean hasMoreData, String content) {
        if (!hasMoreData) {
            if (mLoadMoreFooterLayout != null ) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
                mLoadMoreFooterLayout.onNoMoreData(content);
            }

            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (mLoadMoreFooterLayout == null && footerLoadingLayout != null) {
                footerLoadingLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
                footerLoadingLayout.onNoMoreData(content);
            }
        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
            }
            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (mLoadMoreFooterLayout == null && footerLoadingLayout != null) {
                footerLoadingLayout.setState(ILoadingLayout.State.RESET);
            }
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.onNoMoreData(content);
            }
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop forwarding.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    public void startLoading() {
        super.startLoading();
        // After the base class starts loading, the footer switches to its refreshing state.
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    public void setLoadingTxt (String txt) {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setLoadingTxt(txt);
        }
    }

    public void setLoadingTxt (boolean isScrollTip, String txt) {
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setLoadingTxt(isScrollTip, txt);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            // The footer returns to RESET, clearing the refreshing state that startLoading set.
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    /**
     * Enabling creates the footer on first use and adds it to the wrapper only while it has no
     * parent, so repeated calls do not add it twice. A null wrapper throws only when the footer
     * still needs attaching. Disabling just hides the footer and leaves it in the wrapper.
     */
    public void setScrollLoadEnabled(boolean pullLoadEnabled, IHeadAndFooter headerAndFooterWrapper) {
        super.setScrollLoadEnabled(pullLoadEnabled);
        if (pullLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());

            }
            if (mLoadMoreFooterLayout.getParent() == null) {
                if (headerAndFooterWrapper != null) {
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLoadMoreFooterLayout.setLayoutParams(layoutParams);
                    headerAndFooterWrapper.addFootView(mLoadMoreFooterLayout);
                } else {
                    throw new RuntimeException("headerAndFooterWrapper can not be null");
                }
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        // While scroll loading is on, the footer comes from this class; otherwise it comes from
        // the base class.
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    private boolean hasMoreData() {
        // With no footer yet, loading is treated as still having more data.
        return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    private boolean isFirstItemVisible() {
        // Offset 0 means the list sits at its top; a value of 0 or below counts as the first item
        // being visible.
        final int mostTop = (mRecyclerView.computeVerticalScrollOffset());
        return mostTop <= 0;
    }

    private boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Requires a LinearLayoutManager (or subclass) to be set; any other manager fails this
        // cast.
        final int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

        // A list of exactly one item never counts. Example: 5 items with last visible position 4
        // gives 4 >= 4, so loading is ready; with last visible 3 it is not.
        return (adapter != null && adapter.getItemCount() != 1 && lastVisibleItemPosition >= adapter.getItemCount() - 1);
    }

    public void setViewStatus(boolean hasMore) {
        // Completing first resets the footer to RESET; marking no more data afterwards keeps that
        // reset from overwriting it.
        loadComplete();
        if (!hasMore) {
            setHasMoreData(false, "");
        }
    }

    public void setViewStatus(boolean hasMore, String tip) {
        loadComplete();
        if (!hasMore) {
            setHasMoreData(false, tip);
        }
    }

    public void setFailStatus(String failTip) {
        // Ends both loads, then shows the failure text on the footer with the scroll-tip flag set.
        loadComplete();
        setLoadingTxt(true, failTip);
    }

    public void setFailStatus() {
        loadComplete();
        setLoadingTxt(true, "加载失败，上滑重试");
    }

    public void loadComplete() {
        // Ends both the pull-up and pull-down loads, whichever one was running.
        onPullUpRefreshComplete();
        onPullDownRefreshComplete();
    }
}
