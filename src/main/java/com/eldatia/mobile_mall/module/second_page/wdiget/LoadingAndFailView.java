/*
 * Overlays one of three panels, for loading, failure or empty, inflated from a layout into this
 * frame. Each state method makes the frame visible, shows its own panel and sets the other two to
 * INVISIBLE. Tapping reload in the failure panel switches back to loading before telling the
 * optional listener.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;

public class LoadingAndFailView extends FrameLayout {
    private LinearLayout mLoadingView;
    private LinearLayout mFailView;
    private LinearLayout mEmptyView;
    private TextView mTvReload;
    private LoadingAndFailActionListener mListener;
    public LoadingAndFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public LoadingAndFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public LoadingAndFailView(Context context) {
        super(context);
        init();
    }
    /**
     * Must run before any state method, since those use the panel fields filled here; the reload
     * text is looked up inside the failure panel only.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_second_page_load_fail, this);
        mLoadingView = (LinearLayout) findViewById(R.id.linear_loading);
        mFailView = (LinearLayout) findViewById(R.id.layout_error);
        mEmptyView = findViewById(R.id.empty_view);
        mTvReload = mFailView.findViewById(R.id.txt_reload);
        mTvReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown first so the retry gives feedback even when no listener is set;
                // then the listener, which may be null, is told to reload.
                startLoading();
                if (mListener != null) {
                    mListener.onClickReload();
                }
            }
        });
    }
    public void startLoading() {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden panels in the layout, so switching states
        // does not change the frame's size.
        mFailView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
    }
    public void loadingFail() {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
        mFailView.setVisibility(View.VISIBLE);
    }

    public void loadEmpty() {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        mFailView.setVisibility(View.INVISIBLE);
    }

    public void setLoadingAndFailActionListener(LoadingAndFailActionListener listener) {
        mListener = listener;
    }
    public interface LoadingAndFailActionListener {
        void onClickReload();
    }
}
