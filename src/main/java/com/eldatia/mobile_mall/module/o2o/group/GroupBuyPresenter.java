/*
 * Backs a group-buy screen by sending network requests through OkRestUtils and reporting each
 * outcome to the IGroupBuyView given at construction. Sharing an order first asks the server for
 * share info, and a share link can be shortened, with the long link used if that request fails.
 * The recommended product list is paged: pageIndex starts at 1 and advances only after a full
 * page, so repeated calls to getRecommendList walk forward through the results. Loading a rule
 * caches the modal of the first "configure" floor in mPopAdInfo, and getPopAdInfo returns it
 * whether or not it was shown.
 */
package com.eldatia.mobile_mall.module.o2o.group;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.FreeTakeListBean;
import com.torsanix.model.product_entity.ProductAndFilterListEntity;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyPresenter extends BasePresenter<IGroupBuyView> {

    /**
     * Sent as startPage. getRecommendList increments it only when a response carries exactly 20
     * items, so the next call fetches the following page; nothing here resets it.
     */
    int pageIndex = 1;
    private int PAGE_SIZE = 20;
    private int mCurrentPage = 1;
    /**
     * Set by getRule's success callback to the modal of the first "configure" floor, which may
     * itself be null.
     */
    private RuleBean mPopAdInfo;


    public GroupBuyPresenter(Context context, IGroupBuyView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 拼团中分享给好友
     */
    public void shareToFriend(String orderCode) {
        // Both callbacks hide this dialog, so it closes on success and on failure alike.
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderCode);

        Type type = TypeUtils.getType(ShareInfoBean.class);

        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/order/shareInfo", params, new GenericsTypeCallback<ShareInfoBean>(type) {

            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                String desc = error.getDesc();
                // The toast appears only when the server supplied a message; with an empty
                // description the failure just closes the dialog.
                if (!TextUtils.isEmpty(desc)) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response == null || response.getData() == null) {
                    // A missing response or missing data goes to showShareInfoNotValue, which gets
                    // the server's description when a response exists and null when it does not.
                    mViewCallback.showShareInfoNotValue(response == null ? null : response.getDesc());
                } else {
                    mViewCallback.showShareInfoSuccess(response.getData());
                }
            }
        });
    }


    public void getRecommendList(String shopId) {
        mViewCallback.showPageLoadingView();

        Type type = TypeUtils.getType(FreeTakeListBean.class);
        // Filters by the stored location, the given shop and activity type "24", paged by
        // pageIndex and PAGE_SIZE.
        Map<String, Object> paramsMap = new HashMap<>();
        //分页
        paramsMap.put("startPage", pageIndex + ""); //页码
        paramsMap.put("pageSize", PAGE_SIZE + ""); //每一页的数据条目数
        paramsMap.put("longitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_lontitude") + "");//经度
        paramsMap.put("latitude", ConfigOperation.getInstance().getTinyDB().getDouble("common_latitude") + "");//纬度
        paramsMap.put("province", ConfigOperation.getInstance().getTinyDB().getString("common_province"));
        paramsMap.put("city", ConfigOperation.getInstance().getTinyDB().getString("common_city"));//市
        paramsMap.put("area", ConfigOperation.getInstance().getTinyDB().getString("common_area"));//县
        paramsMap.put("shopId", shopId);
        paramsMap.put("searchType", "2");
        paramsMap.put("saleType", "0");
        // activityTypes is kept as a list so the loop below can emit it as a JSON array rather
        // than as a string.
        List<String> list = new ArrayList<>();
        list.add("24");
        paramsMap.put("activityTypes", list);

        // Entries are copied into a JSONObject one by one. activityTypes is serialized with Gson
        // and reparsed into a JSONArray so it nests as ["24"], while every other value is a String
        // and goes in as is. A JSONException on one key is printed and only that key is dropped;
        // the rest are still sent.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> objectEntry : paramsMap.entrySet()) {
            try {
                if ("activityTypes".equals(objectEntry.getKey())) {
                    JSONArray ja = new JSONArray(GsonUtils.parseToString(objectEntry.getValue()));
                    jsonObject.put(objectEntry.getKey(), ja);
                } else {
                    jsonObject.put(objectEntry.getKey(), objectEntry.getValue());
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        OkRestUtils.postJsonString(context, "https://s1.mall.example/search/api/h1/v4/warehouse/searchByActivity", jsonObject.toString(), new GenericsV2Callback<ProductAndFilterListEntity.ProductAndFilterListBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onNetworkError();
                String desc = error.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<ProductAndFilterListEntity.ProductAndFilterListBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A missing body is reported as a network error so the view can show its error
                // state.
                if (response == null || response.getData() == null) {
                    mViewCallback.onNetworkError();
                    return;
                }
                List<ProductBean> productList = response.getData().getCommodityList();
                if (productList == null) productList = new ArrayList<>();

                // An empty first page returns without calling onProductList, so the view gets no
                // list callback at all. An empty later page is still delivered, with isNextPage
                // false.
                if (pageIndex == 1 && ListUtils.isEmpty(productList)) {
                    return;
                }
                // Exactly 20 items is taken to mean more may follow, so pageIndex moves on and
                // isNextPage is true. For example, 20 items on page 1 sets pageIndex to 2, while 7
                // items leaves it at 1 and reports the end.
                if (productList.size() == 20) {
                    pageIndex++;
                    mViewCallback.onProductList(productList, true);
                } else {
                    mViewCallback.onProductList(productList, false);
                }
            }
        });
    }



    public void getShortUrl(final String url){
        Map<String, String> params = new HashMap<>();
        Type type = TypeUtils.getType(String.class);
        params.put("url", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shortUrl/getShortURL", params, new GenericsTypeCallback<String>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // On failure the original long url goes to the share handler, so sharing still
                // proceeds.
                mViewCallback.handlerShare(url);
            }

            @Override
            public void onSuccess(Result<String> response, int id) {
                mViewCallback.handlerShare(response.getData());
            }
        });
    }

    public void getRule(String url, boolean isJump) {
        // An empty url makes the call a no-op, with no dialog and no callback.
        if (TextUtils.isEmpty(url)) return;
        // Only a jump request shows the dialog, but both callbacks hide it either way.
        if (isJump) mViewCallback.showLoadingDialog();
        GenericsCallback<ActivityBeanData> callback = new GenericsCallback<ActivityBeanData>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
            }

            @Override
            public void onSuccess(ActivityBeanData response, int id) {
                mViewCallback.hideLoadingDialog();
                if (null == response.getData()) {
                    return;
                }
                List<ActivityBeanData.ActivityItemBean> floorList = response.getData().getFloorList();
                if (ListUtils.isEmpty(floorList)) return;
                for (ActivityBeanData.ActivityItemBean item : floorList) {
                    // Only the first floor whose template equals "configure", ignoring case, is
                    // used. Its modal is cached and the loop stops there, even when that modal is
                    // null.
                    boolean isRuleSuccess = "configure".equalsIgnoreCase(item.getTemplate());
                    if (isRuleSuccess) {
                        mPopAdInfo = item.getModal();
                        // The flag set from isJump decides whether the rule is shown now. When it
                        // is false, the modal is only cached for a later getPopAdInfo call.
                        if ((Boolean) getFlag()) {
                            if (null != mPopAdInfo) mViewCallback.showRule(mPopAdInfo);
                        }
                        return;
                    }
                }
            }
        };
        // The flag must be set before getJson so that onSuccess can read it.
        callback.setFlag(isJump);
        OkRestUtils.getJson(context, url, callback);
    }


    /**
     * Returns null until getRule has found a "configure" floor.
     */
    public RuleBean getPopAdInfo() {
        return mPopAdInfo;
    }
}
