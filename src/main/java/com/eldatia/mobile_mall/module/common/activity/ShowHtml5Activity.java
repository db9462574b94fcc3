/*
 * Shows an H5 page in a pull-to-refresh X5 web view and bridges it to native screens, sharing,
 * file picking and image upload. initView reads the launch extras and adds version, user type,
 * channel and, where allowed, a session id to the URL. It then configures the view, exposes a
 * JavaScript bridge named "client" and loads the page with Referer and User-Agent headers.
 * initEvent adds the clients that send custom-scheme links to native activities, serve bundled
 * css/js/font assets listed by fetchOfflineResources, and run the file choosers. Page scripts call
 * back through cacheJsData, cacheJumpH5Data and shareSmallProgram, EventBus delivers the title
 * image and share-info replies, and onActivityResult finishes the login, payment, upload and
 * file-chooser round trips.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.loopj.android.http.ext.HttpResponseHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5web.X5WebView;
import com.eldatia.mobile_mall.BuildConfig;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.adapter.MenuAdapter;
import com.eldatia.mobile_mall.module.common.rest.UserRest;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.home.widget.WrapSimpleDeerView;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.o2o.warehouse.widget.PullToRefreshX5WebView;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsResearchedActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.red_packet.RedPacketShareInfo;
import com.torsanix.model.user_entity.UserEntity;
import com.torsanix.utils.DateUtils;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.FileUtils;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowHtml5Activity extends BasicActivity implements View.OnClickListener, JavaScriptInterface.CallBack, PullToRefreshBase.OnRefreshListener,
        QnyManager.UploadFileCallback {

    /**
     * Launch URL after appendUrlUserParams has added its query keys; the retry button, the
     * pull-to-refresh check and the post-login reload all read this field.
     */
    String mStrUrl = "";
    private PullToRefreshX5WebView mRefreshView;
    private X5WebView mWebView;
    private TextView mTitle;
    private ProgressBar mProgressbar;
    private TextView mBack;
    private TextView mCloseTv;
    private ImageView mIvRefreshWeb;
    LinearLayout mLinearLoadError;
    TextView mTvReload;
    TextView mTvGoHome;
    /**
     * When true, both the hardware back key and the back button count as declining the login
     * agreement and run backUnArgree instead of navigating history.
     */
    private boolean isFromLogin = false;
    private String mStrTitle = "";
    /**
     * Only used when the URL has no naTypes parameter: it picks the share icon and makes the
     * right-hand button call queryShareInfo instead of reloading.
     */
    private boolean hasShare;
    private ImageView mIvBtnMore;
    /**
     * Bare file names, with no folder, from the three offline asset folders;
     * shouldInterceptRequest matches the last URL path segment against this set.
     */
    private final Set<String> offlineResources = new HashSet<>();
    private SimpleDraweeView mDraweeView;

    /**
     * 右上角按钮类型列表
     */
    List<String> titleButtons = new ArrayList<>();
    //活动页面分享信息
    private String mShareTitle;
    /**
     * Together with mShareTitle these hold what the page passed to cacheJsData; the "share" menu
     * action does nothing until a non-empty title has arrived.
     */
    private String mShareContent;
    private String mShareUrl;
    private String mSharePicUrl;

    private DetailShareDialog mShareDialog;
    private TextView mSaleDetailTv;
    private TipDialog warningDialog;
    /**
     * One-shot flag set after a successful login reload, so that the next history update wipes the
     * pre-login pages from the back stack.
     */
    private boolean needClearHistory;

    /**
     * Requested when the jump button's target is "20"; passPermission reacts only to the
     * coarse-location grant.
     */
    private String[] permissionList = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
    private String mServiceCode;
    private String mServiceName;
    //H5传入的参数
    String mParams;
    /**
     * Single request code shared by every file-chooser launch, so onActivityResult cannot tell the
     * chooser variants apart and relies on mUM and mUMA instead.
     */
    private static final int FCR = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_show_h5);
    }

    /**
     * Fills offlineResources from the css, js and font asset folders; a null listing is skipped,
     * but an IOException ends the whole try, leaving any later folders unlisted.
     */
    private void fetchOfflineResources() {
        AssetManager assetManager = getAssets();
        try {
            String[] cssOfflineFiles = assetManager.list("off_line_res/css");
            if (cssOfflineFiles != null) {
                Collections.addAll(offlineResources, cssOfflineFiles);
            }
            String[] jsOfflineFiles = assetManager.list("off_line_res/js");
            if (jsOfflineFiles != null) {
                Collections.addAll(offlineResources, jsOfflineFiles);
            }
            String[] fontOfflineFiles = assetManager.list("off_line_res/font");
            if (fontOfflineFiles != null) {
                Collections.addAll(offlineResources, fontOfflineFiles);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            mLinearLoadError = Utils.findViewById(this, R.id.linear_load_error);
            mTvReload = Utils.findViewById(this, R.id.txt_reload);
            mTvGoHome = Utils.findViewById(this, R.id.txt_go_home);
            mBack = Utils.findViewById(this, R.id.back);
            mCloseTv = Utils.findViewById(this, R.id.close);
            mTitle = Utils.findViewById(this, R.id.title);

            // The launch title, which may be null, is also the fallback title whenever the page
            // reports an empty title or one that starts with "http".
            mStrTitle = getIntent().getStringExtra("title");
            mTitle.setText(mStrTitle);

            mIvRefreshWeb = Utils.findViewById(this, R.id.refresh_web);
            mIvBtnMore = Utils.findViewById(this, R.id.btn_more);

            mProgressbar = Utils.findViewById(this, R.id.img_page_loading);
            mSaleDetailTv = Utils.findViewById(this, R.id.txt_sale_mag);
            isFromLogin = getIntent().getBooleanExtra("fromlogin", false);
            hasShare = getIntent().getBooleanExtra("hasShare", false);

            mDraweeView = (SimpleDraweeView) findViewById(R.id.img_title);
            mStrUrl = getIntent().getStringExtra("url");
            if (getIntent().hasExtra("params")) {
                mParams = getIntent().getStringExtra("params");
            }
            // Must run before setTopBtn and checkIfSaleMag, because both read query parameters and
            // paths from the finished mStrUrl.
            appendUrlUserParams();

            mRefreshView = Utils.findViewById(this, R.id.webview);
            // 关闭下拉刷新
            mRefreshView.setPullRefreshEnabled(false);
            // 关闭上拉加载
            mRefreshView.setPullLoadEnabled(false);

            // The pull-to-refresh wrapper owns the actual X5 view; all later settings, clients and
            // loads go to this inner view.
            mWebView = mRefreshView.getRefreshableView();
            mWebView.setProgressbarVisible(true);
            // Remote debugging of page content is turned on only in builds whose DEBUG_TEST flag
            // is set.
            if (BuildConfig.DEBUG_TEST) {
                X5WebView.setWebContentsDebuggingEnabled(true);
            }
            setTopBtn();
            // 日志中隐藏sessionId
            LogUtil.d("zdl_url", mStrUrl.replaceAll("sessionId=[^&]*", "sessionId=***"));
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDisplayZoomControls(false);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // H5缓存设置
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the app-private
            // "cache" directory set below.
            settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
            settings.setDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
            settings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, http sub-resources are allowed inside https pages, so mixed
                // pages load fully instead of losing those resources.
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Pages reach the bridge as window.client; this activity is passed as the CallBack, so
            // bridge calls arrive in cacheJsData, cacheJumpH5Data and shareSmallProgram.
            mWebView.addJavascriptInterface(new JavaScriptInterface(this, this), "client");

            // The Referer depends on the DEBUG_TEST build flag; shouldOverrideUrlLoading builds
            // the same header so in-page http navigations carry it too.
            Map<String, String> headMap = new HashMap<>();
            if (BuildConfig.DEBUG_TEST) {
                headMap.put("Referer", "https://pay-test.mall.example");
            } else {
                headMap.put("Referer", "https://pay.mall.example");
            }
            headMap.put("User-Agent", "mallapp");
            mWebView.loadUrl(mStrUrl, headMap);
            // Runs after the load is issued and only changes title-bar views, so it does not wait
            // for the page.
            checkIfSaleMag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendUrlUserParams() {
        if (!mStrUrl.contains("&") && !mStrUrl.contains("?")) {
            mStrUrl = mStrUrl + "?version=101&userType=" + UserOperation.getInstance().getUserType() + "&channel=mall";
            if (UserOperation.getInstance().isUserLogin() && !mStrUrl.contains("sessionId") && UrlUtil.isOwnHost(mStrUrl)) {
                mStrUrl = mStrUrl + "&sessionId=" + UserOperation.getInstance().getSessionId();
            }
        } else {
            if (!mStrUrl.contains("version")) {
                mStrUrl = mStrUrl + "&version=101";
            }
            if (!mStrUrl.contains("userType")) {
                mStrUrl = mStrUrl + "&userType=" + UserOperation.getInstance().getUserType();
            }
            if (!mStrUrl.contains("channel")) {
                mStrUrl = mStrUrl + "&channel=mall";
            }

            if (UserOperation.getInstance().isUserLogin() && !mStrUrl.contains("sessionId") && UrlUtil.isOwnHost(mStrUrl)) {
                mStrUrl = mStrUrl + "&sessionId=" + UserOperation.getInstance().getSessionId();
            }
        }
    }

    @Override
    public void bindData() {
        // Registration here is paired with the unregister call in onDestroy; it enables the
        // "tag_imagetitle" and GET_SHARE_INFO subscribers.
        fetchOfflineResources();
        EventBus.getDefault().register(this);
    }

    @Override
    public void setListener() {
        // initEvent uses mWebView and views found in initView, so it only works once initView has
        // succeeded.
        initEvent();
    }

    /**
     * Event from elsewhere in the app that replaces the text title with an image loaded from the
     * given URL.
     */
    @Subscriber(tag = "tag_imagetitle")
    public void setTitleImageView(String url) {
        mTitle.setVisibility(View.GONE);
        mDraweeView.setVisibility(View.VISIBLE);
        FrescoUtils.showThumb(url, mDraweeView);
    }

    /**
     * 判断当前页面打数据字段，设置相关按钮
     */
    private void setTopBtn() {
        // Splits naTypes on '#': "share#search" gives [share, search], so the right button shows
        // the share icon and the overflow button appears; "share" alone gives a one-element list
        // and no overflow button. Without naTypes, titleButtons stays empty and the icon depends
        // on hasShare.
        Map<String, String> params = StringUtils.getUrlParams(mStrUrl);
        if (params.containsKey("naTypes")) {
            String[] array = new String[params.get("naTypes").split("#").length];
            titleButtons = Arrays.asList(params.get("naTypes").contains("#") ? params.get("naTypes").split("#") : new String[]{params.get("naTypes")});
        }

        if (!ListUtils.isEmpty(titleButtons)) {
            setTitlebtnIcon(titleButtons.get(0));
            if (titleButtons.size() > 1) {
                mIvBtnMore.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasShare) {
                mIvRefreshWeb.setImageResource(R.drawable.ic_h5_share);
            } else {
                mIvRefreshWeb.setImageResource(R.drawable.ic_refresh_web_black);
            }
        }
    }

    /**
     * 根据按钮类型决定点击逻辑
     *
     * @param type 按钮类型
     */
    private void performMenuClick(String type) {
        // Closes the overflow popup first, so a choice made from the list leaves no menu open over
        // the target screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (ListUtils.isEmpty(titleButtons)) {
            return;
        }
        // "refresh" and any unknown type share the default branch, so an unrecognised naTypes
        // entry reloads the page.
        switch (type) {
            case "refresh":
            default:
                mWebView.reload();
                break;
            case "share":
                if (!TextUtils.isEmpty(mShareTitle)) {
                    share(mShareTitle, mShareContent, mShareUrl, mSharePicUrl);
                }
                break;
            case "backToHome":
                MainActivity.startMe(this, 0);
                break;
            case "shopCar":
                if (UserOperation.getInstance().isUserLogin()) {
                    ShopCartActivity.startMe(this);
                } else {
                    // Not-logged-in users are sent to a login screen that leads to the cart
                    // afterwards, judging by its call here in place of ShopCartActivity.
                    LoginActivity.startMeForSingleCar(this);
                }
                break;
            case "IM":
                SobotUtils.startRobot(this,true);
                break;
            case "search":
                GlobalSearchActivity.startMe(this);
                break;
        }
    }

    /**
     * 检查是否为分销管理页面
     */
    private void checkIfSaleMag() {
        // Only on the earnings page and only for user type 1, the refresh button is hidden and
        // replaced by the text button that opens the subordinate page.
        if (!TextUtils.isEmpty(mStrUrl)) {
            if (mStrUrl.contains("app_earnings.html") && 1 == UserOperation.getInstance().getUserType()) {
                mIvRefreshWeb.setVisibility(View.INVISIBLE);
                mSaleDetailTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initEvent() {
        mTvReload.setOnClickListener(this);
        mTvGoHome.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
        mIvRefreshWeb.setOnClickListener(this);
        mSaleDetailTv.setOnClickListener(this);

        // 处理返回键
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isFromLogin) { // 登录协议页面返回视为不同意
                            backUnArgree();
                            return true;
                        } else {
                            if (mWebView.canGoBack()) {
                                // 返回上一页面
                                mWebView.goBack();
                                return true;
                            } else {
                                // 关闭当前页面
                                finish();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error rejects the load rather than continuing it.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mCloseTv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.close);
                } else {
                    mCloseTv.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.back);
                }
                mCloseTv.requestLayout();

                //h5带参数调用方法
                if (!TextUtils.isEmpty(mParams) && mWebView != null) {
                    // Runs after every finished page, including reloads and in-page navigations,
                    // so the page's invokeRemote receives mParams each time.
                    mWebView.loadUrl("javascript:invokeRemote(" + mParams + ")");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing inside doUpdateVisitedHistory runs after the new entry is recorded, so
                // only the freshly loaded page remains.
                if (needClearHistory) {
                    needClearHistory = false;
                    mWebView.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("zhidianshenghuo://product/detail/productId")) {
                    Map<String, String> params = StringUtils.getUrlParams(url);
                    ProductDetailActivity.startMe(ShowHtml5Activity.this, params.get("productId"));
                    return true;
                } else if (url.startsWith("zhidianshenghuo://shop/detail/shopId")) {
                    Map<String, String> params = StringUtils.getUrlParams(url);
                    WarehouseV2Activity.startMe(ShowHtml5Activity.this, params.get("shopId"));
                    return true;
                } else if (url.startsWith("zhidianshenghuo://redPacket")) {
                    MainActivity.startMe(ShowHtml5Activity.this, 2);
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                Map<String, String> extraHeaders = new HashMap<>();
                if (BuildConfig.DEBUG_TEST) {
                    extraHeaders.put("Referer", "https://pay-test.mall.example");
                } else {
                    extraHeaders.put("Referer", "https://pay.mall.example");
                }
                if (url.startsWith("http")) {
                    webView.loadUrl(url, extraHeaders);
                    return true;
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mWebView != null) {
                    mWebView.loadUrl("");
                }
                mLinearLoadError.setVisibility(View.VISIBLE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 加载H5中的本地资源
                int lastSlashIndex = url.lastIndexOf("/");
                if (lastSlashIndex != -1) {
                    String filename = url.substring(lastSlashIndex + 1);
                    LogUtil.d("zdl_reult", filename);
                    if (offlineResources.contains(filename)) {
                        String path;
                        String mimeType;
                        if (filename.endsWith(".js")) {
                            path = "off_line_res/js/";
                            mimeType = "application/x-javascript";
                        } else if (filename.endsWith(".css")) {
                            path = "off_line_res/css/";
                            mimeType = "text/css";
                        } else {
                            path = "off_line_res/font/";
                            mimeType = "text/html";
                        }
                        InputStream inputStream = null;
                        try {
                            inputStream = getAssets().open(path + filename);
                            WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                            return response;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return super.shouldInterceptRequest(view, url);
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        // Applies only to API 11 through 13; other versions skip the removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Downloads are not saved in-app; the URL is handed to an external activity that can
        // browse it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A page with no title often reports its URL, which the "http" check rejects, so
                // the launch title is shown instead.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTitle.setText(title);
                } else {
                    mTitle.setText(mStrTitle);
                }
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards progress to the X5 view's own handler, which drives the progress bar
                // turned on by setProgressbarVisible(true) in initView.
                if (mWebView != null) {
                    mWebView.onProgressChanged(view, newProgress);
                }
            }

            // Older single-file chooser path: the callback goes to mUM and a generic content
            // picker is opened; onActivityResult passes the picked Uri back and clears mUM.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                selectImage();
                mUM = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ShowHtml5Activity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
            }

            public void openFileChooser(ValueCallback valueCallback,
                                        String acceptType) {
                selectImage();
                mUM = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ShowHtml5Activity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"), FCR);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                selectImage();
                if (mUMA != null) {
                    mUMA.onReceiveValue(null);
                }
                mUMA = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Intent cameraIntent = null;
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCM);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.d("ShowHtml5Activity", "Image file creation failed", ex);
                    }

                    if (photoFile != null) {
                        // mCM carries a "file:" prefix and is only checked for null later;
                        // filePath keeps the plain path that afterChosePic compresses.
                        mCM = "file:" + photoFile.getAbsolutePath();
                       filePath = photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        cameraIntent = takePictureIntent;
                    }
                } else {
                    cameraIntent = takePictureIntent;
                }

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // An empty array keeps EXTRA_INITIAL_INTENTS valid when no camera intent could be
                // prepared.
                Intent[] intentArray = cameraIntent != null ? new Intent[]{cameraIntent} : new Intent[0];
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, FCR);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                selectImage();
                //Call file chooser intent
                mUM = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FCR);
            }
        });
        mRefreshView.setOnRefreshListener(this);
        mIvBtnMore.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //处理优惠活动页的刷新，添加secondEnter参数
        if (!TextUtils.isEmpty(mStrUrl)) {
            if (mStrUrl.startsWith("https://m.mall.example/zdhome_aty/highRebate.html")) {
                String url = UrlUtil.appendKeyValue(mStrUrl, "secondEnter", "1");
                mWebView.loadUrl(url);
            } else {
                mWebView.reload();
            }
        } else {
            mWebView.reload();
        }
        mRefreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // History is walked back only while the close button is visible, which onPageFinished sets
        // when the view last reported it could go back.
        if (mWebView.canGoBack() && mCloseTv.getVisibility() == View.VISIBLE) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reload: {
                // Reloads the prepared launch URL, not whatever page failed, and hides the error
                // panel shown by onReceivedError.
                mWebView.loadUrl(mStrUrl);
                mLinearLoadError.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.txt_go_home: // 返回首页
                MainActivity.startMe(this, 0);
                break;
            case R.id.back:
                if (isFromLogin) {
                    backUnArgree();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.close:
                hideSoftKey();
                finish();
                break;
            case R.id.refresh_web:
                // With naTypes the button runs its first type; otherwise hasShare chooses between
                // fetching share info and reloading.
                if (!ListUtils.isEmpty(titleButtons)) {
                    performMenuClick(titleButtons.get(0));
                } else {
                    if (hasShare) {
                        queryShareInfo();
                    } else {
                        mWebView.reload();
                    }
                }
                break;
            case R.id.btn_more:
                showPopWindow();
                break;
            case R.id.txt_sale_mag:
                // The session id is embedded directly; startMe's new activity then adds version,
                // userType and channel through appendUrlUserParams.
                startMe(this, "分销管理", "https://m.mall.example/app_getSubordinate.html?sessionId=" + UserOperation.getInstance().getSessionId());
                break;
        }
    }

    /**
     * Types not listed keep whatever icon the button already has.
     */
    public void setTitlebtnIcon(String type) {
        switch (type) {
            case "refresh":
                mIvRefreshWeb.setImageResource(R.drawable.refresh_black);
                break;
            case "share":
                mIvRefreshWeb.setImageResource(R.drawable.ic_share);
                break;
            case "backToHome":
                mIvRefreshWeb.setImageResource(R.drawable.home_gray);
                break;
            case "shopCar":
                mIvRefreshWeb.setImageResource(R.drawable.shoppingcar_gray);
                break;
            case "IM":
                mIvRefreshWeb.setImageResource(R.drawable.message_gray);
                break;
            case "search":
                mIvRefreshWeb.setImageResource(R.drawable.search_gray);
                break;
        }
    }

    /**
     * H5方式
     */
    public static void startMe(Context mContext, String title, String url) {
        // Empty or null URLs are ignored, so no activity starts and the caller gets no feedback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, ShowHtml5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * H5方式--带h5参数
     */
    public static void startMeWithParams(Context mContext, String title, String url, String params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, ShowHtml5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("params", params);
        mContext.startActivity(intent);
    }

    /**
     * H5方式--带h5参数，带结果
     */
    public static void startMeWithParamsAndResult(Activity mContext, String title, String url, String params, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, ShowHtml5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("params", params);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context.
     */
    public static void startMeInNewTask(Context mContext, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, ShowHtml5Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // The view is cleared and destroyed, detached from its parent, then set to null so the
        // callbacks that test mWebView for null skip their work afterwards.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;
        }
        // Pairs with the register call in bindData; without it the destroyed activity would keep
        // receiving share and title events.
        EventBus.getDefault().unregister(this);
        hideSoftKey();
        super.onDestroy();
    }


    /**
     * 登录强制显示同意协议
     *
     * @param context
     */
    public static void startMeResult(Activity context, String title, String url, boolean isFromLogin) {
        // Unlike the other starters this one has no empty-URL check; when the user declines,
        // backUnArgree returns RESULT_CANCELED to the caller.
        Intent intent = new Intent(context, ShowHtml5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("fromlogin", isFromLogin);
        context.startActivityForResult(intent, RESULT_CODE_SHOW);
    }

    /**
     * Request code used by startMeResult and the four-argument startMe to open this screen for a
     * result.
     */
    private static final int RESULT_CODE_SHOW = 0x1111;
    /**
     * Result code checked in onActivityResult: a successful login rebuilds the URL with the new
     * session and reloads it without the old history.
     */
    public static final int CODE_LOGIN = 100;

    public static void startMe(Activity context, String title, String url, boolean hasShare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ShowHtml5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("hasShare", hasShare);
        context.startActivityForResult(intent, RESULT_CODE_SHOW);
    }

    /**
     * Sends a logout request, then replaces the stored user with a new entity that keeps only the
     * phone number. The warning dialog is created once and reused; only its single button sets
     * RESULT_CANCELED and finishes, so the screen stays open until it is tapped.
     */
    private void backUnArgree() {
        UserRest.loginOut(this, UserOperation.getInstance().getUserId(),
                new HttpResponseHandler<BaseEntity>(BaseEntity.class, "", this));

        String userPhone = UserOperation.getInstance().getUserPhone();
        UserOperation.getInstance().onUpgrade();
        UserEntity userEntity = new UserEntity();
        userEntity.setPhone(userPhone);
        UserOperation.getInstance().setUserInfo(userEntity);

        if (warningDialog == null) {
            warningDialog = new TipDialog(this);
            warningDialog.hideTitleText();
        }
        warningDialog.setMessage(getString(R.string.read_argrement_warnint));
        warningDialog.setSingleBtnText("知道了");
        warningDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                ShowHtml5Activity.this.finish();
            }
        });

        if (!warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    /**
     * Built lazily on the first overflow tap and reused; its list adapter holds the titleButtons
     * list as it was at that moment.
     */
    private PopupWindow popupWindow;

    private void showPopWindow() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_h5_menu, null);
            ListView listView = view.findViewById(R.id.list_h5_menu);
            listView.setAdapter(new MenuAdapter(this, titleButtons, R.layout.item_h5_menu));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    performMenuClick(titleButtons.get(position));
                }
            });
            // Width is a third of the display; focusable so it takes input, and the ColorDrawable
            // with zero alpha gives a transparent background, which PopupWindow needs to dismiss
            // on outside touches.
            popupWindow = new PopupWindow(view, UIHelper.getDisplayWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        }
        popupWindow.showAtLocation(mIvBtnMore, Gravity.TOP | Gravity.RIGHT, UIHelper.dip2px(10), UIHelper.dip2px(59));
    }

    //5.0以下
    private ValueCallback<Uri> mUM;
    //5.0以上
    private ValueCallback<Uri[]> mUMA;
    // 拍照文件的路径
    private String mCM;

    /**
     * Sets compressPath to <temp dir>/compress.png, using the app-specific external directory on
     * API 29 and later and shared external storage below. Any previous output is deleted so an
     * earlier compressed image cannot be returned for a new pick.
     */
    private void selectImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            compressPath = getBaseContext().getExternalFilesDir("/QWB/temp").getPath();
        } else {
            compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        }
        File f = new File(compressPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        compressPath += File.separator + "compress.png";
        File myCaptureFile = new File(compressPath);
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = DateUtils.getDateString("yyyy-MM-dd", new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    public void passPermission(String permission) {
        // Only the coarse-location grant continues the jump started by cacheJumpH5Data, using the
        // service code and name cached there.
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            GoodsResearchedActivity.startMe(this, mServiceCode, mServiceName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent attrData) {
        super.onActivityResult(requestCode, resultCode, attrData);
        // Code 888 with RESULT_OK means payment succeeded: the page shows a loading message, the
        // success page loads, the app-wide refresh flag is set and the remaining branches are
        // skipped.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            this.mWebView.loadUrl("javascript:loading(\"正在跳转\")");
            this.mWebView.loadUrl(UrlUtil.paySuccess());
            MallApplication.isRefresh = true;
            return;
        }
        if (requestCode == CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            // Re-running the append adds the sessionId now that the user is logged in;
            // needClearHistory then drops the pre-login entries once this load is recorded.
            appendUrlUserParams();
            needClearHistory = true;
            mWebView.loadUrl(mStrUrl);
        } else if (2457 == requestCode && attrData != null) {
            // Local paths from the image picker are uploaded; the result returns through
            // onUploadSuccess or onUploadFailed.
            ArrayList<String> localPathArray = attrData.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(localPathArray)) {
                QnyManager.getInstance().uploadFiles(this, localPathArray, this);
            }
        } else if (requestCode == FCR) {
            // On API 21+, results stay null unless the user confirmed. With no returned data the
            // camera was used, so the photo at filePath is compressed into compressPath and that
            // Uri is returned. mUMA is always answered and cleared, which lets the page open the
            // chooser again.
            if (Build.VERSION.SDK_INT >= 21) {
                Uri[] results = null;
                //Check if response is positive
                if (resultCode == RESULT_OK && FCR == requestCode) {
                    if (null == mUMA) {
                        return;
                    }
                    if (attrData == null) {
                        //Capture Photo if no image available
                        if (mCM != null) {
                            Uri uri = afterChosePic(filePath, compressPath);
                            results = uri != null ? new Uri[]{uri} : null;
                        }
                    } else {
                        String dataString = attrData.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};

                            LogUtil.d("tag", attrData.toString());
                        }
                    }
                }
                if (mUMA == null) {
                    return;
                }
                mUMA.onReceiveValue(results);
                mUMA = null;
            } else {
                // Below API 21 whichever callback is set is answered with the returned Uri, or
                // null when cancelled, and then cleared.
                if (requestCode == FCR) {
                    if (null != mUM) {
                        Uri result = attrData == null || resultCode != RESULT_OK ? null : attrData.getData();
                        mUM.onReceiveValue(result);
                        mUM = null;
                    } else if (null != mUMA) {
                        Uri result = attrData == null || resultCode != RESULT_OK ? null : attrData.getData();
                        Uri[] results = new Uri[]{result};
                        mUMA.onReceiveValue(results);
                        mUMA = null;
                    }
                }
            }
        }
    }

    /**
     * Any compression exception is swallowed and yields null, so the page receives no file for
     * that photo.
     */
    private Uri afterChosePic(String filePath, String compressPath) {
        File file = null;
        try {
            file = FileUtils.compressFile(filePath, compressPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? null : Uri.fromFile(file);
    }


    @Override
    public void cacheJsData(String title, String desc, String link, String picUrl) {
        this.mShareTitle = title;
        this.mShareContent = desc;
        this.mShareUrl = link;
        this.mSharePicUrl = picUrl;
    }

    /**
     * 缓存H5跳转的值
     *
     * @param picUrl
     * @param url
     * @param serviceCode
     * @param serviceName
     */
    @Override
    public void cacheJumpH5Data(final String picUrl, final String url, final String serviceCode, final String serviceName) {
        // Runs on the UI thread because it changes views. The button appears only when both picUrl
        // and url are non-empty; an http url opens a new H5 screen, "20" starts the permission
        // request, and any other value does nothing. Each call replaces the button's click
        // listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(url)) {
                    WrapSimpleDeerView btnOne = findViewById(R.id.btnOne);
                    btnOne.setVisibility(View.VISIBLE);
                    btnOne.setImageUri(picUrl);
                    btnOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (url.startsWith("http")) {
                                ShowHtml5Activity.startMe(ShowHtml5Activity.this, "", url);
                            } else if ("20".equals(url)) {
                                mServiceCode = serviceCode;
                                mServiceName = serviceName;
                                requestNeedPermissions(permissionList);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void shareSmallProgram(final String data) {
        // Moved to the UI thread before handing the page's data to Utils.shareSmallProgram.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.shareSmallProgram(data, ShowHtml5Activity.this);
            }
        });
    }

    String compressPath = "";

    private String filePath = "";

    @Override
    public void onUploadSuccess(List<String> array) {
        // The list is serialised to JSON and placed inside single quotes as the argument of
        // setPicValue; failure sends an empty string instead.
        mWebView.loadUrl("javascript:setPicValue('" + GsonUtils.parseToString(array) + "');");
    }

    @Override
    public void onUploadFailed() {
        mWebView.loadUrl("javascript:setPicValue('');");
    }

    /**
     * 查询分享信息
     */
    public void queryShareInfo() {
        // The progress bar shown here is hidden by either GET_SHARE_INFO subscriber; the response
        // handler posts under that tag.
        mProgressbar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        RestUtils.post(this, "https://app.mall.example/life-mobile-mall/apis/v1/user/getRedEnvelopeShareInfoByUserId", params,
                new HttpResponseHandler<>(RedPacketShareInfo.class, GET_SHARE_INFO, this));
    }

    public static final String GET_SHARE_INFO = "red_packet_share_info";

    /**
     * Both subscribers use the same tag and differ by parameter type, so a success payload reaches
     * this method and an ErrorEntity reaches onGetShareFailure.
     */
    @Subscriber(tag = GET_SHARE_INFO)
    public void onGetShareInfo(RedPacketShareInfo info) {
        mProgressbar.setVisibility(View.GONE);
        share(info.getData().getRedEnvelopeShareInfo().getShareTitle(), info.getData().getRedEnvelopeShareInfo().getShareContent(),
                info.getData().getRedEnvelopeShareInfo().getShareUrl(), info.getData().getRedEnvelopeShareInfo().getShareLogo());
    }

    @Subscriber(tag = GET_SHARE_INFO)
    public void onGetShareFailure(ErrorEntity errorEntity) {
        mProgressbar.setVisibility(View.GONE);
        ToastUtils.show(this, errorEntity.getDesc());
    }

    private ShareInfoBean getShareInfoBean(String title, String content, String link, String picUrl) {
        // The activity share data is wrapped as product share info, with an empty ActivityInfoBean
        // attached.
        ShareInfoBean shareInfoBean = new ShareInfoBean<ProductDetailBean.ShareInfo>();
        ProductDetailBean.ShareInfo info = new ProductDetailBean.ShareInfo();
        info.setShareTitle(title);
        info.setShareContent(content);
        info.setShareUrl(link);
        info.setShareLogo(picUrl);
        shareInfoBean.setShareInfo(info);
        shareInfoBean.setActivityInfo(new ShareInfoBean.ActivityInfoBean());
        return shareInfoBean;
    }

    public void share(String title, String content, String link, String picUrl) {
        // Sharing needs a logged-in user; otherwise the login screen opens and nothing is shared.
        if (!UserOperation.getInstance().isUserLogin()) {
            LoginActivity.startMe(this);
            return;
        }

        if (mShareDialog == null) {
            // Created once and reused; each call hides the picture and QR-code options again and
            // sets fresh share data.
            mShareDialog = new DetailShareDialog(this);
        }
        //活动页面隐藏分享图片和生成二维码
        mShareDialog.hideByType("分享图片", "生成二维码");
        mShareDialog.setShareInfoBean(getShareInfoBean(title, content, link, picUrl));

    }

}
