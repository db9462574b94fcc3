/*
 * Connects JavaScript running in a WebView to the native mall app. Each method marked
 * @JavascriptInterface turns a page call into native work: starting a screen, closing the host
 * activity with a result, writing shared app state, or passing share data to a CallBack. Every
 * call goes through the host Activity given to the constructor. The optional CallBack only
 * receives share and jump data, and the optional Fragment only changes how login is launched.
 */
package com.eldatia.mobile_mall.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.MallApplication;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.ModuleDetailActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.e_card.activity.CardVoucherRechargeActivity;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.module_category.ModuleCategoryActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.pay.activity.PayOrderResultActivity;
import com.eldatia.mobile_mall.module.presell.activity.PresellListActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.RedPacketSendDetailActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.WarehouseRankListActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsResearchedActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.module.shop_activate.activity.ShopActivateActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class JavaScriptInterface {

    private Activity mActivity;
    /**
     * Stays null when the one-argument constructor is used; the methods that forward to it then do
     * nothing.
     */
    private CallBack callBack;
    /**
     * When set, gotoLogin launches login through this fragment instead of through the host
     * activity.
     */
    private Fragment fragment;

    public JavaScriptInterface(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public JavaScriptInterface(Activity mActivity, CallBack callBack) {
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void finish() {
        // The result is set before finishing so the screen that opened this one receives
        // RESULT_OK.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    @JavascriptInterface
    public void goToPay(String orderNo, double priceToBePaid) {
        PayActivity.startMeForResult(mActivity, orderNo, priceToBePaid, false, true);
    }

    @JavascriptInterface
    public void setInfo(String phone, boolean isMall) {
        // Stored in a static field on MallApplication, so later reads see the last phone sent by
        // any page.
        MallApplication.registerPhone = phone;
        // isRefresh is only ever set to true here, never cleared, so a call with isMall true
        // leaves an earlier true value in place.
        if (!isMall)
            MallApplication.isRefresh = true;

    }

    @JavascriptInterface
    public void gotoPartnerManager() {
        // The partner-manager update is posted before the host closes, so listeners get it while
        // the page is still finishing.
        EventManager.updatePartnerManager();
        mActivity.finish();
    }

    @JavascriptInterface
    public void eCarRecharge() {
        CardVoucherRechargeActivity.startMe(mActivity);
    }

    @JavascriptInterface
    public void gotoProfile() {
        MainActivity.startMe(mActivity, 4);
    }

    @JavascriptInterface
    public void share(String title, String content, String url, String picURL) {
        PdcShareDialog dialog = new PdcShareDialog(mActivity);
        // The dialog takes its arguments in a different order from this method: picURL comes
        // before url, and an empty string sits between them.
        dialog.share(title, content, picURL, "", url, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show(mActivity, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.show(mActivity, "分享失败,请稍后重试");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(mActivity, "取消分享");
            }
        });
    }

    @JavascriptInterface
    public void shareSmallProgram(String data) {
        if (callBack != null) {
            // The raw string from the page is handed on unparsed; any decoding is up to the
            // CallBack.
            callBack.shareSmallProgram(data);
        }
    }

    /**
     * 跳转商品列表页面
     *
     * @param keyword 商品列表页面跳转的关键字
     */
    @JavascriptInterface
    public void goToGlobalSearch(String keyword) {
        ProductListActivity.startMe(mActivity, keyword);
    }


    /**
     * 跳转商品列表页面 并设置返回结果
     *
     * @param keyword 商品列表页面跳转的关键字
     */
    @JavascriptInterface
    public void searchResult(String keyword) {
        ProductListActivity.startMeInResult(mActivity, keyword);
    }

    /**
     * 搜索按钮点击跳转原生搜索页面
     */
    @JavascriptInterface
    public void gotoGlobalSearchWithoutParams() {
        GlobalSearchActivity.startMe(mActivity);
    }

    @JavascriptInterface
    public void goToSecondCategory(String moduleId, String categoryId) {
        ModuleCategoryActivity.startMe(mActivity, moduleId, categoryId);
    }

    /**
     * 跳转原生商品列表页面
     *
     * @param categoryId   分类ID
     * @param categoryName 分类名称
     */
    @JavascriptInterface
    public void goToThridCategory(String categoryId, String categoryName) {
        ProductListActivity.startMe(mActivity, categoryId, categoryName);
    }

    /**
     * 跳转购物车界面
     */
    @JavascriptInterface
    public void gotoShoppingCar() {
        // Only a logged-in user reaches the cart; otherwise the cart-specific login flow starts
        // instead.
        if (UserOperation.getInstance().isUserLogin()) {
            ShopCartActivity.startMe(mActivity);
        } else {
            LoginActivity.startMeForSingleCar(mActivity);
        }
    }

    @JavascriptInterface
    public void startHtmlInNewPage(String title, String url) {//原生页面跳转HTML5页面
        ShowHtml5Activity.startMe(mActivity, title, url);
    }

    @JavascriptInterface
    public void startHtmlInNewPageWithParams(String title, String url, String postData) {
        ShowHtml5Activity.startMeWithParams(mActivity, title, url, postData);
    }

    @JavascriptInterface
    public void startResearch(String serviceCode, String serviceName) {
        GoodsResearchedActivity.startMe(mActivity, serviceCode, serviceName);
    }

    @JavascriptInterface
    public void gotoScan() {
        CaptureActivity.startMe(mActivity, new CaptureActivity.CaptureCallback() {
            @Override
            public void onCallback(String content) {
                if (!TextUtils.isEmpty(content)) {
                    ShowHtml5Activity.startMe(mActivity, "", content);
                }
            }
        });
    }

    @JavascriptInterface
    public void gotoModuleDetail(String moduleId) {
        ModuleDetailActivity.startMe(mActivity, moduleId);
    }

    /**
     * 跳转到订单列表
     *
     * @param orderStatus 订单对应的状态
     */
    @JavascriptInterface
    public void gotoMyOrder(String orderStatus) {
        O2oHomeActivity.startMeWithOrder(mActivity, 3, 1);

    }

    @JavascriptInterface
    public void gotoLogin() {
        // The fragment takes priority when setFragment has been called; otherwise the activity
        // launches login.
        if (null != fragment) {
            LoginActivity.startMeForResult(fragment, 100);
        } else {
            LoginActivity.startMeForResult(mActivity, 100);
        }
    }

    @JavascriptInterface
    public void gotoHomePage() {
        MainActivity.startMe(mActivity, 0);
    }

    @JavascriptInterface
    public void gotoO2o() {
        O2oHomeActivity.startMe(mActivity);
    }

    @JavascriptInterface
    public void gotoWarehouseById(String id) {
        WarehouseV2Activity.startMe(mActivity, id);
    }

    @JavascriptInterface
    public void gotoWarehouseWithoutId() {
        // Same screen as gotoWarehouseById, but with an empty string as the id.
        WarehouseV2Activity.startMe(mActivity, "");
    }

    /**
     * 品牌分类、商品筛选列表（品牌详情）
     */
    @JavascriptInterface
    public void searchByBrandInfo(String title, String brandInfo, String categoryId) {
        ProductListActivity.startMeWithBrandInfo(mActivity, title, brandInfo, categoryId);
    }

    /**
     * 导航到红包钱仓列表界面
     */
    @JavascriptInterface
    public void gotoRedPacketWarehouse() {
        WarehouseRankListActivity.startMe(mActivity);
    }

    /**
     * 导航到红包发送详情
     */
    @JavascriptInterface
    public void gotoRedPacketSendRecord() {
        RedPacketSendDetailActivity.startMe(mActivity);
    }

    @JavascriptInterface
    public void setHtml5ImageTitle(String imgUrl) {
        EventManager.setImageUrlForH5(imgUrl);
    }

    @JavascriptInterface
    public void receiveShareInfo(String shareTitle, String shareContent, String url, String imgUrl) {
        if (callBack != null) {
            // Only caches the share fields in the CallBack; the share itself happens later, from
            // whatever reads that cache.
            callBack.cacheJsData(shareTitle, shareContent, url, imgUrl);
        }
    }

    /**
     * 跳转原生对应的H5页面
     */
    @JavascriptInterface
    public void receiveJumpH5Url(String imgUrl, String url, String serviceCode, String serviceName) {
        if (callBack != null) {
            // Like receiveShareInfo, this just hands the jump data to the CallBack for later use
            // and launches nothing itself.
            callBack.cacheJumpH5Data(imgUrl, url, serviceCode, serviceName);
        }
    }

    /**
     * 直接调取本地摄相头拍照或选取相册相片
     **/
    @JavascriptInterface
    public void takeOrChoosePhoto(int maxNum) {
        MultiImageSelectorActivity.startMe(mActivity, maxNum, 2457);
    }


    /**
     * 跳转到店铺页面
     *
     * @param shopId   店铺ID
     * @param shopType 店铺类型
     */
    @JavascriptInterface
    public void gotoShopById(String shopId, String shopType) {
        ShopActivity.startMe(mActivity, shopId, shopType);
    }


    /**
     * 跳转原生商品列表页面
     *
     * @param categoryId   分类ID
     * @param categoryName 分类名称
     * @param belongType   所属类型
     */
    @JavascriptInterface
    public void goToThridCategory(String categoryId, String categoryName, String belongType) {
        ProductListActivity.startMe(mActivity, categoryId, categoryName, belongType);
    }

    /**
     * 跳转原生预售页面
     */
    @JavascriptInterface
    public void goToPresell() {
        PresellListActivity.startMe(mActivity);
    }

    /**
     * 关闭弹出窗口
     */
    @JavascriptInterface
    public void closePopWindow() {
        mActivity.finish();
    }

    @JavascriptInterface
    public void globalEvent(String jumpType, String params, String title) {
        // params is read as a JSON array into an untyped List and passed to SecondPageListener
        // together with jumpType and title.
        List list = GsonUtils.parseFromString(params, List.class);
        SecondPageListener pageListener = new SecondPageListener(mActivity, title, jumpType, list);
        // onClick runs with a null view, so the jump happens straight away with no real click.
        pageListener.onClick(null);
    }

    @JavascriptInterface
    public void goToViewController() {
        // The activate screen is started before the host finishes, so closing this page does not
        // leave the user with no screen.
        ShopActivateActivity.starMe(mActivity);
        mActivity.finish();
    }


    @JavascriptInterface
    public void onPayResult(String result) {
        // An empty result returns early, and the page stays open with no result set.
        if (TextUtils.isEmpty(result)) return;
        Intent intent = new Intent();
        // The result string travels to the opener under the extra key "result" along with
        // RESULT_OK.
        intent.putExtra("result", result);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * 跳转商品详情
     *
     * @param paramJson
     */
    @JavascriptInterface
    public void onJumpProduct(String paramJson) {
        ProductParamsBean paramsBean = GsonUtils.parseFromString(paramJson, ProductParamsBean.class);
        // If the JSON cannot be turned into a bean, nothing happens; otherwise the bean's userId
        // is stored as the referrer before the detail screen opens.
        if (paramsBean != null) {
            ConfigOperation.getInstance().setReferrerId(paramsBean.userId);
            ProductDetailActivity.startMe(mActivity, paramsBean);
        }
    }

    @JavascriptInterface
    public void paySuccess(String orderNo) {
        LogUtil.d("TAG", "支付成功" + orderNo);
        // Both flags come from the Intent that started the host activity and default to false when
        // absent; isO2oOrder becomes 1 or 0 for the result screen.
        boolean isO2oOrder = mActivity.getIntent().getBooleanExtra(PayActivity.IS_O2O_ORDER, false);
        boolean isFromOrder = mActivity.getIntent().getBooleanExtra("fromorder", false);
        // An empty orderNo skips the result screen, but the host still finishes below in every
        // case.
        if (!TextUtils.isEmpty(orderNo)) {
            if (isFromOrder) {
                PayOrderResultActivity.startFromOrderList(mActivity, isO2oOrder ? 1 : 0, orderNo);
            } else {
                PayOrderResultActivity.startMe(mActivity, isO2oOrder ? 1 : 0, orderNo, false);
            }
        }
        mActivity.finish();
    }


    /**
     * Implemented by the host, which keeps the data pages push through receiveShareInfo,
     * receiveJumpH5Url and shareSmallProgram.
     */
    public interface CallBack {
        /**
         * 缓存分享数据
         *
         * @param shareTitle
         * @param shareContent
         * @param url
         * @param imgUrl
         */
        void cacheJsData(String shareTitle, String shareContent, String url, String imgUrl);

        void cacheJumpH5Data(String imgUrl, String url, String serviceCode, String serviceName);

        void shareSmallProgram(String json);
    }
}
