/*
 * Loads a product's detail for the detail screen and handles its actions: add to cart, favourite
 * or unfavourite, buy now, cart count and the new-user check. getProductDetail posts the product
 * id, the saved location and the optional warehouse, source and agent-shop values, then setData
 * keeps the returned product in mBean. Every action except the cart count and the new-user check
 * reads mBean, so the detail must have loaded first. Each request goes through OkRestUtils, and
 * its result is reported back through the IProductDetailView callback.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.ShopCartOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.product.view.IProductDetailView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.new_zone.NewZoneBean;
import com.torsanix.model.product_entity.BigProductDetailBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SingleParamBean;
import com.torsanix.model.product_entity.SkuMapObjBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.model.product_entity.SkuParamsBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds page state between the detail request and later user actions; only the setters and
 * getProductDetail feed the optional request fields.
 */
public class ProductDetailPresenter extends BasePresenter<IProductDetailView> {
    /**
     * Product from the last successful detail response, with skuMaps filled in by setData; stays
     * null until then.
     */
    private ProductDetailBean mBean;
    /**
     * Same callback given to the base presenter, kept here so the network callbacks can reach the
     * view directly.
     */
    private IProductDetailView mViewCallback;
    /**
     * skuId of the last add-to-cart request; it is written just before posting and read in
     * onSuccess to record the id locally.
     */
    private String mCardId = "";

    /**
     * Sent as "shopId" on the detail request only when it is non-empty; set through
     * setWarehouseId.
     */
    private String mWarehouseId = "";

    private String source="";

    private String agentShopId ="";

    /**
     * The view callback must be non-null, because every request path calls it without a check.
     */
    public ProductDetailPresenter(Context context, IProductDetailView viewCallback) {
        super(context, viewCallback);
        mViewCallback = viewCallback;
    }

    //O2O商品
    private boolean isO2o = false;
    /**
     * Decides the "isH2h" flag on the next detail request and the last argument of the settlement
     * screen, so set it before getProductDetail and buyNow.
     */
    public void setO2o(boolean o2o) {
        isO2o = o2o;
    }

    public ProductDetailBean getProductDetailBean() {
        return mBean;
    }

    /**
     * With no network it reports the error and returns before showing the loading view, so no
     * spinner is left showing.
     */
    public void getProductDetail(String productId, String saleType, String activityId) {
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.onNetworkError();
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(saleType)) {
            params.put("saleType", saleType);
        }
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        if (!TextUtils.isEmpty(productId)) {
            params.put("productId", productId);
        }
        // Coordinates and region come from the saved config store under the "common_" keys and are
        // sent on every detail request, even when none has been saved.
        params.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        params.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));

        params.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        params.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        params.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));


        if (!TextUtils.isEmpty(mWarehouseId)){
            params.put("shopId", mWarehouseId);
        }

        if (!TextUtils.isEmpty(agentShopId)) {
            params.put("agentShopId", agentShopId);
        }

        if (!TextUtils.isEmpty(source)){
            params.put("source", source);
        }


        // isH2h is always sent as either "1" or "0", taken from the isO2o flag.
        if (isO2o){
            //O2O商品
            params.put("isH2h", "1");
        }else {
            //普通商品
            params.put("isH2h", "0");
        }

        // Both callbacks hide the page loading view first, so the spinner shown above is always
        // cleared whichever way the request ends.
        OkRestUtils.postJson(context, "https://s1.shop.example/commodityInfo/api/v1/mobile/detail", params, new GenericsV2Callback<BigProductDetailBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.hasContentWhenNetWorkError(false);
                // Transport codes 404 and 500/502 get fixed messages; any other error shows the
                // server's own description. A null error only clears the views.
                if (null != error) {
                    if (TextUtils.equals("404", error.getResult())) {
                        mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
                    } else if (TextUtils.equals("500", error.getResult()) || TextUtils.equals("502", error.getResult())) {
                        mViewCallback.showToast("业务繁忙,请稍后再试");
                    } else {
                        mViewCallback.showToast(error.getDesc());
                    }
                }
            }

            @Override
            public void onSuccess(Result<BigProductDetailBean> dataBean, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.hideLoadErrorView();
                mViewCallback.showEmptyLayout(View.GONE);
                if (dataBean != null) {
                    // Result "000" fills the page through setData; "901" goes to productSoldOut;
                    // any other code shows the server description as a toast.
                    if (TextUtils.equals("000", dataBean.getResult())) {
                        setData(dataBean);
                    } else if (TextUtils.equals("901", dataBean.getResult())){
                        mViewCallback.productSoldOut();
                    } else {
                        mViewCallback.showToast(dataBean.getDesc());
                    }
                }
            }
        });
    }

    /**
     * Builds skuMaps from the product's sku list and tags each sale-attribute option with the skus
     * that contain it, then hands the whole response to the view.
     */
    private void setData(Result<BigProductDetailBean> dataBean) {
        BigProductDetailBean data = dataBean.getData();
        // A success code with no data payload is treated like an error with no content.
        if (null == data) {
            mViewCallback.hasContentWhenNetWorkError(false);
            return;
        }
        mBean = data.getProduct();

        Map<String, SkuMessageBean> skuMaps = new HashMap<>();
        List<SkuMapObjBean> skus = mBean.getSkus();
        if (!ListUtils.isEmpty(skus)) {
            for (int i = 0, l = skus.size(); i < l; i++) {
                SkuMapObjBean skuMapObjBean = skus.get(i);
                // Keys are stored with all spaces removed, so "Red L" and "RedL" land on the same
                // entry, and a later duplicate key replaces the earlier one.
                skuMaps.put(skuMapObjBean.getKey().replaceAll(" ",""), skuMapObjBean.getValue());
            }
        }
        List<SkuParamsBean> saleattr = mBean.getSaleattr();
        if (!ListUtils.isEmpty(saleattr)) {
            for (int i = 0, l = saleattr.size(); i < l; i++) {
                SkuParamsBean skuParamsBean = saleattr.get(i);
                // initValue is called before the option list is read.
                skuParamsBean.initValue();
                List<SingleParamBean> list = skuParamsBean.getList();
                if (!ListUtils.isEmpty(list)) {
                    for (int k = 0, s = list.size(); k < s; k++) {
                        SingleParamBean singleParamBean = list.get(k);
                        List<String> attributeList = new ArrayList<>();
                        String value = singleParamBean.getValue();
                        // For each option value, collects every sku whose attribute list contains
                        // that value. For example, option "Red" and a sku with attributes
                        // ["Red","L"] add "RedL". HashMap iteration leaves the order of the
                        // collected entries unspecified.
                        for (SkuMessageBean skuMessageBean : skuMaps.values()) {
                            if (skuMessageBean.getAttrValueDesc().contains(value)) {
                                attributeList.add(getString(skuMessageBean.getAttrValueDesc()));
                            }
                        }
                        singleParamBean.setItemId(attributeList);
                    }
                }
            }
        }
        // skuMaps is attached only after all options are tagged, just before the view is told to
        // render.
        mBean.setSkuMaps(skuMaps);
        mViewCallback.setDataForView(data);
    }

    /**
     * The agentShopId argument here hides the field of the same name; only the argument is sent.
     */
    public void addToCart(String num, SkuMessageBean skuBean, String agentShopId) {
        if (UserOperation.getInstance().isUserLogin()) {
            // Only the exact string "0" is rejected; other quantities are passed through to the
            // server unchecked.
            if ("0".equals(num)) {
                ToastUtils.show(context, "商品数量不能为0");
                return;
            }
            // Returns without showing the dialog when no product has loaded, so nothing is left to
            // hide.
            if (null == mBean) return;
            mViewCallback.showLoadingDialog();
            Map<String, String> params = new HashMap<>();
            params.put("shopId", mBean.getShopId());
            params.put("quantity", num);
            // With a chosen sku its ids are used; without one the product itself is sent as the
            // sku. In both branches the activity price id, when present, overwrites the plain
            // price id, because it is put second under the same key.
            if (null != skuBean) {
                params.put("saleType", skuBean.getSaleType());
                params.put("skuId", skuBean.getSkuId());
                if (!TextUtils.isEmpty(skuBean.getPriceId())) {
                    params.put("priceId", skuBean.getPriceId());
                }

                if (!TextUtils.isEmpty(skuBean.getActivityPriceId())) {
                    params.put("priceId", skuBean.getActivityPriceId());
                }

            } else {
                params.put("skuId", mBean.getProductId());
                params.put("saleType", mBean.getSaleType() + "");
                if (!TextUtils.isEmpty(mBean.priceId)) {
                    params.put("priceId", mBean.priceId);
                }

                if (!TextUtils.isEmpty(mBean.activityPriceId)) {
                    params.put("priceId", mBean.activityPriceId);
                }
            }
            if (!TextUtils.isEmpty(agentShopId)) {
                params.put("agentShopId", agentShopId);
            }
            // Reads skuId back from the map so the remembered id matches whichever branch filled
            // it.
            mCardId = params.get("skuId");
            OkRestUtils.postJson(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/addCar", params,
                    new GenericsV2Callback<CartBean>() {
                @Override
                public void onError(Call call, ErrorEntity error, int id) {
                    mViewCallback.hideLoadingDialog();
                    // Error "10000" marks content as present, "100" opens login, and any other
                    // code shows the description.
                    if (error.getResult().equals("10000")) {
                        mViewCallback.hasContentWhenNetWorkError(true);
                    } else if (error.getResult().equals("100")){
                        LoginActivity.startMe(context);
                    } else {
                        ToastUtils.show(context, error.getDesc());
                    }
                }

                @Override
                public void onSuccess(Result<CartBean> dataBean, int id) {
                    mViewCallback.hideLoadingDialog();
                    if (null != dataBean && null != dataBean.getData()) {
                        CartBean data = dataBean.getData();
                        if (null != data) {
                            // On success the sku id is added to the local cart store before the
                            // toast, and the view gets the new cart count.
                            if (!TextUtils.isEmpty(mCardId)) {
                                ShopCartOperation cartOperation = new ShopCartOperation();
                                cartOperation.addProductId(mCardId);
                            }
                            ToastUtils.show(context, "加入购物车成功");
                            mViewCallback.addToCart(data.getCount());
                        }
                    }
                }
            });
        } else {
            LoginActivity.startMe(context);
        }
    }

    /**
     * Adds the loaded product to the user's favourites with empty remarks; does nothing if the
     * product has not loaded.
     */
    public void collcetionProduct() {
        if (null == mBean) return;
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("commodityId", mBean.getProductId());
        params.put("remarks", "");
        OkRestUtils.postJson(context, "https://app.shop.example/life-mobile-mall/apis/v1/mobileCommodityCollection/insertMobileWithCommodity", params, new GenericsV2Callback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, error.getDesc());
                // The error text is shown in every case; code "100" also opens the login screen.
                if ("100".equals(error.getResult())) {
                    LoginActivity.startMe(context);
                }
            }

            @Override
            public void onSuccess(Result<BaseEntity> bean, int id) {
                mViewCallback.hidePageLoadingView();
                // Success shows the server's description and then tells the view, so the view can
                // switch its favourite state.
                ToastUtils.show(context, bean.getDesc());
                mViewCallback.collectionProductSuccess();
            }
        });
    }

    /**
     * Removes the loaded product from favourites; mirrors collcetionProduct in request shape and
     * error handling except for the remarks field.
     */
    public void deleteProduct() {
        if (null == mBean) return;
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("commodityId", mBean.getProductId());
        OkRestUtils.postJson(context, "https://app.shop.example/life-mobile-mall/apis/v1/mobileCommodityCollection/deleteMobileWithCommodity", params, new GenericsV2Callback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, error.getDesc());
                if ("100".equals(error.getResult())) {
                    LoginActivity.startMe(context);
                }
            }

            @Override
            public void onSuccess(Result<BaseEntity> bean, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, bean.getDesc());
                mViewCallback.deleteProductSuccess();
            }
        });
    }

    /**
     * Coupon ids from the last buyNow call; goToBuy reads this field instead of taking a
     * parameter.
     */
    private List<String> couponIds;

    /**
     * Same as the full overload with an empty group id, so no "tuanId" is added to the order.
     */
    public void buyNow(int count, String receiveId, String productId, SkuMessageBean bean,
                       String agentShopId, boolean isGroupProduct, List<String> couponIds) {
        buyNow(count, receiveId, productId, bean, agentShopId, isGroupProduct, couponIds, "");
    }

    public void buyNow(int count, String receiveId, String productId, SkuMessageBean bean,
                       String agentShopId, boolean isGroupProduct, List<String> couponIds, String tuanId) {
        String userId = UserOperation.getInstance().getUserId();
        // The coupons are stored before the login check, so they are remembered even when the user
        // is sent to log in.
        this.couponIds = couponIds;
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            goToBuy(count, productId, receiveId, bean, agentShopId, isGroupProduct, tuanId);
        }
    }

    /**
     * 购买商品
     * @param count 数量
     * @param skuBean 以商品sku | price生成的bean
     */
    private void goToBuy(int count, String productId, String receiveId,
                         SkuMessageBean skuBean, String agentShopId, boolean isGroupProduct, String tuanId) {
        try {
            JSONObject object = new JSONObject();
            object.put("receiveId", receiveId);
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonArray1 = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            JSONObject object1 = new JSONObject();
            JSONArray array = new JSONArray();
            if (null != skuBean) {
                object1.put("skuId", skuBean.getSkuId());
                // Group buys use the groupon sale type and only the activity price id.
                if (isGroupProduct) {
                    object1.put("saleType", skuBean.getGrouponSaleType());
                    if (!TextUtils.isEmpty(skuBean.getActivityPriceId())) {
                        object1.put("priceId", skuBean.getActivityPriceId());
                    }
                } else {
                    object1.put("saleType", skuBean.getSaleType());

                    // Sale type "24" uses only the plain price id; other types prefer the activity
                    // price id and fall back to the plain one.
                    if ("24".equals(skuBean.getSaleType())) {

                        if (!TextUtils.isEmpty(skuBean.getPriceId())) {
                            object1.put("priceId", skuBean.getPriceId());
                        }

                    } else {

                        if (!TextUtils.isEmpty(skuBean.getActivityPriceId())) {
                            object1.put("priceId", skuBean.getActivityPriceId());
                        } else if (!TextUtils.isEmpty(skuBean.getPriceId())) {
                            object1.put("priceId", skuBean.getPriceId());
                        }
                    }



                }
            } else {
                // Without a sku the product id stands in for skuId, with the same price rules.
                // Here sale type is compared as the number 24, while the sku branch compares the
                // string "24".
                object1.put("skuId", mBean.getProductId());
                if (isGroupProduct) {
                    object1.put("saleType", mBean.getGrouponSaleType());
                    if (!TextUtils.isEmpty(mBean.activityPriceId)) {
                        object1.put("priceId", mBean.activityPriceId);
                    }
                } else {
                    object1.put("saleType", mBean.getSaleType());


                    if (24 == mBean.getSaleType()) {
                        if (!TextUtils.isEmpty(mBean.priceId)) {
                            object1.put("priceId", mBean.priceId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(mBean.activityPriceId)) {
                            object1.put("priceId", mBean.activityPriceId);
                        } else if (!TextUtils.isEmpty(mBean.priceId)) {
                            object1.put("priceId", mBean.priceId);
                        }
                    }


                }
            }
            // Coupon ids go into a "couponIds" array only when the list is non-empty; a null or
            // empty list leaves the key out.
            if (!ListUtils.isEmpty(couponIds)) {
                for (int i = 0; i < couponIds.size(); i++) {
                    array.put(couponIds.get(i));
                }
                object1.put("couponIds", array);
            }
            // "section" is set to "1" when the product's groupon sale type is "19", whether or not
            // this is a group buy.
            if (TextUtils.equals("19", mBean.getGrouponSaleType())) {
                object1.put("section", "1");
            }
            object1.put("activityId", mBean.getActivityId());
            object1.put("quantity", count);
            if (!TextUtils.isEmpty(agentShopId)) {
                object1.put("agentShopId", agentShopId);
            }
            jsonArray.put(object1);
            jsonObject.put("products", jsonArray);
            jsonObject.put("shopId", mBean.getShopId());
            jsonArray1.put(jsonObject);
            object.put("shopList", jsonArray1);
            if (!TextUtils.isEmpty(tuanId)) {
                object.put("tuanId", tuanId);
            }
            object.put("source", 1);
            // The JSON is passed as a string, and the O2O flag is turned into 1 or 0 for the
            // settlement screen.
            O2oSettlementActivity.startMe(context, object.toString(), 1, isO2o ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a logged-out user; otherwise fetches the total cart quantity and shows it
     * through the same view method add-to-cart uses.
     */
    public void getCartNum() {
        String userId = UserOperation.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        OkRestUtils.postJson(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty",
                params, new GenericsV2Callback<CartBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<CartBean> bean, int id) {
                // A response with no data leaves the shown count unchanged.
                if (null == bean.getData()) return;
                mViewCallback.addToCart(bean.getData().getCount());

            }
        });

    }

    /**
     * Joins the strings with no separator; an empty list gives "".
     */
    private String getString(List<String> sList) {
        StringBuilder sb = new StringBuilder("");
        for (String s : sList) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Only affects later detail requests, which send this value as "shopId".
     */
    public void setWarehouseId(String warehouseId) {
        this.mWarehouseId = warehouseId;
    }

    public void setSource(String source){
        this.source = source;
    }

    public String getAgentShopId() {
        return agentShopId;
    }

    /**
     * Stored for the next detail request; addToCart and buyNow take their own agent shop id
     * argument instead of this field.
     */
    public void setAgentShopId(String agentShopId) {
        this.agentShopId = agentShopId;
    }

    /**
     * Asks whether the current user counts as new, sending no parameters.
     */
    public void getNewZone() {
        Type type = TypeUtils.getType(NewZoneBean.class);
        HashMap<String, String> params = new HashMap<>();
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/mobile/v1/newUser/isNewUser", params, new GenericsTypeCallback<NewZoneBean>(type) {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // A failure always reports false to the view, and a toast is shown as well when
                // error details are present.
                if (null != error) {
                    mViewCallback.showToast(error.getDesc());
                }
                mViewCallback.onNewZone(false);
            }

            @Override
            public void onSuccess(Result<NewZoneBean> response, int id) {
                mViewCallback.onNewZone(response.getData().isNewUser());
            }
        });
    }

}
