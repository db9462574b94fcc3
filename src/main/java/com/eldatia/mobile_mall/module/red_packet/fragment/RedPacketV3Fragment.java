/*
 * Shows a red-packet web page in an X5 WebView that can be pulled down to refresh, under a title
 * bar with a rules button, an optional back button and a floating red-packet view. initView builds
 * the views, sets up the page clients and collects asset file names. bindData then reads the
 * title, url and open flag from the arguments, adds query parameters to the url and loads it
 * unless the flag is "1". setShowBack must be called before initView, and setRefreshData before
 * bindData, because each value is read only in that step. The floating view is created once in
 * bindData, asked to refresh after each page load and each pull-down, and torn down in onDestroy.
 */
package com.eldatia.mobile_mall.module.red_packet.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5web.X5WebView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.home.widget.DependentTimeShowRedView;
import com.eldatia.mobile_mall.module.o2o.warehouse.widget.PullToRefreshX5WebView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.red_packet.dialog.RedPacketRuleDialog;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RedPacketV3Fragment extends BasicFragment
        implements ShopObservableScrollView.CanInterceptListener, PullToRefreshBase.OnRefreshListener {

    public static final String OPEN_FLAG = "open_flag", TITLE = "title", URL = "url", BACK = "show_back";

    private PullToRefreshX5WebView mRefreshView;

    private X5WebView mWebView;

    private DependentTimeShowRedView mShowRedView;

    private FrameLayout mContinerView;

    private TextView mTvTitleRight, mIvBack, mTvTitle;

    /**
     * Set to true by setRefreshData when a non-null url arrives that differs from the stored one.
     */
    private boolean mChanged = false;

    /**
     * Defaults to "0". When it is "1", bindData does not load the page.
     */
    private String openFlag = "0";

    private String mStrTitle, mStrUrl;

    private RedPacketRuleDialog mRedPacketRuleDialog;

    private boolean isShowBack = false;

    /**
     * Holds bare file names, not paths, from three asset folders. Names that repeat across folders
     * are kept once.
     */
    private final Set<String> offlineResources = new HashSet<>();

    @Override
    public boolean isCanIntercept(int position) {
        // The parent scroll view may intercept only while the web content is scrolled to its top,
        // that is when scrollY is 0 or below.
        return mWebView.getScrollY() <= 0;
    }

    /**
     * The retry hook loads the stored url again, including the query parameters that bindData
     * added.
     */
    @Override
    public void reloadDataIfNetworkError() {
        mWebView.loadUrl(mStrUrl);
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public View initView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_red_packet_v3, null);
        mTvTitleRight = (TextView) rootView.findViewById(R.id.txt_title_rule);
        mIvBack = (TextView) rootView.findViewById(R.id.back);
        mTvTitle = (TextView) rootView.findViewById(R.id.title);
        mContinerView = (FrameLayout) rootView.findViewById(R.id.top);
        mRefreshView = (PullToRefreshX5WebView) rootView.findViewById(R.id.webview);
        mWebView = (X5WebView) mRefreshView.getRefreshableView();
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "client");
        mWebView.setProgressbarVisible(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDefaultTextEncodingName("utf-8"); //设置字符集
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置使用缓存的模式
        // isShowBack is read only here, so setShowBack has no effect once the view has been built.
        if (isShowBack) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mShowRedView != null) {
                    mShowRedView.askIsShowView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("zhidianshenghuo://product/detail/productId")) {
                    // The productId query parameter becomes the product_id extra. CLEAR_TOP reuses
                    // an existing detail screen if one is already in the task.
                    Map<String, String> paramsMap = StringUtils.getUrlParams(url);
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("product_id", paramsMap.get("productId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mWebView != null) {
                    mWebView.loadUrl("");
                }
                onNetworkError();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB // api11
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) // api13
        {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if (!TextUtils.isEmpty(s) && !s.startsWith("http")) {
                    mTvTitle.setText(s);
                } else {
                    mTvTitle.setText(mStrTitle);
                }
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (mWebView != null) {
                    // Progress goes to the X5WebView's own handler, because its built-in progress
                    // bar is hidden.
                    mWebView.onProgressChanged(webView, newProgress);
                }
            }
        });
        fetchOfflineResources();
        return rootView;
    }

    /**
     * If a folder list comes back null it is skipped. On an IOException the stack trace is printed
     * and the names gathered so far are kept.
     */
    private void fetchOfflineResources() {
        AssetManager assets = getActivity().getAssets();
        try {
            String[] css = assets.list("off_line_res/css");
            if (null != css) {
                Collections.addAll(offlineResources, css);
            }
            String[] js = assets.list("off_line_res/js");
            if (null != js) {
                Collections.addAll(offlineResources, js);
            }
            String[] fonts = assets.list("off_line_res/font");
            if (null != fonts) {
                Collections.addAll(offlineResources, fonts);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData() {
        if (mShowRedView == null) {
            // The floating view sits at the top-left of the top frame, 260dp tall with an 18dp
            // left margin. It is built only on the first bindData.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.height = UIHelper.dip2px(260f);
            layoutParams.leftMargin = UIHelper.dip2px(18f);
            mShowRedView = new DependentTimeShowRedView(getContext(), mContinerView, layoutParams);
            mShowRedView.setImageResource(R.drawable.ic_person_suspend_red_packet);
            /**
             * 监听 点击 事件
             */
            mShowRedView.setRedActionListener(new DependentTimeShowRedView.RedViewAction() {

                // The cast requires the host activity to be MainActivity.
                @Override
                public void onShowOnUserDialog(String s) {
                    ((MainActivity) getActivity()).showRedPcketDialog(s);
                }
            });
        }
        Bundle bundle = getArguments();
        // When arguments exist, title and url are always overwritten from them, even with null.
        // The open flag is replaced only when the argument is present.
        if (bundle != null) {
            mStrTitle = bundle.getString(TITLE);
            mStrUrl = bundle.getString(URL);
            if (bundle.getString(OPEN_FLAG) != null) {
                openFlag = bundle.getString(OPEN_FLAG);
            }
        }
        if (mStrTitle != null) {
            mTvTitle.setText(mStrTitle);
        }

        // The rules button is hidden only when the cached config says "0". Otherwise it keeps its
        // layout visibility.
        if ("0".equals(new CacheConfigOperation().getRedPacketRuleVisible())) {
            mTvTitleRight.setVisibility(View.GONE);
        }
        if (mStrUrl.contains("&") || mStrUrl.contains("?")) {
            mStrUrl += "&version=2.8.4&userType=" + UserOperation.getInstance().getUserType();
        } else {
            mStrUrl += "?version=2.8.4&userType=" + UserOperation.getInstance().getUserType();
        }

        // The sessionId is added only for a logged-in user.
        if (UserOperation.getInstance().isUserLogin()) {
            mStrUrl += "&sessionId=" + UserOperation.getInstance().getSessionId();
        }
        if (!"1".equals(openFlag)) {
            mWebView.loadUrl(mStrUrl);
        }
    }

    @Override
    public void setListener() {
        mTvTitleRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mRefreshView.setOnRefreshListener(this);
        mWebView.setListener(new X5WebView.IProgressbarListener() {
            @Override
            public void onShowProgressbar() {
                showPageLoadingView();
            }

            @Override
            public void onHideProgressbar() {
                hidePageLoadingView();
            }
        });
    }

    @Override
    public boolean isTransparentDarkBar() {
        return true;
    }

    /**
     * The rules dialog is created on first use and reused, and it is not shown a second time while
     * already open. Back does nothing unless a listener has been set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_title_rule:
                if (mRedPacketRuleDialog == null) {
                    mRedPacketRuleDialog = new RedPacketRuleDialog(getContext());
                }
                if (!mRedPacketRuleDialog.isShowing()) {
                    mRedPacketRuleDialog.show();
                }
                break;
            case R.id.back:
                if (mBackListener != null) {
                    mBackListener.onBack();
                }
                break;
        }
    }

    /**
     * 设置 返回listener
     * @param mBackListener
     */
    public void setBackListener(IOnBackListener mBackListener) {
        this.mBackListener = mBackListener;
    }

    private IOnBackListener mBackListener;

    public interface IOnBackListener {
        void onBack();
    }

    public void setShowBack(boolean show) {
        isShowBack = show;
    }

    /**
     * Stores the values without loading anything. A null url still replaces mStrUrl but does not
     * set mChanged.
     */
    public void setRefreshData(String openFlag, String title, String url) {
        this.openFlag = openFlag;
        mStrTitle = title;
        if (url != null && !url.equals(mStrUrl)) {
            mChanged = true;
        }
        mStrUrl = url;
    }

    /**
     * Runs the given script by loading a "javascript:" url. Before initView it does nothing.
     */
    public void execJavascriptAction(String url) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + url);
        }
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public String getTitle() {
        return mStrTitle;
    }

    public String getUrl() {
        return mStrUrl;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The refresh indicator is closed right after reload is called, without waiting for the
        // page to finish.
        mWebView.reload();
        mRefreshView.onPullDownRefreshComplete();
        if (mShowRedView != null) {
            mShowRedView.askIsShowView();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Stops the floating view's countdown timers and drops it, so a later bindData would build a
     * new one.
     */
    @Override
    public void onDestroy() {
        if (mShowRedView != null) {
            mShowRedView.destroyAllCountDownTime();
            mShowRedView = null;
        }
        super.onDestroy();
    }
}
