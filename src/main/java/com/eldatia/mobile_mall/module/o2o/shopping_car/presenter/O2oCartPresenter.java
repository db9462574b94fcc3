/*
 * Drives the cart screen: loads the logged-in user's cart and reorders each shop's products,
 * deletes checked or expired lines, changes quantities, builds checkout JSON and pages a
 * recommendation list. Cart loading and quantity changes answer through direct OkRestUtils
 * callbacks. Recommendations and deletes answer through EventBus events that carry the tag passed
 * to generateHandler, so their @Subscriber methods only run between onCreate's register and
 * onDestroy's unregister. Calls share three pieces of state: mCurrentPage for recommendation
 * paging, mProductIds for the ids a delete covers, and mIsIngChangeNum, which blocks cart reloads
 * while a quantity change is pending.
 */
package com.eldatia.mobile_mall.module.o2o.shopping_car.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.ShopCartOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.view.IO2oCartView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.o2o_entity.warehouse_entity.VoucherEntity;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCarBean;
import com.torsanix.model.product_entity.ProductsListBean;
import com.torsanix.model.user_entity.ExpiredProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class O2oCartPresenter extends BasePresenter<IO2oCartView> {

    private final String ADD_OR_REDUCE_CART_NUM = "add_or_reduce_cart_num";
    final String GET_CART_LIST = "main_get_cart_list";
    /**
     * Shared by delete and deleteExpired, so both end in onDeleteEvent or onDeleteError.
     */
    final String DELETE_CART_PRODUCT = "main_delete_cart_product";
    /**
     * Links the recommendation request to both subscribers below; the payload type,
     * ProductsListBean or ErrorEntity, picks which one runs.
     */
    private static final String GET_CART_GUESS_PRODUCTS = "get_cart_guess_products";
    private static final String GET_USE_ADDRESS = "get_warehouse_use_address";

    private ShopCartOperation mShopCartOperation;
    /**
     * Cart ids checked when delete was called; onDeleteEvent removes them from the local cart
     * store after the server confirms.
     */
    private List<String> mProductIds;
    public static final int PAGE_SIZE = 20;
    /**
     * One-based recommendation page; it moves forward before a request and steps back when that
     * request fails.
     */
    private int mCurrentPage = 1;

    public O2oCartPresenter(Context context, IO2oCartView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // These are created here and not in the constructor, so any method that uses them needs
        // onCreate to have run first.
        mShopCartOperation = new ShopCartOperation();
        mProductIds = new ArrayList<>();
        // Registration lets the @Subscriber methods receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        //取消网络请求
        RestUtils.cancelRequestHandleByTag(GET_CART_LIST);
    }

    /**
     * 获取猜你喜欢列表
     */
    public void getFirstGuessDatas() {
        // Resets to the first page, so a refresh always starts from page 1 whatever was loaded
        // before.
        mCurrentPage = 1;
        getGuessDatas();
    }

    public void getMoreGuessDatas() {
        // Advances before the request; if it fails, onGetAllNewProductsError steps back, so a
        // retry asks for the same page again.
        mCurrentPage++;
        getGuessDatas();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    private void getGuessDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("startPage", mCurrentPage + "");
        map.put("pageSize", PAGE_SIZE + "");
        // Location fields are read from stored config at request time, so a location change
        // affects the next page request.
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getString("common_lontitude"));
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getString("common_latitude"));
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        // The answer arrives on the GET_CART_GUESS_PRODUCTS tag, not through a direct callback.
        RestUtils.post(context, "https://app.mall.example/life-mobile-mall/apis/v1/shoppingCar/recommend", map,
                generateHandler(ProductsListBean.class, GET_CART_GUESS_PRODUCTS, context));
    }

    @Subscriber(tag = GET_CART_GUESS_PRODUCTS)
    public void onGetAllNewProductsEvent(ProductsListBean bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        // Passes the page number that was just fetched along with its products.
        mViewCallback.addDataForProducts(bean.getData(), mCurrentPage);
    }

    @Subscriber(tag = GET_CART_GUESS_PRODUCTS)
    public void onGetAllNewProductsError(ErrorEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // The view gets the failed page number before the decrement; then the page steps back with
        // a floor of 1. For example, page 3 failing leaves 2, and page 1 failing stays at 1.
        mViewCallback.getDataFail(mCurrentPage);
        --mCurrentPage;
        if (mCurrentPage < 1) {
            mCurrentPage = 1;
        }
    }

    /**
     * True from addOrReduceProductNum until its success or error callback runs; while it is set,
     * getCartList does nothing.
     */
    private boolean mIsIngChangeNum = false;

    /**
     * 加载购物车
     */
    public void getCartList(boolean isNeedLoading) {
        // The call is dropped silently: no loading view, no request and no callback to the view.
        if (mIsIngChangeNum) {
            return;
        }
        // TextUtils.isEmpty covers both a null and an empty user id; either one stops the load
        // with a toast.
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            ToastUtils.show(context, "请先登录");
            return;
        }
        if (isNeedLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());

        // The result skips EventBus: errors go to onCartListError and success hands data, possibly
        // null, to onCartListEvent.
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/listCar", map, new GenericsV2Callback<WarehouseCarBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorMessage, int id) {
                onCartListError(errorMessage);
            }

            @Override
            public void onSuccess(Result<WarehouseCarBean> response, int id) {
                onCartListEvent(response.getData());
            }
        });
    }

    /*购物车列表加载成功*/
    public void onCartListEvent(final WarehouseCarBean data) {
        // Public so the request callback can reach it; null data counts as a load error, and the
        // notice and count reach the view before any list check.
        mViewCallback.hidePageLoadingView();
        mViewCallback.hideLoadErrorView();
        if (data == null) {
            mViewCallback.onLoadCartError();
            return;
        }
        mViewCallback.onReceiveNotice(data.getNotice());
        mViewCallback.onCartNum(data.getCount());
        // With no active shops, expired items are still drawn beside an empty active list; the
        // empty-cart state appears only when both lists are empty.
        if (ListUtils.isEmpty(data.getShopCarList())) {
            if (!ListUtils.isEmpty(data.getExpiredList())) {
                mViewCallback.setDataForCart(new ArrayList<WarehouseCarBean.InfoEntity>(), data.getExpiredList());
            } else {
                mViewCallback.cartEmpty();
            }
            return;
        }
        mViewCallback.showView();
        List<WarehouseCarBean.InfoEntity> shopCarList = data.getShopCarList();
        // Order matters: sort48hProduct builds coupon-type-1, then other normal, then saleType 14
        // products; sortFullReduceProduct then pulls each type-1 voucher's products to the front,
        // so its order wins for those products.
        sort48hProduct(shopCarList);
        sortFullReduceProduct(shopCarList);
        mViewCallback.setDataForCart(data.getShopCarList(), data.getExpiredList());
    }

    /**
     * For each shop, walks its type-1 coupons and matches each id in getCarProdsBelongTo to the
     * first product with that carId. Matched products are gathered in coupon order and moved ahead
     * of the rest. Example: products A,B,C,D and one type-1 coupon at index 0 with ids C,A gives
     * C,A,B,D, and C is marked with activity type 0.
     */
    private void sortFullReduceProduct(List<WarehouseCarBean.InfoEntity> shopList) {
        int shopListSize = shopList.size();
        for (int i = 0; i < shopListSize; i++) { // 每个shop处理
            WarehouseCarBean.InfoEntity infoEntity = shopList.get(i);
            List<VoucherEntity> couponList = infoEntity.getCouponList();
            // Collects matches across all of this shop's coupons, not per coupon.
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> products = new ArrayList<>();
            if (ListUtils.isEmpty(couponList)) {
                continue;
            }

            for (int c = 0; c < couponList.size(); c++) {
                VoucherEntity voucherEntity = couponList.get(c);
                if (voucherEntity.getCouponType() == 1) {
                    List<WarehouseCarBean.InfoEntity.CarProductListEntity> tmpCouponCarProducts = new ArrayList<>();
                    List<String> carIdList = voucherEntity.getCarProdsBelongTo();

                    // A coupon with no ids is skipped before its show flag is set, so that flag
                    // keeps whatever value it had.
                    if (ListUtils.isEmpty(carIdList)) {
                        continue;
                    }

                    for (int m = 0; m < carIdList.size(); m++) {
                        String carId = carIdList.get(m);
                        for (int p = 0; p < infoEntity.getProducts().size(); p++) {
                            if (carId.equals(infoEntity.getProducts().get(p).getCarId())) {
                                // Only the product matching a coupon's first id gets the marker,
                                // and the marker is the coupon's index in couponList. If the first
                                // id matches nothing, no product is marked for that coupon.
                                if (m == 0) {
                                    infoEntity.getProducts().get(p).setHasActivityType(c);
                                }
                                tmpCouponCarProducts.add(infoEntity.getProducts().get(p));
                                // Stops at the first match, so each id adds at most one product.
                                break;
                            }
                        }
                    }

                    if (ListUtils.isEmpty(tmpCouponCarProducts)) {
                        // A coupon is shown only when at least one of its ids matched a product in
                        // this shop.
                        voucherEntity.setShow(false);
                    } else {
                        voucherEntity.setShow(true);
                    }

                    products.addAll(tmpCouponCarProducts);
                }
            }

            // Takes the matched products out of the shop's list so they are not listed twice when
            // they are put in front.
            infoEntity.getProducts().removeAll(products);

            // 满减商品在前，其余商品在后
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> resultList = new ArrayList<>();
            resultList.addAll(infoEntity.getProducts());
            products.addAll(resultList);
            infoEntity.setProducts(products);
        }
    }

    /**
     * Splits each shop's products into saleType 14 and the rest, keeping their order within each
     * group. The rest go first, ordered by handleVoucherList, and the saleType 14 products follow.
     * Example: A(14), B(coupon 1), C gives B, C, A.
     */
    private void sort48hProduct(List<WarehouseCarBean.InfoEntity> shopList) {
        int shopListSize = shopList.size();
        for (int i = 0; i < shopListSize; i++) { // 每个shop处理
            WarehouseCarBean.InfoEntity infoEntity = shopList.get(i);
            int productListSize = infoEntity.getProducts().size();
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> resultList = new ArrayList<>();
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> normalList = new ArrayList<>();
            List<WarehouseCarBean.InfoEntity.CarProductListEntity> expressList = new ArrayList<>();
            for (int j = 0; j < productListSize; j++) {   // 每个商品检查。48小时达的商品放在后边
                WarehouseCarBean.InfoEntity.CarProductListEntity product = infoEntity.getProducts().get(j);
                if (product.getSaleType() == 14) { //14, 48小时达
                    expressList.add(product);
                } else {
                    normalList.add(product);
                }
            }
            resultList.addAll(handleVoucherList(normalList));
            resultList.addAll(expressList);
            infoEntity.setProducts(resultList);
        }
    }

    /**
     * A stable partition that puts products with coupon type 1 ahead of all others. An empty input
     * gives an empty list.
     */
    private List<WarehouseCarBean.InfoEntity.CarProductListEntity> handleVoucherList(List<WarehouseCarBean.InfoEntity.CarProductListEntity> normalList) {
        List<WarehouseCarBean.InfoEntity.CarProductListEntity> voucherProducts = new ArrayList<>();
        List<WarehouseCarBean.InfoEntity.CarProductListEntity> noVoucherProducts = new ArrayList<>();
        List<WarehouseCarBean.InfoEntity.CarProductListEntity> tmpNormalList = new ArrayList<>();
        for (int n = 0; n < normalList.size(); n++) {
            WarehouseCarBean.InfoEntity.CarProductListEntity product = normalList.get(n);
            if (product.getCouponType() == 1) {
                voucherProducts.add(product);
            } else {
                noVoucherProducts.add(product);
            }
        }
        tmpNormalList.addAll(voucherProducts);
        tmpNormalList.addAll(noVoucherProducts);
        return tmpNormalList;
    }

    /**
     * 购物车加载失败
     */
    public void onCartListError(ErrorEntity bean) {
        // Called from getCartList's error callback: hides the loader, toasts the server
        // description and shows the view's error state.
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.onLoadCartError();
    }

    /**
     * 删除
     */
    public void delete(final List<WarehouseCarBean.InfoEntity> shopCarList) {
        // Only checked products in all shops count; if none are checked, nothing is sent and the
        // loader is never shown.
        ArrayList<String> ids = getSelectedIds(shopCarList);
        if (ListUtils.isEmpty(ids)) {
            ToastUtils.show(context, "请选择要删除的商品！");
            return;
        }

        mViewCallback.showPageLoadingView();
        JSONObject paramJson = new JSONObject();
        JSONArray ids_jsonArray = new JSONArray();
        for (String item : ids) {
            ids_jsonArray.put(item);
        }

        // A JSONException is only logged, and the request is still sent.
        try {
            paramJson.put("carId", ids_jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Records the checked ids before the request so onDeleteEvent knows which ones to drop
        // from the local store.
        getSelectedProductIds(shopCarList);
        RestUtils.postJSONString(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/removeCar", paramJson.toString(), generateHandler(CartDataBean.class, DELETE_CART_PRODUCT, context));
    }

    /**
     * 删除过期商品
     */
    public void deleteExpired(final List<ExpiredProductBean> expiredList) {
        // Collects every product in every expired group, whether it is checked or not; an empty
        // result shows a toast and sends nothing.
        ArrayList<String> cartIds = getExpiredIds(expiredList);
        if (ListUtils.isEmpty(cartIds)) {
            ToastUtils.show(context, "没有失效商品");
            return;
        }

        mViewCallback.showPageLoadingView();
        JSONObject paramJson = new JSONObject();
        JSONArray ids_jsonArray = new JSONArray();
        for (String item : cartIds) {
            ids_jsonArray.put(item);
        }
        try {
            paramJson.put("carId", ids_jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mProductIds is not refilled here, unlike delete.
        RestUtils.postJSONString(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/removeCar", paramJson.toString(), generateHandler(CartDataBean.class, DELETE_CART_PRODUCT, context));
    }

    private void getSelectedProductIds(List<WarehouseCarBean.InfoEntity> list) {
        // Cleared first, so it holds only the selection of the current delete.
        mProductIds.clear();

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).products.size(); j++) {
                if (list.get(i).products.get(j).isChecked()) {
                    mProductIds.add(list.get(i).products.get(j).getCarId());
                }
            }
        }
    }

    @Subscriber(tag = DELETE_CART_PRODUCT)
    public void onDeleteEvent(CartDataBean cartDataBean) {
        mViewCallback.hidePageLoadingView();
        CartBean data = cartDataBean.getData();
        // Local store entries are removed only after the server confirms, then the remembered ids
        // are dropped.
        for (String item : mProductIds) {
            mShopCartOperation.removeProductId(item);
        }
        mProductIds.clear();
        mViewCallback.onCartDeleteSuccess();
        // Null data or a count of zero also shows the empty cart, after the success callback has
        // run.
        if (data == null || data.getCount() == 0) {
            mViewCallback.cartEmpty();
        }
    }

    @Subscriber(tag = DELETE_CART_PRODUCT)
    public void onDeleteError(ErrorEntity errorEntity) {
        // mProductIds is left as it is on failure.
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, errorEntity.getDesc());
    }

    /**
     * Builds the checkout body: receiveId is empty, source is 2, and shopList holds each shop with
     * at least one checked product, carrying shopId and products. Each product has skuId, quantity
     * and saleType, plus priceId and agentShopId only when they are non-empty. A null list or any
     * exception gives "".
     */
    public String getConfirmParamString(ArrayList<WarehouseCarBean.InfoEntity> list) {
        if (list == null) {
            return "";
        }
        JSONObject mainObject;
        JSONArray shopListArray;
        try {
            mainObject = new JSONObject();
            shopListArray = new JSONArray();
            mainObject.put("receiveId", "");
            for (int i = 0; i < list.size(); i++) {
                WarehouseCarBean.InfoEntity bean = list.get(i);
                JSONArray products;
                products = new JSONArray();
                JSONObject shopObject;
                shopObject = new JSONObject();
                List<WarehouseCarBean.InfoEntity.CarProductListEntity> productList = bean.getProducts();
                if (!ListUtils.isEmpty(productList)) {
                    for (int j = 0; j < productList.size(); j++) {
                        if (productList.get(j).isChecked()) {
                            WarehouseCarBean.InfoEntity.CarProductListEntity productBean = productList.get(j);
                            JSONObject product = new JSONObject();
                            product.put("skuId", productBean.getSkuId());
                            product.put("quantity", productBean.getQuantity());
                            product.put("saleType", productBean.getSaleType());
                            if (!TextUtils.isEmpty(productBean.getPriceId())) {
                                product.put("priceId", productBean.getPriceId());
                            }
                            if (!TextUtils.isEmpty(productBean.getAgentShopId())) {
                                product.put("agentShopId", productBean.getAgentShopId());
                            }
                            products.put(product);
                        }
                    }
                }
                shopObject.put("products", products);
                shopObject.put("shopId", bean.getShopId());

                // A shop whose products are all unchecked is left out of shopList altogether.
                if (products.length() > 0) {
                    shopListArray.put(shopObject);
                }
            }

            mainObject.put("shopList", shopListArray);
            mainObject.put("source", 2);

            return mainObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 去结算
     */
    public void goPay(final List<WarehouseCarBean.InfoEntity> shopCarList) {
        // shopCarList must really be an ArrayList for the cast on the next line; if any product is
        // checked, the built JSON goes to the settlement screen.
        ArrayList<String> ids = getSelectedIds(shopCarList);
        if (ids.size() > 0) {
            O2oSettlementActivity.startMe(context, getConfirmParamString((ArrayList<WarehouseCarBean.InfoEntity>) shopCarList), 2, 1);
        } else {
            ToastUtils.show(context, "选择要结算的商品");
        }
    }

    /**
     * Returns the carIds of checked products, shop by shop in list order; the list is empty when
     * nothing is checked.
     */
    private ArrayList<String> getSelectedIds(List<WarehouseCarBean.InfoEntity> list) {
        ArrayList<String> checkedIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).products.size(); j++) {
                if (list.get(i).products.get(j).isChecked()) {
                    checkedIds.add(list.get(i).products.get(j).getCarId());
                }
            }
        }
        return checkedIds;
    }

    /*获取购物车中已经失效的商品信息*/
    private ArrayList<String> getExpiredIds(List<ExpiredProductBean> list) {
        ArrayList<String> checkedIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getProducts().size(); j++) {
                checkedIds.add(list.get(i).getProducts().get(j).getCarId());
            }
        }
        return checkedIds;
    }

    /**
     * 购物车列表增加或减少数量
     */
    public void addOrReduceProductNum(final WarehouseCarBean.InfoEntity.CarProductListEntity productBean, final int num) {
        // Sets the flag first, so a getCartList call made while this is pending is dropped. num is
        // sent unchanged as the quantity.
        mIsIngChangeNum = true;
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("carId", productBean.getCarId());
        map.put("quantity", String.valueOf(num));
        // The same map is sent twice: here through RestUtils on the ADD_OR_REDUCE_CART_NUM tag,
        // and below through OkRestUtils. Only the OkRestUtils callback clears the flag and hides
        // the dialog.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/updateCarQty", map, generateHandler(CartDataBean.class, ADD_OR_REDUCE_CART_NUM, context));

        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/updateCarQty", map, new GenericsV2Callback<CartBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorMessage, int id) {
                onAddOrReduceProductNumError(errorMessage);
            }

            @Override
            public void onSuccess(Result<CartBean> response, int id) {
                // Cleared before the null check, so a response with null data still unblocks
                // getCartList.
                mIsIngChangeNum = false;
                mViewCallback.hideLoadingDialog();
                if (response.getData() == null) {
                    return;
                }
                // Only the total count is refreshed; the list itself is not reloaded here.
                mViewCallback.onCartNum(response.getData().getCount());
            }
        });
    }

    /**
     * 购物车列表增加或减少数量(失败)
     */
    public void onAddOrReduceProductNumError(ErrorEntity errorEntity) {
        // Does the same reset as the success path, so a failed change also unblocks cart reloads.
        mIsIngChangeNum = false;
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 1, errorEntity.getDesc());
    }

    /**
     * Any event on this tag shows the unread dot; the message content is not read.
     */
    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean bean) {
        mViewCallback.showUnreadDot();
    }
}
