/*
 * Fragment that shows a product detail page in a CustWebView and serves some of the page's
 * requests from bundled assets. bindData first gathers the file names found under the off_line_res
 * css, js and font asset folders. shouldInterceptRequest then answers any request whose last path
 * segment matches one of those names from the assets. When a page finishes loading, injected
 * script routes clicks on its images through the "imagelistner" bridge to BrowsePhotoActivity.
 * mIsFirst and mIsLoadSuccess decide whether loadData actually loads; a main-frame error clears
 * mIsLoadSuccess so the next loadData or reloadDataIfNetworkError call loads again.
 */
package com.eldatia.mobile_mall.module.product.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.common.activity.BrowsePhotoActivity;
import com.torsanix.ui.CustWebView;
import com.torsanix.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ProductGraphicDetailsFragment extends BasicFragment {
    private ProgressBar mWebProgressBar;
    private CustWebView mWebView;
    /**
     * This can be set before the view exists, and bindData loads it once the fragment is bound.
     */
    public String mUrl;
    /**
     * This stays true until the first load, so later loadData calls do not reload a page that
     * loaded fine.
     */
    private boolean mIsFirst = true;
    private boolean mIsLoadSuccess = true;
    /**
     * This holds only bare file names from all three folders, so the request's suffix, not the
     * folder, decides where a file is read from.
     */
    private final Set<String> offlineResources = new HashSet<>();


    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_product_graphic_details, null);
        mWebProgressBar = (ProgressBar) view.findViewById(R.id.web_progress);
        mWebView = (CustWebView) view.findViewById(R.id.webview);
        initWebView();
        return view;
    }


    private void initWebView() {
        // JavaScript must be on for the image script injected in onPageFinished, and that script
        // calls the bridge by the name "imagelistner".
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.addJavascriptInterface(new JavascriptInterface(getContext()), "imagelistner");
    }


    @Override
    public void bindData() {
        // The asset names are gathered before the first load so that the page's first requests can
        // be matched.
        fetchOfflineResources();
        if (!TextUtils.isEmpty(mUrl)) {
            loadData(mUrl);
        }
    }

    private void fetchOfflineResources() {
        AssetManager assetManager = getActivity().getAssets();
        // An IOException on one folder skips the folders listed after it.
        try {
            String[] cssFileNames = assetManager.list("off_line_res/css");
            if (cssFileNames != null) {
                Collections.addAll(offlineResources, cssFileNames);
            }
            String[] jsFileNames = assetManager.list("off_line_res/js");
            if (jsFileNames != null) {
                Collections.addAll(offlineResources, jsFileNames);
            }
            String[] fontFileNames = assetManager.list("off_line_res/font");
            if (fontFileNames != null) {
                Collections.addAll(offlineResources, fontFileNames);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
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


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public void loadData(String url) {

        LogUtil.d("zdl_p_url", url);
        mUrl = url;
        // Example: a call made before the fragment is attached only stores the URL, and bindData
        // later calls back here with mIsFirst still true, which does the load.
        if (isAdded() && mIsFirst && !TextUtils.isEmpty(mUrl)) {
            hideLoadErrorView();
            mWebView.loadUrl(url);
            mIsFirst = false;
        }

        // The flag is reset before reloading, so a new error can mark this load as failed again.
        if (!mIsLoadSuccess) {//重新加载
            if (isAdded() && !TextUtils.isEmpty(mUrl)) {
                hideLoadErrorView();
                mIsLoadSuccess = true;
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void setListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Below 100 the bar is shown; at 100 it is made INVISIBLE, which keeps its layout
                // space.
                if (progress < 100) {
                    mWebProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mWebProgressBar.setVisibility(View.INVISIBLE);
                }
                mWebProgressBar.setProgress(progress);

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView, and returning true marks the URL as
                // handled.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The page may finish after onDestroy has nulled the view.
                if (mWebView == null)
                    return;
                // Only img elements present when the page finishes get the click handler; images
                // added later have none.
                mWebView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {" +
                        "          window.imagelistner.openImage(this.src);" +
                        "      }  " +
                        "}" +
                        "})()");
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The error page is replaced with a blank one, and the load is marked failed so
                // that a later loadData call retries it.
                mWebView.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
                onNetworkError();
                mIsLoadSuccess = false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Failed sub-resources such as single images are ignored, and only main-frame
                // failures clear the page.
                if (webResourceRequest != null && !webResourceRequest.isForMainFrame())
                    return;
                mWebView.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
                onNetworkError();
                mIsLoadSuccess = false;

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Example: a path ending in /static/app.css gives "app.css", which is served from
                // assets only if that name was listed.
                int index = url.lastIndexOf("/");
                if (index != -1) {
                    String s = url.substring(index + 1);
                    LogUtil.d("zdl_reult", s);
                    if (offlineResources.contains(s)) {
                        String prefix;
                        String mimeType;
                        // Any matched name that is not .js or .css is read from the font folder.
                        if (s.endsWith(".js")) {
                            prefix = "off_line_res/js/";
                            mimeType = "application/x-javascript";
                        } else if (s.endsWith(".css")) {
                            prefix = "off_line_res/css/";
                            mimeType = "text/css";
                        } else {
                            prefix = "off_line_res/font/";
                            mimeType = "text/html";
                        }
                        try {
                            InputStream open = getActivity().getAssets().open(prefix + s);
                            return new WebResourceResponse(mimeType, "UTF-8", open);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(webView, url);
            }
        });
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Unlike loadData, this reloads whenever a URL is set, regardless of mIsFirst or
        // mIsLoadSuccess.
        if (!TextUtils.isEmpty(mUrl)) {
            mIsLoadSuccess = true;
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * This is the object the page's script reaches as window.imagelistner, and only methods with
     * the annotation are callable from the page.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Empty sources and sources not starting with "http" (https included) are ignored, and
            // each click opens the viewer with just that one image.
            if (!TextUtils.isEmpty(img)&&img.startsWith("http")) {
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(img);
                BrowsePhotoActivity.startMe(getContext(), imgUrls, false);
            }
        }
    }
}
