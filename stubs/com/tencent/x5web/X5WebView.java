// Stand-in for the outside library com.tencent.x5web (absent from the served tbssdk): only the members this app calls, written from its callers.
package com.tencent.x5web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: a served tbs WebView with a thin loading bar along its top. The owner's
 * WebChromeClient passes page progress on through {@link #onProgressChanged}; the bar shows while
 * a page loads (when enabled) and an IProgressbarListener hears when loading starts and ends.
 */
public class X5WebView extends WebView {

    public interface IProgressbarListener {
        void onShowProgressbar();

        void onHideProgressbar();
    }

    private final ProgressBar mProgressBar;
    private boolean mProgressbarVisible = true;
    private boolean mLoading;
    private IProgressbarListener mListener;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    public void setListener(IProgressbarListener listener) {
        mListener = listener;
    }

    /** Whether the loading bar is drawn; the listener is told either way. */
    public void setProgressbarVisible(boolean visible) {
        mProgressbarVisible = visible;
        if (!visible) {
            mProgressBar.setVisibility(GONE);
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            mProgressBar.setVisibility(GONE);
            if (mLoading) {
                mLoading = false;
                if (mListener != null) {
                    mListener.onHideProgressbar();
                }
            }
            return;
        }
        mProgressBar.setProgress(newProgress);
        if (mProgressbarVisible) {
            mProgressBar.setVisibility(VISIBLE);
        }
        if (!mLoading) {
            mLoading = true;
            if (mListener != null) {
                mListener.onShowProgressbar();
            }
        }
    }
}
