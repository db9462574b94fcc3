/*
 * Manages a shop's background picture. It fetches the available background materials, and changes
 * the shop's picture either from a local file or from a picture address the caller already has. A
 * local file is first uploaded through QnyManager, which calls back into this presenter; the
 * returned remote path is then saved to the shop by the update request. mPath and shopId carry
 * state across these asynchronous steps. Server replies arrive as EventBus events, so onCreate
 * must have registered the presenter.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerBackgroundView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.person_entity.GetBgPictureMaterialsBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerBackgroundPresenter extends BasePresenter<ISellerBackgroundView> implements QnyManager.UploadFileCallback {

    /**
     * Event tag that pairs the update request with its two subscribers below.
     */
    private final String UPLOAD_BG_PICTURE = "upload_bg_picture";
    public final String TAG_GET_BG_PICTURE_MATERIALS = "tag_get_bg_picture_materials";
    /**
     * Picture path sent in the latest update; it is handed to the view when that update succeeds.
     */
    private String mPath;
    /**
     * Shop id saved by the file overload, for use once the upload callback fires.
     */
    private String shopId;

    public SellerBackgroundPresenter(Context context, ISellerBackgroundView viewCallback) {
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

    public void getBgPictureMaterials(String shopId) {
        mViewCallback.showLoadingDialog();
        // The shop id is appended to the URL path; the reply is routed by
        // TAG_GET_BG_PICTURE_MATERIALS.
        RestUtils.get(context, "https://app.mall.example/mallapi//api/mobile/shop/setting/getBgPictureMaterials/" + shopId,
                generateHandler(GetBgPictureMaterialsBean.class, TAG_GET_BG_PICTURE_MATERIALS, context));
    }

    @Subscriber(tag = TAG_GET_BG_PICTURE_MATERIALS)
    public void onGetBgPictureMaterialsSuccess(GetBgPictureMaterialsBean bean) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.getBgPictureMaterialsSuccess(bean);
    }

    @Subscriber(tag = TAG_GET_BG_PICTURE_MATERIALS)
    public void onGetBgPictureMaterialsError(ErrorEntity entity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.getBgPictureMaterialsFail();
    }

    public void uploadBackground(File file, String shopId) {
        // Must be stored before the upload starts, because onUploadSuccess reads this field rather
        // than taking the id as an argument.
        this.shopId = shopId;
        mViewCallback.showLoadingDialog();
        List<String> list = new ArrayList<String>();
        list.add(file.getPath());
        QnyManager.getInstance().uploadFiles(context, list, this);

    }


    /**
     * Skips the upload and saves the given picture address directly, recording it in mPath for the
     * success event.
     */
    public void uploadBackground(String bgPicture, String shopId) {
        mViewCallback.hideLoadingDialog();
        mPath = bgPicture;
        Map<String, String> map = new HashMap<String, String>();
        map.put("bgPicture", bgPicture);
        map.put("shopId", shopId);
        RestUtils.post(context, "https://app.mall.example/mallapi/api/mobile/shop/setting/updateBgPicture", map, generateHandler(BaseEntity.class, UPLOAD_BG_PICTURE, context));
    }

    @Override
    public void onUploadSuccess(List<String> remoteFileList) {
        mViewCallback.hideLoadingDialog();
        // Only the first remote path is used, matching the single file queued in uploadBackground.
        mPath = remoteFileList.get(0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("bgPicture", mPath);
        map.put("shopId", shopId);
        RestUtils.post(context, "https://app.mall.example/mallapi/api/mobile/shop/setting/updateBgPicture", map, generateHandler(BaseEntity.class, UPLOAD_BG_PICTURE, context));
    }

    @Override
    public void onUploadFailed() {
        // An upload failure only clears the dialog: the view gets no failure callback and no
        // update request is sent.
        mViewCallback.hideLoadingDialog();
    }

    @Subscriber(tag = UPLOAD_BG_PICTURE)
    public void onUpdatePictureEvent(BaseEntity bean) {
        mViewCallback.hideLoadingDialog();
        // Passes mPath, the path saved just before the update, so the view can show the new
        // picture.
        mViewCallback.onUpdatePictureEvent(mPath);
        ToastUtils.show(context, bean.getDesc());
    }

    @Subscriber(tag = UPLOAD_BG_PICTURE)
    public void onUpdatePictureError(ErrorEntity bean) {
        mViewCallback.hideLoadingDialog();
        ToastUtils.show(context, bean.getDesc());
    }

}
