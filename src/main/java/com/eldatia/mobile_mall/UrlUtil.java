/*
 * Builds the URLs the app loads: image addresses sized for the screen, H5 page addresses carrying
 * stored location and session values, and share and service links. Images on the old image host
 * get a size suffix inserted before the file extension, chosen by combineOldUrl from a type
 * constant and the display width. Images on other hosts get an image-processing query whose
 * quality depends on the device dpi. The H5 builders prefix relative paths with the mobile site
 * root and join parameters with "?" or "&", depending on whether the URL already has a query.
 * Values read through ConfigOperation and UserOperation are fetched at call time, so each result
 * reflects the state stored then.
 */
package com.eldatia.mobile_mall;

import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * url拼接帮助类
 */
public final class UrlUtil {
    /**
     * Display width in pixels at or above which combineOldUrl moves middle and small requests up
     * one size.
     */
    private static final int CONSANT_WIDTH = 1080;
    /**
     * Suffixes inserted before the file extension by the wrapImageIn* methods; combineOldUrl
     * compares the caller's type against these same strings with equals, so callers must pass one
     * of them.
     */
    public static String TARGET_BIG = "-b";
    public static String TARGET_CHANGE_SIZE = "-c";
    public static String TARGET_MIDDLE = "-m";
    public static String TARGET_NO_CHANGE_SIZE = "-c70";
    public static String TARGET_SMALL = "-s";

    /**
     * 图片拼接
     */
    public static String wrapHttpURL(String url) {
        // Relative paths get the old image host prefix; null or empty input falls through to the
        // empty check and returns "".
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://img.shop.example/" + url;
        }
        if (TextUtils.isEmpty(url))
            return "";
        return url;
    }

    /**
     * app端图片加载公共入口
     */
    public static String wrapImageByType(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 屏幕宽度
        int width = UIHelper.getDisplayWidth();
        // URLs on the old host are sized by suffix, and the screen width only changes the result
        // there, for the middle and small types.
        if (url.contains("img.shop.example")) {
            return combineOldUrl(url, type, width);
        } else {
            // Other hosts get a quality-only query: dpi 320 gives "?imageMogr2/quality/65", dpi
            // 280 gives 75, and dpi 250 or lower gives 90.
            int dpi = UIHelper.getDeviceDpi();
            if (!TextUtils.isEmpty(url)) {
                StringBuilder builder = new StringBuilder(url);
                builder.append("?imageMogr2/quality/");
                if (dpi > 300) {
                    builder.append(65);
                } else if (dpi > 250) {
                    builder.append(75);
                } else {
                    builder.append(90);
                }
                url = builder.toString();
            }
            return url;
        }
    }

    /**
     * Same routing as the two-argument overload, but URLs not on the old host are thumbnailed to
     * the given width and height; imgBig is the size type used only for the old host.
     */
    public static String wrapImageByType(String mImgPic, String imgBig, int width, int height) {
        // 屏幕宽度
        int displayWidth = UIHelper.getDisplayWidth();
        if (TextUtils.isEmpty(mImgPic)) {
            return "";
        }
        if (mImgPic.contains("img.shop.example")) {
            return combineOldUrl(mImgPic, imgBig, displayWidth);
        } else {
            return combineUrl(mImgPic, width, height);
        }

    }

    // 旧接口的图片尺寸处理
    private static String combineOldUrl(String url, String type, int width) {
        // A null or unrecognized type matches no branch and yields "", not the input URL.
        String str = "";
        if (TARGET_BIG.equals(type)) {
            str = wrapImageInBig(url);
        } else if (TARGET_MIDDLE.equals(type)) {
            // Example: type TARGET_MIDDLE on a screen 1080 pixels wide gives the big image; on a
            // 720-pixel screen it gives the middle one.
            if (width >= CONSANT_WIDTH)
                str = wrapImageInBig(url);
            else
                str = wrapImageInMiddle(url);
        } else if (TARGET_SMALL.equals(type)) {
            if (width >= CONSANT_WIDTH)
                str = wrapImageInMiddle(url);
            else
                str = wrapImageInSmall(url);
        } else if (TARGET_CHANGE_SIZE.equals(type)) {
            str = wrapImageInChangeSize(url);
        } else if (TARGET_NO_CHANGE_SIZE.equals(type)) {
            str = wrapImageInNoChangeSize(url);
        }
        return str;
    }

    /**
     * @param width  宽
     * @param height 高
     */
    private static String combineUrl(String url, int width, int height) {
        int dpi = UIHelper.getDeviceDpi();
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            // Example: width 400 and height 300 at dpi 320 give url +
            // "?imageMogr2/thumbnail/400x300>/quality/50"; the dpi thresholds match
            // wrapImageByType, but the quality steps here are 50, 65 and 90.
            builder.append("?imageMogr2/thumbnail/").append(width).append("x").append(height).append(">");
            builder.append("/quality/");
            if (dpi > 300) {
                builder.append(50);
            } else if (dpi > 250) {
                builder.append(65);
            } else {
                builder.append(90);
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * Like the four-argument overload, but only the requested width goes into the thumbnail query.
     */
    public static String wrapImageByTypeAndByWidth(String mImgPic, String imgBig, int reqWidth) {
        // 屏幕宽度
        int displayWidth = UIHelper.getDisplayWidth();
        if (TextUtils.isEmpty(mImgPic)) {
            return "";
        }
        if (mImgPic.contains("img.shop.example")) {
            return combineOldUrl(mImgPic, imgBig, displayWidth);
        } else {
            return combineUrlByWdith(mImgPic, reqWidth);
        }
    }

    private static String combineUrlByWdith(String url, int reqWidth) {
        int dpi = UIHelper.getDeviceDpi();
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            builder.append("?imageMogr2/thumbnail/").append(reqWidth).append("x");
            builder.append("/quality/");
            if (dpi > 300) {
                builder.append(50);
            } else if (dpi > 250) {
                builder.append(65);
            } else {
                builder.append(90);
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * 图片拼接大图
     */
    public static String wrapImageInBig(String url) {
        // Example: "a/b.jpg" becomes the old host prefix + "a/b-b.jpg". The suffix goes before the
        // last dot of the whole URL, and a URL with no dot is returned unchanged.
        url = wrapHttpURL(url);
        if (TextUtils.isEmpty(url))
            return "";
        int lastPosition = url.lastIndexOf(".");
        if (lastPosition == -1)
            return url;
        return url.substring(0, lastPosition) + UrlUtil.TARGET_BIG
                + url.substring(lastPosition, url.length());

    }

    /**
     * 图片拼接小图
     */
    public static String wrapImageInSmall(String url) {
        // Same steps as wrapImageInBig, with the small suffix.
        url = wrapHttpURL(url);
        if (TextUtils.isEmpty(url))
            return "";
        int lastPosition = url.lastIndexOf(".");
        if (lastPosition == -1)
            return url;
        return url.substring(0, lastPosition) + UrlUtil.TARGET_SMALL
                + url.substring(lastPosition, url.length());

    }

    /**
     * 图片拼接中图
     */
    public static String wrapImageInMiddle(String url) {
        url = wrapHttpURL(url);
        if (TextUtils.isEmpty(url))
            return "";
        int lastPosition = url.lastIndexOf(".");
        if (lastPosition == -1)
            return url;
        return url.substring(0, lastPosition) + UrlUtil.TARGET_MIDDLE
                + url.substring(lastPosition, url.length());

    }

    /**
     * 图片拼接原图
     */
    public static String wrapImageInNoChangeSize(String url) {
        url = wrapHttpURL(url);
        if (TextUtils.isEmpty(url))
            return "";
        int lastPosition = url.lastIndexOf(".");
        if (lastPosition == -1)
            return url;
        return url.substring(0, lastPosition) + UrlUtil.TARGET_NO_CHANGE_SIZE
                + url.substring(lastPosition, url.length());

    }


    /**
     * 图片拼接压缩图
     */
    public static String wrapImageInChangeSize(String url) {
        url = wrapHttpURL(url);
        if (TextUtils.isEmpty(url))
            return "";
        int lastPosition = url.lastIndexOf(".");
        if (lastPosition == -1)
            return url;
        return url.substring(0, lastPosition) + UrlUtil.TARGET_CHANGE_SIZE
                + url.substring(lastPosition, url.length());

    }

    public static String wrapH5Params(String url) {
        ConfigOperation configOperation = ConfigOperation.getInstance();
        // A null or empty url returns "". Otherwise location values saved under the common_* keys
        // are appended: province, city and area go through string2Unicode, while longitude and
        // latitude go in as stored.
        if (!TextUtils.isEmpty(url)) {
            // Both branches append the same parameters; the only difference is that a relative
            // path first gets the mobile site root.
            if (!url.startsWith("http")) {
                url = "https://m.shop.example/" + url;
                url += (url.contains("?") ? "&" : "?") + "longitude=" + configOperation.getTinyDB().getString("common_lontitude") +
                        "&latitude=" + configOperation.getTinyDB().getString("common_latitude") +
                        "&province=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_province")) +
                        "&city=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_city")) +
                        "&area=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_area"));
            } else {
                url += (url.contains("?") ? "&" : "?") + "longitude=" + configOperation.getTinyDB().getString("common_lontitude") +
                        "&latitude=" + configOperation.getTinyDB().getString("common_latitude") +
                        "&province=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_province")) +
                        "&city=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_city")) +
                        "&area=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_area"));
            }
        } else {
            url = "";
        }

        return url;
    }

    /**
     * Same as wrapH5Params, plus one extra key=content pair, a millisecond timestamp and the
     * cached share user name.
     */
    public static String wrapH5ParamsWithId(String url, String key, String content) {
        ConfigOperation configOperation = ConfigOperation.getInstance();
        ShareModel shareModel = new ShareModel();
        if (!TextUtils.isEmpty(url)) {
            // The separator is chosen before the root is prefixed; the result is the same because
            // the root adds no "?".
            String symbol = "?";
            if (url.contains("?")) {
                symbol = "&";
            }
            if (!url.startsWith("http")) {
                url = "https://m.shop.example/" + url;
                url += symbol + "longitude=" + configOperation.getTinyDB().getString("common_lontitude") +
                        "&latitude=" + configOperation.getTinyDB().getString("common_latitude") +
                        "&province=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_province")) +
                        "&city=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_city")) +
                        "&area=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_area")) +
                        "&" + key + "=" + content;
            } else {
                url += symbol + "longitude=" + configOperation.getTinyDB().getString("common_lontitude") +
                        "&latitude=" + configOperation.getTinyDB().getString("common_latitude") +
                        "&province=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_province")) +
                        "&city=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_city")) +
                        "&area=" + StringUtils.string2Unicode(configOperation.getTinyDB().getString("common_area")) +
                        "&" + key + "=" + content;
            }
            String name = "";
            // Each level of the cached share info is checked, so a missing cache, data or user
            // name leaves name empty rather than failing.
            if (shareModel.getCacheShareInfo() != null && shareModel.getCacheShareInfo().getData() != null && shareModel.getCacheShareInfo().getData().getUserName() != null) {
                name = shareModel.getCacheShareInfo().getData().getUserName();
            }

            // time is System.currentTimeMillis(), so two calls with the same arguments give
            // different URLs.
            url += "&time=" + System.currentTimeMillis() + "&name=" + name;
        } else {
            url = "";
        }

        return url;
    }

    /**
     * 智慧客服
     */
    public static String wrapOnLineServiceUrl(String productId, String mUserId) {
        String url = "http://a1.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID";
        // productId and mUserId are joined into businessParam as "productId:X,userId:Y" without
        // encoding.
        url += "&businessParam=productId:" + productId + ",userId:" + mUserId;
        return url;
    }

    /**
     * 申请售后
     */
    public static String applicationForAfterSales(String orderId, String sessionId, String skuId, String money, double payMoney, double couponPayMoney) {
        // Query names do not follow the argument names: payMoney goes out as money, money as
        // amount, and couponPayMoney as ticketAmount. The doubles use Java's default formatting,
        // for example 12.5 becomes "12.5".
        String url = "https://m.shop.example/" + "app_customer_service.html?orderId=" + orderId + "&sessionId=" + sessionId + "&skuId=" + skuId + "&money=" + Double.toString(payMoney) + "&amount=" + money + "&ticketAmount=" + couponPayMoney;
        return url;
    }

    public static String browseAfterSales(String orderId, String sessionId, String skuId, String money, double payMoney, double couponPayMoney) {
        // Takes the same arguments and builds the same query as applicationForAfterSales, but
        // points to the refund state page.
        String url = "https://m.shop.example/" + "app_refund_state.html?orderId=" + orderId + "&sessionId=" + sessionId + "&skuId=" + skuId + "&money=" + Double.toString(payMoney) + "&amount=" + money + "&ticketAmount=" + couponPayMoney;
        return url;
    }

    /**
     * 物流状态
     */
    public static String logisticsState(String orderId, String sessionId) {
        String url = "https://m.shop.example/" + "app_logistics.html?orderId=" + orderId + "&sessionId=" + sessionId;
        return url;
    }

    public static String logisticsO2O(String orderId, String sessionId) {
        // Builds exactly the same URL as logisticsState.
        String url = "https://m.shop.example/" + "app_logistics.html?orderId=" + orderId + "&sessionId=" + sessionId;
        return url;
    }

    /**
     * 申请代理
     */
    public static String applyAgent(int type, String sessionId) {
        String url = "https://m.shop.example/" + "seller/sellerProfit?sessionId=" + sessionId + "&userType=" + type;
        return url;
    }

    /**
     * 我的-》我的卡包-》卡包详情
     */
    public static String cardWalletDeatil(String sessionId) {
        String url = "https://m.shop.example/" + "my_card_bag_app.html?sessionId=" + sessionId;
        return url;
    }

    /**
     * 我的-》我的卡包-》I购物卡
     */
    public static String shoppingCard(String sessionId) {
        String url = "https://m.shop.example/" + "shopcard/distributor_coupon.html?sessionId=" + sessionId;
        return url;
    }

    /**
     * 提现记录
     */
    public static String withdrawRecord(String sessionId) {
        String url = "https://m.shop.example/" + "app_present_record.html?sessionId=" + sessionId;
        return url;
    }

    public static String paySuccess() {
        // The phone number comes from UserOperation at call time and is not encoded.
        String url = "https://m.shop.example/" + "applyForMobile/app-oneDrillingSuccess.html?phone=" + UserOperation.getInstance().getUserPhone();
        return url;
    }

    /**
     * 点击分享
     */
    public static String shareProduct(String productId, String mallUserId, String title) {
        // A null title becomes "" before utf8Encode, so the title parameter is always present;
        // productId and mallUserId go in as passed.
        title = TextUtils.isEmpty(title) ? "" : title;
        String url = "https://m.shop.example/" + "product_info.html?pid=" + productId + "&uid=" + mallUserId + "&title=" + StringUtils.utf8Encode(title);
        return url;
    }

    /***
     * 预售分享
     */
    public static String preSaleShare(String id, String userId) {
        String url = "http://m.shop.example/product-info.html?productid=$id&userid=@userId";
        // Literal replacement of the "$id" and "@userId" markers; a null id or userId makes
        // String.replace throw NullPointerException.
        url = url.replace("$id", id).replace("@userId", userId);
        return url;
    }

    /**
     * 仓库活动
     */
    public static String warehouseActivity() {
        ConfigOperation configOperation = ConfigOperation.getInstance();
        String url = "http://192.168.199.25/h5mall/query_delivery/salesAtyR.html";
        // Unlike the H5 builders, latitude and longitude are read with getDouble, and province and
        // city go in without string2Unicode.
        url += "?latitude=" + configOperation.getTinyDB().getDouble("common_latitude") +
                "&longitude=" + configOperation.getTinyDB().getDouble("common_lontitude") +
                "&province=" + configOperation.getTinyDB().getString("common_province") +
                "&city=" + configOperation.getTinyDB().getString("common_city");
        return url;
    }

    /**
     * The app's own web hosts: those of the H5 pages it opens with the user's session id and of its
     * main server root. Only links to these hosts may carry the session id.
     */
    private static final List<String> OWN_HOSTS = Arrays.asList("m.mall.example", "m.shop.example",
            "app.mall.example", Uri.parse(InterfaceValues.GLOBAL_HOST).getHost());

    /**
     * Whether the url's host is one of the app's own, so that the user's session id may be added to it.
     */
    public static boolean isOwnHost(String url) {
        // A null or empty URL is never treated as an own host.
        if (TextUtils.isEmpty(url))
            return false;
        Uri uri = Uri.parse(url);
        // A user part before the host ("name@host") belongs to no page of the app.
        return uri.getUserInfo() == null && OWN_HOSTS.contains(uri.getHost());
    }

    /**
     * Adds the current session id to any non-empty URL; this method itself does not call
     * isOwnHost.
     */
    public static String appendSessionId(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuilder stringBuilder = new StringBuilder(url);
        // Example: ".../a.html" becomes ".../a.html?sessionId=S", and ".../a.html?x=1" becomes
        // ".../a.html?x=1&sessionId=S".
        if (url.contains("?")) {
            stringBuilder.append("&sessionId=" + UserOperation.getInstance().getSessionId());
        } else {
            stringBuilder.append("?sessionId=" + UserOperation.getInstance().getSessionId());
        }
        return stringBuilder.toString();
    }

    public static String appendKeyValue(String url, String key, String value) {
        // The skip test is a plain substring check: if key appears anywhere in the URL text,
        // nothing is added. Value is appended without encoding; for example,
        // appendKeyValue("p.html?id=1", "uid", "7") gives "p.html?id=1&uid=7".
        if (!TextUtils.isEmpty(url) && !url.contains(key)) {
            if (url.contains("?")) {
                url = new StringBuilder(url).append("&").append(key).append("=").append(value).toString();
            } else {
                url = new StringBuilder(url).append("?").append(key).append("=").append(value).toString();
            }
        }
        return url;
    }
}
