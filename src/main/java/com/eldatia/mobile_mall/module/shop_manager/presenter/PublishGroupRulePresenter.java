/*
 * Fetches the group rule configuration with a GET that has no parameters. The parsed data goes to
 * the IPublishGroupConfigView, and a failure shows the error description as a toast.
 */
package com.eldatia.mobile_mall.module.shop_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.IPublishGroupConfigView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.seller_entity.GroupConfigBean;
import com.torsanix.utils.ext.ToastUtils;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class PublishGroupRulePresenter extends BasePresenter<IPublishGroupConfigView> {

    public PublishGroupRulePresenter(Context context, IPublishGroupConfigView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

    }

    /**
     * isShowLoading controls only whether the dialog is shown. Both callbacks hide it regardless,
     * so getGroupConfig(false) still calls hideLoadingDialog when the reply arrives.
     */
    public void getGroupConfig(boolean isShowLoading) {
        if (isShowLoading)
            mViewCallback.showLoadingDialog();

        OkRestUtils.getJson(context, "https://api.mall.example/mallapi/api/mobile/groupon/listRuleConfigs", new GenericsCallback<GroupConfigBean>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                mViewCallback.hideLoadingDialog();
                // Errors are only toasted. The view gets no error callback here, unlike the
                // publish presenters.
                ToastUtils.show(context, errorEntity.getDesc());
            }

            @Override
            public void onSuccess(GroupConfigBean response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onPublishGroupConfig(response.getData());
            }
        });

    }

    @Override
    public void onDestroy() {

    }
}
