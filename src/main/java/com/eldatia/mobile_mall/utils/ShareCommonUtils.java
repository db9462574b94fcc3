/*
 * Sharing settings and a cloud-shop share action built on ShareSDK. The logo getters read URL
 * templates from CacheConfigOperation and fall back to built-in templates when nothing is cached.
 * Either way they swap a trailing "%s" for the current time in milliseconds, so each call yields a
 * fresh query string. share() fills a OnekeyShare from a CloudShopShareBean, targets WeChat and
 * rewrites the WeChat parameters into a mini-program share that points at the shop.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.torsanix.model.share_entity.CloudShopShareBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class ShareCommonUtils {


    /**
     * Mini-program page path; the %s is filled with the shop id in share().
     */
    private static String CLOUD_SHOP_PATH = "pages/index/index?shopId=%s";
    /**
     * Used as the WeChat user name for the mini-program share.
     */
    public static String appCloudID = "CLOUD_APP_ID_PLACEHOLDER";
    public static String appEShopID = "ESHOP_APP_ID_PLACEHOLDER";
    public static String appH5ID = "H5_APP_ID_PLACEHOLDER";
    /**
     * The trailing %s is filled with System.currentTimeMillis() when no cached logo exists.
     */
    private static String scloudEShopLogo = "https://img.example/img/conscribe_shop.jpg?%s";
    private static String scloudShopLogo = "https://img.example/img/shareHomeCloudShop.jpg?%s";

    public static String getCloudID() {
        return appCloudID;
    }

    public static String getAppEShopID() {
        return appEShopID;
    }

    public static String getEShopLogo() {
        String eShopLogo = new CacheConfigOperation().getEShopLogo();
        if (TextUtils.isEmpty(eShopLogo)) {
            return String.format(scloudEShopLogo,System.currentTimeMillis());
        } else {
            return appendTime(eShopLogo);
        }
    }

    /**
     * Only a trailing "%s" is replaced. For example, "a.jpg?%s" becomes "a.jpg?123456" when the
     * clock reads 123456, and a URL without the marker comes back unchanged.
     */
    private static String appendTime(String pattern) {
        if (pattern.endsWith("%s")) {
            return pattern.substring(0, pattern.length() - 2) + System.currentTimeMillis();
        }
        return pattern;
    }

    public static String getEShopProductUrl() {
        String eShopLogo = new CacheConfigOperation().getProductUrl();
        if (TextUtils.isEmpty(eShopLogo)) {
            return String.format(scloudEShopLogo,System.currentTimeMillis());
        } else {
            return appendTime(eShopLogo);
        }
    }

    public static void setEShopLogo(String log){
        // Stores the URL with "?%s" appended, which getEShopLogo later swaps for the current time.
        new CacheConfigOperation().setEshopLogo(log+"?%s");
    }

    public static void setEShopProduct(String log){
        // Same "?%s" rule as setEShopLogo; getEShopProductUrl reads this value back.
        new CacheConfigOperation().setProductUrl(log+"?%s");
    }

    public static String getCloudShopLogo() {
        String eShopLogo = new CacheConfigOperation().getCloudShopLogo();
        if (TextUtils.isEmpty(eShopLogo)) {
            return String.format(scloudShopLogo,System.currentTimeMillis());
        } else {
            return appendTime(eShopLogo);
        }
    }
    public static void share(final Context context, final String shopId, CloudShopShareBean bean) {
        // A null bean means no share UI is shown and the SDK is not initialised.
        if(bean == null){
            return;
        }
        // Initialises the SDK with the caller's context before the share object is built.
        MobSDK.init(context);
        OnekeyShare oks = new OnekeyShare();
        // Errors and cancels show a toast, while completion is silent.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(context, "分享失败,请稍后重试");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(context, "取消分享");
            }
        });

        oks.disableSSOWhenAuthorize();
        oks.setTitle(bean.getShareTitle());
        oks.setText(bean.getShareContent());
        // An empty bean logo falls back to getCloudShopLogo, which returns the cached or default
        // template with the time filled in.
        if (!TextUtils.isEmpty(bean.getShareLogo())) {
            oks.setImageUrl(bean.getShareLogo());
        } else {
            oks.setImageUrl(getCloudShopLogo());
        }
        // Without a share URL, both title URL and link use the company_web string resource.
        if (!TextUtils.isEmpty(bean.getShareUrl())) {
            oks.setTitleUrl(bean.getShareUrl());
            oks.setUrl(bean.getShareUrl());
        } else {
            oks.setTitleUrl(context.getResources().getString(R.string.company_web));
            oks.setUrl(context.getResources().getString(R.string.company_web));
        }


        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            // 每次分享时都会被回调
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Runs for each share, but only the platform named "Wechat" has its params
                // switched to the mini-program form. The app id and the shop path are built from
                // CLOUD_SHOP_PATH.
                if (platform.getName().equals("Wechat")) {
                    // 以小程序形式分享
                    paramsToShare.setShareType(11);
                    paramsToShare.setWxUserName(getCloudID());
                    paramsToShare.setWxPath(String.format(CLOUD_SHOP_PATH,shopId));
                }
            }
        });
        oks.setPlatform(Wechat.NAME);
        // 启动分享GUI
        oks.show(context);
    }
}
