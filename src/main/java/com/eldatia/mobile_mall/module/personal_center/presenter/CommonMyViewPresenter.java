/*
 * Presenter behind the personal center screen. It fetches the user's base profile, seller summary,
 * red packets and message-center data with JSON posts and forwards each result to CommonMyView. It
 * stays registered on the event bus between onCreate and onDestroy so unread-message events tagged
 * "UNREAD_MESSAGE" reach the view. A successful base-data load also triggers getSellerInfo, so
 * seller data arrives after the profile request succeeds. isPkgInstalled is a local
 * package-manager check with no network call.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.personal_center.view.CommonMyView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.MessageBean;
import com.torsanix.model.message_entity.MessageListBean;
import com.torsanix.model.person_entity.NewPersonBean;
import com.torsanix.model.red_packet.RedPacketEntity;
import com.torsanix.model.seller_entity.HomeInfoEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class CommonMyViewPresenter extends BasePresenter<CommonMyView> {
    public CommonMyViewPresenter(Context context, CommonMyView viewCallback) {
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

    public void getBaseData() {
        // With no logged-in user, nothing is requested and the loading view is never shown.
        if (UserOperation.getInstance().isUserLogin()) {
            mViewCallback.showPageLoadingView();
            Map<String, String> params = new HashMap<>();
            Type type = TypeUtils.getType(NewPersonBean.class);

            // The callback gets a Result wrapper typed by the NewPersonBean Type token, so
            // response.getData() is already a NewPersonBean.
            OkRestUtils.postJson(context, "https://app.shop.example/mallapi/apis/mobile/user/index", params, 
                    new GenericsTypeCallback<NewPersonBean>(type) {
                        @Override
                        public void onSuccess(Result<NewPersonBean> response, int id) {
                            mViewCallback.hidePageLoadingView();

                            // The seller request starts before the profile is handed to the view,
                            // and it only starts when the profile request succeeds.
                            getSellerInfo();

                            mViewCallback.setDataForView(response.getData());
                        }

                        @Override
                        public void onError(Call call, ErrorEntity error, int id) {
                            mViewCallback.hidePageLoadingView();

                            ToastUtils.show(context, error.getDesc());

                            // The view gets the error's result value, so it can react to the
                            // failure reason as well as the toast text.
                            mViewCallback.getBaseDataFail(error.getResult());
                        }
                    });
        }
    }

    /**
     * Returns true only if the package manager finds the name. A NameNotFoundException leaves
     * packageInfo null, so the method returns false.
     */
    public boolean isPkgInstalled(String pckName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pckName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Delivered through the event bus under the "UNREAD_MESSAGE" tag while the presenter is
     * registered.
     */
    @Subscriber(tag = "UNREAD_MESSAGE")
    public void onUnreadMessage(MessageBean data) {
        mViewCallback.showUnreadMessage(data);
    }

    /**
     * queryType "2" is the only parameter sent. Success and failure both go to an onGetRedPacket
     * overload, chosen by the argument's static type.
     */
    public void getRedPacket() {
        Map<String, String> params = new HashMap<>();
        params.put("queryType", "2");

        OkRestUtils.postJson(context, "https://app.shop.example/red-packet/apis/v1/clientRedPacket/query", params, 
                new GenericsCallback<RedPacketEntity>() {
                    @Override
                    public void onSuccess(RedPacketEntity response, int id) {
                        onGetRedPacket(response);
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {
                        onGetRedPacket(error);
                    }
                });
    }

    /**
     * A response with null data is treated as a failure, and the view shows its desc as a toast.
     */
    public void onGetRedPacket(RedPacketEntity bean) {
        mViewCallback.hidePageLoadingView();

        if (bean.getData() != null) {
            mViewCallback.onQueryRedPacket(bean.getData());
        } else {
            mViewCallback.showToast(bean.getDesc());
        }

    }

    /**
     * Overload for transport or server errors. It always hides the loading view and shows the
     * error description.
     */
    public void onGetRedPacket(ErrorEntity bean) {
        mViewCallback.hidePageLoadingView();
        mViewCallback.showToast(bean.getDesc());
    }


    /**
     * Posts an empty object-valued map. On failure nothing is reported, so the seller section
     * keeps whatever it showed before.
     */
    public void getSellerInfo() {
        HashMap<String, Object> params = new HashMap<>();
        OkRestUtils.postObjectJson(context, "https://s2.shop.example/order-manage/apis/unity/v3/orderManage/simpleIndex", params, 
                new GenericsCallback<HomeInfoEntity>() {
                    @Override
                    public void onSuccess(HomeInfoEntity response, int id) {
                        mViewCallback.setSellData(response);
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {

                    }
                });
    }


    /**
     * Sends the three max ids as strings. Errors are dropped silently, and only success updates
     * the view.
     */
    public void getMessageCenterData(String maxNoticeId, String maxActivityId, String maxOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("maxNoticeId", maxNoticeId);
        params.put("maxActivityId", maxActivityId);
        params.put("maxOrderId", maxOrderId);


        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/notice/list", params, 
                new GenericsCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean response, int id) {
                        mViewCallback.onMessageCenterData(response.getData());
                    }

                    @Override
                    public void onError(Call call, ErrorEntity error, int id) {

                    }
                });

    }
}
