/*
 * Displays an HTML fragment passed in by the caller in a WebView, titled "图文详情" (image and text
 * details). The string arrives in the "content" extra set by startMe, is read in getDataFromIntent
 * and is loaded in bindData. The toolbar's refresh icon reloads the same string. Empty content
 * leaves the WebView blank.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;

public class ShowHtmlContentActivity extends BasicActivity{

    private WebView mWebView;
    private ImageView mIvRefresh;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_show_html_content);
    }

    @Override
    public void initView() {
        // The toolbar's search slot is reused as a refresh button, which is why onClick matches
        // R.id.search.
        mIvRefresh = (ImageView) findViewById(R.id.search);
        mIvRefresh.setVisibility(View.VISIBLE);
        mIvRefresh.setImageResource(R.drawable.refresh_black);
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void getDataFromIntent(Intent data) {
        mContent = data.getStringExtra("content");
    }

    @Override
    public void bindData() {
        setTitle("图文详情");
        if(!TextUtils.isEmpty(mContent)){
            // The string is loaded as UTF-8 text/html, with no base URL and no history URL.
            mWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
        }
    }

    @Override
    public void setListener() {
        mIvRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search:
                if(!TextUtils.isEmpty(mContent)){
                    // Refresh renders the stored string again; nothing new is fetched.
                    mWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public static void startMe(Context context,String content){
        Intent intent = new Intent(context,ShowHtmlContentActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }
}
