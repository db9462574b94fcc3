/*
 * Shows a shop's profile and background picture and replaces its logo. The logo change has two
 * stages: a QnyManager upload, then a POST that saves the returned path against the shop. Each
 * reply arrives as an EventBus event under GET_INFO, CHANGE_HEAD or TAG_GET_BG_PICTURE, and a
 * handler is picked by parameter type, either the success bean or ErrorEntity. Registration lasts
 * from onCreate to onDestroy. mShopId and mPath carry values between the asynchronous steps,
 * because the upload callback receives only the remote paths.
 */
package com.eldatia.mobile_mall.module.personal_center.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.personal_center.view.IPersonInfoShopView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.person_entity.MyPersonShopBean;
import com.torsanix.model.person_entity.MyShopPersonBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoShopPresenter extends BasePresenter<IPersonInfoShopView> implements QnyManager.UploadFileCallback{
    /**
     * Written in onUploadSuccess and passed to the view by onChangeHeadEvent once the shop update
     * succeeds.
     */
    private  String mPath;
    /**
     * Saved by uploadHead so that onUploadSuccess, which receives no shop id, can name the shop to
     * update.
     */
    private  String mShopId;
    private final String GET_INFO="get_info";
    private final String CHANGE_HEAD="change_head";
    public final String TAG_GET_BG_PICTURE = "tag_get_bg_picture";
    public PersonInfoShopPresenter(Context context, IPersonInfoShopView viewCallback) {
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

    public void getPersonInfo(String shopId){
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", UserOperation.getInstance().getSessionId());
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("shopId", shopId);
        RestUtils.post(context, "https://app.shop.example/mallapi/api/user/getShopInfoByShopId", map, generateHandler(MyShopPersonBean.class, GET_INFO, context));
    }
    @Subscriber(tag = GET_INFO)
    public void onPersonInfoEvent(MyShopPersonBean bean){
        // A reply with null data is ignored, so the view keeps whatever it already shows.
        if (bean.getData()!=null) {
            mViewCallback.setDataForView(bean.getData());
        }
    }

    @Subscriber(tag = GET_INFO)
    public void onPersonInfoError(ErrorEntity bean){
        ToastUtils.show(context,bean.getDesc());
    }


    public void  uploadHead(File file, String shopId){
        // This must be stored before the upload starts, because the upload callback can fire at
        // any time after that.
        mShopId=shopId;
        mViewCallback.showLoadingDialog();
        List<String> list=new ArrayList<>();
        list.add(file.getPath());
        QnyManager.getInstance().uploadFiles(context, list, this);

    }


    @Override
    public void onUploadSuccess(List<String> remoteFileList) {
        mViewCallback.hideLoadingDialog();
        // Only one file was queued, so the first remote path is the new logo.
        mPath = remoteFileList.get(0);
        Map<String, String> map = new HashMap<>();
        map.put("shopId",mShopId);
        map.put("shopLogo",mPath);
        // Sends shopId and shopLogo together, and the reply goes to the CHANGE_HEAD subscribers.
        RestUtils.post(context, "https://app.shop.example/mallapi/api/user/updateShopInfo", map, generateHandler(BaseEntity.class, CHANGE_HEAD, context));
    }

    @Override
    public void onUploadFailed() {
        mViewCallback.hideLoadingDialog();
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

    /**
     * 获取背景图片
     * @param shopId
     */
    public void getPersonInfoBgPicture(String shopId) {
        // The shop id is appended to the URL path. String concatenation turns a null id into the
        // text "null".
        RestUtils.get(context, "https://app.shop.example/mallapi/api/mobile/shop/setting/getBgPictureMaterial/" + shopId, generateHandler(MyPersonShopBean.class, TAG_GET_BG_PICTURE, context));
    }

    @Subscriber(tag = TAG_GET_BG_PICTURE)
    public void onGetBgPictureSuccess(MyPersonShopBean entity) {
        // The data is passed on as is, without a null check.
        mViewCallback.getBgPicture(entity.getData());
    }

    @Subscriber(tag = TAG_GET_BG_PICTURE)
    public void onGetBgPictureError(ErrorEntity entity) {

    }
}
