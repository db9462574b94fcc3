/*
 * Drives the product purchase panel. addToCart and addOrReduceProductNum post cart changes,
 * getProductDetail loads product detail and rebuilds its SKU data, and buyNow builds a settlement
 * payload and opens the settlement screen. Each network method checks connectivity, shows the
 * loading dialog and posts form parameters through RestUtils to one of three handler fields. Every
 * handler hides the dialog and reports back through the ICartProductView callback, and all three
 * map failures the same way. The cart quantity is parked in mNum between the request and its
 * callback, so the two cart handlers can report it.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfSettlementActivity;
import com.eldatia.mobile_mall.module.product.view.ICartProductView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.product_entity.FastProductDetailBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SingleParamBean;
import com.torsanix.model.product_entity.SkuMapObjBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.model.product_entity.SkuParamsBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartProductViewPresenter extends BasePresenter<ICartProductView> {

    public CartProductViewPresenter(Context context, ICartProductView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Both lifecycle hooks are empty because the handler fields are built with the instance and
     * nothing is registered that would need releasing.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Checks run in a fixed order: no network reports an error and stops, a logged-out user is
     * sent to login with nothing posted, a zero quantity shows a toast, and a null product returns
     * silently. The loading dialog is shown only after all of these checks pass, so no early exit
     * leaves it on screen.
     */
    public void addToCart(int num, ProductBean mBean, SkuMessageBean skuBean) {

        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.onNetworkError();
            return;
        }
        if (UserOperation.getInstance().isUserLogin()) {
            if (num == 0)
            {
                ToastUtils.show(context, "商品数量不能为0");
                return;
            }
            if (mBean == null) {
                return;
            }
            mViewCallback.showLoadingDialog();
            Map param = new HashMap<>();
            param.put("shopId", mBean.getShopId());
            param.put("quantity", String.valueOf(num));

            // With a selected SKU, skuId and priceId come from that SKU while saleType still comes
            // from the product. Without one, the product id stands in as skuId.
            if (skuBean != null) {
                param.put("saleType", String.valueOf(mBean.getSaleType()));
                param.put("skuId", skuBean.getSkuId());
                if (!TextUtils.isEmpty(skuBean.getPriceId())) {
                    param.put("priceId", skuBean.getPriceId());
                }
            } else {
                param.put("skuId", mBean.getProductId());
                param.put("saleType", mBean.getSaleType() + "");
                if (!TextUtils.isEmpty(mBean.priceId)) {
                    param.put("priceId", mBean.priceId);
                }
            }

            param.put("agentShopId", mBean.getAgentShopId());
            // Stored just before the post so that addCartHandler can pass this quantity to
            // onAddCartSuccess when the response arrives.
            mNum = num;
            RestUtils.post(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/addCar", param, addCartHandler);
        } else {
            LoginActivity.startMe(context);
        }
    }

    /**
     * Location and region values are read from the locally stored config under the common_* keys,
     * so they reflect whatever was last saved there. shopId is sent only when the product has a
     * non-empty one. Unlike addToCart, this method does not check login.
     */
    public void getProductDetail(ProductBean productBean){

        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.onNetworkError();
            return;
        }
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("activityId ", String.valueOf(productBean.getActivityId()));
        params.put("agentShopId", String.valueOf(productBean.getAgentShopId()));
        params.put("isH2h", "1");
        params.put("saleType", String.valueOf(productBean.getSaleType()));
        params.put("productId", productBean.getProductId());
        params.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        params.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        params.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        params.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        params.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        if (!TextUtils.isEmpty(productBean.getShopId())) {
            params.put("shopId", productBean.getShopId());
        }
        RestUtils.post(context, "https://s1.shop.example/commodityInfo/api/v1/mobile/detailFast", params, productDetailHandler);
    }

    /**
     * Needs no login check or product bean, only the cart row id and the new total quantity. mNum
     * is set to 0, so the shared success path hands the view 0 instead of a quantity left over
     * from an earlier add.
     */
    public void addOrReduceProductNum(String carId,int quantity){
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.onNetworkError();
            return;
        }
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("quantity", String.valueOf(quantity));
        mNum = 0;
        RestUtils.post(context, "https://app.shop.example/life-h2h/order/apis/unity/v1/car/updateCarQty", params, updateCartHandler);
    }

    /**
     * A response counts as success only when result equals "000" and data is non-null. Null data
     * returns quietly, with the dialog already hidden. Any other result shows the server's desc. A
     * null parsed bean shows nothing.
     */
    private GsonObjectHttpResponseHandler<CartDataBean> addCartHandler = new GsonObjectHttpResponseHandler<CartDataBean>(CartDataBean.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CartDataBean dataBean) {
            mViewCallback.hideLoadingDialog();
            mViewCallback.hideLoadErrorView();
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                if (dataBean.getData() == null) {
                    return;
                }
                mViewCallback.onAddCartSuccess(mNum, dataBean.getData());

            } else {
                if (dataBean != null) {
                    ToastUtils.show(context, dataBean.getDesc());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hideLoadingDialog();
            // Runs before any toast, so the view is told it has no content even when the status
            // code matches none of the branches below.
            mViewCallback.hasContentWhenNetWorkError(false);
            if (404 == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else {
                // The cheap substring check skips parsing bodies that cannot hold a desc field. If
                // parsing still yields null, no message is shown.
                if (responseString != null && responseString.contains("desc")) {
                    ErrorEntity errorEntity = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                    if (errorEntity != null) {
                        mViewCallback.showToast(errorEntity.getDesc());
                    }
                }
            }
        }

        // The handler carries no request parameters: it returns null here and setParams discards
        // its input.
        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {
        }
    };


    /**
     * Written by addToCart with the requested quantity and by addOrReduceProductNum with 0, and
     * read by both cart handlers at success time. Because each handler is one shared instance, the
     * value read is whichever request set it last.
     */
    private int mNum;
    /**
     * Mirrors addCartHandler line for line but receives updateCarQty responses. It also reports
     * through onAddCartSuccess, using the 0 that addOrReduceProductNum stored.
     */
    private GsonObjectHttpResponseHandler<CartDataBean> updateCartHandler = new GsonObjectHttpResponseHandler<CartDataBean>(CartDataBean.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CartDataBean dataBean) {
            mViewCallback.hideLoadingDialog();
            mViewCallback.hideLoadErrorView();
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                if (dataBean.getData() == null) {
                    return;
                }
                mViewCallback.onAddCartSuccess(mNum, dataBean.getData());
            } else {
                if (dataBean != null) {
                    ToastUtils.show(context, dataBean.getDesc());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hideLoadingDialog();
            mViewCallback.hasContentWhenNetWorkError(false);
            if (404 == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else {
                if (responseString != null && responseString.contains("desc")) {
                    ErrorEntity errorEntity = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                    if (errorEntity != null) {
                        mViewCallback.showToast(errorEntity.getDesc());
                    }
                }
            }
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {
        }
    };


    /**
     * Turns the detail response into lookup structures for SKU selection before handing it to the
     * view. Null data is treated like a missing-content error.
     */
    private GsonObjectHttpResponseHandler<FastProductDetailBean> productDetailHandler = new GsonObjectHttpResponseHandler<FastProductDetailBean>(FastProductDetailBean.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FastProductDetailBean dataBean) {
            mViewCallback.hideLoadingDialog();
            mViewCallback.hideLoadErrorView();
            if (dataBean != null && "000".equals(dataBean.getResult())) {
                ProductDetailBean data = dataBean.getData();
                if (data == null) {
                    mViewCallback.hasContentWhenNetWorkError(false);
                    return;
                }
                // SKUs are indexed by their key with every space removed, so a key "Red , L"
                // becomes "Red,L". Two keys that collapse to the same string keep only the later
                // SKU.
                Map<String, SkuMessageBean> beanMap = new HashMap<>();
                List<SkuMapObjBean> skus = data.getSkus();
                if (!ListUtils.isEmpty(skus)) {
                    for (int i = 0; i < skus.size(); i++) {
                        SkuMapObjBean skuMessageBean = skus.get(i);
                        beanMap.put(skuMessageBean.getKey().replaceAll(" ", ""), skuMessageBean.getValue());
                    }
                }
                List<SkuParamsBean> skuParamsBeans = data.getSaleattr();
                if (!ListUtils.isEmpty(skuParamsBeans)) {
                    for (int i = 0; i < skuParamsBeans.size(); i++) {
                        SkuParamsBean bean = skuParamsBeans.get(i);
                        bean.initValue();
                        List<SingleParamBean> beans = bean.getList();
                        if (!ListUtils.isEmpty(beans)) {
                            for (int i1 = 0, size = beans.size(); i1 < size; i1++) {
                                SingleParamBean singleParamBean = beans.get(i1);
                                List<String> list = new ArrayList<>();
                                // getAttrValueDesc is a list, so contains tests for an exact
                                // element match, not a substring. A SKU with entries ["Red","L"]
                                // matches the value "L" and contributes "RedL".
                                String value = singleParamBean.getValue();
                                for (SkuMessageBean messageBean : beanMap.values()) {
                                    if (messageBean.getAttrValueDesc().contains(value)) {
                                        list.add(getString(messageBean.getAttrValueDesc()));
                                    }
                                }
                                // Each attribute value gets the joined descriptions of every SKU
                                // that includes it. The order follows HashMap iteration, so it is
                                // not stable, and a value no SKU uses gets an empty list.
                                singleParamBean.setItemId(list);
                            }
                        }
                    }
                }
                // The stripped-key map is attached to the detail object so the view receives SKUs
                // and attributes together in one onSkuMessage call.
                data.setSkuMaps(beanMap);
                mViewCallback.onSkuMessage(data);

            } else {
                if (dataBean != null) {
                    ToastUtils.show(context, dataBean.getDesc());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mViewCallback.hideLoadingDialog();
            mViewCallback.hasContentWhenNetWorkError(false);
            if (404 == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else {
                if (responseString != null && responseString.contains("desc")) {
                    ErrorEntity errorEntity = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                    if (errorEntity != null) {
                        mViewCallback.showToast(errorEntity.getDesc());
                    }
                }
            }
        }

        @Override
        public String getParams() {
            return null;
        }

        @Override
        public void setParams(String params) {

        }
    };

    /**
     * Joins the entries with no separator, so ["Red","L"] gives "RedL" and an empty list gives an
     * empty string.
     */
    private String getString(List<String> list) {
        StringBuilder builder = new StringBuilder("");
        for (String x : list) {
            builder.append(x);
        }
        return builder.toString();
    }

    // 立即下单
    public void buyNow(int num, String receiveId, ProductBean mBean, SkuMessageBean skuBean) {
        // Login is judged by an empty user id rather than isUserLogin. There is no network check
        // here, and the login screen is opened with an explicit Intent.
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        goToBuy(num, mBean, receiveId, skuBean);
    }

    /**
     * Builds {"valetOrderProductInfoList":[{skuId, saleType, priceId?, commodityId, qty}],
     * "shopId"} and passes it as a string to the settlement screen. Here saleType comes from the
     * SKU when one is chosen, and shopId is the logged-in user's shop, not the product's.
     */
    private void goToBuy(int num, ProductBean mBean, String receiveId, SkuMessageBean skuBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray productArray = new JSONArray();
            JSONObject productObj = new JSONObject();
            if (skuBean != null) {
                productObj.put("skuId", skuBean.getSkuId());
                productObj.put("saleType", skuBean.getSaleType());
                if (!TextUtils.isEmpty(skuBean.getPriceId())) {
                    productObj.put("priceId", skuBean.getPriceId());
                }
            } else {
                productObj.put("skuId", mBean.getProductId());
                productObj.put("saleType", mBean.getSaleType());
                if (!TextUtils.isEmpty(mBean.priceId)) {
                    productObj.put("priceId", mBean.priceId);
                }
            }
            // commodityId is always the product id, even when skuId comes from a selected SKU.
            productObj.put("commodityId", mBean.getProductId());
            productObj.put("qty", num);
            productArray.put(productObj);
            jsonObject.put("valetOrderProductInfoList", productArray);
            jsonObject.put("shopId", UserOperation.getInstance().getShopId());
            BehalfSettlementActivity.startMe(context, jsonObject.toString(), 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
