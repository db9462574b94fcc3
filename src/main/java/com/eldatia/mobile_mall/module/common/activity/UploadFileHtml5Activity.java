/*
 * Hosts a web page in a WebView and answers the page's file inputs with pictures from
 * MultiImageSelectorActivity. onShowFileChooser keeps the page's callback in mFileCallback and
 * starts the picker for a result. onActivityResult turns the returned file paths into file Uris,
 * hands them to that callback and then clears it. At most one callback is held at a time, and it
 * is answered with null when a new chooser replaces it or when nothing was chosen. Back presses
 * walk the page history before the activity is left.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Web page that may ask for files (e.g. the after-sale form with its pictures). A file input of
 * the page opens the picture picker, and the chosen pictures are handed back to the page.
 */
public class UploadFileHtml5Activity extends BasicActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    /**
     * Request code of the picker; onActivityResult ignores results that arrive under any other
     * code.
     */
    private static final int REQUEST_FILE = 0x51;
    /**
     * Upper limit passed to the picker; it only matters in multiple mode, since single mode
     * returns one path.
     */
    private static final int MAX_FILES = 9;

    private String mTitle;
    private String mUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Callback of the file input that is waiting for an answer; null when no chooser is open.
     */
    private ValueCallback<Uri[]> mFileCallback;

    /**
     * A null or empty URL leaves the WebView blank, and a null title is shown as empty.
     */
    public static void startMe(Context context, String title, String url) {
        Intent intent = new Intent(context, UploadFileHtml5Activity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_upload_file_html5_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mUrl = intent.getStringExtra(EXTRA_URL);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.web_upload);
        mProgressBar = (ProgressBar) findViewById(R.id.web_progress);
        // Scripts and DOM storage are switched on for the page's own scripts; file access lets the
        // WebView open file Uris.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
    }

    @Override
    public void bindData() {
        setTitle(mTitle == null ? "" : mTitle);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void setListener() {
        // A plain WebViewClient makes the WebView load followed links itself instead of handing
        // them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and is shown again while any later
                // page loads.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A chooser still open is answered with nothing before the new one starts.
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                // MODE_OPEN_MULTIPLE, which an input with the multiple attribute asks for, selects
                // the picker's multiple mode; any other mode, or missing params, gives single
                // mode, which returns one path.
                boolean multiple = fileChooserParams != null
                        && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
                Intent intent = new Intent(UploadFileHtml5Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                        multiple ? MultiImageSelectorActivity.MODE_MULTI : MultiImageSelectorActivity.MODE_SINGLE);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_FILES);
                startActivityForResult(intent, REQUEST_FILE);
                // Returning true tells the WebView that the chooser is handled here and that the
                // callback will be answered later.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and results that arrive with no callback waiting, are left
        // alone.
        if (requestCode != REQUEST_FILE || mFileCallback == null) {
            return;
        }
        // Stays null on cancel, on missing data or on an empty list, which the page takes as no
        // file chosen.
        Uri[] result = null;
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                result = new Uri[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    // Each path is a plain file path, so it is wrapped as a file Uri; for example,
                    // two chosen pictures give a Uri array of length two, in the picker's order.
                    result[i] = Uri.fromFile(new File(paths.get(i)));
                }
            }
        }
        mFileCallback.onReceiveValue(result);
        // Cleared so that a later chooser does not answer this callback a second time.
        mFileCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is no
        // history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy runs.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
