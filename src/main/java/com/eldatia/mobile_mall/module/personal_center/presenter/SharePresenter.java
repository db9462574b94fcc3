/*
 * Fetches the app's share content with a GET request and passes its data to the view. The reply
 * arrives as an EventBus event tagged TAG_SHARE_INFO, and the handler is chosen by parameter type.
 * The presenter is registered only between onCreate and onDestroy.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IShareView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.home_entity.ShareAppEntity;

import java.util.HashMap;

public class SharePresenter extends BasePresenter<IShareView> {

    public static final String TAG_SHARE_INFO = "tag_share_info";

    public SharePresenter(Context context, IShareView viewCallback) {
        super(context, viewCallback);
    }

    public void getShareInfo() {
        // Both the success and the failure subscriber close this dialog.
        mViewCallback.showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        // The request carries no parameters, and the tag routes the reply to the subscribers
        // below.
        RestUtils.get(context, "https://app.shop.example/life-mobile-mall/apis/v1/user/getMallShare", generateHandler(ShareAppEntity.class, TAG_SHARE_INFO, context));
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = TAG_SHARE_INFO)
    public void onShareInfoSuccess(ShareAppEntity bean) {
        mViewCallback.hideLoadingDialog();
        // getData() is passed without a null check, so the view must handle a missing payload.
        mViewCallback.setShareInfo(bean.getData());
    }

    @Subscriber(tag = TAG_SHARE_INFO)
    public void onShareInfoFailure(ErrorEntity bean) {
        // A failure only closes the dialog and shows no message.
        mViewCallback.hideLoadingDialog();
    }
}
