/*
 * Hosts an X5 web view inside a pull-to-refresh container and loads a page URL taken from the
 * fragment arguments or from setRefreshData, after appendUrlUserParams adds version, userType,
 * channel and, when logged in, sessionId query parameters. The URL's naTypes parameter fills
 * titleButtons, which set the top-right icon, the overflow popup entries and the actions run by
 * performMenuClick. A JavaScriptInterface registered as "client" calls back into cacheJsData,
 * cacheJumpH5Data and shareSmallProgram, so page scripts can supply share data and a floating jump
 * button. The web client sends tel: and product-detail links to native screens and serves file
 * names listed by fetchOfflineResources from the off_line_res assets. mStrUrl, openFlag and
 * mChanged are shared by bindData, refreshData, setRefreshData and onActivityResult, and openFlag
 * "1" stops this fragment from loading the page.
 */
package com.eldatia.mobile_mall.module.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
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
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.common.adapter.MenuAdapter;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.home.widget.WrapSimpleDeerView;
import com.eldatia.mobile_mall.module.o2o.warehouse.widget.PullToRefreshX5WebView;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsResearchedActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于显示webview的界面
 */
public class WebViewFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener,
        PullToRefreshBase.OnRefreshListener, JavaScriptInterface.CallBack { // 下拉上拉刷新
    private PullToRefreshX5WebView mRefreshView; // 下拉更新控件
    private X5WebView mWebView;
    private TextView mTvTitle;
    private TextView mIvBack;
    private ImageView mIvTitleRight;
    /**
     * Set by setRefreshData only when the URL really changes, and read and cleared once by
     * refreshData, so repeated refreshData calls do not reload.
     */
    private boolean mChanged = false;
    /**
     * Any value other than "1" lets bindData and refreshData load mStrUrl into the web view; "1"
     * skips loading entirely.
     */
    private String openFlag = "0"; // 是否是原生app 1：是原生 0否
    /**
     * Read only in initView, where false hides the back button with GONE; bindData later overrides
     * this from the BACK argument whenever arguments exist.
     */
    private boolean isShowBack = false; // 返回按钮显示不显示
    private IOnBackListener mBackListener;
    private ImageView mIvRefreshWeb;
    private ImageView mIvBtnMore;
    /**
     * The four share fields are filled by the page through cacheJsData and read by the "share"
     * menu action, which does nothing while mShareTitle is still empty.
     */
    private String mSharePicUrl;
    private String mShareUrl;
    private String mShareContent;
    private String mShareTitle;
    private String mStrTitle;
    private String mStrUrl;
    /**
     * Armed by onActivityResult before a reload, and consumed by doUpdateVisitedHistory, which
     * clears the web history once and resets the flag.
     */
    private boolean needClearHistory;

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String BACK = "show_back"; // 返回按钮显示不显示
    public static final String OPEN_FLAG = "open_flag";

    private PopupWindow popupWindow;

    /**
     * Bare file names such as "app.js" found under the off_line_res asset folders;
     * shouldInterceptRequest matches request URLs against this set by their last path segment.
     */
    private final Set<String> offlineResources = new HashSet<>();

    @Override
    public boolean isCanIntercept(int distance) {
        // Lets an enclosing scroll view take the gesture only while the web content is scrolled to
        // its top, so the page keeps its own scrolling otherwise.
        return mWebView.getScrollY() <= 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down is disabled in initView, but if it fires, the reload starts and the indicator
        // is completed at once instead of waiting for the page to finish.
        mWebView.reload();
        mRefreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void cacheJsData(String title, String content, String url, String picURL) {
        // Only stores the values; nothing is shown until the user picks the "share" menu entry.
        mShareTitle = title;
        mShareContent = content;
        mShareUrl = url;
        mSharePicUrl = picURL;
    }

    @Override
    public void cacheJumpH5Data(final String picUrl, final String url, final String serviceCode, final String serviceName) {
        // Hops to the UI thread because the callback touches views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button is shown only when both the image and the target are non-empty;
                // otherwise it keeps its layout visibility.
                if (!(TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(url))) {
                    WrapSimpleDeerView view = (WrapSimpleDeerView) getView().findViewById(R.id.btnOne);
                    view.setVisibility(View.VISIBLE);
                    view.setImageUri(picUrl);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Targets starting with "http" open in ShowHtml5Activity, the value
                            // "20" opens GoodsResearchedActivity with the service code and name,
                            // and any other value makes the click do nothing.
                            if (url.startsWith("http")) {
                                ShowHtml5Activity.startMe(getContext(), "", url);
                            } else if ("20".equals(url)) {
                                GoodsResearchedActivity.startMe(getContext(), serviceCode, serviceName);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void shareSmallProgram(final String json) {
        // Run on the UI thread like the other page callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调用分享小程序
                Utils.shareSmallProgram(json, getContext());
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; all logic stays in this fragment.
        return null;
    }

    /**
     * Lets a host replace the default back behaviour of the back button; see onClick.
     */
    public interface IOnBackListener {
        void onBack();
    }

    public void setBackListener(IOnBackListener backListener) {
        mBackListener = backListener;
    }

    public void setShowBack(boolean isShowBack) {
        this.isShowBack = isShowBack;
    }

    List<String> titleButtons = new ArrayList<>();

    // 设置头部的button
    private void setTopBtn() {
        // Example: a URL ending "?naTypes=search#share" gives titleButtons ["search", "share"], a
        // search icon on the right and the overflow button shown; "naTypes=share" gives the single
        // entry ["share"].
        Map<String, String> urlParams = StringUtils.getUrlParams(mStrUrl);
        if (urlParams.containsKey("naTypes")) {
            String[] array = new String[urlParams.get("naTypes").split("#").length];
            // Without a naTypes parameter titleButtons keeps its earlier value, which starts as an
            // empty list.
            titleButtons = Arrays.asList(urlParams.get("naTypes").contains("#") ? urlParams.get("naTypes").split("#") : new String[]{urlParams.get("naTypes")});
        }
        // 设置 顶部右上角按钮
        if (!ListUtils.isEmpty(titleButtons)) {
            setTitlebtnIcon(titleButtons.get(0));

            if (titleButtons.size() > 1) {
                mIvBtnMore.setVisibility(View.VISIBLE);
            }
        } else {
            // With no configured buttons the right-hand icon stays a plain refresh, matching
            // onClick, which reloads in that case.
            mIvRefreshWeb.setImageResource(R.drawable.ic_refresh_web_black);
        }
    }

    // 右上角点击事件
    private void performMenuClick(String value) {
        // Any open overflow popup is closed first, since this method is also reached from its item
        // clicks.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        // Actions run only when naTypes configured buttons; with an empty list, every value is
        // ignored here.
        if (!ListUtils.isEmpty(titleButtons)) {
            switch (value) {
                // "refresh" and every unrecognised value share the default branch and reload the
                // page.
                case "refresh":
                default:
                    mWebView.reload(); //刷新
                    break;
                case "search":
                    GlobalSearchActivity.startMe(getActivity()); //搜 索
                    break;
                case "shopCar":
                    // The cart needs a logged-in user; otherwise the login screen opens instead.
                    if (UserOperation.getInstance().isUserLogin()) {
                        ShopCartActivity.startMe(getActivity());
                    } else {
                        LoginActivity.startMeForSingleCar(getActivity());
                    } //购物车
                    break;
                case "backToHome":
                    //回到首页
                    MainActivity.startMe(getActivity(), 0);
                    break;
                case "share":
                    // Sharing is skipped until the page has passed a title through cacheJsData.
                    if (!TextUtils.isEmpty(mShareTitle)) {
                        share(mShareTitle, mShareContent, mShareUrl, mSharePicUrl);
                    }
                    break;
                case "IM":
                    SobotUtils.startRobot(getActivity(), true);
                    break;
            }
        }
    }

    // 分享
    public void share(String title, String content, String url, String picURL) {
        PdcShareDialog pdcShareDialog = new PdcShareDialog(getActivity());
        // Opens the share dialog with the cached title, text, image and link; each outcome of the
        // platform listener only shows a toast.
        pdcShareDialog.hideShareType();
        pdcShareDialog.share(title, content, picURL, "", url, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                ToastUtils.show(getContext(), "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(getContext(), "分享失败,请稍后重试");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(getContext(), "取消分享");
            }
        });
    }

    @Override
    public View initView() {
        // Builds the layout, wires the JavaScript bridge and web settings, and installs the web,
        // download and chrome clients before fetchOfflineResources fills the lookup set.
        View view = View.inflate(getContext(), R.layout.fragment_webview, null);
        mIvTitleRight = (ImageView) view.findViewById(R.id.refresh_web);
        mIvBack = (TextView) view.findViewById(R.id.back);
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mRefreshView = (PullToRefreshX5WebView) view.findViewById(R.id.webview);
        // 禁用下拉刷新
        mRefreshView.setPullRefreshEnabled(false);
        // The web view is owned by the refresh container; all loads and settings go through this
        // reference.
        mWebView = mRefreshView.getRefreshableView();
        mIvRefreshWeb = (ImageView) Utils.findViewById(view, R.id.refresh_web);
        mIvBtnMore = (ImageView) Utils.findViewById(view, R.id.btn_more);

        JavaScriptInterface jsi = new JavaScriptInterface(getActivity());
        jsi.setFragment(this);
        // Page scripts reach the callbacks of this fragment through the "client" object, because
        // setFragment hands the bridge this instance.
        mWebView.addJavascriptInterface(jsi, "client");
        mWebView.setProgressbarVisible(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDomStorageEnabled(true);
        //设置支持database
        webSettings.setDatabaseEnabled(true);
        //设置cache最大缓存空间是8M
        webSettings.setAppCacheMaxSize(8388608);
        //设置支持database的路径（在内部存储卡）
        String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        //设置缓存路径
        String cachePath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        //设置支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // bindData later overrides this when arguments exist, using INVISIBLE rather than GONE for
        // the hidden case.
        if (isShowBack) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // 页面加载完
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理拨打电话
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("zhidianshenghuo://product/detail/productId")) {
                    Map<String, String> urlParams = StringUtils.getUrlParams(url);
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("product_id", urlParams.get("productId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After a load error the view is sent to an empty URL and the fragment's
                // network-error handling takes over; reloadDataIfNetworkError later loads mStrUrl
                // again.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //拦截错误页面,重定向本地错误页面
                if (mWebView != null) {
                    mWebView.loadUrl("");
                }

                onNetworkError();
            }

            // 优先使用assets中的离线资源
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Only the text after the last "/" is compared, so a file with a listed name is
                // served locally whatever its host or folder; a query string stays attached and
                // then does not match.
                int position = url.lastIndexOf("/");
                if (position != -1) {
                    String rf = url.substring(position + 1);
                    if (offlineResources.contains(rf)) {
                        String mimeType;
                        String path;

                        if (rf.endsWith(".js")) {
                            mimeType = "application/x-javascript";
                            path = "off_line_res/js/";
                        } else if (rf.endsWith(".css")) {
                            mimeType = "text/css";
                            path = "off_line_res/css/";
                        } else {
                            mimeType = "text/html";
                            path = "off_line_res/font/";
                        }
                        try {
                            InputStream is = getActivity().getAssets().open(path + rf);
                            return new WebResourceResponse(mimeType, "UTF-8", is);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(webView, url);
            }

            // 更新历史记录
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // One-shot clear, so the pages before the reload from onActivityResult are no
                // longer reachable with back navigation.
                if (needClearHistory) { //重新加载后清除之前的历史记录
                    needClearHistory = false;
                    mWebView.clearHistory();
                }
            }
        });
        // Only API levels 11 to 13 (HONEYCOMB to HONEYCOMB_MR2) take this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) { // 移除系统注入的 searchBoxJavaBridge_ 接口
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        //拦截文件下载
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
                // Empty titles and titles starting with "http" fall back to the title passed in
                // the arguments or through setRefreshData.
                if (!TextUtils.isEmpty(title)
                        && !title.startsWith("http")) mTvTitle.setText(title);
                else mTvTitle.setText(mStrTitle);
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mWebView != null) {
                    // Forwards progress to the X5WebView, which reports show and hide of its
                    // progress through the listener set in setListener.
                    mWebView.onProgressChanged(view, newProgress);
                }
            }
        });

        fetchOfflineResources();
        return view;
    }

    /**
     * 获取本地离线资源
     */
    private void fetchOfflineResources() {
        // Runs synchronously at the end of initView; until then the set is empty and every request
        // goes to the network.
        AssetManager assetManager = getActivity().getAssets();
        try {
            String[] css = assetManager.list("off_line_res/css");
            // Each folder's file names are added into one set, so folder is decided later only by
            // file extension.
            if (css != null) {
                Collections.addAll(offlineResources, css);
            }

            String[] js = assetManager.list("off_line_res/js");
            if (js != null) {
                Collections.addAll(offlineResources, js);
            }

            String[] font = assetManager.list("off_line_res/font");
            if (font != null) {
                Collections.addAll(offlineResources, font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindData() {
        // Reads title, URL, open flag and back visibility from the arguments; without arguments,
        // values already set through setRefreshData are used.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mStrTitle = mBundle.getString(TITLE);
            mStrUrl = mBundle.getString(URL);
            if (mBundle.getString(OPEN_FLAG) != null) {
                openFlag = mBundle.getString(OPEN_FLAG); // 是否是原生app
            }
            if (mBundle.getBoolean(BACK, false)) {
                mIvBack.setVisibility(View.VISIBLE);
            } else {
                mIvBack.setVisibility(View.INVISIBLE);
            }
        }
        if (mStrTitle != null) {
            mTvTitle.setText(mStrTitle);
        }
        // Runs before the URL check so the top buttons reflect naTypes even when no page is
        // loaded.
        setTopBtn();

        // An empty URL leaves the page blank and skips appendUrlUserParams.
        if (TextUtils.isEmpty(mStrUrl)) {
            return;
        }
        appendUrlUserParams();

        // The user parameters are appended to mStrUrl even when openFlag "1" skips the load, so
        // getUrl returns the extended URL either way.
        if (!"1".equals(openFlag)) {
            mWebView.loadUrl(mStrUrl);
        }
    }

    @Override
    public boolean isTransparentDarkBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                // A host-supplied back listener takes precedence; otherwise the activity's normal
                // back handling runs.
                if (mBackListener != null)
                    mBackListener.onBack();
                else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.refresh_web:
                // The right icon performs the first naTypes action, which is also the one whose
                // icon setTitlebtnIcon chose.
                if (!ListUtils.isEmpty(titleButtons)) {
                    performMenuClick(titleButtons.get(0));
                } else {
                    mWebView.reload(); //刷新
                }
                break;
            case R.id.btn_more:
                showPopWindow();
                break;
        }
    }

    @Override
    public void setListener() {
        mRefreshView.setOnRefreshListener(this);
        mIvTitleRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Page load progress drives the base fragment's loading view.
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
        mRefreshView.setOnRefreshListener(this);
        mIvBtnMore.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful result for request code 100, the URL is re-extended, which adds
        // sessionId if the user is now logged in, and reloaded with the history cleared
        // afterwards.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            appendUrlUserParams();
            needClearHistory = true;
            mWebView.loadUrl(mStrUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void appendUrlUserParams() {//追加用户参数
        // Both branches use substring tests on the whole URL, so a key already present anywhere is
        // not appended again; calling this twice therefore adds nothing new unless login state
        // changed.
        if (mStrUrl.contains("&") || mStrUrl.contains("?")) {
            if (!mStrUrl.contains("version")) {
                mStrUrl += "&version=101";
            }
            if (!mStrUrl.contains("userType")) {
                mStrUrl += "&userType=" + UserOperation.getInstance().getUserType();
            }
            if (!mStrUrl.contains("channel")) {
                mStrUrl += "&channel=mall";
            }
            if (UserOperation.getInstance().isUserLogin() && !mStrUrl.contains("sessionId")) {
                mStrUrl += "&sessionId=" + UserOperation.getInstance().getSessionId();
            }
        } else {
            mStrUrl += "?version=" + "101" + "&userType=" + UserOperation.getInstance().getUserType() + "&channel=mall";
            if (UserOperation.getInstance().isUserLogin() && !mStrUrl.contains("sessionId")) {
                mStrUrl += "&sessionId=" + UserOperation.getInstance().getSessionId();
            }

        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Reloads the saved URL, including any parameters appendUrlUserParams already added.
        mWebView.loadUrl(mStrUrl);
    }

    /**
     * Stores new tab values without loading; refreshData applies them later. Example: current
     * "u1", then setRefreshData("0", "Home", "u2") sets mChanged, and the next refreshData shows
     * "Home" and loads "u2".
     */
    public void setRefreshData(String open_flag, String tab_name, String tab_url) {
        openFlag = open_flag;
        mStrTitle = tab_name;
        // A null URL never marks a change, yet it still replaces mStrUrl.
        if ((tab_url != null) && (!tab_url.equals(mStrUrl))) {
            mChanged = true;
        }
        mStrUrl = tab_url;
    }

    public void execJavascriptAction(String action) {
        if (mWebView != null) {
            // Runs the given script in the current page through a javascript: URL; calls before
            // the view exists are dropped.
            mWebView.loadUrl("javascript:" + action);
        }
    }

    @Override
    public void refreshData() {
        // The new URL is loaded as given, without appendUrlUserParams; mChanged is cleared even
        // when openFlag "1" skips the load.
        if (mChanged) {
            if (!"1".equals(openFlag)) {
                mTvTitle.setText(mStrTitle);
                mWebView.loadUrl(mStrUrl);
            }
            mChanged = false;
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

    private void showPopWindow() {
        // The popup is built once over the titleButtons list present at that moment and reused on
        // later calls.
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_h5_menu, null);
            ListView listView = (ListView) view.findViewById(R.id.list_h5_menu);
            listView.setAdapter(new MenuAdapter(getActivity(), titleButtons, R.layout.item_h5_menu));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Each row's position indexes titleButtons, so the first row repeats the
                    // action of the right icon.
                    performMenuClick(titleButtons.get(position));
                }
            });
            // One third of the screen wide, focusable so a touch outside dismisses it, and placed
            // at the top-right 10dp and 59dp in from the screen edges.
            popupWindow = new PopupWindow(view, UIHelper.getDisplayWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        }
        popupWindow.showAtLocation(mIvBtnMore, Gravity.TOP | Gravity.RIGHT, UIHelper.dip2px(10), UIHelper.dip2px(59));
    }


    // 设置顶部右边按钮
    public void setTitlebtnIcon(String title) {
        // Names with no matching case leave the current icon unchanged; the same names are handled
        // by performMenuClick.
        switch (title) {
            case "refresh":
                mIvRefreshWeb.setImageResource(R.drawable.refresh_black);
                break;
            case "search":
                mIvRefreshWeb.setImageResource(R.drawable.search_gray);
                break;
            case "shopCar":
                mIvRefreshWeb.setImageResource(R.drawable.shoppingcar_gray);
                break;
            case "backToHome":
                mIvRefreshWeb.setImageResource(R.drawable.home_gray);
                break;
            case "share":
                mIvRefreshWeb.setImageResource(R.drawable.ic_share);
                break;
            case "IM":
                mIvRefreshWeb.setImageResource(R.drawable.message_gray);
                break;
        }
    }
}
