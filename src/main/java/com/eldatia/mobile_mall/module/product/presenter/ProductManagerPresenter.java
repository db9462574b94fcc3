/*
 * Drives the shop's product management screen: a paged product list, shelving or unshelving one
 * product or a batch of selected products, and a count of products added to the shelf. Which
 * endpoint is called, and how each request body is shaped, depends on shopType, which is read once
 * in the constructor. productCurrent is the shared paging cursor. It is reset on refresh and
 * advanced only when a page comes back non-empty. onDestroy cancels the requests tied to the
 * stored context.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.view.IProductManagerView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.AddProductCountBean;
import com.torsanix.model.product_entity.ProductManagerProductBean;
import com.torsanix.utils.ext.ListUtils;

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
 * 控制商品管理的model
 */

public class ProductManagerPresenter extends BasePresenter<IProductManagerView> {

    /**
     * Kept so onDestroy can cancel requests by context; getProductList posts with this field,
     * while the other requests use the inherited context.
     */
    private Context mContext;

    /**
     * 商品管理当前页
     */
    public int productCurrent = 1;

    /**
     * Read once from UserOperation at construction. Every later request uses the shop type that
     * was current when the presenter was created.
     */
    private String shopType;

    public ProductManagerPresenter(Context context, IProductManagerView iProductManagerView) {
        super(context, iProductManagerView);
        this.mContext = context;

        shopType = UserOperation.getInstance().getShopType();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Cancels the in-flight requests registered under this context, so their callbacks do not
        // reach a destroyed view.
        if (mContext != null) {
            OkRestUtils.cancelRequestHandleByContext(mContext);
        }
    }
    /**
     * 请求商品管理列表
     */
    public void getProductList(int status, boolean isRefresh) {
        // Delegates with no current list, so a refresh through this overload never clears anything
        // on success.
        getProductList(null, status, isRefresh);
    }
    /**
     * 请求商品管理列表
     */
    public void getProductList(final List<ProductManagerProductBean> currentData, int status, final boolean isRefresh) {
        // A refresh resets to page 1 without the page loading view. A non-refresh call shows it
        // only for the first page, and later pages load with no indicator.
        if (isRefresh) {
            productCurrent = 1;
        } else {
            if (productCurrent == 1) {
                mViewCallback.showPageLoadingView();
            }
        }
        Type productList = TypeUtils.getListType(ProductManagerProductBean.class);
        Map<String, String> map = new HashMap<String, String>();
        // The same page number goes under both page and startPage.
        map.put("page", "" + productCurrent);
        map.put("startPage", "" + productCurrent);
        map.put("pageSize", "20");
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("status", status + "");
        String URL;

        // Shop type "2" uses the warehouse cloud-shop search and "8" uses the cloud shop search.
        // Every other value, including null, uses the area product search.
        if ("2".equals(shopType)) {
            URL = "https://app.mall.example/mallapi/api/warehouse/cloudshop/commodity/product/search";
        } else if ("8".equals(shopType)){
            URL = "https://app.mall.example/mallapi/api/cloud/shop/commodity/product/search";

        } else {
            URL = "https://app.mall.example/mallapi/api/warehouse/area/product/search";
        }

        OkRestUtils.postJson(mContext, URL, map, new GenericsTypeCallback<List<ProductManagerProductBean>>(productList) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                // The full network error view appears only while nothing has been loaded; on later
                // pages a failure just shows the description, if there is one.
                if (productCurrent == 1) {
                    mViewCallback.onNetworkError();
                }

                String desc = e.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    mViewCallback.showToast(desc);
                }
            }

            @Override
            public void onSuccess(Result<List<ProductManagerProductBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && !ListUtils.isEmpty(response.getData())) {
                    // The caller's list is cleared only when a refresh returns a non-empty page,
                    // so a failed or empty refresh keeps the old items visible.
                    if (currentData != null && isRefresh) {
                        currentData.clear();
                    }
                    mViewCallback.showProductManageSuccess(response.getData());
                    // Advanced only after a non-empty page. For example, a refresh loads page 1
                    // and sets the cursor to 2, so the next load-more sends 2; an empty or failed
                    // response leaves the cursor unchanged.
                    productCurrent++;
                } else {
                    // An empty first page means the shop has no products; an empty later page
                    // means the list is exhausted.
                    if (productCurrent == 1) {
                        mViewCallback.showProductManageNotData();
                    } else {
                        mViewCallback.showProductNoMore();
                    }
                }
            }
        });

    }

    /**
     * 商品上下架
     */
    public void dropOff(ProductManagerProductBean productManagerProductBean, final int itemPosition, final int status, int type) {
        // The body is a JSON array built with org.json. A JSONException while building it is
        // caught below and printed, and then no request is sent and no dialog is shown.
        try {
            JSONArray jsonArray = new JSONArray();
            String URL = "https://app.mall.example/mallapi/api/warehouse/area/product/status/update";
            // Shop type "2" gets one entry per SKU, carrying skuId and sellPrice. A product with
            // no SKUs still posts, with an empty array.
            if ("2".equals(shopType)) {
                URL = "https://app.mall.example/mallapi/api/warehouse/cloudshop/commodity/product/update";
                List<ProductManagerProductBean.Sku> skuList = productManagerProductBean.getSkus();
                if (!ListUtils.isEmpty(skuList)) {
                    int size = skuList.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject object = new JSONObject();
                        ProductManagerProductBean.Sku sku = skuList.get(i);
                        sku.getSettlePrice();
                        sku.getRetailPrice();
                        object.put("areaProductType", productManagerProductBean.getAreaProductType());
                        object.put("productId", productManagerProductBean.getProductId());
                        object.put("sellPrice", sku.getSellPrice());
                        object.put("shopId", UserOperation.getInstance().getShopId());
                        object.put("skuId", sku.getSkuId());
                        object.put("status", "" + status);
                        jsonArray.put(object);
                    }
                }
            } else if ("8".equals(shopType)) {
                // Shop type "8" sends a single product-level entry to the toggle endpoint, with no
                // SKU data.
                URL = "https://app.mall.example/mallapi/api/cloud/shop/commodity/isEnable/toggle";
                JSONObject object = new JSONObject();
                object.put("areaProductType", productManagerProductBean.getAreaProductType());
                object.put("productId", productManagerProductBean.getProductId());
                object.put("shopId", UserOperation.getInstance().getShopId());
                object.put("status", "" + status);
                jsonArray.put(object);
            } else {
                // Any other shop type uses the default area endpoint, and the status value is sent
                // under both isEnable and status.
                JSONObject object = new JSONObject();
                object.put("areaProductType", productManagerProductBean.getAreaProductType());
                object.put("productId", productManagerProductBean.getProductId());
                object.put("shopId", UserOperation.getInstance().getShopId());
                object.put("isEnable",String.valueOf(status));
                object.put("status",String.valueOf(status));
                jsonArray.put(object);
            }
            // Shown only after the body is fully built, so an exception during building never
            // leaves a dialog open.
            this.mViewCallback.showLoadingDialog();

            OkRestUtils.postJsonString(context, URL, jsonArray.toString(), new GenericsV2Callback<Object>() {
                @Override
                public void onError(Call call, ErrorEntity e, int id) {
                    mViewCallback.hideLoadingDialog();
                    // The error toast uses the error's result text rather than its description;
                    // the view is told of the failure either way.
                    String result = e.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        mViewCallback.showToast(result);
                    }
                    ProductManagerPresenter.this.mViewCallback.showProductDropOffFail();
                }

                @Override
                public void onSuccess(Result result, int id) {
                    mViewCallback.hideLoadingDialog();
                    String desc = result.getDesc();
                    if (!TextUtils.isEmpty(desc)) {
                        mViewCallback.showToast(desc);
                    }
                    // A status of 0 reports an unshelve and 1 reports a shelve, each with the list
                    // position passed in. Any other status only hides the dialog and shows the
                    // toast.
                    if (status == 0) {
                        ProductManagerPresenter.this.mViewCallback.showProductDropOffSuccess(itemPosition, status);
                    } else if (status == 1){
                        ProductManagerPresenter.this.mViewCallback.showProductShelfSuccess(itemPosition, status);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全部上下架
     */
    public void dropOffAll(final List<ProductManagerProductBean> data, final int status) {
        // Sends one request covering every item in data whose isBatch flag is set; unflagged items
        // are skipped.
        try {
            JSONArray jsonArray = new JSONArray();
            // The cloud-shop update endpoint is the default and applies to every shop type except
            // "8", "4" and "5", which have their own endpoints.
            String URL = "https://app.mall.example/mallapi/api/warehouse/cloudshop/commodity/product/update";
            if ("8".equals(shopType)) {
                URL = "https://app.mall.example/mallapi/api/cloud/shop/commodity/isEnable/toggle";
            } else if ("4".equals(shopType) || "5".equals(shopType)) {
                URL = "https://app.mall.example/mallapi/api/warehouse/area/product/status/update";
            }

            // Collects the selected items so the success callback can tell the view exactly which
            // entries changed.
            final List<ProductManagerProductBean> batchList = new ArrayList<>();

            int size = data.size();
            for (int j = 0; j < size; j++) {
                if (data.get(j).isBatch) {
                    // Shop types "8", "4" and "5" get one product-level entry per item; all others
                    // get one entry per SKU, as in dropOff.
                    if ("8".equals(shopType) || "4".equals(shopType) || "5".equals(shopType)) {
                        JSONObject object = new JSONObject();
                        object.put("areaProductType", data.get(j).getAreaProductType());
                        object.put("productId", data.get(j).getProductId());
                        object.put("shopId", UserOperation.getInstance().getShopId());
                        object.put("status", String.valueOf(status));
                        jsonArray.put(object);
                    } else {
                        List<ProductManagerProductBean.Sku> skuList = data.get(j).getSkus();
                        if (!ListUtils.isEmpty(skuList)) {
                            int skuSize = skuList.size();
                            for (int i = 0; i < skuSize; i++) {
                                JSONObject object = new JSONObject();
                                ProductManagerProductBean.Sku sku = skuList.get(i);
                                sku.getSettlePrice();
                                sku.getRetailPrice();
                                object.put("areaProductType", data.get(j).getAreaProductType());
                                object.put("productId", data.get(j).getProductId());
                                object.put("sellPrice", sku.getSellPrice());
                                object.put("shopId", UserOperation.getInstance().getShopId());
                                object.put("skuId", sku.getSkuId());
                                object.put("status", "" + status);
                                jsonArray.put(object);
                            }
                        }

                    }

                    // Each flagged item is recorded even if it has no SKUs and so added nothing to
                    // the body.
                    batchList.add(data.get(j));
                }
            }

            // The request is posted even when nothing is selected, and then the body is an empty
            // JSON array.
            mViewCallback.showLoadingDialog();

            OkRestUtils.postJsonString(context, URL, jsonArray.toString(), new GenericsV2Callback<Object>() {
                @Override
                public void onError(Call call, ErrorEntity e, int id) {
                    mViewCallback.hideLoadingDialog();
                    String result = e.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        mViewCallback.showToast(result);
                    }
                    ProductManagerPresenter.this.mViewCallback.showProductDropOffFail();
                }

                @Override
                public void onSuccess(Result result, int id) {
                    mViewCallback.hideLoadingDialog();
                    String desc = result.getDesc();
                    if (!TextUtils.isEmpty(desc)) {
                        mViewCallback.showToast(desc);
                    }
                    if (status == 0) {
                        ProductManagerPresenter.this.mViewCallback.showProductDropOffSuccessAll(batchList, status);
                    } else if (status == 1) {
                        ProductManagerPresenter.this.mViewCallback.showProductShelfSuccessAll(batchList, status);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家添加选货货架商品数量
     */
    public void getAddProductCount() {
        // Keyed only by the shop id; the cloud-shop count endpoint is used for every shop type.
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        Type list = TypeUtils.getListType(AddProductCountBean.class);
        String URL = "https://app.mall.example/mallapi/api/warehouse/cloudshop/commodity/product/commodity/count";
        OkRestUtils.postJson(context, URL, map, new GenericsTypeCallback<List<AddProductCountBean>>(list) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                String desc = e.getDesc();
            }

            @Override
            public void onSuccess(Result<List<AddProductCountBean>> response, int id) {
                // Only a non-empty list reaches the view. An empty result or an error leaves the
                // view unchanged.
                if (response != null && !ListUtils.isEmpty(response.getData())) {
                    mViewCallback.getShelfProductCountSuccess(response.getData());
                }
            }
        });
    }

}
