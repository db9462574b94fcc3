/*
 * Loads the data shown on a product introduction screen: the user's receive address list, the
 * freight description, the default receive address, and the group-buy participant list. Each
 * request builds a flat string map, posts it as JSON through OkRestUtils.postJson, and hands the
 * typed result or error back to the view callback. The participant list is paged through the
 * shared mCurrentPage. getFirstData resets it and getMoreData advances it. getDetailMoreData
 * always asks for page 1 and leaves the counter alone.
 */
package com.eldatia.mobile_mall.module.product.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.product.view.IIntroduceView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.FeightBean;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.product_entity.GroupDetailsBean;
import com.torsanix.model.user_entity.AddressListBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.model.user_entity.ReceiveAddressDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class ProductIntroducePresenter extends BasePresenter<IIntroduceView> {

    /**
     * Page number sent as startPage by getGroupMoreData. It is reset to 1 by getFirstData, raised
     * before the request by getMoreData, and lowered again on failure, but never below 1.
     */
    private int mCurrentPage = 1;
    /**
     * Kept as a String because every request parameter map here is String to String.
     */
    private final String pageSize = "10";

    public ProductIntroducePresenter(Context context, IIntroduceView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Does not show the loading dialog itself, yet both result paths hide it; the list is
     * requested with the session id rather than the user id.
     */
    public void getReceiveList() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", UserOperation.getInstance().getSessionId());
        String url = "https://app.mall.example/mallapi/api/user/receive/address/list";
        OkRestUtils.postJson(context, url, params, new GenericsCallback<AddressListBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                onAddressListError(e);
            }

            @Override
            public void onSuccess(AddressListBean bean, int id) {
                onAddressListEvent(bean);
            }
        });
    }

    /**
     * Success path of getReceiveList: hides the dialog first, then gives the whole response bean
     * to the view.
     */
    public void onAddressListEvent(AddressListBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.setDataForReceiveList(bean);
    }

    /**
     * Failure path: the only feedback is a toast with the server's description.
     */
    public void onAddressListError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * 获取运费详情
     */
    public void getFreightInfo(String province, String city, String id, String receiveId, String saleType, final String shopId, String agentShopId, boolean isShowLoadDialog) {
        // Passing false lets the freight be refreshed silently; the result handlers hide the
        // dialog either way.
        if (isShowLoadDialog) {
            mViewCallback.showLoadingDialog();
        }

        Map<String, String> params = new HashMap<>();
        // The province argument is sent under cityCode and the city argument under cityName, so
        // callers must pass them in that order.
        params.put("cityCode", province);
        params.put("cityName", city);
        params.put("commodityId", id);
        params.put("receiveId", receiveId);
        params.put("saleType", saleType);
        params.put("shopId", shopId);
        params.put("agentShopId", agentShopId);
        String url = "https://s1.mall.example/commodityInfo/api/v2/mobile/queryFreightDesc";
        OkRestUtils.postJson(context, url, params, new GenericsCallback<FeightBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                onGetFreightError(e);
            }

            @Override
            public void onSuccess(FeightBean bean, int id) {
                onGetFreight(bean);
            }
        });
    }

    public void onGetFreight(FeightBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.setDataForFreight(bean);
    }

    /**
     * Unlike the list error path, the toast is shown before the dialog is hidden.
     */
    public void onGetFreightError(ErrorEntity bean) {
        ToastUtils.show(context, bean.getDesc());
        mViewCallback.hideLoadingDialog();
    }

    /**
     * 获取默认收货地址
     */
    public void getDefalutAdress() {
        // The default address is looked up by user id, not by session id as in getReceiveList.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserOperation.getInstance().getUserId());
        String url = "https://app.mall.example/mallapi/api/user/receive/address/detail/default";
        OkRestUtils.postJson(context, url, params, new GenericsCallback<ReceiveAddressDataBean>() {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                onGetDefaultAddressError(e);
            }

            @Override
            public void onSuccess(ReceiveAddressDataBean bean, int id) {
                onGetDefaultAddressEvent(bean);
            }
        });
    }

    /**
     * Passes only the inner address object to the view, which receives it as returned; this path
     * never touches the loading dialog.
     */
    public void onGetDefaultAddressEvent(ReceiveAddressDataBean dataBean) {
        ReceiveAddressBean bean = dataBean.getData();
        mViewCallback.setDefaultReceiveAddr(bean);
    }

    /**
     * A failed lookup is reported as a null address, so the view gets the same call it would for
     * no default address.
     */
    public void onGetDefaultAddressError(ErrorEntity bean) {
        mViewCallback.setDefaultReceiveAddr(null);
    }

    public void getFirstData(String agentShopId, String activityId, boolean isShowloadDialog) {
        // Starting over always requests page 1, whatever pages were loaded before.
        mCurrentPage = 1;
        getGroupMoreData(agentShopId, activityId, isShowloadDialog);
    }

    public void getMoreData(String agentShopId, String activityId) {
        // The page is raised before the request and rolled back in onError. For example, after
        // page 2 has loaded, this sends startPage 3, and a failure brings the counter back to 2.
        mCurrentPage++;
        getGroupMoreData(agentShopId, activityId, false);
    }

    /**
     * 购买列表
     */
    private void getGroupMoreData(String agentShopId, String activityId, boolean isShowLoadDialog) {
        if (isShowLoadDialog) {
            mViewCallback.showLoadingDialog();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(mCurrentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("agentShopId", agentShopId);
        params.put("activityId", activityId);
        // Builds the runtime List<GroupDetailsBean> type so the generic callback can deserialize
        // the list despite type erasure.
        Type groupDetailsBeanType = TypeUtils.getListType(GroupDetailsBean.class);
        String url = "https://app.mall.example/mallapi/api/mobile/v1/promotion/groupon/people";
        OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<List<GroupDetailsBean>>(groupDetailsBeanType) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
                // Undoes the increment from getMoreData so the next load-more retries the same
                // page; the clamp keeps a failed first page at 1.
                --mCurrentPage;
                if (mCurrentPage < 1) {
                    mCurrentPage = 1;
                }
            }

            @Override
            public void onSuccess(Result<List<GroupDetailsBean>> response, int id) {
                mViewCallback.hideLoadingDialog();
                // A null response or null data only hides the dialog, and the counter stays
                // advanced; otherwise the list goes to the view with the page it belongs to.
                if (response != null && response.getData() != null)
                    mViewCallback.setMoreList(response.getData(), mCurrentPage);
            }
        });
    }

    /**
     * Same endpoint as the paged list, but it always asks for page 1 and never reads or changes
     * mCurrentPage.
     */
    public void getDetailMoreData(String agentShopId, String activityId, boolean isShowLoadDialog) {
        if (isShowLoadDialog) {
            mViewCallback.showLoadingDialog();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("startPage", String.valueOf(1));
        params.put("pageSize", pageSize);
        params.put("agentShopId", agentShopId);
        params.put("activityId", activityId);
        Type groupDetailsBeanType = TypeUtils.getListType(GroupDetailsBean.class);
        String url = "https://app.mall.example/mallapi/api/mobile/v1/promotion/groupon/people";
        OkRestUtils.postJson(context, url, params, new GenericsTypeCallback<List<GroupDetailsBean>>(groupDetailsBeanType) {
            @Override
            public void onError(Call call, ErrorEntity e, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, e.getDesc());
            }

            @Override
            public void onSuccess(Result<List<GroupDetailsBean>> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response != null && response.getData() != null)
                    mViewCallback.setDetailMoreList(response.getData());
            }
        });
    }
}
