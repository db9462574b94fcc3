/*
 * Shows a shop's promotion page in a pull-to-refresh X5 WebView. The host passes the promotion
 * through setSaleWarehouseActivity, which builds the page URL with user type and, when logged in,
 * the session id. The host must do this before the fragment first becomes visible. The first
 * onVisible reads the promotion's open flag and then either loads the URL ("0") or shows the empty
 * view. The web client sends tel: links and the app's product and shop links to native screens,
 * and main-frame errors blank the page and mark the load as failed so a later retry reloads it.
 */
package com.eldatia.mobile_mall.module.shop.fragment;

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

public class SalePromotionFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, PullToRefreshBase.OnRefreshListener<X5WebView> {

    private PullToRefreshX5WebView mRefreshView;
    private X5WebView mWebView;
    private String mStrUrl;
    private String mShopId;
    public static final String EXTRA_SHOP_ID = "extra_shop_id";

    /**
     * Ensures the initial loadUrl in onVisible happens once.
     */
    private boolean mIsFirst = true;
    /**
     * Cleared by the error callbacks, and set back to true just before any retry load, so a new
     * failure can clear it again.
     */
    private boolean mIsLoadSuccess = true;

    private WarehouseMessageBean.WarehousePreparation mPreparation;
    /**
     * A copy of the promotion's open flag, taken in onVisible. Network-error retries run only when
     * it is "0".
     */
    private String isOpen = "";
    private View mEmptyView;
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean isCanIntercept(int position) {
        return mWebView.getWebScrollY() <= 0;
    }

    /**
     * Set by the first onVisible, so the open-flag check and the initial load run once per
     * fragment instance. It also gates reloadData.
     */
    private boolean mIsLoaded = false;

    @Override
    public void bindData() {
        Bundle bundle  = getArguments();
        if (bundle == null) {
            return;
        }
        // A URL set earlier and a fragment already visible trigger onVisible at once, so an
        // on-screen page loads without waiting for another visibility change.
        mShopId = bundle.getString(EXTRA_SHOP_ID);

        if(!TextUtils.isEmpty(mStrUrl) && mIsVisible){
            onVisible();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.refresh_web:
                mWebView.reload();
                break;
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
        // Page scripts reach the JavaScriptInterface methods through the global name "client".
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "client");
        mWebView.setProgressbarVisible(false);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        // With caching off, each load and reload fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("zhidianshenghuo://product/detail/productId")) {//打开商品详情
                    Map<String, String> urlParams = StringUtils.getUrlParams(url);
                    ProductParamsBean paramsBean = new ProductParamsBean();
                    paramsBean.productId = urlParams.get("productId");
                    paramsBean.shopId = urlParams.get("shopId");
                    // isO2o follows the shopId query parameter. A link with productId=12&shopId=5
                    // gives true, and a link with no shopId gives a null shopId and false.
                    paramsBean.isO2o = !TextUtils.isEmpty(urlParams.get("shopId"));
                    ProductDetailActivity.startMe(getContext(), paramsBean);
                    return true;
                } else if (url.startsWith("zhidianshenghuo://shop/detail/shopId")) {//打开店铺
                    Map<String, String> urlParams = StringUtils.getUrlParams(url);
                    WarehouseV2Activity.startMe(getContext(), urlParams.get("shopId"));
                    return true;
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The page is replaced with empty HTML, so the WebView's own error page never
                // shows behind the fragment's error view.
                mWebView.loadDataWithBaseURL("","","text/html",
                        "UTF-8","");
                onNetworkError();
                mIsLoadSuccess = false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors for sub-resources such as images or scripts are ignored. Only a
                // main-frame request, or a null request, blanks the page.
                if (webResourceRequest != null && !webResourceRequest.isForMainFrame())
                    return;
                mWebView.loadDataWithBaseURL("","","text/html",
                        "UTF-8","");
                onNetworkError();
                mIsLoadSuccess = false;
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Download links are handed to an external app through ACTION_VIEW instead of being
        // fetched inside the WebView.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {

                // The loading view stays up for any progress below 100 and is hidden once the page
                // reports 100.
                if (progress < 100) {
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
        // Does nothing while the URL is unset or the promotion is not open.
        if(!TextUtils.isEmpty(mStrUrl) && "0".equals(isOpen)){
            mIsLoadSuccess = true;
            mWebView.loadUrl(mStrUrl);
        }
    }

    /**
     * Runs the given script through a javascript: URL. Once onDestroy has nulled the view, calls
     * do nothing.
     */
    public void execJavascriptAction(String action){
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + action);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);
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
     * The id stored under EXTRA_SHOP_ID is read back in bindData.
     */
    public static SalePromotionFragment newInstance(String warehosueId) {

        Bundle args = new Bundle();

        SalePromotionFragment fragment = new SalePromotionFragment();
        args.putString(EXTRA_SHOP_ID, warehosueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void reloadData() {
        // Before the first onVisible has loaded the page, a reload request is dropped.
        if (mIsLoaded) {
            super.reloadData();
        }
    }

    @Override
    public void onVisible() {

        if (!mIsLoaded) {
            mIsLoaded = true;
            // mPreparation must already be set by setSaleWarehouseActivity, since its open flag is
            // read here.
            isOpen = mPreparation.getOpen();
            if ("0".equals(isOpen)) {//开启
                mEmptyView.setVisibility(View.GONE);
                if(mIsFirst && !TextUtils.isEmpty(mStrUrl)){
                    hideLoadErrorView();
                    mWebView.loadUrl(mStrUrl);
                    mIsFirst = false;
                }

                // This runs when a load failed before the first visibility and the fragment is
                // still attached.
                if(!mIsLoadSuccess && isAdded() && !TextUtils.isEmpty(mStrUrl)){
                    hideLoadErrorView();
                    mIsLoadSuccess = true;
                    mWebView.loadUrl(mStrUrl);
                }
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the promotion and builds its URL, but does not load it; loading happens in onVisible.
     * The version and user type are joined with & when the URL already contains & or ?, and with ?
     * otherwise. So "/promo" becomes "/promo?version=…" and "/promo?a=1" becomes
     * "/promo?a=1&version=…". The session id is appended only for a logged-in user.
     */
    public void setSaleWarehouseActivity(WarehouseMessageBean.WarehousePreparation activity){
        mPreparation = activity;

        mStrUrl = activity.getActivityUrl();
        if (mStrUrl.contains("&") || mStrUrl.contains("?")) {
            mStrUrl = mStrUrl + "&version=2.8.4&userType=" + UserOperation.getInstance().getUserType();
        } else {
            mStrUrl = mStrUrl + "?version=2.8.4&userType=" + UserOperation.getInstance().getUserType();
        }
        if (UserOperation.getInstance().isUserLogin()) {
            mStrUrl = mStrUrl + "&sessionId=" + UserOperation.getInstance().getSessionId();
        }
        // the session id is masked in the log
        LogUtil.d("zdl_url", mStrUrl.replaceAll("sessionId=[^&]*", "sessionId=***"));
        if (!isAdded()) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<X5WebView> refreshView) {
        // The refresh indicator is closed immediately after reload starts. It does not wait for
        // the page to finish.
        mWebView.reload();
        mRefreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<X5WebView> refreshView) {

    }

}
