/*
 * Loads the data for the seller center home screen from several endpoints and hands each result to
 * the ISellerHomeView callback. Two delivery styles are mixed. getHomeInfo and getPersonInfo pass
 * a tag to a RestUtils handler, and their results come back to the @Subscriber methods carrying
 * the same tag, which only works between onCreate and onDestroy. The other requests use inline
 * OkRestUtils callbacks that update the view directly. getShareId feeds its result into getWXCode,
 * so the QR code request always follows a successful shareId lookup.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerHomeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.GetWxCodeBean;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.collage_entity.CountBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.model.product_entity.MallShareBean;
import com.torsanix.model.seller_entity.GroupBuyBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

/**
 * description：卖家中心P层
 */
public class SellerHomePresenter extends BasePresenter<ISellerHomeView> {
    /**
     * Tag that links the getPersonInfo request to onPersonInfoEvent and onPersonInfoError; being
     * private, it is used only inside this presenter.
     */
    private static final String GET_INFO = "shop_info";
    public static final String HOME_DATA = "home_data" ;//多角色首页数据

    public SellerHomePresenter(Context context, ISellerHomeView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration lets the tagged subscribers receive results; without it getHomeInfo would
        // leave the page loading view showing forever.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops a destroyed presenter from still receiving tagged results and
        // touching a view that is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取卖家中心订单首页数据
     */
    public void getHomeInfo() {
        // The loading view is hidden only by the HOME_DATA subscribers below, so every request
        // here needs one of them to fire.
        mViewCallback.showPageLoadingView();
        Map<String,Object> params = new HashMap<>();
        // The role sent here is the same value that getData and getGroupBuyData compare against 3
        // before skipping their requests.
        params.put("role",UserOperation.getInstance().getRole());
        RestUtils.postJsonObject(context, "https://s2.mall.example/order-manage/apis/unity/v3/orderManage/index", params, new HttpResponseHandler(HomeInfoEntity.class, HOME_DATA,context));
    }

    /**
     * This and onError share the HOME_DATA tag and differ only in parameter type, so the type of
     * the posted event decides which one runs.
     */
    @Subscriber(tag = HOME_DATA)
    public void onSuccess(HomeInfoEntity hotBean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showHomeInfo(hotBean);
    }

    @Subscriber(tag = HOME_DATA)
    public void onError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        // On failure the view gets both its network error state and a toast with the server's
        // description.
        mViewCallback.onNetworkError();
        ToastUtils.show(context,bean.getDesc());
    }

    /*
    / 获取卖家中心首页推广商品
     */
    public void getData(String shopId) {
        // 角色为3时不加载
        if (UserOperation.getInstance().getRole() == 3) {
            // Returning before showLoading leaves the view unchanged, so no hide call is needed on
            // this path.
            return;
        }
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        // Always asks for the first page of 10 items; this method does no paging.
        params.put("pageSize", "10");
        params.put("page", "1");
        params.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/promotion/products/choicenessProducts", params, new GenericsCallback<MallShareBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.showToast(error.getDesc());
                // A failed request hides the product section as well as showing the message, so no
                // stale or empty list stays visible.
                mViewCallback.hideProductView();
            }

            @Override
            public void onSuccess(MallShareBean response, int id) {
                mViewCallback.hidePageLoadingView();
                // An empty or missing list hides the section instead of binding an empty adapter.
                if (ListUtils.isEmpty(response.getData())) {
                    mViewCallback.hideProductView();
                } else {
                    mViewCallback.onBindData(response.getData());
                }
            }
        });
    }

    /*
    / 获取卖家中心首页拼团商品
     */
    public void getGroupBuyData(String shopId) {
        // 角色为3时不加载
        if (UserOperation.getInstance().getRole() == 3) {
            return;
        }
        // As in getData, loading is shown only after the role check passes.
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/generalizePromotions", params, new GenericsCallback<GroupBuyBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.showToast(error.getDesc());
                mViewCallback.hideProductView();
            }

            @Override
            public void onSuccess(GroupBuyBean response, int id) {
                mViewCallback.hidePageLoadingView();
                if (ListUtils.isEmpty(response.getData())) {
                    // When no group-buy items come back, only the group header is hidden.
                    mViewCallback.hideGroupHeader();
                } else {
                    mViewCallback.onBindGroupData(response.getData());
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void getPersonInfo(String shopId) {
        // No loading view is shown here, and the result handler does not hide one.
        Map<String,String> params = new HashMap<>();
        params.put("sessionId", UserOperation.getInstance().getSessionId());
        params.put("userId",UserOperation.getInstance().getUserId());
        params.put("shopId",shopId);
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/getShopInfoByShopId", params,
                generateHandler(MyShopPersonBean.class, GET_INFO,context));
    }

    @Subscriber(tag = GET_INFO)
    public void onPersonInfoEvent(MyShopPersonBean bean) {
        // A response without data is dropped silently and the view is not told.
        if (bean.getData()!=null){
            mViewCallback.showShopInfo(bean.getData());
        }
    }

    @Subscriber(tag = GET_INFO)
    public void onPersonInfoError(ErrorEntity bean) {
        ToastUtils.show(context,bean.getDesc());
    }

    /*
    获取拼团管理悬浮数量
     */
    public void getGroupCount(String shopId) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // Runs without a loading view, so neither callback has one to hide.
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/getGroupingPromotionCount", params, new GenericsCallback<CountBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(CountBean response, int id) {
                // The count is passed on as received, with no null check.
                mViewCallback.showGroupCount(response.getData());
            }
        });
    }

    /*
获取拼团分享信息
 */
    public void getGroupShareInfo(String activityId) {
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        // The shop id comes from the stored user, not from a parameter as in the other methods.
        params.put("shopId", UserOperation.getInstance().getShopId());
        // Uses the blocking loading dialog rather than the page loading view; both callbacks close
        // it.
        mViewCallback.showLoadingDialog();
        // The explicit Type lets GenericsTypeCallback parse the body into a Result wrapper, so
        // onSuccess reads getData from it.
        Type type = TypeUtils.getType(ShareInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/activity/shareInfo", params, new GenericsTypeCallback<ShareInfoBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
            }

            @Override
            public void onSuccess(Result<ShareInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onShareInfo(response.getData());
            }
        });
    }

    /**
     * 云店铺类型商品
     *
     * @Param shopId 店铺id
     */
    public void getSearchByCloudCommodity(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // startPage 1 with pageSize 1 asks for at most one commodity.
        params.put("startPage", String.valueOf(1));
        params.put("pageSize", String.valueOf(1));
        // A list type is needed because the data field is a JSON array of
        // SearchByCloudCommodityBean.
        Type type = TypeUtils.getListType(SearchByCloudCommodityBean.class);
        OkRestUtils.postJson(context, "https://s1.mall.example/search/api/v2/commodity/searchByCloudCommodity", params, new GenericsTypeCallback<List<SearchByCloudCommodityBean>>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                // The error may be null here, so the toast is shown only when one is present.
                if (null != error) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<List<SearchByCloudCommodityBean>> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A null response or null data leaves the view untouched after loading is hidden.
                if (response != null && response.getData() != null) {
                    mViewCallback.onGetSearchByCloudCommodityData(response.getData());
                }
            }
        });
    }

    /*
        获取二维码shareId
         */
    public void getShareId(String shopId) {
        Map<String, String> params = new HashMap<>();
        // For shopId "42" the parameter sent is "shopId=42".
        params.put("shareParam", String.format("shopId=%s", shopId));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/shareParam/getShareId", params, new GenericsCallback<GetWxCodeBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (null != error) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null) {
                    // The returned shareId becomes the code argument of getWXCode, chaining the
                    // second request after this one succeeds.
                    getWXCode(response.getData());
                }
            }
        });
    }

    /*
    获取二维码
     */
    public void getWXCode(String code) {
        Map<String, String> params = new HashMap<>();
        // For code "abc" the scene becomes "1048&abc"; the prefix is fixed and only the code
        // varies.
        params.put("scene", String.format("1048&%s", code));
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/wechat/v1/mobile/wxa/code2", params, new GenericsCallback<GetWxCodeBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (null != error) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(GetWxCodeBean response, int id) {
                mViewCallback.hidePageLoadingView();
                if (response != null) {
                    // The data returned by the QR code endpoint goes to the view as is; a null
                    // response is ignored.
                    mViewCallback.onGetWXCode(response.getData());
                }
            }
        });
    }
}
