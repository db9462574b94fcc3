// Stand-in for the outside library com.lee.pullrefresh.ui: only the members this app calls, written from its callers.
package com.lee.pullrefresh.ui;

import android.content.Context;

/**
 * The "pull to refresh" row above the content.
 */
public class HeaderLoadingLayout extends LoadingLayout {
    public HeaderLoadingLayout(Context context) {
        super(context);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        super.onStateChanged(curState, oldState);
        if (curState == State.REFRESHING) {
            mHintView.setText("正在刷新...");
        }
    }

    @Override
    protected String pullText() {
        return "下拉刷新";
    }

    @Override
    protected String releaseText() {
        return "松开刷新";
    }
}
