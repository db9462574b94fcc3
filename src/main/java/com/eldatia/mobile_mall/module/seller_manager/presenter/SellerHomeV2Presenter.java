/*
 * Drives the seller home screen by sending one backend request per public method and passing each
 * outcome to the view callback. There are two delivery styles. RestUtils calls pass a handler
 * bound to a string tag, and the reply comes back as an EventBus event to the @Subscriber methods
 * carrying that tag. OkRestUtils calls take an inline callback that updates the view directly.
 * Because of the event path, onCreate must run before any tagged request, and it also creates the
 * cache helper used by loadSellerNotice; onDestroy unregisters the presenter.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerHomeV2View;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;
import com.torsanix.model.collage_entity.CountBean;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.model.seller_entity.BindingShopBean;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.model.seller_entity.ProfitPercentBean;
import com.torsanix.model.shop_entity.ProductQueryBean;
import com.torsanix.model.user_entity.AddressBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.callback.GenericsV2Callback;
import okhttp.utils.TypeUtils;

/**
 * 商家管理页面
 */
public class SellerHomeV2Presenter extends BasePresenter<ISellerHomeV2View> {
    /**
     * Event tag linking getHomeInfo's HttpResponseHandler to the two HOME_DATA subscribers below;
     * both the handler and the annotations must use the same string or the reply never reaches
     * this presenter.
     */
    public static final String HOME_DATA = "home_data";
    private String mType;
    /**
     * Tags for the person-info and shop-address replies. Each tag has one success subscriber
     * taking the bean type and one error subscriber taking ErrorEntity, so the two subscribers
     * sharing a tag differ only by parameter type.
     */
    private static final String GET_INFO = "shop_info";
    private static final String GET_ADDRESS_INFO = "shop_address";
    /**
     * Assigned only in onCreate, so loadSellerNotice needs onCreate to have run first or it
     * dereferences null.
     */
    private CacheConfigOperation mCacheConfigOperation;

    public SellerHomeV2Presenter(Context context, ISellerHomeV2View viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        // Registration lets the HOME_DATA, GET_INFO and GET_ADDRESS_INFO subscribers receive
        // replies; without it those responses never reach this presenter and any loading view
        // shown before the request stays up.
        EventBus.getDefault().register(this);
        mCacheConfigOperation = new CacheConfigOperation();

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so responses arriving after destruction are no
        // longer delivered to this presenter and its view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Converts the cached seller notice config into the AnnConfig shape the view binds. Nothing
     * reaches the view unless the show flag equals "1" and the notice list has at least one entry;
     * for example, flag "0" with three notices, or flag "1" with an empty list, both return early.
     */
    public void loadSellerNotice() {
        CacheEntity.ShopNoticeConfig noticeConfig = mCacheConfigOperation.getSellerNoticeConfig();
        List<CacheEntity.NoticeInfo> noticeList = noticeConfig.getNoticeList();
        if (!"1".equals(noticeConfig.getShowFlag()) || ListUtils.isEmpty(noticeList)) {
            return;
        }

        ActivityBeanData.AnnConfig annConfig = new ActivityBeanData.AnnConfig();
        List<ActivityBeanData.AnnConfig.Notice> aNoticeList = new ArrayList<>();
        // Only title and content are copied per notice, and the cached order is kept.
        for (int i = 0; i < noticeList.size(); i++) {
            CacheEntity.NoticeInfo info = noticeList.get(i);
            ActivityBeanData.AnnConfig.Notice notice = new ActivityBeanData.AnnConfig.Notice();
            notice.setNoticeContent(info.getNoticeContent());
            notice.setNoticeTitle(info.getNoticeTitle());
            aNoticeList.add(notice);
        }
        annConfig.setNoticeList(aNoticeList);
        mViewCallback.onBindNotice(annConfig);
    }

    /**
     * Requests home statistics for the given shop. The handler is bound to HOME_DATA, so the reply
     * arrives at onSuccess or onError below, and both of them hide the page loading view shown
     * here.
     */
    public void getHomeInfo(String shopId) {
        mViewCallback.showPageLoadingView();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("shopId", shopId);
        RestUtils.postJsonObject(context, "https://s2.mall.example/order-manage/apis/unity/v3/orderManage/index", mMap,
                new HttpResponseHandler(HomeInfoEntity.class, HOME_DATA, context));
    }

    /**
     * Asks for the headquarters binding awaiting verification for refShopId. The loading view is
     * hidden in both callbacks, but the view only receives a result when the Result and its data
     * are both non-null.
     */
    public void getBindShop(final String refShopId) {
        mViewCallback.showPageLoadingView();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("refShopId", refShopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/queryWaitVerifyHeadquarters4App", mMap,
                new GenericsV2Callback<BindingShopBean>() {

                    @Override
                    public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                        mViewCallback.hidePageLoadingView();
                        // The error payload can be null, in which case no toast is shown.
                        if (bean != null) {
                            mViewCallback.showToast(bean.getDesc());
                        }
                    }

                    @Override
                    public void onSuccess(Result<BindingShopBean> response, int id) {
                        mViewCallback.hidePageLoadingView();
                        if (response != null && response.getData() != null) {
                            mViewCallback.onGetBindingShop(response.getData());
                        }
                    }
                });
    }

    /**
     * Posts a verify status for the pair of shops given. Only a failure produces feedback, as a
     * toast of the server description when the payload is non-null.
     */
    public void updateBindShop(String referShopId, String userShopId, String verifyStatus) {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("referShopId", referShopId);
        mMap.put("userShopId", userShopId);
        mMap.put("verifyStatus", verifyStatus);

        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/updateReferApplyVerifyStatus", mMap, new GenericsV2Callback<String>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                if (bean != null) {
                    mViewCallback.showToast(bean.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<String> response, int id) {

            }
        });
    }

    /**
     * Success subscriber for getHomeInfo. It is picked over onError below because the event under
     * this tag carries a HomeInfoEntity rather than an ErrorEntity.
     */
    @Subscriber(tag = HOME_DATA)
    public void onSuccess(HomeInfoEntity hotBean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showHomeInfo(hotBean);
    }

    /**
     * Failure path for getHomeInfo. Besides hiding the loader, it switches the view to its
     * network-error state and toasts the server description.
     */
    @Subscriber(tag = HOME_DATA)
    public void onError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.onNetworkError();
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * Checks whether the logged-in shop has a saved address, taking the shop id from the session
     * rather than from a parameter. The reply is handled by the GET_ADDRESS_INFO subscribers,
     * which hide the loading view shown here.
     */
    public void checkHasShopAddress() {
        mViewCallback.showPageLoadingView();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("shopId", UserOperation.getInstance().getShopId());
        RestUtils.post(context, "https://app.mall.example/mallapi/api/mobile/shop/address/queryOldMallShopAddressInfo", mapParams,
                generateHandler(AddressBean.class, GET_ADDRESS_INFO, context));
    }

    /**
     * The flag on the cached user info becomes true only when the detail address is non-empty,
     * with null or "" both counting as missing. The same test then picks between the tip dialog
     * and going on to product publishing.
     */
    @Subscriber(tag = GET_ADDRESS_INFO)
    public void onShopAddress(AddressBean bean) {
        mViewCallback.hidePageLoadingView();
        UserOperation.getInstance().getUserInfo().setHasShopAddress(!TextUtils.isEmpty(bean.getData().getDetailAddress()));
        if (TextUtils.isEmpty(bean.getData().getDetailAddress())) {
            mViewCallback.showTipDialog();
        } else {
            mViewCallback.goToPublishProduct();
        }
    }

    /**
     * On failure the address flag is forced to false, so a lookup that could not complete is
     * recorded the same way as a shop with no address.
     */
    @Subscriber(tag = GET_ADDRESS_INFO)
    public void onShopAddressError(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        ToastUtils.show(context, bean.getDesc());
        UserOperation.getInstance().getUserInfo().setHasShopAddress(false);
    }


    /**
     * Loads the shop profile for the given shop id, sending the current session id and user id
     * alongside it. No loading view is shown, so neither GET_INFO subscriber hides one.
     */
    public void getPersonInfo(String shopId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("sessionId", UserOperation.getInstance().getSessionId());
        mapParams.put("userId", UserOperation.getInstance().getUserId());
        mapParams.put("shopId", shopId);
        RestUtils.post(context, "https://app.mall.example/mallapi/api/user/getShopInfoByShopId", mapParams, generateHandler(MyShopPersonBean.class, GET_INFO, context));
    }

    @Subscriber(tag = GET_INFO)
    public void onPersonInfoEvent(MyShopPersonBean bean) {
        // A reply without data is ignored, and the view keeps whatever shop info it had.
        if (bean.getData() != null) {
            mViewCallback.showShopInfo(bean.getData());
        }
    }

    @Subscriber(tag = GET_INFO)
    public void onPersonInfoError(ErrorEntity bean) {
        ToastUtils.show(context, bean.getDesc());
    }

    /**
     * GenericsCallback hands over the whole CountBean rather than a Result wrapper, so the count
     * is read from the bean's own data and passed straight to showGroupCount.
     */
    public void getGroupCount(String shopId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/getGroupingPromotionCount", mapParams, new GenericsCallback<CountBean>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                mViewCallback.showToast(bean.getDesc());
            }

            @Override
            public void onSuccess(CountBean response, int id) {
                mViewCallback.showGroupCount(response.getData());
            }
        });
    }

    /**
     * Requests share info for an activity under the session's shop. A loading dialog is shown and
     * then closed in both branches. TypeUtils supplies the type object that GenericsTypeCallback
     * is constructed with for ShareInfoBean.
     */
    public void getGroupShareInfo(String activityId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("activityId", activityId);
        mapParams.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showLoadingDialog();
        Type type = TypeUtils.getType(ShareInfoBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/groupon/activity/shareInfo", mapParams,
                new GenericsTypeCallback<ShareInfoBean>(type) {
                    @Override
                    public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                        mViewCallback.hideLoadingDialog();
                        ToastUtils.show(context, bean.getDesc());
                    }

                    @Override
                    public void onSuccess(Result<ShareInfoBean> response, int id) {
                        mViewCallback.hideLoadingDialog();
                        mViewCallback.onShareInfo(response.getData());
                    }
                });
    }

    /**
     * Counts the shop's products for status "1" and passes the Integer from the Result to
     * setCount. A failure only toasts, and the count on screen is left unchanged.
     */
    public void getProductSalesCount(String shopId) {
        Map<String, String> mParam = new HashMap<>();
        mParam.put("shopId", shopId);
        mParam.put("status", "1");
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/cloud/shop/commodity/product/count", mParam, new GenericsV2Callback<Integer>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<Integer> response, int id) {
                mViewCallback.setCount(response.getData());
            }
        });
    }

    /**
     * Saves the two profit percentages for the session's shop. The map holds int values, which is
     * why postObjectJson is used instead of postJson. On success both the loading dialog and the
     * editing dialog are closed; on failure the editing dialog stays open and the server
     * description is toasted.
     */
    public void setProfitPercent(int shareProfit, int shopProfit) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        params.put("sharedProfit", shareProfit);
        params.put("shopProfit", shopProfit);
        mViewCallback.showLoadingDialog();
        OkRestUtils.postObjectJson(context, "https://app.mall.example/mallapi/api/mobile/shop/setShopProfitPercentage", params, new GenericsV2Callback<Integer>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<Integer> response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.cancelDialog();
            }
        });
    }

    /**
     * Reads the session shop's current percentages and opens the percent dialog with them, closing
     * the loading dialog in either branch.
     */
    public void getProfitPercent() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        mViewCallback.showLoadingDialog();
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/queryShopProfitPercentage", params, new GenericsV2Callback<ProfitPercentBean>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<ProfitPercentBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.showPercentDialog(response.getData());
            }
        });

    }

    /**
     * Loads the profit ratio for the session's shop. The view's onGetProfitRatio is called only
     * when the Result and its data are both non-null, and an error toast is shown only when the
     * error payload is non-null.
     */
    public void getProfitRatio() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        TypeUtils.getType(ProfitRatioBean.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/cloudshop/v1/agency/queryProfitRatio", params, new GenericsV2Callback<ProfitRatioBean>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                if (bean != null) {
                    ToastUtils.show(context, bean.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<ProfitRatioBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                LogUtil.d("TAG", response.toString());
                if (response != null && response.getData() != null) {
                    mViewCallback.onGetProfitRatio(response.getData());
                }
            }

        });
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Saves both ratios as strings for the session's shop. Success hides the page loader and
     * closes the dialog; failure hides the loader and toasts the server description when one is
     * present.
     */
    public void updateProfitRatio(String byRecruitersRatio, final String recruitersRatio) {
        Map<String, String> params = new HashMap<>();
        params.put("byRecruitersRatio", byRecruitersRatio);
        params.put("recruitersRatio", recruitersRatio);
        params.put("shopId", UserOperation.getInstance().getShopId());
        TypeUtils.getType(BaseEntity.class);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/cloudshop/v1/agency/addOrUpdateProfitRatio", params, new GenericsV2Callback<BaseEntity>() {

            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                if (bean != null) {
                    ToastUtils.show(context, bean.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<BaseEntity> response, int id) {
                mViewCallback.hidePageLoadingView();
                mViewCallback.cancelDialog();
            }
        });

    }

    /**
     * Posts the session's shop id and passes the whole ProductQueryBean reply to onDxState. A
     * failure only shows a toast.
     */
    public void requestQueryDx() {
        Map<String, String> params = new HashMap<>();
        String shopId = UserOperation.getInstance().getShopId();
        params.put("shopId", shopId);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/queryShopProxySwitch", params, new GenericsCallback<ProductQueryBean>() {
            @Override
            public void onError(okhttp3.Call call, ErrorEntity bean, int id) {
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(ProductQueryBean response, int id) {
                mViewCallback.onDxState(response);
            }
        });
    }
}
