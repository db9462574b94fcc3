package com.eldatia.mobile_mall.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * The app's one-key share: collects what to share and hands it to the share SDK's one-key share
 * for the chosen platform. A share without text uses the title as text; a link is shown as both
 * the title link and the page link when only one of them is set.
 */
public class OnekeyShare {
    private PlatformActionListener mCallback;
    private boolean mSsoDisabled;
    private String mPlatform;
    private String mTitle;
    private String mText;
    private String mTitleUrl;
    private String mUrl;
    private String mImageUrl;
    private String mImagePath;
    private Bitmap mImageBitmap;

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        mImageBitmap = imageBitmap;
    }

    public void show(Context context) {
        cn.sharesdk.onekeyshare.OnekeyShare share = new cn.sharesdk.onekeyshare.OnekeyShare();
        share.setCallback(mCallback);
        if (mSsoDisabled) {
            share.disableSSOWhenAuthorize();
        }
        if (mPlatform != null) {
            share.setPlatform(mPlatform);
        }
        share.setTitle(mTitle);
        share.setText(TextUtils.isEmpty(mText) ? mTitle : mText);
        share.setTitleUrl(TextUtils.isEmpty(mTitleUrl) ? mUrl : mTitleUrl);
        share.setUrl(TextUtils.isEmpty(mUrl) ? mTitleUrl : mUrl);
        if (mImageUrl != null) {
            share.setImageUrl(mImageUrl);
        }
        if (mImagePath != null) {
            share.setImagePath(mImagePath);
        }
        if (mImageBitmap != null) {
            share.setImageBitmap(mImageBitmap);
        }
        share.show(context);
    }
}
