/*
 * Presenter for a warehouse shop page that loads the shop's details, the user's cart count, e-shop
 * info and a one-item cloud commodity search, and builds a shareable code in two chained requests.
 * Each request reports back through the IWarehouseView callbacks, and most of them show the page
 * loader first and hide it on every reply. The cart count and the "tag_integrate_store" refresh
 * arrive as event-bus posts, so onCreate must register the presenter before getCartNum is called,
 * and onDestroy unregisters it. getShareId passes the id it receives straight into getWXCode,
 * which delivers the final code to the view.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.cloud_shop_entity.GetWxCodeBean;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.model.shop_entity.ShopMessageBean;
import com.torsanix.model.shop_entity.ShopMessageDataBean;
import com.torsanix.utils.ext.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class WarehousePresenter extends BasePresenter<IWarehouseView> {
    public int mCurrentPage = 1;
    private static final String GET_WAREHOUSE_SHOP_MESSAGE = "get_warehouse_shop_message";
    private static final String TAG_WAREHOUSE_GET_STATE = "tag_get_warehouse_state";
    public static final String COMMODITY_TAG = "category_search_shop_commodity_tag";
    public static final int PAGE_SIZE = 20;
    private Map<String, String> mFilterMap;
    private static final String GET_CART_NUM = "warehouse_get_cart_num";
    private boolean mIsShowLoad = true;

    public WarehousePresenter(Context context, IWarehouseView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * Checks connectivity first: offline, the view gets setShopMessageFail at once and the loader
     * is never shown. Online, the shop id and the saved location go to the shop info endpoint, and
     * messageHandler handles the reply.
     */
    public void getShopMessage(String shopId) {
        if (!RestUtils.isNetworkConnected(context)) {
            mViewCallback.setShopMessageFail();
            return;
        }
        mViewCallback.showPageLoadingView();

        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        // Stored doubles become strings by concatenation, so 120.5 is sent as "120.5".
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") +
                "");
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") +
                "");
        map.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        map.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));
        map.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));

        RestUtils.post(context, "https://app.mall.example/mallapi/api/mobile/shop/info",
                map, messageHandler);
    }

    /**
     * One shared handler instance serves every getShopMessage call.
     */
    private GsonObjectHttpResponseHandler<ShopMessageDataBean> messageHandler = new
            GsonObjectHttpResponseHandler<ShopMessageDataBean>
            (ShopMessageDataBean.class) {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {

            mViewCallback.hidePageLoadingView();

            // For 404, 500 and 502 only a toast is shown, and setShopMessageFail is not called.
            // Other codes reach the fail callback only when the body mentions "desc".
            mViewCallback.hasContentWhenNetWorkError(false);
            if (404 == statusCode) {
                mViewCallback.showToast("系统繁忙，请稍后再试或检查客户端是否有更新");
            } else if (500 == statusCode || 502 == statusCode) {
                mViewCallback.showToast("业务繁忙,请稍后再试");
            } else {
                if (responseString != null && responseString.contains("desc")) {
                    ErrorEntity entity = GsonUtils.parseFromString(responseString, ErrorEntity.class);
                    // Called before the null check, because onGetShopMessageError ignores its
                    // argument. A body that fails to parse still marks the page as failed, just
                    // without a toast.
                    onGetShopMessageError(entity);
                    if (entity != null) {
                        mViewCallback.showToast(entity.getDesc());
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

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              ShopMessageDataBean
                                      dataBean) {
            mViewCallback.hidePageLoadingView();
            mViewCallback.hideLoadErrorView();

            // "000" is the only result code taken as success. Any other code shows the server's
            // desc, and a null bean returns silently.
            if (dataBean == null || !"000".equals(dataBean.getResult())) {
                if (null != dataBean) {
                    ToastUtils.show(context, dataBean.getDesc());
                }
                return;
            }

            // A success reply with no data leaves the view with neither data nor a fail callback.
            if (dataBean.getData() == null) {
                return;
            }

            onGetShopMessageEvent(dataBean);
        }


    };

    /**
     * Hides the loader again, which is harmless after onSuccess, and hands only the inner
     * ShopMessageBean to the view.
     */
    public void onGetShopMessageEvent(ShopMessageDataBean bean) {
        mViewCallback.hidePageLoadingView();
        ShopMessageBean data = bean.getData();
        mViewCallback.setShopMessageData(data);
    }

    public void onGetShopMessageError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.setShopMessageFail();
    }

    /**
     * With no logged-in user id, nothing is requested and the cart badge keeps its current value.
     * The reply is posted under GET_CART_NUM and handled by onCartNumEvent.
     */
    public void getCartNum() {
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) return;
        Map<String, String> requestArgsMap = new HashMap<>();
        requestArgsMap.put("userId", UserOperation.getInstance().getUserId());
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty",
                requestArgsMap, generateHandler(CartDataBean.class, GET_CART_NUM, context));

    }

    @SuppressWarnings("unused")
    @Subscriber(tag = GET_CART_NUM)
    public void onCartNumEvent(CartDataBean bean) {
        // A reply without data is ignored, so the view's count is not reset to zero.
        if (bean.getData() == null) return;
        mViewCallback.addToCart(bean.getData().getCount());
    }

    /**
     * Posts an empty JSON body. A reply with null data hides the loader but tells the view
     * nothing, while a transport or server error calls queryInfoFail.
     */
    public void queryInfo() {
        mViewCallback.showPageLoadingView();

        HashMap<String, String> params = new HashMap<>();
        Type resType = TypeUtils.getType(EShopQueryInfoBean.class);

        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/eshop/queryInfo",
                params, new GenericsTypeCallback<EShopQueryInfoBean>(resType) {
                    @Override
                    public void onError(Call call, ErrorEntity e, int id) {
                        mViewCallback.hidePageLoadingView();
                        mViewCallback.queryInfoFail();
                    }

                    @Override
                    public void onSuccess(Result<EShopQueryInfoBean> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        mViewCallback.onQueryInfo(response.getData());
                    }
                });
    }

    public void setmIsShowLoad(boolean isShowLoad) {
        mIsShowLoad = isShowLoad;
    }

    /**
     * The message text is ignored: any post on this tag makes the view reload the warehouse state.
     */
    @Subscriber(tag = "tag_integrate_store")
    public void updateWarehouseState(String message) {
        mViewCallback.onWarehouseUpdate();
    }

    /**
     * Asks for page 1 with a page size of 1, so at most one commodity is expected in the returned
     * list.
     */
    public void getSearchByCloudCommodity(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("startPage", 1 + "");
        map.put("pageSize", 1 + "");

        // A list type is built so the callback can parse the data field into a List of beans.
        Type type = TypeUtils.getListType(SearchByCloudCommodityBean.class);
        OkRestUtils.postJson(context,"https://s1.mall.example/search/api/v2/commodity/searchByCloudCommodity",map,
                new GenericsTypeCallback<List<SearchByCloudCommodityBean>>(type) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hidePageLoadingView();
                if (e != null) {
                    ToastUtils.show(context,e.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<SearchByCloudCommodityBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response == null || response.getData() == null) {
                    return;
                }
                mViewCallback.onGetSearchByCloudCommodityData(response.getData());
            }
        });
    }

    public void getShareId(String mShopId) {
        Map<String, String> map = new HashMap<>();
        // The shop id is wrapped as a query-style string, e.g. "shopId=123".
        map.put("shareParam", String.format("shopId=%s", mShopId));
        OkRestUtils.postJson(context,"https://app.mall.example/mallapi/api/shareParam/getShareId",map,
                new GenericsCallback<GetWxCodeBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                // This chain never shows the loader, so hiding it here only affects a loader
                // started elsewhere.
                mViewCallback.hidePageLoadingView();
                if (e != null) {
                    ToastUtils.show(context,e.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response == null){
                    return;
                }
                // The share id from the first request becomes the input of the code request.
                getWXCode(response.getData());
            }
        });
    }

    public void getWXCode(String data) {
        Map<String, String> map = new HashMap<>();
        // The share id is appended after a fixed prefix and an ampersand, e.g. "abc" becomes
        // "1048&abc".
        map.put("scene", String.format("1048&%s", data));
        map.put("wxaIdentify", "026");
        OkRestUtils.postJson(context,"https://app.mall.example/mallapi/wechat/v1/mobile/wxa/code2",
                map,new GenericsCallback<GetWxCodeBean>() {
                    @Override
                    public void onError(Call call, ErrorEntity e, int id) {
                        mViewCallback.hidePageLoadingView();
                        if (e != null) {
                            ToastUtils.show(context,e.getDesc());
                        }
                    }

                    @Override
                    public void onSuccess(GetWxCodeBean response, int id) {
                        mViewCallback.hidePageLoadingView();
                        if (response == null) {
                            return;
                        }
                        mViewCallback.onGetWXCode(response.getData());
                    }
                });
    }
}
