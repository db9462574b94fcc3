/*
 * Loads and deletes the user's favourite products and shops, reporting results to an
 * ICollctionView. List loads and product deletion go through RestUtils.post with a handler from
 * generateHandler and a tag. Each response comes back as an EventBus event to the @Subscriber
 * methods with the same tag, and the payload type decides which one runs: the list or BaseEntity
 * handler, or the ErrorEntity handler. For this reason onCreate must register before any request
 * is sent, and onDestroy unregisters and cancels the pending list requests. Shop deletion uses
 * OkRestUtils with an inline callback instead. The loaded lists are kept in mProDatas and
 * mShopDatas.
 */
package com.eldatia.mobile_mall.module.account.collection_mag.presenter;

import android.content.Context;
import android.util.Log;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.collection_mag.view.ICollctionView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.collection_entity.CollectionProBean;
import com.torsanix.model.collection_entity.CollectionProListBean;
import com.torsanix.model.collection_entity.CollectionShopBean;
import com.torsanix.model.collection_entity.CollectionShopListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPresenter extends BasePresenter<ICollctionView> {
    final String GET_PRO_LIST = "get_pro_list";
    final String GET_SHOP_LIST = "get_shop_list";
    final String DELETE_COLLECTION_PRO = "delete_collection_pro";
    final String DELETE_COLLCETION_SHOP = "delete_collection_shop";
    List<CollectionProBean> mProDatas;
    List<CollectionShopBean> mShopDatas;

    /**
     * Holds the product whose deletion was last requested, so the success handler can drop it from
     * mProDatas. Only the latest one is kept.
     */
    CollectionProBean mTempProBean;

    public CollectionPresenter(Context context, ICollctionView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    protected void initModel() {
        mProDatas = new ArrayList<>();
        mShopDatas = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        RestUtils.cancelRequestHandleByTag(GET_PRO_LIST);
        RestUtils.cancelRequestHandleByTag(GET_SHOP_LIST);
    }

    public void getCollectionProList() {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // Requests page 1 with up to 100 items, so favourites beyond the first 100 are not loaded.
        map.put("startPage", "1");
        map.put("pageSize", "100");
        // The product list is filtered by the stored user id, while the shop request below sends
        // no user id.
        map.put("userId", UserOperation.getInstance().getUserId());
        RestUtils.post(context,
                "https://app.shop.example/life-mobile-mall/apis/v1/mobileCommodityCollection/listWithCommodity", map,
                generateHandler(CollectionProListBean.class, GET_PRO_LIST, context));
    }

    public void getCollectionShopList() {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("startPage", "1");
        map.put("pageSize", "100");

        RestUtils.post(context, "https://app.shop.example/mallapi/api/shopcollection/v1/list", map,
                generateHandler(CollectionShopListBean.class, GET_SHOP_LIST, context));
    }

    @Subscriber(tag = GET_SHOP_LIST)
    public void onShopCollectionList(CollectionShopListBean bean) {
        mViewCallback.hideLoadingDialog();
        // Clearing and refilling keeps the same list instance, so a view that holds mShopDatas
        // from an earlier call sees the new contents.
        mShopDatas.clear();
        mShopDatas.addAll(bean.getData());
        mViewCallback.setDataForShopList(mShopDatas);
    }

    /**
     * Shares its tag with the success handler, and an ErrorEntity payload is routed here by its
     * parameter type.
     */
    @Subscriber(tag = GET_SHOP_LIST)
    public void onShopError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // After the toast, the view is told the load failed so it can show its error state.
        mViewCallback.onNetworkWithDataError();
    }

    @Subscriber(tag = GET_PRO_LIST)
    public void onCollectionProEvent(CollectionProListBean bean) {
        mViewCallback.hideLoadingDialog();
        mProDatas.clear();
        mProDatas.addAll(bean.getData());
        mViewCallback.setDataForProductList(mProDatas);
    }

    @Subscriber(tag = GET_PRO_LIST)
    public void onCollectionProError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.onNetworkWithDataError();
    }

    /**
     * Posts a JSON body {"shopId": shopId} and handles the reply in the inline callback, not
     * through EventBus. mShopDatas is left unchanged.
     */
    public void deleteCollectionShop(String shopId) {
        mViewCallback.hideLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.shop.example/mallapi/api/shopcollection/v1/delete",
                object.toString(), new
                GenericsCallback<BaseEntity>() {
                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        mViewCallback.hideLoadingDialog();
                        ToastUtils.show(context, error.getDesc());
                    }

                    @Override
                    public void onSuccess(BaseEntity response, int id) {
                        mViewCallback.hideLoadingDialog();
                        ToastUtils.show(context, "取消收藏成功！");
                        // The view is only notified, and updating the shop list is up to the view.
                        mViewCallback.deleteShopSuccess();
                    }
                });
    }

    /**
     * Sends commodityId as a form parameter. The reply reaches onDeleteProEvent or
     * onDeleteProError through the DELETE_COLLECTION_PRO tag.
     */
    public void deletePro(CollectionProBean bean) {
        mTempProBean = bean;
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("commodityId", bean.getCommodityId());
        RestUtils.post(context,
                "https://app.shop.example/life-mobile-mall/apis/v1/mobileCommodityCollection/deleteMobileWithCommodity",
                map, generateHandler(BaseEntity.class, DELETE_COLLECTION_PRO, context));
    }

    @Subscriber(tag = DELETE_COLLECTION_PRO)
    public void onDeleteProEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
        // Shrinks mProDatas in place before deleteProSuccess, so a view holding this list sees it
        // without the deleted item.
        mProDatas.remove(mTempProBean);
        Log.e("tester", mProDatas.size() + "==========");
        mViewCallback.deleteProSuccess();
    }

    @Subscriber(tag = DELETE_COLLECTION_PRO)
    public void onDeleteProError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Only an error whose result equals "10000" tells the view it still has content, while
        // every error shows its description as a toast.
        if (bean.getResult().equals("10000")) {
            mViewCallback.hasContentWhenNetWorkError(true);
        }
        ToastUtils.show(context, bean.getDesc());
    }
}
