/*
 * Shows a shop's promotion web page in a pull-to-refresh X5 web view, or an empty view when the
 * promotion's open flag is not "0". The host first calls setSaleWarehouseActivity, which builds
 * the page URL. onVisible then loads that URL once per instance, and bindData calls onVisible when
 * the URL is already set and the fragment is visible. The web view client sends tel: links to the
 * dialer and two custom-scheme links to the product and shop screens. It also turns main-frame
 * load errors into a blank page plus the network-error view, and mIsLoaded, mIsFirst and
 * mIsLoadSuccess decide whether a later call loads the page again.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5web.X5WebView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.o2o.warehouse.widget.PullToRefreshX5WebView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.StringUtils;

import java.util.Map;

/**
 * Implements CanInterceptListener so an outer scroll view can ask whether to take a gesture, and
 * OnRefreshListener to handle pull-down refresh.
 */
public class SalePromotionFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, PullToRefreshBase.OnRefreshListener<X5WebView> {

    private PullToRefreshX5WebView mRefreshView;
    private X5WebView mWebView;
    private WarehouseMessageBean.WarehousePreparation mPreparation;
    /**
     * Cleared after the first load in onVisible and never set back to true.
     */
    private boolean mIsFirst = true;
    private String mStrUrl;
    /**
     * Cleared by both error callbacks and set back to true just before each retry load.
     */
    private boolean mIsLoadSuccess = true;
    /**
     * Copied from mPreparation in onVisible; reloadDataIfNetworkError retries only when it equals
     * "0".
     */
    private String isOpen = "";
    private View mEmptyView;
    /**
     * Set on the first onVisible call, so its body runs once per instance; reloadData also checks
     * it.
     */
    private boolean mIsLoaded = false;//是否已经加载，避免先加载了就不再加载

    private String mShopId;
    public static final String EXTRA_SHOP_ID = "extra_shop_id";

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Ignores y and returns true only when the web content is at its top (scroll y 0 or less), so
     * the outer view intercepts only then.
     */
    @Override
    public boolean isCanIntercept(int y) {
        //判断是否到头
        return mWebView.getWebScrollY() > 0 ? false : true;
    }

    @Override
    public void bindData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        mShopId = arguments.getString(EXTRA_SHOP_ID);
        // Covers the case where the URL was set and the fragment was already visible before the
        // arguments were bound.
        if (!TextUtils.isEmpty(mStrUrl) && mIsVisible) {
            onVisible();
        }
    }

    public void onClick(View view) {
        super.onClick(view);
        // The refresh_web button reloads whatever page the web view currently shows.
        if (view.getId() == R.id.refresh_web) {
            mWebView.reload();
        }
    }


    @Override
    public void setListener() {
        mRefreshView.setOnRefreshListener(this);
    }

    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_sale_promotion_webview, null);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRefreshView = (PullToRefreshX5WebView) view.findViewById(R.id.webview);
        mWebView = mRefreshView.getRefreshableView();
        // Page scripts reach JavaScriptInterface under the global name "client".
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "client");
        mWebView.setProgressbarVisible(false);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView web, String url) {
                super.onPageFinished(web, url);
            }

            // Every branch returns true, so the web view never navigates by itself; other URLs are
            // loaded explicitly into this same view.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拨打电话的超链接交给拨号界面处理
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("zhidianshenghuo://product/detail/productId")) {//商品
                    // Reads parameters by key, so a missing or empty shopId gives isO2o false and
                    // a non-empty one gives true.
                    Map<String, String> params = StringUtils.getUrlParams(url);
                    ProductParamsBean productParamsBean = new ProductParamsBean();
                    productParamsBean.productId = params.get("productId");
                    productParamsBean.shopId = params.get("shopId");
                    productParamsBean.isO2o = !TextUtils.isEmpty(params.get("shopId"));
                    ProductDetailActivity.startMe(getContext(), productParamsBean);
                    return true;
                } else if (url.startsWith("zhidianshenghuo://shop/detail/shopId")) {//店铺
                    Map<String, String> params = StringUtils.getUrlParams(url);
                    WarehouseV2Activity.startMe(getContext(), params.get("shopId"));
                    return true;
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            // The older error callback has no request to check, so every error blanks the page,
            // shows the error view and marks the load as failed.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed content with an empty HTML document before the network-error
                // view is shown.
                mWebView.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
                onNetworkError();
                mIsLoadSuccess = false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors on sub-resources are ignored; a null request is handled like a main-frame
                // error.
                if (webResourceRequest != null && !webResourceRequest.isForMainFrame())
                    return;
                mWebView.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
                onNetworkError();
                mIsLoadSuccess = false;
            }
        });

        // Removes the searchBoxJavaBridge_ interface only on API levels 11 to 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Each download is handed to whichever app handles ACTION_VIEW for that URL, instead of
        // being downloaded in the web view.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading view stays up while progress is below 100 and is hidden once
                // progress reaches 100.
                if (newProgress < 100) {
                    showPageLoadingView();
                } else {
                    hidePageLoadingView();
                }
            }
        });
        return view;
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Retries only when a URL exists and the open flag is "0"; the success flag is reset first
        // so a new error can clear it again.
        if (!TextUtils.isEmpty(mStrUrl) && "0".equals(isOpen)) {
            mIsLoadSuccess = true;
            mWebView.loadUrl(mStrUrl);
        }
    }

    /**
     * 通过js调用前端
     */
    public void execJavascriptAction(String action) {
        // Does nothing before initView or after onDestroy has nulled the view; for example, the
        // action "refresh()" is loaded as "javascript:refresh()".
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + action);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent and stopped before it is destroyed; the field
        // is then nulled so execJavascriptAction ignores later calls.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);

            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.setTag(null);
            mWebView.clearHistory();

            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * The id is stored under EXTRA_SHOP_ID and read back into mShopId by bindData.
     */
    public static SalePromotionFragment newInstance(String warehosueId) {
        SalePromotionFragment salePromotionFragment = new SalePromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SHOP_ID, warehosueId);
        salePromotionFragment.setArguments(bundle);
        return salePromotionFragment;
    }

    @Override
    public void reloadData() {
        // Skips the base reload until onVisible has done its one load.
        if (mIsLoaded) {//已经加载过才刷新
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {
        // Needs setSaleWarehouseActivity to have run first, because the next line reads
        // mPreparation without a null check.
        if (mIsLoaded)
            return;
        mIsLoaded = true;
        isOpen = mPreparation.getOpen();
        //判断是否打开
        if ("0".equals(isOpen)) {
            mEmptyView.setVisibility(View.GONE);
            // The first load hides any error view left over from before and then loads the built
            // URL.
            if (mIsFirst && !TextUtils.isEmpty(mStrUrl)) {
                hideLoadErrorView();//优先隐藏掉
                //加载H5的方法
                mWebView.loadUrl(mStrUrl);
                mIsFirst = false;
            }
            // Loads the page again when an earlier attempt was marked failed and the fragment is
            // still attached to its activity.
            if (!mIsLoadSuccess && isAdded() && !TextUtils.isEmpty(mStrUrl)) {
                hideLoadErrorView();
                mIsLoadSuccess = true;
                mWebView.loadUrl(mStrUrl);
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setSaleWarehouseActivity(WarehouseMessageBean.WarehousePreparation activity) {
        mPreparation = activity;
        mStrUrl = activity.getActivityUrl();
        // For example, "/promo" becomes "/promo?version=2.8.4&userType=…", while "/promo?a=1" gets
        // "&version=2.8.4&userType=…" appended.
        if (!mStrUrl.contains("&") && !mStrUrl.contains("?")) {//要判断参数前面是不是?
            mStrUrl = mStrUrl + "?version=2.8.4&userType=" + UserOperation.getInstance().getUserType();
        } else {
            mStrUrl = mStrUrl + "&version=2.8.4&userType=" + UserOperation.getInstance().getUserType();
        }
        //日志中不输出sessionId
        String logUrl = mStrUrl;
        // The session id is added only for a logged-in user and always goes at the end of the URL.
        if (UserOperation.getInstance().isUserLogin()) {
            mStrUrl = mStrUrl + "&sessionId=" + UserOperation.getInstance().getSessionId();
        }
        LogUtil.d("zdl_url", logUrl);

        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<X5WebView> refreshView) {
        // Marks the refresh as complete right after starting the reload, so the pull indicator
        // does not wait for the page to finish.
        mWebView.reload();
        mRefreshView.onPullDownRefreshComplete();
    }

    /**
     * Pulling up does nothing.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<X5WebView> refreshView) {

    }
}
