/*
 * Drives the shop home page: it fetches the shop's configuration using the stored coordinates, the
 * signed-in user's cart count and whether the shop is a favourite, and lets the user add or remove
 * that favourite. Each request posts to a backend endpoint through OkRestUtils and reports back
 * through the view callback given at construction, with toasts for server messages. The add,
 * remove and check calls all end in onCollectionShop, so the view keeps a single favourite flag in
 * step with the server. It also listens on an event bus tag and keeps the last product list posted
 * there for the view to read.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.mall_owner.mall.view.IMallInfoHomeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cart_entity.CartDataBean;
import com.torsanix.model.collection_entity.CheckCollectionBean;
import com.torsanix.model.o2o_entity.warehouse_entity.ShopMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MallInfoHomePresenter extends BasePresenter<IMallInfoHomeView> {


    public int mCurrentPage = 1;
    public static final int PAGE_SIZE = 20;
    private String mShopId;

    /**
     * Opts this presenter into event registration, which onGetProductsEvent needs in order to be
     * called.
     */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    private List<ProductBean> beanList;

    /**
     * Receives product lists posted under the "mall_info_tag" tag. Each event replaces the stored
     * list, so getBeanList returns the latest one, or null if none has arrived.
     */
    @Subscriber(tag = "mall_info_tag")
    public void onGetProductsEvent(List<ProductBean> beanList) {
        this.beanList = beanList;
    }

    public List<ProductBean> getBeanList() {
        return beanList;
    }

    public MallInfoHomePresenter(Context context, IMallInfoHomeView mViewCallback) {
        super(context, mViewCallback);

    }

    /**
     * 获取商铺信息
     */
    public void getShopMessage(String shopId) {
        // Shows the full-page loading view; both callbacks hide it again.
        mViewCallback.showPageLoadingView();
        Map<String, String> param = new HashMap<>();
        param.put("shopId", shopId);
        // Longitude and latitude are read from the config store on every call, so the request uses
        // the last position saved there.
        param.put("longitude", ConfigOperation.getInstance().getTinyDB().getString("common_lontitude"));
        param.put("latitude", ConfigOperation.getInstance().getTinyDB().getString("common_latitude"));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/queryShopConfInfo", param, new GenericsV2Callback<ShopMessageBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                // On failure the view is put into its network-error state and the server's
                // description is shown as a toast before the loading view is hidden.
                mViewCallback.onNetworkError();
                ToastUtils.show(context, e.getDesc());
                mViewCallback.hidePageLoadingView();
                // Result code "902" also closes the page; any other code leaves it open in its
                // error state.
                if ("902".equals(e.getResult())) {
                    mViewCallback.close();
                }
            }


            @Override
            public void onSuccess(Result<ShopMessageBean> result, int id) {
                mViewCallback.hidePageLoadingView();
                // A success with no data, or with no shop config info, is treated like a failure.
                // The same error state is shown with the response description, so
                // setShopMessageData only ever receives data whose getShopConfInfoVo is non-null.
                if (result.getData() != null && result.getData().getShopConfInfoVo() != null) {
                    mViewCallback.setShopMessageData(result.getData());
                } else {
                    mViewCallback.onNetworkError();
                    ToastUtils.show(context, result.getDesc());
                }
            }
        });
    }

    /**
     * 获取购物车数目
     */
    public void getCartNum() {
      // With no signed-in user id the request is skipped and the view's cart count is left as it
      // was.
      if (TextUtils.isEmpty(UserOperation.getInstance().getUserId())){
          return;
      }
        Map<String, String> param = new HashMap<>();
        param.put("userId", UserOperation.getInstance().getUserId());
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/unity/v1/car/getTotalCarQty", param, new GenericsCallback<CartDataBean>() {
            @Override
            public void onSuccess(CartDataBean data, int id) {
                // A response without a data body leaves the count untouched; otherwise the total
                // is handed to addToCart.
                if (data.getData() == null) {
                    return;
                }
                mViewCallback.addToCart(data.getData().getCount());
            }

            // Failures are ignored, so the view keeps its previously displayed count.
            @Override
            public void onError(Call call, ErrorEntity e, int id) {

            }
        });

    }

    private boolean mIsShowLoad = true;

    public void setmIsShowLoad(boolean mIsShowLoad) {
        this.mIsShowLoad = mIsShowLoad;
    }

    /**
     * 收藏店铺
     */
    public void collectionShop(String shopId) {
        // The dialog is hidden again in both callbacks.
        mViewCallback.showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        // The key is a literal, so this put cannot throw here. A null shopId leaves the key out,
        // and the body becomes an empty object.
        try {
            jsonObject.put("shopId", shopId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/add", jsonObject.toString(), new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(BaseEntity data, int id) {
                // Success marks the shop as favourited in the view, then signals
                // onCollectionSuccess for any follow-up feedback.
                mViewCallback.hideLoadingDialog();
                mViewCallback.onCollectionShop(true);
                mViewCallback.onCollectionSuccess();

            }
        });
    }

    /**
     * 删除商铺收藏
     */
    public void deleteCollectionShop(String shopId) {
        mViewCallback.showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/delete", jsonObject.toString(), new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(BaseEntity data, int id) {
                // Unlike adding, removal shows the server's description as a toast and reports the
                // unfavourited state without a separate success callback.
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, data.getDesc());
                mViewCallback.onCollectionShop(false);

            }
        });
    }


    /**
     * 检查该商铺是否被收藏
     */
    public void checkCollection(String shopId) {
        // Unlike the add and remove calls, no loading dialog is shown before this request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The explicit CheckCollectionBean type lets the callback parse the response as
        // Result<CheckCollectionBean>.
        Type type = TypeUtils.getType(CheckCollectionBean.class);
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/shopcollection/v1/checkOne", jsonObject.toString(), new GenericsTypeCallback<CheckCollectionBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(Result<CheckCollectionBean> result, int id) {
                mViewCallback.hideLoadingDialog();
                // Only an isCollection value of exactly "1" counts as favourited; missing data or
                // any other value reports false.
                mViewCallback.onCollectionShop(result.getData() != null && "1".equals(result.getData().getIsCollection()) ? true : false);

            }
        });


    }


}
