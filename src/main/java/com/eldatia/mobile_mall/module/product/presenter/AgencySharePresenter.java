/*
 * Presenter for a share screen that sends requests and reports results to an IAgencyShareView,
 * showing a loading dialog for each request. Each of the three share-id requests, when it gets a
 * non-null response, passes the returned id to getWXCode, which requests a code image. That
 * request reads the path and shop type and level stored by setPath and setShopType, so those
 * setters must run before a share-id request for their values to apply. getSearchByCloudCommodity
 * and getTemplates stand apart from this chain; getTemplates shows no dialog.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.view.IAgencyShareView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.GetWxCodeBean;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.seller_entity.ShareConfigBean;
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

public class AgencySharePresenter extends BasePresenter<IAgencyShareView> {

    /**
     * Optional page value for the code request; it is left out of that request while null or
     * empty.
     */
    private String path;
    /**
     * Shop type and level stay 0 until setShopType runs, and getWXCode uses them to pick the
     * identifier it sends.
     */
    private int mShopType;
    private int mShopLevel;

    public AgencySharePresenter(Context context, IAgencyShareView view) {
        super(context, view);
    }

    /**
     * Asks for page 1 with a page size of 1, so at most one commodity is requested. On success
     * with data, this method leaves the loading dialog shown and only hands the list to the view.
     */
    public void getSearchByCloudCommodity(String shopId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("startPage", String.valueOf(1));
        map.put("pageSize", String.valueOf(1));
        Type type = TypeUtils.getListType(SearchByCloudCommodityBean.class);
        OkRestUtils.postJson(context, "https://s1.mallhost.example/search/api/v2/commodity/searchByCloudCommodity", map, new GenericsTypeCallback<List<SearchByCloudCommodityBean>>(type) {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<SearchByCloudCommodityBean>> response, int id) {
                // A null response or null data counts as failure; a description toast is possible
                // only when the response object exists, and the dialog is hidden in both cases.
                if (response == null || response.getData() == null) {
                    if (response != null) {
                        ToastUtils.show(context, response.getDesc());
                    }
                    mViewCallback.hideLoadingDialog();
                } else {
                    mViewCallback.onGetSearchByCloudCommodityData(response.getData());
                }
            }
        });
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The share parameter is a query-style string built from the shop id and the current user id,
     * e.g. shopId "12" and user "7" give "shopId=12&userId=7"; a null shop id is formatted as
     * "null".
     */
    public void getShareId(String shopId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shareParam", String.format("shopId=%s&userId=%s", shopId, UserOperation.getInstance().getUserId()));
        OkRestUtils.postJson(context, "https://app.mallhost.example/mallapi/api/shareParam/getShareId", map, new GenericsCallback<GetWxCodeBean>() {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                // On a non-null response the dialog is not hidden here: getWXCode shows it again
                // and hides it when its own request ends. The id is passed on even if getData
                // returns null.
                if (response == null) {
                    mViewCallback.hideLoadingDialog();
                } else {
                    getWXCode(response.getData());
                }
            }
        });
    }

    /**
     * Packs all six arguments, the current user id and a fixed userType=buyer into one share
     * parameter for the same endpoint as getShareId.
     */
    public void getOtherShareId(String productId, String shopId, String agentShopId, String activityId,
                                String saleType, String tuanId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shareParam", String.format("productId=%s&shopId=%s&agentShopId=%s&activityId=%s&saleType=%s&userType=buyer&userId=%s&tuanId=%s",
                productId, shopId, agentShopId, activityId, saleType, UserOperation.getInstance().getUserId(), tuanId));

        OkRestUtils.postJson(context, "https://app.mallhost.example/mallapi/api/shareParam/getShareId", map, new GenericsCallback<GetWxCodeBean>() {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                if (response == null) {
                    mViewCallback.hideLoadingDialog();
                } else {
                    getWXCode(response.getData());
                }
            }
        });
    }

    /**
     * Here the share parameter carries only the group id, with no user id.
     */
    public void getGroupShareId(String tuanId) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shareParam", String.format("tuanId=%s", tuanId));
        OkRestUtils.postJson(context, "https://app.mallhost.example/mallapi/api/shareParam/getShareId", map, new GenericsCallback<GetWxCodeBean>() {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                if (response == null) {
                    mViewCallback.hideLoadingDialog();
                } else {
                    getWXCode(response.getData());
                }
            }
        });
    }

    /**
     * 获取小程序二维码
     */
    private void getWXCode(String code) {
        // Usually already shown by the share-id request that led here.
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(path)) {
            map.put("page", path);
        }
        // The scene is the share id prefixed with "1048&", e.g. id "abc" gives "1048&abc".
        map.put("scene", String.format("1048&%s", code));
        //如果是仓储云店是016
        map.put("wxaIdentify", Utils.isWarehouseCloudShop(mShopType, mShopLevel) ? "016" : "026");
        OkRestUtils.postJson(context, "https://app.mallhost.example/mallapi/wechat/v1/mobile/wxa/code2", map, new GenericsCallback<GetWxCodeBean>() {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                // Hidden before the null check, so the dialog closes even when the response is
                // null; the view gets onGetWXCode only for a non-null response.
                mViewCallback.hideLoadingDialog();
                if (response != null) {
                    mViewCallback.onGetWXCode(response.getData());
                }
            }
        });
    }

    /**
     * No loading dialog is shown for this request. An empty or null shop id returns before any
     * request is sent.
     */
    public void getTemplates(String shopId) {
        String url = "https://app.mallhost.example/mallapi/api/mobile/shop/popularize/queryAppPopularizeInfo";

        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(shopId)) return;
        try {
            object.put("shopId",shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as a prebuilt JSON string, not as a map like the other requests.
        OkRestUtils.postJsonString(context,url,object.toString(),new GenericsV2Callback<ShareConfigBean>(){
            @Override
            public void onSuccess(Result<ShareConfigBean> response, int id) {
                Log.e("wwx","获取成功 onSuccess: "+(response.getData() == null ? null : response.getData().getWxFriendPicUrl()));
                // The view gets onTemplates only when the result carries data.
                if (response.getData() != null) {
                    mViewCallback.onTemplates(response.getData());
                }
            }

            @Override
            public void onError(Call call, ErrorEntity bean, int id) {

            }

        });
    }

    /**
     * Stored for later getWXCode calls; changing them does not affect a code request already sent.
     */
    public void setShopType(int shopType, int shopLevel) {
        mShopType = shopType;
        mShopLevel = shopLevel;
    }
}
