/*
 * Asks the server for the latest app version and tells the settings view either to offer an update
 * or just to show the version details. Results come straight from the OkHttp callback into the two
 * public methods, not over the EventBus. A successful reply is cached in VersionModel and read
 * back from there. Its QR code string is stored in the local config.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.account.user_mag.view.ISettingView;
import com.eldatia.mobile_mall.module.frame.model.VersionModel;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.utils.ext.AppTools;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class VersionPresenter extends BasePresenter<ISettingView> {

    private VersionModel model;

    /**
     * This holds the same view object passed to super, so it and mViewCallback are used
     * interchangeably.
     */
    ISettingView callback;

    public VersionPresenter(Context context, ISettingView viewCallback) {
        super(context, viewCallback);
        callback = viewCallback;
    }

    @Override
    protected void initModel() {
        super.initModel();
        model = new VersionModel();
    }

    /**
     * 版本更新
     */
    public void versionUpdate() {
        callback.showLoadingDialog();
        // No request body is sent, and each callback just forwards to one of the public handlers
        // below.
        OkRestUtils.postJson(context, "https://app.mall.example/life-app-apis/apis/v1/mall/version/queryLatestVersion", null, new GenericsCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean response, int id) {
                getVersionMessageEvent(response);
            }
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                onVersionError(error);
            }
        });
    }

    public void getVersionMessageEvent(VersionBean event) {
        callback.hideLoadingDialog();

        // A null reply or any result other than "000" ends here with the dialog hidden and no
        // further view callback.
        if(event == null || !"000".equals(event.getResult())) {
            return;
        }
        // The info is read back from the cache rather than from the event, so it reflects whatever
        // the model stored.
        this.model.cacheVersionInfo(event);
        VersionBean.VersionInfo info = this.model.getCacheVersionInfo().getData();
        if(info != null) {
            /*二维码存入本地配置*/
            ConfigOperation.getInstance().getTinyDB().putString("qrcode", info.getQrcode());
            // For example, a server versioncode of 42 against an installed 40 opens the update
            // dialog, while 40 or lower only reports the version info.
            if(info.getVersioncode() > AppTools.getVersionCode(context)) {
                mViewCallback.onShowUpdateDialog(info);
            } else {
                mViewCallback.getVersionMessage(info);
            }
        }
    }

    public void onVersionError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        // The dialog is hidden before the error description is shown as a toast.
        mViewCallback.showToast(errorEntity.getDesc());
    }
}
