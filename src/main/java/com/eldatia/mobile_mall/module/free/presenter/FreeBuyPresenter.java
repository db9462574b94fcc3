/*
 * Presenter for the free-take and free-invite purchase screen: each public method sends a JSON
 * request through OkRestUtils and reports the result to the IFreeBuyView callback. getProductInfo
 * and getFreeList show the page-loading view while their requests run. getShortUrl hands the view
 * a link to share, and getRule loads a floor list from which it picks a rule popup. Two pieces of
 * state last across calls: pageIndex, which getFreeList advances only after a full page, and
 * mPopAdInfo, which getRule fills and getPopAdInfo returns.
 */
package com.eldatia.mobile_mall.module.free.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.free.view.IFreeBuyView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.FreeTakeListBean;
import com.torsanix.utils.ext.ListUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class FreeBuyPresenter extends BasePresenter<IFreeBuyView> {

    /**
     * Modal of the first "configure" floor from the last successful getRule response. It is null
     * until then, and it is kept even when that call did not show it.
     */
    private RuleBean mPopAdInfo;
    /**
     * 1-based page for getFreeList. The shown code only ever increments it, by one after each
     * response holding exactly 20 items, so the next call requests the following page.
     */
    int pageIndex = 1;

    public FreeBuyPresenter(Context context, IFreeBuyView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Posts the five ids as a JSON map to the share-info endpoint, showing the page-loading view
     * until the reply reaches either callback.
     */
    public void getProductInfo(String infoId, String productId, String shopId, String saleType, String freeInviteId) {
        mViewCallback.showPageLoadingView();
        Type type = TypeUtils.getType(ShareInfoBean.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", infoId);
        params.put("saleType", saleType);
        params.put("productId", productId);
        params.put("shopId", shopId);
        params.put("freeTakeId", freeInviteId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/commodity/shareInfo", params, new GenericsTypeCallback<ShareInfoBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity errorResult, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onNetworkError();
                // The error is reported to the view first; the toast is added only when the server
                // supplied a non-empty description.
                String message = errorResult.getDesc();
                if (!TextUtils.isEmpty(message)) {
                    mViewCallback.showToast(message);
                }
            }

            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    ShareInfoBean bean = response.getData();
                    // A reply lacking either activity info or share info can't fill the page, so
                    // it takes the same onNetworkError path as a failed request.
                    if (bean.getActivityInfo() == null || bean.getShareInfo() == null) {
                        mViewCallback.onNetworkError();
                    } else {
                        mViewCallback.onProductInfo(response.getData());
                    }
                } else {
                    mViewCallback.onNetworkError();
                }
            }
        });
    }

    /**
     * Fetches page pageIndex with a fixed page size of 20. A buyType of "21" selects the
     * freeInvite today list and "19" selects the freeTake today list.
     */
    public void getFreeList(String buyType) {
        mViewCallback.showPageLoadingView();
        Type type = TypeUtils.getType(FreeTakeListBean.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", "20");
        params.put("startPage", pageIndex + "");
        String requestUrl = "";
        if ("21".equals(buyType)) {
            requestUrl = "https://app.mall.example/mallapi/api/mobile/v1/freeInvite/today/list";
        } else if ("19".equals(buyType)) {
            requestUrl = "https://app.mall.example/mallapi/api/mobile/v1/freeTake/today/list";
        }

        OkRestUtils.postJson(context, requestUrl, params, new GenericsTypeCallback<FreeTakeListBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity errorResult, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.onNetworkError();
                String message = errorResult.getDesc();
                if (!TextUtils.isEmpty(message)) {
                    mViewCallback.showToast(message);
                }
            }

            @Override
            public void onSuccess(Result<FreeTakeListBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null && response.getData() != null) {
                    FreeTakeListBean bean = response.getData();
                    // Replacing a null list with an empty one lets the emptiness and size checks
                    // below run without a null test.
                    if (bean.getProductList() == null) bean.setProductList(new ArrayList<FreeTakeListBean.ProductListBean>());
                    // An empty first page produces no onFreeList call at all, so the view only
                    // sees its loading view hidden. Later pages are passed on even when empty.
                    if (pageIndex != 1 || !ListUtils.isEmpty(bean.getProductList())) {
                        // A full page of 20 means more may follow: pageIndex moves on (for example
                        // from 1 to 2) and the view is told there is more. A page of 19 or fewer
                        // leaves pageIndex unchanged and reports the end.
                        if (bean.getProductList().size() == 20) {
                            pageIndex += 1;
                            mViewCallback.onFreeList(bean, true);
                        } else {
                            mViewCallback.onFreeList(bean, false);
                        }
                    }
                } else {
                    mViewCallback.onNetworkError();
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
     * Asks the server to shorten key and gives the view a link to share whether or not the request
     * succeeds.
     */
    public void getShortUrl(final String key) {
        Map<String, String> params = new HashMap<String, String>();
        Type type = TypeUtils.getType(String.class);
        params.put("url", key);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shortUrl/getShortURL", params,
                new GenericsTypeCallback<String>(type) {
                    @Override
                    public void onError(Call call, ErrorEntity errorResult, int id) {
                        // On failure the unshortened input is shared instead, so sharing still
                        // goes ahead.
                        mViewCallback.handlerShare(key);
                    }

                    @Override
                    public void onSuccess(Result<String> response, int id) {
                        mViewCallback.handlerShare(response.getData());
                    }
                });
    }

    /**
     * Loads the rule page from ruleUrl with a GET, and an empty URL does nothing. showDialog
     * controls both the loading dialog and whether the rule that is found gets shown;
     * hideLoadingDialog runs in both callbacks even when no dialog was shown.
     */
    public void getRule(String ruleUrl, boolean showDialog) {
        if (TextUtils.isEmpty(ruleUrl)) {
            return;
        }
        if (showDialog) {
            mViewCallback.showLoadingDialog();
        }
        GenericsCallback<ActivityBeanData> callback = new GenericsCallback<ActivityBeanData>() {

            @Override
            public void onError(Call call, ErrorEntity errorResult, int id) {
                mViewCallback.hideLoadingDialog();
            }

            @Override
            public void onSuccess(ActivityBeanData response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response.getData() != null) {
                    List<ActivityBeanData.ActivityItemBean> mFloorDatas = response
                            .getData().getFloorList();
                    if (!ListUtils.isEmpty(mFloorDatas)) {
                        for (ActivityBeanData.ActivityItemBean bean : mFloorDatas) {
                            // Only the first floor whose template equals "configure", ignoring
                            // case, is used; the break skips any later matches.
                            if ("configure".equalsIgnoreCase(bean.getTemplate())) {
                                mPopAdInfo = bean.getModal();
                                // Reads back the showDialog value stored with setFlag before the
                                // request. mPopAdInfo is stored even when this is false, so
                                // getPopAdInfo can still return it.
                                boolean showDialog = (boolean) getFlag();
                                if (showDialog && mPopAdInfo != null) {
                                    mViewCallback.showRule(mPopAdInfo);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        };
        // This must be set before getJson is called, because onSuccess reads it back through
        // getFlag.
        callback.setFlag(showDialog);
        OkRestUtils.getJson(context, ruleUrl, callback);
    }

    public RuleBean getPopAdInfo() {
        return mPopAdInfo;
    }
}
