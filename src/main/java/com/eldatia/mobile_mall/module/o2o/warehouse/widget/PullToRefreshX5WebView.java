/*
 * Wraps an X5WebView in the pull-to-refresh base, and tells the base when the page sits at its top
 * or bottom so a pull can begin.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.tencent.x5web.X5WebView;

public class PullToRefreshX5WebView extends
        PullToRefreshBase<X5WebView> {

    X5WebView webView;

    public PullToRefreshX5WebView(Context context) {
        this(context, null);
    }

    public PullToRefreshX5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshX5WebView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is dropped, since the two-argument super constructor is called.
        super(context, attrs);
    }

    @Override
    protected X5WebView createRefreshableView(Context context, AttributeSet attrs) {
        webView = new X5WebView(context);
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down is ready only at the exact top, when the scroll offset is 0.
        return webView.getWebScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Content height times scale, floored, gives the scrollable height; e.g. 1000 at scale 2.0
        // gives 2000, so an 800-tall view is ready once scrollY reaches 1200.
        float exactContentHeight = (float) Math.floor(
                mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return webView.getWebScrollY() >= exactContentHeight
                - mRefreshableView.getHeight();
    }

}
