/*
 * Turns a click into navigation: onClick reads the numeric code in jumpType and, in one switch,
 * opens the matching screen, dialog or share sheet, taking its arguments by position from params.
 * The context is held weakly and fetched again on each launch, while actName only reaches the
 * three product-list cases that join ids. An empty jumpType, an unknown code or too few params
 * makes the click do nothing. Cases that need a signed-in user send the user to a login screen
 * instead.
 */
package com.eldatia.mobile_mall.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.PartnerShareH5Dialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.AuditCloudShopActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopListActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.ExpandShopActivity;
import com.eldatia.mobile_mall.module.cloud_store.activity.CloudStoreAllAppIndexActivity;
import com.eldatia.mobile_mall.module.cloud_store.fragment.DirectSalesProductsActivity;
import com.eldatia.mobile_mall.module.common.activity.LogisticsCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.NoticeCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.SalesPromotionActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.e_card.activity.CardManagerActivity;
import com.eldatia.mobile_mall.module.frame.activity.PopH5Activity;
import com.eldatia.mobile_mall.module.free.activity.FreeBuyDetailActivity;
import com.eldatia.mobile_mall.module.mall_owner.index.activity.MallOwnerActivity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;
import com.eldatia.mobile_mall.module.phone_recharge.NewPhoneRechargeActivity;
import com.eldatia.mobile_mall.module.presell.activity.PresellListActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.second_page.dialog.PopRuleDialog;
import com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.FreeBuyDetailBean;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class SecondPageListener implements View.OnClickListener {

    /**
     * Held as a weak reference so the listener does not keep the screen alive. Every branch calls
     * mContext.get() at click time rather than caching the result.
     */
    private WeakReference<Context> mContext;
    /**
     * Only used by cases 4, 5 and 6, which pass it along with the joined id list.
     */
    private String actName;
    /**
     * A code such as "0" or "24" compared against the string case labels. There are no labels for
     * 15 or 16, so those codes reach default and do nothing.
     */
    private String jumpType;
    /**
     * Positional arguments whose meaning depends on jumpType. For example, in case 24 index 0 is
     * the product id and index 4 is the activity id.
     */
    private List<String> params;

    /**
     * The list reference is stored as is, so changes the caller makes to it later are visible when
     * the click happens.
     */
    public SecondPageListener(Context context, String actName, String jumpType, List<String> params) {
        mContext = new WeakReference<>(context);
        this.actName = actName;
        this.jumpType = jumpType;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // Must run before the switch: switching on a null String throws NullPointerException, and
        // an empty code has no case to match anyway.
        if (TextUtils.isEmpty(jumpType)) {
            return;
        }

        switch (jumpType) {
            case "0": //H5活动
                // With two or more params, the first is passed as the title and the second as the
                // URL. With one param, the title is "" and the only entry is used as the URL.
                if (!ListUtils.isEmpty(params)) {
                    if (params.size() >= 2)
                        ShowHtml5Activity.startMe(mContext.get(), params.get(0), params.get(1));
                    else
                        ShowHtml5Activity.startMe(mContext.get(), "", params.get(0));
                }
                break;
            case "1": //商品详情
                // Only the first entry, the product id, is used; any extra entries are ignored.
                if (!ListUtils.isEmpty(params)) {
                    ProductDetailActivity.startMe(mContext.get(), params.get(0));
                }
                break;
            case "2": //搜索
                GlobalSearchActivity.startMe(mContext.get());
                break;
            case "3": //商品列表页
                if (!ListUtils.isEmpty(params)) {
                    ProductListActivity.startMe(mContext.get(), params.get(0));
                }
                break;
            case "4": //商品列表页-分类,splitIds
                // Joins every id with commas and then cuts at the last comma to drop the trailing
                // one. For example, ["12","34"] builds "12,34," and sends "12,34".
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    StringBuilder paramsBuilder = new StringBuilder();
                    for (String param : params) {
                        paramsBuilder.append(param).append(",");
                    }
                    ProductListActivity.startMeWithCategoryIds2(mContext.get(), paramsBuilder.toString().substring(0, paramsBuilder.toString().lastIndexOf(",")), actName);

                }
                break;
            case "5": //商品列表页，splitIds
                // Same comma join as case 4, but the result goes to the plain product-list entry
                // point.
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    StringBuilder paramsBuilder = new StringBuilder();
                    for (String param : params) {
                        paramsBuilder.append(param).append(",");
                    }
                    ProductListActivity.startMe(mContext.get(), paramsBuilder.toString().substring(0, paramsBuilder.toString().lastIndexOf(",")), actName);
                }
                break;
            case "6": //商品列表页-品牌,splitIds
                // Same comma join again; here the ids are sent as brand ids.
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    StringBuilder paramsBuilder = new StringBuilder();
                    for (String param : params) {
                        paramsBuilder.append(param).append(",");
                    }
                    ProductListActivity.startMeWithBrandIds(mContext.get(), paramsBuilder.toString().substring(0, paramsBuilder.toString().lastIndexOf(",")), actName);
                }
                break;
            case "7": //扫描二维码
                // The scanner result is opened as a web page with an empty title. An empty or null
                // result is ignored, so cancelling the scan opens nothing.
                CaptureActivity.startMe(mContext.get(), new CaptureActivity.CaptureCallback() {
                    @Override
                    public void onCallback(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            ShowHtml5Activity.startMe(mContext.get(), "", result);
                        }
                    }
                });
                break;
            case "8": //仓库详情
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    WarehouseV2Activity.startMe(mContext.get(), params.get(0));
                }
                break;
            case "9": //O2O首页
                O2oHomeActivity.startMe(mContext.get());
                break;
            case "10"://O2o商品详情
                // Needs at least two entries, product id then shop id. isO2o marks the detail
                // screen request as an O2O product.
                if (!ListUtils.isEmpty(params) && params.size() >= 2) {
                    ProductParamsBean productParams = new ProductParamsBean();
                    productParams.productId = params.get(0);
                    productParams.shopId = params.get(1);
                    productParams.isO2o = true;
                    ProductDetailActivity.startMe(mContext.get(), productParams);
                }
                break;
            case "11"://二级页跳转
                // Exactly one param opens the page with the converted JSON only. Two or more
                // params also pass the second entry; any further entries are ignored.
                if (!ListUtils.isEmpty(params)) {
                    if (params.size() == 1) {
                        ModuleSecondPageActivity.startMe(mContext.get(), com.eldatia.mobile_mall.Utils.getNewJson(params.get(0)));

                    } else if (params.size() >= 2) {
                        ModuleSecondPageActivity.startMe(mContext.get(), com.eldatia.mobile_mall.Utils.getNewJson(params.get(0)), params.get(1));
                    }
                }
                break;
            case "12"://购物车
                // The cart needs a signed-in user; otherwise a login entry made for the cart is
                // opened instead.
                if (UserOperation.getInstance().isUserLogin()) {
                    ShopCartActivity.startMe(mContext.get());
                } else {
                    LoginActivity.startMeForSingleCar(mContext.get());
                }
                break;
            case "13": //预售列表
                PresellListActivity.startMe(mContext.get());
                break;
            case "14": //商圈
                MallOwnerActivity.startMe(mContext.get());
                break;

            case "17"://进入区域列表
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    ModuleSecondPageActivity.startMeForArea(mContext.get(), com.eldatia.mobile_mall.Utils.getNewJson(params.get(0)));
                }
                break;
            case "18"://爆品专区
                ExplosiveGoodsActivity.startMe(mContext.get());
                break;
            case "19"://订单详情
                if (!ListUtils.isEmpty(params)) {
                    O2oOrderDetailActivity.startMe(mContext.get(), params.get(0));
                }
                break;
            case "20"://物流详情
                if (!ListUtils.isEmpty(params)) {
                    // The page URL is built from the logistics id in params[0] plus the current
                    // session id.
                    String url = UrlUtil.logisticsState(params.get(0), UserOperation.getInstance().getSessionId());
                    ShowHtml5Activity.startMe(mContext.get(), "查看物流", url);
                }
                break;
            case "21"://消息中心
                // Cases 21 to 23 share one pattern: open the center with type "1" when signed in,
                // or else open login with the same number as the jump code.
                if (UserOperation.getInstance().isUserLogin()) {
                    NoticeCenterActivity.startMeByType(mContext.get(), "1");
                } else {
                    LoginActivity.startMeForMessage(mContext.get(), 21);
                }
                break;
            case "22"://营销中心
                if (UserOperation.getInstance().isUserLogin()) {
                    SalesPromotionActivity.startMeByType(mContext.get(), "1");
                } else {
                    LoginActivity.startMeForMessage(mContext.get(), 22);
                }
                break;
            case "23"://物流中心
                if (UserOperation.getInstance().isUserLogin()) {
                    LogisticsCenterActivity.startMeByType(mContext.get(), "1");
                } else {
                    LoginActivity.startMeForMessage(mContext.get(), 23);
                }
                break;
            case "24":// 商品详情
                // Needs five entries in this fixed order: product id, shop id, sale type, agent
                // shop id, activity id.
                if (!ListUtils.isEmpty(params) && params.size() >= 5) {
                    ProductParamsBean productParams = new ProductParamsBean();
                    productParams.productId = params.get(0);
                    productParams.shopId = params.get(1);
                    productParams.saleType = params.get(2);
                    productParams.agentShopId = params.get(3);
                    productParams.activityId = params.get(4);
                    ProductDetailActivity.startMe(mContext.get(), productParams);
                }
                break;

            case "25"://除了云店商圈，进入其他商圈
                // Needs two entries, both passed in order to the mall screen.
                if (!ListUtils.isEmpty(params) && params.size() >= 2) {
                    MallInfoActivity.startMe(mContext.get(), params.get(0), params.get(1));
                }
                break;
            case "26"://进入供应商所有商品列表中(不包括快报和公告)
                // Needs two entries, both passed in order to the shop screen.
                if (!ListUtils.isEmpty(params) && params.size() >= 2) {
                    ShopActivity.startMe(mContext.get(), params.get(0), params.get(1));
                }
                break;
            case "27"://进入商品详情
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    // params[0] holds the whole ProductParamsBean as JSON. If parsing gives null,
                    // nothing opens.
                    ProductParamsBean productParamsBean = GsonUtils.parseFromString(params.get(0), ProductParamsBean.class);
                    if (productParamsBean != null) {
                        ProductDetailActivity.startMe(mContext.get(), productParamsBean);
                    }
                }
                break;

            case "28"://二级页面弹出H5混合页
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    PopH5Activity.startMe(mContext.get(), params.get(0));
                }
                break;

            case "29"://进入卡片管理器
                CardManagerActivity.startMe(mContext.get());
                break;

            case "30"://弹框显示规则
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    // params[0] is parsed as a RuleBean; a null result skips building the dialog.
                    RuleBean bean = GsonUtils.parseFromString(params.get(0), RuleBean.class);
                    if (bean != null) {
                        PopRuleDialog dialog = new PopRuleDialog(mContext.get());
                        dialog.bindPopData(bean);
                    }
                }
                break;
            case "31": //智能客服
                SobotUtils.startRobot(mContext.get(), true);
                break;
            case "32"://订单管理
                // Unlike most cases here, this one has no login check and always passes 1.
                OrderManagerActivity.startMe(mContext.get(), 1);
                break;
            case "33"://进入0元购详情
                if (!ListUtils.isEmpty(params) && params.size() >= 1) {
                    FreeBuyDetailBean bean = GsonUtils.parseFromString(params.get(0), FreeBuyDetailBean.class);
                    if (bean != null) {
                        FreeBuyDetailActivity.startMe(mContext.get(), bean);
                    }
                }
                break;
            case "34"://进入直营商店列表
                // Cases 34 and 35 open the same screen and differ only in the "1" or "2" argument.
                CloudStoreAllAppIndexActivity.startMe(mContext.get(), "1");
                break;
            case "35"://进入分销店列表
                CloudStoreAllAppIndexActivity.startMe(mContext.get(), "2");
                break;
            case "36"://进入分销店铺审核
                AuditCloudShopActivity.startMe(mContext.get());
                break;
            case "37"://分销店铺 未付费状态
                if (!ListUtils.isEmpty(params)) {
                    CloudShopActivity.startMe(mContext.get(), params.get(0));
                }
                break;
            case "38"://开店赚钱
                if (!ListUtils.isEmpty(params)) {
                    ExpandShopActivity.startMe(mContext.get(),params.get(0));
                }
                break;
            case "39"://进入直营商品列表
                // size() > 1 means at least two entries, passed as the first and second arguments.
                if (!ListUtils.isEmpty(params) && params.size() > 1){
                    DirectSalesProductsActivity.start(mContext.get(),params.get(0),params.get(1));
                }
                break;
            case "40"://已授权店铺列表  直营商店
                // Cases 40 and 41 run identical code; only params[0] decides what the list shows.
                if (!ListUtils.isEmpty(params))
                    CloudShopListActivity.startMe(mContext.get(), params.get(0));
                break;
            case "41"://已授权店铺列表  分销店铺
                if (!ListUtils.isEmpty(params))
                    CloudShopListActivity.startMe(mContext.get(), params.get(0));
                break;
            case "42"://手机充值
                NewPhoneRechargeActivity.start(mContext.get());
                break;
            case "43"://分销H5分享
                // params[0] must be a JSON object. The context must be an Activity, because it is
                // cast for the dialog.
                if (!ListUtils.isEmpty(params)) {
                    PartnerShareH5Dialog dialog = new PartnerShareH5Dialog((Activity) mContext.get());
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    ShareInfoBean.ActivityInfoBean activityBean = new ShareInfoBean.ActivityInfoBean();
                    ProductDetailBean.ShareInfo shareInfo = new ProductDetailBean.ShareInfo();
                    String title = "";
                    String content = "";
                    String shareTitle = "";
                    String shareContent = "";
                    String shareLogo = "";
                    String shareUrl ="";
                    // getString throws on the first missing key and the catch swallows it. Fields
                    // read before that key keep their values, and the rest stay "". The dialog is
                    // still shown either way.
                    try {
                        JSONObject jsonObject = new JSONObject(params.get(0));
                        title = jsonObject.getString("title");
                        content = jsonObject.getString("content");
                        shareTitle = jsonObject.getString("shareTitle");
                        shareContent = jsonObject.getString("shareContent");
                        shareLogo = jsonObject.getString("shareLogo");
                        shareUrl=jsonObject.getString("shareUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareInfo.setShareTitle(shareTitle);
                    shareInfo.setShareContent(shareContent);
                    shareInfo.setShareLogo(shareLogo);
                    shareInfo.setShareUrl(shareUrl);
                    shareInfoBean.setShareInfo(shareInfo);
                    // The activity info is attached empty; only shareInfo carries parsed values.
                    shareInfoBean.setActivityInfo(activityBean);
                    // Share data is set first, then the title and content texts, and show() comes
                    // last.
                    dialog.share(shareInfoBean);
                    dialog.setData(title, content);
                    dialog.show();
                }
                break;
            default:
                //非正常走向这里
                break;
        }
    }
}
