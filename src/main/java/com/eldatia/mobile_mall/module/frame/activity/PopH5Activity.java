/*
 * Shows a web page named by an intent extra in a transparent X5 WebView with no open or close
 * animation. CSS, JS and font files that are bundled in assets are served locally. bindData needs
 * mStrUrl from getDataFromIntent and mWebView from initView. It lists the bundled file names, then
 * appends version, user type and sometimes a session id to the url, configures the settings and
 * loads the page. The client set in setListener sends tel: and app-scheme links to native screens
 * and answers requests whose last path segment names a bundled file.
 */
package com.eldatia.mobile_mall.module.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5web.X5WebView;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 背景透明的弹出式H5页面，css/js/字体优先从本地assets读取
 */
public class PopH5Activity extends BasicActivity {
    /**
     * Target url; bindData appends query parameters to it in place before loading.
     */
    private String mStrUrl;
    private X5WebView mWebView;
    /**
     * Holds bare file names from the three asset folders, so a name found in two folders is stored
     * once. The request handler chooses the folder by extension, not by where the name was found.
     */
    private final Set<String> offlineResources = new HashSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero animation ids suppress the enter transition; finish does the same for the exit.
        overridePendingTransition(0, 0);
        // Portrait is requested only when the app targets an SDK below O_MR1; later targets keep
        // the default orientation.
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O_MR1) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        setContent(R.layout.activity_pop_h5);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // bindData calls contains on this value, so callers must always supply the extra.
        mStrUrl = intent.getStringExtra("url");
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.webview);

        //设置背景透明
        mWebView.setBackgroundColor(0);
        // setBackgroundColor(0) is fully transparent. Any background drawable also gets alpha 0;
        // the null check covers views that have none.
        if (mWebView.getBackground() != null)
            mWebView.getBackground().setAlpha(0);
    }

    private void fetchOfflineResources() {
        AssetManager assetManager = getAssets();
        try {
            // list returns entry names without paths. An IOException from one folder skips every
            // folder still to be listed.
            String[] csses = assetManager.list("off_line_res/css");
            if (csses != null)
                Collections.addAll(offlineResources, csses);
            String[] jses = assetManager.list("off_line_res/js");
            if (jses != null)
                Collections.addAll(offlineResources, jses);
            String[] fonts = assetManager.list("off_line_res/font");
            if (fonts != null)
                Collections.addAll(offlineResources, fonts);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData() {

        // Must run before loadUrl so that shouldInterceptRequest can find the names. Repeated
        // calls only re-add names the set already holds.
        fetchOfflineResources();

        // A url with & or ? is treated as already having a query, so & joins the parameters;
        // otherwise ? starts the query. For example, page becomes page?version=2.8.4&userType=T.
        if (mStrUrl.contains("&") || mStrUrl.contains("?")) {
            // Both login branches append the same version and user type. Only a logged-in user
            // also gets a session id, and only when the url has none and UrlUtil.isOwnHost accepts
            // it.
            if (UserOperation.getInstance().isUserLogin()) {
                mStrUrl += "&version=2.8.4" + "&userType=" + UserOperation.getInstance().getUserType();
                if (!mStrUrl.contains("sessionId") && UrlUtil.isOwnHost(mStrUrl))
                    mStrUrl += "&sessionId=" + UserOperation.getInstance().getSessionId();

            } else {
                mStrUrl += "&version=2.8.4" + "&userType=" + UserOperation.getInstance().getUserType();
            }

        } else {
            if (UserOperation.getInstance().isUserLogin()) {
                mStrUrl += "?version=2.8.4" + "&userType=" + UserOperation.getInstance().getUserType();
                if (!mStrUrl.contains("sessionId") && UrlUtil.isOwnHost(mStrUrl))
                    mStrUrl += "&sessionId=" + UserOperation.getInstance().getSessionId();
            } else {
                mStrUrl += "?version=2.8.4" + "&userType=" + UserOperation.getInstance().getUserType();
            }
        }

        WebSettings settings = mWebView.getSettings();
        // Needed for page scripts and for the client bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        // 设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        settings.setLayoutAlgorithm(layoutAlgorithm);

        // 启用localStorage 和 sessionStorage
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // getDir creates the private directory if it is absent, so the database and app-cache
        // paths always exist.
        String db = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(db);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached copies as HTTP cache headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach this JavaScriptInterface, built with this activity and null, under
        // the name client.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, null), "client");
        mWebView.loadUrl(mStrUrl);
    }

    @Override
    public void setListener() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link opens the dialer with the number filled in instead of being loaded.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("demoshop://product/detail/productId")) {
                    // The id is read from the link's query parameters; a missing parameter yields
                    // whatever getUrlParams maps it to. The popup closes after starting the native
                    // screen.
                    Map<String, String> mapResult = StringUtils.getUrlParams(url);
                    ProductDetailActivity.startMe(PopH5Activity.this, mapResult.get("productId"));
                    finish();
                    return true;
                } else if (url.startsWith("demoshop://shop/detail/shopId")) {
                    Map<String, String> mapResult = StringUtils.getUrlParams(url);
                    WarehouseV2Activity.startMe(PopH5Activity.this, mapResult.get("shopId"));
                    finish();
                    return true;
                } else if (url.startsWith("demoshop://redPacket")) {//二维码后台推过来的是app链接,跳转到领取红包页面
                    // Starts MainActivity with the argument 2 and closes the popup.
                    MainActivity.startMe(PopH5Activity.this, 2);
                    finish();
                    return true;
                }
                // Every other url loads in this same WebView; returning true tells the WebView
                // that the load is already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only the text after the last slash is looked up, with any query left attached,
                // so a request for a.css?v=1 does not match a stored a.css.
                int resourceIndex = url.lastIndexOf("/");
                String resourceName;
                // substring never returns null, so in practice only the -1 check decides this
                // branch.
                if (resourceIndex != -1 && (resourceName = url.substring(resourceIndex + 1)) != null) {
                    LogUtil.d("zdl_reult",resourceName);

                    if (offlineResources.contains(resourceName)) {
                        String contentType, assestsName;
                        // For example, app.css opens off_line_res/css/app.css as text/css. Names
                        // that are neither .js nor .css come from the font folder and are typed
                        // text/html.
                        if (resourceName.endsWith(".js"))
                        {
                            contentType = "application/x-javascript";
                            assestsName = "off_line_res/js/";
                        } else if (resourceName.endsWith(".css")) {
                            contentType = "text/css";
                            assestsName = "off_line_res/css/";
                        } else {
                            contentType = "text/html";
                            assestsName = "off_line_res/font/";
                        }
                        try {
                            InputStream is = getAssets().open(assestsName + resourceName);
                            // The response reads from the open asset stream when the page consumes
                            // it.
                            WebResourceResponse wrp = new WebResourceResponse(contentType, "UTF-8", is);
                            return wrp;
                        } catch (IOException e) {
                            // If the asset cannot be opened, the request falls through to normal
                            // network loading.
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported load error closes the popup instead of leaving an empty transparent
                // screen.
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Removes the interface named searchBoxJavaBridge_, but only on API levels 11 to 13.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish with zero ids so closing shows no exit transition, matching
        // onCreate.
        overridePendingTransition(0, 0);
    }

    /**
     * Entry point; the url becomes the extra that getDataFromIntent reads under the key url.
     */
    public static void startMe(Context context, String url) {
        Intent intent = new Intent(context, PopH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; all work happens in this activity and its WebViewClient.
        return null;
    }
}
