/*
 * Drives the add-to-cart, product-detail and buy-now actions for the behalf-order product screen,
 * reporting results through IBehalfCartProductView. addToCart stamps the current user's shop id
 * onto the request and posts it as JSON. getProductDetail posts product and stored location
 * fields; the shared productDetailHandler field then builds a SKU map and links each
 * sale-attribute value to the SKUs that use it before handing the data to the view. buyNow sends
 * users without a user id to LoginActivity; otherwise it builds the settlement JSON and opens
 * BehalfSettlementActivity.
 */
package com.eldatia.mobile_mall.module.behalf_order.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfSettlementActivity;
import com.eldatia.mobile_mall.module.behalf_order.view.IBehalfCartProductView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.o2o_entity.behalf.AddCarRequstBean;
import com.torsanix.model.product_entity.FastProductDetailBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SingleParamBean;
import com.torsanix.model.product_entity.SkuMapObjBean;
import com.torsanix.model.product_entity.SkuMessageBean;
import com.torsanix.model.product_entity.SkuParamsBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 两个按钮的presenter
 */
public class BuyAndCarPresenter extends BasePresenter<IBehalfCartProductView> {

    private int mNum;//购买数量.


    public BuyAndCarPresenter(Context context, IBehalfCartProductView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * 添加到购物车
     *
     * @param addCarRequstBean
     */
    public void addToCart(AddCarRequstBean addCarRequstBean) {
        // A null bean returns before showLoadingView, so no loading view is left on screen.
        if (addCarRequstBean == null) {
            return;
        }
        mViewCallback.showPageLoadingView();
        String getShopId = UserOperation.getInstance().getShopId(); //shopId
        // Any shop id the caller set is replaced with the logged-in user's shop id.
        addCarRequstBean.setShopId(getShopId);
        String json = JSON.toJSONString(addCarRequstBean);
        OkRestUtils.postJsonString(context, "https://s2.mall.example/order-manage/apis/unity/v1/car/addCart", json, new GenericsV2Callback<String>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                ((IBehalfCartProductView) mViewCallback).hidePageLoadingView();
                // The error path hides the loading view and shows the server's desc text.
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<String> response, int id) {
                ((IBehalfCartProductView) mViewCallback).hidePageLoadingView();
                String data = response.getData();
                // The data is only logged; onAddCartSuccess runs on every success callback, even
                // when data is empty.
                if (!TextUtils.isEmpty(data)) {
                    LogUtil.d("TAG", "返回的数据是" + data);
                }
                ((IBehalfCartProductView) mViewCallback).onAddCartSuccess();
            }

        });
    }

    /**
     * 请求单个商品的数据
     *
     * @param productBeanParams
     */
    public void getProductDetail(ProductBean productBeanParams) {
        // The network check comes first, so an offline device gets onNetworkError and no loading
        // dialog.
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.onNetworkError();
            return;
        }
        mViewCallback.showLoadingDialog();

        Map<String, String> map = new HashMap<>();
        map.put("activityId ", String.valueOf(productBeanParams.getActivityId()));
        map.put("agentShopId", String.valueOf(productBeanParams.getAgentShopId()));
        map.put("isH2h", "1");
        map.put("saleType", String.valueOf(productBeanParams.getSaleType()));
        map.put("productId", productBeanParams.getProductId());
        // The location values are read from TinyDB keys that this class only reads; the doubles
        // are sent as their String.valueOf text.
        map.put("longitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude")));
        map.put("latitude", String.valueOf(ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude")));
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        // shopId is sent only when the product carries a non-empty one.
        if (!TextUtils.isEmpty(productBeanParams.getShopId())) {
            map.put("shopId", productBeanParams.getShopId());
        }

        // The response goes to the productDetailHandler field, so every detail request shares that
        // one handler.
        RestUtils.post(context, "https://s1.mall.example/commodityInfo/api/v1/mobile/detailFast", map, productDetailHandler);

    }

    //商品详情 的返回
    private GsonObjectHttpResponseHandler<FastProductDetailBean> productDetailHandler = new GsonObjectHttpResponseHandler<FastProductDetailBean>(FastProductDetailBean.class) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FastProductDetailBean dataBean) {
            ((IBehalfCartProductView) mViewCallback).hideLoadingDialog();
            ((IBehalfCartProductView) mViewCallback).hideLoadErrorView();
            // Only a result code equal to "000" continues; any other code shows desc when the bean
            // exists, and a null bean returns silently, so onSkuMessage is never called.
            if (dataBean == null || !"000".equals(dataBean.getResult())) {
                if (dataBean != null) {
                    ToastUtils.show(context, dataBean.getDesc());
                }
                return;
            }
            ProductDetailBean data = dataBean.getData();
            // A successful response with no data tells the view there is no content to show.
            if (data == null) {
                ((IBehalfCartProductView) mViewCallback).hasContentWhenNetWorkError(false);
                return;
            }
            Map<String, SkuMessageBean> skuMaps = new HashMap<>();
            List<SkuMapObjBean> skus = data.getSkus();
            if (!ListUtils.isEmpty(skus)) {
                for (int i = 0; i < skus.size(); i++) {
                    SkuMapObjBean skuMapObjBean = skus.get(i);
                    // Spaces are stripped from keys, so "a b" is stored as "ab"; two keys that
                    // match after stripping keep only the later value.
                    skuMaps.put(skuMapObjBean.getKey().replaceAll(" ", ""), skuMapObjBean.getValue());
                }
            }

            List<SkuParamsBean> saleattr = data.getSaleattr();
            if (!ListUtils.isEmpty(saleattr)) {
                for (int i = 0; i < saleattr.size(); i++) {
                    SkuParamsBean sku = saleattr.get(i);
                    sku.initValue();
                    List<SingleParamBean> singleParams = sku.getList();
                    if (!ListUtils.isEmpty(singleParams)) {
                        int innerSize = singleParams.size();
                        for (int j = 0; j < innerSize; j++) {
                            SingleParamBean singleParamBean = singleParams.get(j);
                            List<String> usedItem = new ArrayList<>();
                            String value = singleParamBean.getValue();
                            // Scans every SKU: if its attrValueDesc list holds an element equal to
                            // this value, the joined list is added, e.g. value "红" with SKU desc
                            // ["红","S"] adds "红S".
                            for (SkuMessageBean smb : skuMaps.values()) {
                                if (smb.getAttrValueDesc().contains(value)) {
                                    usedItem.add(getString(smb.getAttrValueDesc()));
                                }
                            }
                            // Each value gets one joined string per matching SKU, or an empty list
                            // when no SKU uses it.
                            singleParamBean.setItemId(usedItem);

                        }
                    }
                }
            }
            // The SKU map is attached before the view callback so the view receives the complete
            // data.
            data.setSkuMaps(skuMaps);
            ((IBehalfCartProductView) mViewCallback).onSkuMessage(data);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            ((IBehalfCartProductView) mViewCallback).hideLoadingDialog();
            ((IBehalfCartProductView) mViewCallback).hasContentWhenNetWorkError(false);
            // 404 and 500/502 get fixed messages; any other status parses the body as ErrorEntity
            // only when it is non-null and contains "desc".
            if (404 == statusCode) {
                ((IBehalfCartProductView) mViewCallback).showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                ((IBehalfCartProductView) mViewCallback).showToast("业务繁忙,请稍后再试");
            } else {
                if (null != responseString && responseString.contains("desc")) {
                    ErrorEntity errorBean = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                    if (null != errorBean) {
                        ((IBehalfCartProductView) mViewCallback).showToast(errorBean.getDesc());
                    }
                }
            }
        }

        // Required overrides of GsonObjectHttpResponseHandler; this handler keeps no parameters.
        @Override
        public void setParams(String params) {

        }

        @Override
        public String getParams() {
            return null;
        }
    };

    /**
     * Joins the strings with no separator; an empty list gives "".
     */
    private String getString(List<String> usedItem) {
        final StringBuilder stringBuilder = new StringBuilder("");
        for (String s : usedItem) {
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    /**
     * Without a user id only the login screen opens, and the purchase does not continue here.
     */
    public void buyNow(int currentAmount, ProductBean mProductBean, SkuMessageBean skuBen) {
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            goToBuy(currentAmount, mProductBean, skuBen);
        }


    }

    /**
     * Builds {"valetOrderProductInfoList":[{skuId, saleType, priceId?, commodityId, qty}],
     * "shopId"}; with a SKU its ids are used, otherwise the product id also serves as skuId.
     */
    private void goToBuy(int currentAmount, ProductBean mProductBean, SkuMessageBean skuBen) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject singleProduct = new JSONObject();
            if (skuBen != null) { //多规格的商品
                singleProduct.put("skuId", skuBen.getSkuId());
                singleProduct.put("saleType", skuBen.getSaleType());
                if (!TextUtils.isEmpty(skuBen.getPriceId())) {
                    singleProduct.put("priceId", skuBen.getPriceId());
                }
            } else { //单规格的商品
                singleProduct.put("skuId", mProductBean.getProductId());
                singleProduct.put("saleType", mProductBean.getSaleType());
                if (!TextUtils.isEmpty(mProductBean.priceId)) {
                    singleProduct.put("priceId", mProductBean.priceId);
                }
            }
            // commodityId is the product id in both branches.
            singleProduct.put("commodityId", mProductBean.getProductId());
            singleProduct.put("qty", currentAmount);
            jsonArray.put(singleProduct);
            object.put("valetOrderProductInfoList", jsonArray);
            object.put("shopId", UserOperation.getInstance().getShopId());

            BehalfSettlementActivity.startMe(context, object.toString(), 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
