/*
 * Loads the user's nickname and logo and replaces the avatar in two stages. QnyManager uploads the
 * file, and the remote path it returns is then posted to update the logo. Each response arrives as
 * an EventBus event tagged GET_INFO or CHANGE_HEAD. For each tag there is a handler for the
 * success type and one for ErrorEntity, picked by parameter type. Those handlers fire only between
 * the register in onCreate and the unregister in onDestroy. mPath carries the remote path from the
 * upload callback to the success handler.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.personal_center.view.IPersonInfoView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.person_entity.MyPersonDataBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoPersenter extends BasePresenter<IPersonInfoView> implements QnyManager.UploadFileCallback {
    /**
     * Set in onUploadSuccess and read by onChangeHeadEvent, so it always holds the path from the
     * most recent upload.
     */
    String mPath;
    final String GET_INFO="get_info";
    final String CHANGE_HEAD="change_head";

    public PersonInfoPersenter(Context context, IPersonInfoView viewCallback) {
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

    /**
     * Sends the session id and user id, and the reply is delivered to the GET_INFO subscribers
     * below.
     */
    public void getPersonInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", UserOperation.getInstance().getSessionId());
        map.put("userId", UserOperation.getInstance().getUserId());
        RestUtils.post(context, "https://app.shop.example/life-app-user/apis/v2/users/mobile/queryNickNameAndLogo", map, generateHandler(MyPersonDataBean.class, GET_INFO, context));
    }
    @Subscriber(tag = GET_INFO)
    public void onPersonInfoEvent(MyPersonDataBean bean){
        mViewCallback.setDataForView(bean.getData());
    }

    @Subscriber(tag = GET_INFO)
    public void onPersonInfoError(ErrorEntity bean){
        ToastUtils.show(context,bean.getDesc());
    }


    /**
     * Only the file's path is queued. The upload runs asynchronously and reports back to this
     * presenter through UploadFileCallback.
     */
    public void  uploadHead(File file){
        mViewCallback.showLoadingDialog();
        List<String> list=new ArrayList<>();
        list.add(file.getPath());
        QnyManager.getInstance().uploadFiles(context, list, this);

    }
    @Subscriber(tag = CHANGE_HEAD)
    public void onChangeHeadEvent(BaseEntity bean){
        mViewCallback.hideLoadingDialog();
        mViewCallback.changeHeadSuccess(mPath);
        ToastUtils.show(context,bean.getDesc());
    }

    @Subscriber(tag = CHANGE_HEAD)
    public void onChangeHeadError(ErrorEntity bean){
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context,bean.getDesc());
        mViewCallback.hasContentWhenNetWorkError(true);
    }
    @Override
    public void onUploadSuccess(List<String> remoteFileList) {
         mViewCallback.hideLoadingDialog();
        // uploadHead queues exactly one file, so the first remote path is the one that was
        // uploaded.
        mPath = remoteFileList.get(0);
        Map<String, String> map = new HashMap<>();
        map.put("path",mPath);
        RestUtils.post(context, "https://app.shop.example/life-app-user/apis/v2/users/mobile/updateUserLogo", map, generateHandler(BaseEntity.class, CHANGE_HEAD, context));
    }

    @Override
    public void onUploadFailed() {
        mViewCallback.hideLoadingDialog();
    }
}
