/*
 * Backs the shop page: it loads shop info with the stored coordinates, the business license image,
 * the cart count and the shop's collected state, and lets the user collect or uncollect the shop.
 * Most requests use OkRestUtils with inline callbacks that forward straight to the view.
 * getCartNum instead goes through generateHandler with GET_CART_NUM and returns via the
 * @Subscriber onCartNumEvent, so it depends on the EventBus registration done in onCreate.
 * collectionShop and deleteCollectionShop show a loading dialog and hide it in both callbacks.
 */
package com.eldatia.mobile_mall.module.shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.shop.view.IShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.collection_entity.CheckCollectionBean;
import com.torsanix.model.shop_entity.BusinessLicensePicBean;
import com.torsanix.model.shop_entity.ShopMessageBean;
import com.torsanix.model.shop_entity.ShopMessageDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPresenter extends BasePresenter<IShopView> {

    private static final String GET_WAREHOUSE_SHOP_MESSAGE = "get_shop_message";
    private static final String GET_CART_NUM = "get_shop_cart_num";
    public static final int PAGE_SIZE = 20;
    private String mShopId;
    public int mCurrentPage = 1;

    public ShopPresenter(Context context, IShopView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void getShopMessage(String shopId, String shopType){
        mShopId = shopId;
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("shopType", shopType);
        // Coordinates come from the local config store under these keys and are sent as the stored
        // strings.
        map.put("longitude", ConfigOperation.getInstance().getTinyDB().getString("common_lontitude"));
        map.put("latitude", ConfigOperation.getInstance().getTinyDB().getString("common_latitude"));
        // Replies are forwarded directly to onGetShopMessageEvent or onGetShopMessageError, not
        // through EventBus.
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/info", map, new GenericsCallback<ShopMessageDataBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                onGetShopMessageError(errorEntity);
            }

            @Override
            public void onSuccess(ShopMessageDataBean response, int id) {
                onGetShopMessageEvent(response);
            }
        });
    }

    /**
     * 获取商铺执照信息
     */
    public void getShopBusinessLicense(String shopId) {
        this.mShopId=shopId;

        Map<String, String> map= new HashMap<>();
        map.put("shopId",shopId);
        // The V2 callback hands back a Result wrapper, so the license data is read via getData.
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/businessLicense/info", map, new GenericsV2Callback<BusinessLicensePicBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                // An error with no entity is ignored without any message.
                if(errorEntity !=null){
                    mViewCallback.showToast(errorEntity.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<BusinessLicensePicBean> response, int id) {
                // The view is only called when both the wrapper and its data are present, and the
                // picture value is passed on as is.
                if(response !=null){
                    BusinessLicensePicBean business=response.getData();
                    if(business!=null){
                        mViewCallback.onGetShopBusinessLicenseSuccess(business.getBusinessLicensePic());
                    }
                }
            }
        });
    }

    public void onGetShopMessageEvent(ShopMessageDataBean bean) {
        mViewCallback.hidePageLoadingView();
        // Whatever data the response holds, null included, is passed straight to the view.
        ShopMessageBean data = bean.getData();
        mViewCallback.setShopMessageData(data);
    }

    public void onGetShopMessageError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // Only result code 902 reports the failure and closes the page. Any other error just
        // removes the loading view and leaves the page open.
        if("902".equals(bean.getResult())){
            mViewCallback.setShopMessageFail(bean.getDesc());
            mViewCallback.close();
        }
    }

    public void getCartNum(){
        // With no user id no request is made, so the view's cart count keeps its current value.
        if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserOperation.getInstance().getUserId());
        // The reply returns through EventBus under GET_CART_NUM to onCartNumEvent.
        RestUtils.post(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", map, generateHandler(CartDataBean.class, GET_CART_NUM, context));
    }

    @Subscriber(tag = GET_CART_NUM)
    public void onCartNumEvent(CartDataBean bean) {
        // A response with no data leaves the cart count unchanged.
        if(bean.getData() == null){
            return;
        }
        mViewCallback.addToCart(bean.getData().getCount());
    }

    private boolean mIsShowLoad = true;
    public void setmIsShowLoad(boolean isShowLoad){
        mIsShowLoad = isShowLoad;
    }
    /**
     * 收藏店铺
     */
    public void collectionShop(String shopId){
        mViewCallback.showLoadingDialog();
        // If put throws, the exception is only printed and the body is sent without shopId.
        JSONObject json = new JSONObject();
        try {
            json.put("shopId",shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/add", json.toString(), new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context,errorEntity.getDesc());
            }

            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                // Marks the shop collected and triggers the view's success feedback. Unlike the
                // delete path, no server message is toasted.
                mViewCallback.onCollectionShop(true);
                mViewCallback.onCollectionSuccess();
            }
        });
    }

    /**
     * 取消收藏店铺
     */
    public void deleteCollectionShop(String shopId) {
        mViewCallback.showLoadingDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("shopId",shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/delete", json.toString(), new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context,errorEntity.getDesc());
            }

            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                // The server's description is toasted before the state flips to not collected.
                ToastUtils.show(context,response.getDesc());
                mViewCallback.onCollectionShop(false);
            }
        });
    }

    /**
     * 检测该店铺是否收藏
     */
    public void checkCollection(String shopId) {
        JSONObject json = new JSONObject();
        try {
            json.put("shopId",shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The type built from CheckCollectionBean lets GenericsTypeCallback parse the Result
        // wrapper for it.
        Type type = TypeUtils.getType(CheckCollectionBean.class);
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/checkOne", json.toString(), new GenericsTypeCallback<CheckCollectionBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context,errorEntity.getDesc());
            }

            @Override
            public void onSuccess(Result<CheckCollectionBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // The shop counts as collected only when data exists and isCollection equals "1".
                // Missing data or any other value reports not collected.
                mViewCallback.onCollectionShop(response.getData() != null && ("1").equals(response.getData().getIsCollection()));
            }
        });
    }
}
