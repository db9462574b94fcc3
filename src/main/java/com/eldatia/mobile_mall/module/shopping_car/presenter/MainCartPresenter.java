/*
 * Drives the shopping cart screen: it loads the user's cart, deletes selected lines, changes
 * quantities, builds the checkout payload and pages through recommended products. Each request is
 * sent with a string tag, and its reply arrives as an event-bus event with that tag. A success
 * method taking the response bean or an error method taking an ErrorEntity handles that event, so
 * onCreate must register before any request is made. A pending quantity change blocks cart
 * reloads, the ids of a delete are kept until its reply, and the request and reply handlers share
 * the recommendation page number.
 */
package com.eldatia.mobile_mall.module.shopping_car.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.ShopCartOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.shopping_car.view.ISuperMarketCartView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.cart_entity.CartBean;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.cart_entity.ShopCarBean;
import com.torsanix.model.cart_entity.ShopCartDataBean;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.product_entity.ProductsListBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCartPresenter extends BasePresenter<ISuperMarketCartView> {

    /**
     * Number of recommended products requested per page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Tag shared by the cart-list request and its two subscriber methods; it is also the only tag
     * cancelled in onDestroy.
     */
    final String GET_CART_LIST = "main_get_cart_list";

    /**
     * 删除购物车请求id
     */
    final String DELETE_CART_PRODUCT = "main_delete_cart_product";

    /**
     * 将购物车中商品收藏
     */
    final String COLLECTION_CART_PRODUCT = "main_collection_cart_product";


    /**
     * Local cart store; ids are removed from it only after the server confirms a delete.
     */
    private ShopCartOperation mShopCartOperation;

    /**
     * True from the start of a quantity update until its success or error reply arrives; while it
     * is true, getCartList does nothing, so a reload cannot race the update.
     */
    private boolean mIsIngChangeNum = false;

    /**
     * 购物车猜你喜欢商品请求id
     */
    private static final String GET_CART_GUESS_PRODUCTS = "get_cart_guess_products";
    //要删除的商品id集合
    private List<String> mProductIds;

    /**
     * 增加或减少购物车商品数量接口id
     */
    private final String ADD_OR_REDUCE_CART_NUM = "add_or_reduce_cart_num";

    /**
     * Page of recommended products most recently requested, starting at 1; it moves forward before
     * a request and back on failure.
     */
    private int mCurrentPage = 1;

    public MainCartPresenter(Context context, ISuperMarketCartView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        mShopCartOperation = new ShopCartOperation();
        mProductIds = new ArrayList<String>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters so no further replies reach the view; only a pending cart-list request is
        // cancelled.
        EventBus.getDefault().unregister(this);
        RestUtils.cancelRequestHandleByTag(GET_CART_LIST);
    }

    public void getCartList(boolean isNeedLoading) {
        // Skipped silently during a quantity change, so the view keeps its current data.
        if (mIsIngChangeNum) {
            return;
        }
        // Without a user id, the method shows a login prompt and returns before any loading view
        // is shown.
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            ToastUtils.show(context, "请先登录");
            return;
        } else if (isNeedLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        // The reply reaches onCartListEvent or onCartListError through the GET_CART_LIST tag.
        RestUtils.post(context, "https://api.shop.example/life-h2h/order/apis/unity/v1/car/listCar", params,
                generateHandler(ShopCartDataBean.class, GET_CART_LIST, context));
    }

    @Subscriber(tag = GET_CART_LIST)
    public void onCartListEvent(ShopCartDataBean bean) {
        // Clears the loading and error views first, whatever the result, so neither stays over the
        // cart or the empty state.
        mViewCallback.hidePageLoadingView();
        mViewCallback.hideLoadErrorView();
        //商品列表为空
        ShopCarBean data = bean.getData();
        // A missing data object counts as an empty cart, and the notice is not passed on.
        if (data == null) {
            mViewCallback.cartEmpty();
            return;
        }
        mViewCallback.onReceiveNotice(data.getNotice());
        //显示列表
        List<ShopCarBean.InfoEntity> shopCarList = data.getShopCarList();
        // Shop groups without products are dropped. For example, three groups where one has no
        // products show as two, and if every group is empty the cart-empty view is used instead of
        // an empty list.
        List<ShopCarBean.InfoEntity> noEmptyList = new ArrayList<>();
        if (!ListUtils.isEmpty(shopCarList)) {

            for (ShopCarBean.InfoEntity infoEntity : shopCarList) {
                if (!ListUtils.isEmpty(infoEntity.getProducts())) {
                    noEmptyList.add(infoEntity);
                }
            }
        }
        if (ListUtils.isEmpty(noEmptyList)) {
            mViewCallback.cartEmpty();
        } else {
            mViewCallback.showView();
            mViewCallback.setDataForCart(noEmptyList);
        }
    }

    @Subscriber(tag = GET_CART_LIST)
    public void onCartListError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.onLoadCartError();
    }

    /**
     * 删除购物车商品
     */
    public void delete(List<ShopCarBean.InfoEntity> delList) {
        // Collects the cart ids of checked products across all shop groups; with none checked, the
        // user is prompted and no request is sent.
        ArrayList<String> list = getSelectedIds(delList);
        if (ListUtils.isEmpty(list)) {
            ToastUtils.show(context, "请选择要删除的商品！");
            return;
        }
        mViewCallback.showPageLoadingView();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String id : list) {
            jsonArray.put(id);
        }
        // The body holds a carId array of the selected ids; a JSONException is only printed, and
        // the request is still sent.
        try {
            jsonObject.put("carId", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores the same checked cart ids in mProductIds, so onDeleteEvent can remove them from
        // the local store once the server confirms.
        getSelectedProductIds(delList);
        RestUtils.postJSONString(context, "https://api.shop.example/life-h2h/order/apis/unity/v1/car/removeCar",
                jsonObject.toString(), generateHandler(CartDataBean.class, DELETE_CART_PRODUCT, context));
    }

    /**
     * Replaces the contents of mProductIds with the cart ids of checked products, yielding the
     * same ids as getSelectedIds.
     */
    private void getSelectedProductIds(List<ShopCarBean.InfoEntity> list) {
        mProductIds.clear();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).products.size(); j++) {
                if (list.get(i).products.get(j).isChecked()) {
                    mProductIds.add(list.get(i).products.get(j).getCarId());
                }
            }
        }
    }

    /**
     * Local removal happens only on success, and the list is cleared afterwards; on error the ids
     * stay until the next delete clears them.
     */
    @Subscriber(tag = DELETE_CART_PRODUCT)
    public void onDeleteEvent(CartDataBean bean) {
        mViewCallback.hidePageLoadingView();
        CartBean data = bean.getData();
        for (String s : mProductIds) {
            mShopCartOperation.removeProductId(s);
        }
        mProductIds.clear();
        mViewCallback.onCartDeleteSuccess();
        // The view is told of the deletion first, and then also of an empty cart when the server
        // returns no data or a count of 0.
        if (data == null || data.getCount() == 0) {
            mViewCallback.cartEmpty();
            return;
        }
    }

    @Subscriber(tag = DELETE_CART_PRODUCT)
    public void onDeleteError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
    }


    /**
     * Checkout opens only when at least one product is checked, and the order payload is built
     * from the same checked flags.
     */
    public void goPay(List<ShopCarBean.InfoEntity> mCarResult) {
        if (getSelectedIds(mCarResult).size() > 0) {
            O2oSettlementActivity.startMe(context, getOrderMessage(mCarResult), 2, 0);
        } else {
            ToastUtils.show(context, "选择要结算的商品");
        }
    }

    /**
     * 获取选中列表中商品的id
     */

    private ArrayList<String> getSelectedIds(List<ShopCarBean.InfoEntity> list) {
        ArrayList<String> checkedList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).products.size(); j++) {
                if (list.get(i).products.get(j).isChecked()) {
                    checkedList.add(list.get(i).products.get(j).getCarId());
                }
            }
        }
        return checkedList;
    }

    /**
     * Builds the checkout JSON: an empty receiveId, one shopList entry per shop with the skuId,
     * quantity and saleType of its checked products, and source 2. A shop with nothing checked is
     * left out. For example, shop A with two products, one checked, and shop B with none give one
     * shopList entry holding one product. Any exception leaves the result as an empty string.
     */
    private String getOrderMessage(List<ShopCarBean.InfoEntity> list) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("receiveId", "");
            JSONArray shopArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                ShopCarBean.InfoEntity group = list.get(i);
                JSONArray subProductsJA = new JSONArray();
                JSONObject shopJSON = new JSONObject();
                List<ShopCarBean.InfoEntity.CarProductListEntity> child = group.getProducts();
                if (!ListUtils.isEmpty(child)) {
                    for (int j = 0; j < child.size(); j++) {
                        if (child.get(j).isChecked()) {
                            ShopCarBean.InfoEntity.CarProductListEntity productBean = child.get(j);
                            JSONObject subproductsJS = new JSONObject();
                            subproductsJS.put("skuId", productBean.getSkuId());
                            subproductsJS.put("quantity", productBean.getQuantity());
                            subproductsJS.put("saleType", productBean.getSaleType());
                            subProductsJA.put(subproductsJS);
                        }
                    }
                }
                shopJSON.put("products", subProductsJA);
                shopJSON.put("shopId", group.getShopId());
                if (subProductsJA.length() > 0) {
                    shopArray.put(shopJSON);
                }
            }
            jsonObject.put("shopList", shopArray);
            jsonObject.put("source", 2);
            message = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }


    /**
     * 增加或者减少商品数量
     */
    public void addOrReduceProductNum(ShopCarBean.InfoEntity.CarProductListEntity bean, int quantity) {
        // Set before the request, so a cart reload started in the meantime is skipped; both reply
        // handlers clear it.
        mIsIngChangeNum = true;
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("carId", bean.getCarId());
        params.put("quantity", String.valueOf(quantity));
        RestUtils.post(context, "https://api.shop.example/life-h2h/order/apis/unity/v1/car/updateCarQty", params, generateHandler(CartDataBean.class, ADD_OR_REDUCE_CART_NUM, context));
    }

    /**
     * Clears the guard and hides the dialog before checking data, so a reply without data still
     * unblocks cart reloads; the view gets the new cart count only when data is present.
     */
    @Subscriber(tag = ADD_OR_REDUCE_CART_NUM)
    public void onAddOrReduceProductNumEvent(CartDataBean bean) {
        mIsIngChangeNum = false;
        mViewCallback.hideLoadingDialog();
        CartBean data = bean.getData();
        if (data == null) {
            return;
        }
        mViewCallback.onCartNum(data.getCount());
    }

    /**
     * Also clears the guard, so a failed update does not block getCartList permanently.
     */
    @Subscriber(tag = ADD_OR_REDUCE_CART_NUM)
    public void onAddOrReduceProductNumError(ErrorEntity bean) {
        mIsIngChangeNum = false;
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, 1, bean.getDesc());
    }

    public void getFirstGuessDatas() {
        mCurrentPage = 1;
        getGuessDatas();
    }

    public void getMoreGuessDatas() {
        // Advances the page before requesting; if this page fails, the error handler steps back.
        mCurrentPage++;
        getGuessDatas();
    }

    private void getGuessDatas() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("longitude", ConfigOperation.getInstance().getTinyDB().getString("common_lontitude"));
        params.put("latitude", ConfigOperation.getInstance().getTinyDB().getString("common_latitude"));
        params.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        params.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        params.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));
        RestUtils.post(context, "https://api.shop.example/life-mobile-mall/apis/v1/shoppingCar/recommend", params, generateHandler(ProductsListBean.class, GET_CART_GUESS_PRODUCTS, context));
    }

    @Subscriber(tag = GET_CART_GUESS_PRODUCTS)
    public void onGetAllNewProductsEvent(ProductsListBean bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        mViewCallback.addDataForProducts(bean.getData(), mCurrentPage);
    }

    @Subscriber(tag = GET_CART_GUESS_PRODUCTS)
    public void onGetAllNewProductsError(ErrorEntity bean) {
        mViewCallback.hideLoadErrorView();
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        // The view gets the failed page number before the step back. For example, a failed page 3
        // leaves mCurrentPage at 2, so the next getMoreGuessDatas asks for page 3 again. A failed
        // page 1 drops to 0 and is clamped back to 1.
        mViewCallback.getDataFail(mCurrentPage);
        mCurrentPage--;
        if (mCurrentPage < 1) {
            mCurrentPage = 1;
        }
    }

    /**
     * Shows the unread-message dot whenever an UNREAD_MESSAGE event is posted, whatever the
     * message content.
     */
    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean data) {
        mViewCallback.showUnreadDot();
    }

}
