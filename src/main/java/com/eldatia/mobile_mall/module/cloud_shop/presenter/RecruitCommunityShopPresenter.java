/*
 * Drives the community-shop recruiting screen for the current user's shop. It lists agencies page
 * by page, deletes the agencies the user has ticked, and reads and updates the profit-ratio split,
 * reporting each result to IRecruitCommunityShopView. Every request chooses its endpoint from
 * mType, so setType has to be called before the first request. The shop id is read from
 * UserOperation's current user rather than passed in. Paging uses mCurrentPage: the first-page
 * call resets it to 1, the load-more call increments it, and a failed list request steps it back.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.cloud_shop.view.IRecruitCommunityShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.GetWxCodeBean;
import com.torsanix.model.cloud_shop_entity.MyAgencyListBean;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitCommunityShopPresenter extends BasePresenter<IRecruitCommunityShopView> {

    /**
     * Sent as pageSize, giving 20 agency rows per page.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 1-based page index sent as startPage. The first-page and load-more entry points share it,
     * and it is read again in onSuccess to decide between replacing and appending.
     */
    private int mCurrentPage = 1;
    //小店2  云小店 7  云群店  8
    private String mType;

    public RecruitCommunityShopPresenter(Context context, IRecruitCommunityShopView viewCallback) {
        super(context, viewCallback);
    }

    public void getFirstMyAgencyByAppList(boolean isShowLoading) {
        mCurrentPage = 1;
        getMyAgencyByAppList(isShowLoading);
    }

    public void getMoreMyAgencyByAppList() {
        mCurrentPage++;
        getMyAgencyByAppList(false);
    }

    /**
     * Builds the list request for the current page. An mType of "2" selects the cloudshop endpoint
     * with no flag. An mType of "7" or "8" selects the cloudstore endpoint and adds a flag field.
     */
    private void getMyAgencyByAppList(boolean isShowLoading) {
        if (isShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        Map<String, String> map = new HashMap<>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("startPage", String.valueOf(mCurrentPage));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        Type type = TypeUtils.getType(MyAgencyListBean.class);
        String url = "";
        if (TextUtils.equals("2", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudshop/v1/agency/getMyAgencyByAppList";

        } else if (TextUtils.equals("7", mType) || TextUtils.equals("8", mType)) {
            // The flag separates the two types that share the cloudstore endpoint: "0" for type 7
            // and "1" for type 8.
            if ("7".equals(mType)) {
                map.put("flag", "0");
            } else {
                map.put("flag", "1");
            }

            url = "https://api.mall.example/mallapi/api/cloudstore/v1/agency/getMyAgencyByAppList";
        }

        OkRestUtils.postJson(context, url, map, new GenericsTypeCallback<MyAgencyListBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                mViewCallback.onLoadError();
                // Step back the increment made by getMoreMyAgencyByAppList so the failed page is
                // requested again next time. The counter is clamped at 1 when the first page
                // fails.
                mCurrentPage--;
                if (mCurrentPage <= 0) {
                    mCurrentPage = 1;
                }
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<MyAgencyListBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.finishRefresh();
                if (response == null || response.getData() == null) {
                    mViewCallback.onEmptyData();
                } else {
                    // The second argument is true only for page 1, so the view replaces its list
                    // on a first load and appends on load-more.
                    mViewCallback.onGetMyAgencyByAppList(response.getData(), 1 == mCurrentPage);
                }
            }
        });
    }


    /**
     * Collects the cloudShopRelationId of every item whose isCheck() is true, in list order, and
     * posts them as a JSON array under cloudShopRelationIds. For example, if the second and third
     * of three items are ticked, the array holds their two ids in that order. The success callback
     * only hides the loading view and shows the server's desc, so refreshing the list is left to
     * the caller.
     */
    public void deleteAgency(List<MyAgencyListBean.CloudShopAgencyAppInfoResBean> mData) {
        List<String> deleteIds = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isCheck()) {
                deleteIds.add(mData.get(i).getCloudShopRelationId());
            }
        }

        // Checked before showPageLoadingView, so an empty selection only shows a toast and never
        // leaves a loading view on screen.
        if (ListUtils.isEmpty(deleteIds)) {
            ToastUtils.show(context, "请选择要删除的商品！");
            return;
        }

        mViewCallback.showPageLoadingView();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String deleteId : deleteIds) {
            jsonArray.put(deleteId);
        }
        try {
            jsonObject.put("cloudShopRelationIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The delete endpoint depends on mType: "2" selects the cloudshop path and "7" the
        // cloudstore path.
        String url = "";
        if (TextUtils.equals("2", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudshop/v1/agency/deleteAgency";

        } else if (TextUtils.equals("7", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudstore/v1/agency/deleteAgency";

        }
        // postJsonString is used because the body holds an array, which the Map<String, String>
        // accepted by postJson cannot carry.
        OkRestUtils.postJsonString(context, url, jsonObject.toString(), new GenericsCallback<GetWxCodeBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null) {
                    ToastUtils.show(context, response.getDesc());
                }
            }
        });
    }

    /**
     * Fetches the current profit-ratio settings for the user's shop. The view gets
     * getProfitRatioSuccess only when data is present; a reply without data just hides the loading
     * view.
     */
    public void getProfitRatio() {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        Type type = TypeUtils.getType(ProfitRatioBean.class);

        String url = "";
        // The endpoint follows the same mType mapping as deleteAgency: "2" selects cloudshop and
        // "7" selects cloudstore.
        if (TextUtils.equals("2", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudshop/v1/agency/queryProfitRatio";

        } else if (TextUtils.equals("7", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudstore/v1/agency/queryProfitRatio";

        }
        OkRestUtils.postJson(context, url, map, new GenericsTypeCallback<ProfitRatioBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<ProfitRatioBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    mViewCallback.getProfitRatioSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Stores the shop type code that every request method compares against "2", "7" or "8" to
     * choose its endpoint and flag.
     */
    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Sends both ratio strings exactly as given, together with the user's shop id. No range or
     * format check is made here, so any validation must happen before this call.
     */
    public void updateProfitRatio(String byRecruitersRatio, final String recruitersRatio) {
        mViewCallback.showPageLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("byRecruitersRatio", byRecruitersRatio);
        map.put("recruitersRatio", recruitersRatio);
        map.put("shopId", UserOperation.getInstance().getShopId());
        Type type = TypeUtils.getType(BaseEntity.class);
        String url = "";
        if (TextUtils.equals("2", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudshop/v1/agency/addOrUpdateProfitRatio";

        } else if (TextUtils.equals("7", mType)) {
            url = "https://api.mall.example/mallapi/api/cloudstore/v1/agency/addOrUpdateProfitRatio";

        }
        OkRestUtils.postJson(context, url, map, new GenericsTypeCallback<BaseEntity>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<BaseEntity> response, int id) {
                mViewCallback.hidePageLoadingView();
                // Reached on any success callback without inspecting the response body, so the
                // view treats every successful reply as a saved update.
                mViewCallback.updateProfitRatioSuccess();
            }
        });
    }
}
