/*
 * Manages a shop's sharing images. It loads the templates and share pictures, uploads new images,
 * and updates, selects or deletes them on the server for the current shop id. An upload starts in
 * uploadImage, and its UploadHandler takes the first uploaded URL. Depending on the type passed
 * in, it registers that URL as a recruit template or as the friend or moments share picture. Each
 * update posts the shop id with a URL and asks the view to refreshData when the server answers
 * true. getTemplates also stores the two share picture URLs in ShareCommonUtils.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;
import android.util.Log;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IShareConfigView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.seller_entity.ShareConfigBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigPresenter extends BasePresenter<IShareConfigView> {
    /**
     * Type codes for uploadImage. UploadHandler acts only on IMAGE, CROP_FRIENDS and CROP_MOMENTS;
     * for any other value it just closes the dialog after the upload.
     */
    public static final int MOMENTS = 98;
    public static final int FRIENDS = 99;
    public static final int IMAGE = 100;
    public static final int CROP_FRIENDS = 101;
    public static final int CROP_MOMENTS = 102;

    public ShareConfigPresenter(Context context, IShareConfigView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * 获取分享模板
     */
    public void getTemplates() {
        // The page-loading view shown here is hidden in both callbacks.
        mViewCallback.showPageLoadingView();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", UserOperation.getInstance().getShopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/queryAppPopularizeInfo", jsonObject.toString(), new GenericsV2Callback<ShareConfigBean>() {
            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, bean.getDesc());
            }

            @Override
            public void onSuccess(Result<ShareConfigBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                Log.e("ShareConfigPresenter", "onSuccess: ");
                // The view gets the whole bean first. Then the friend picture URL is stored as the
                // shop logo and the moments picture URL as the shop product image in
                // ShareCommonUtils.
                mViewCallback.onShowTemplates(response.getData());
                ShareCommonUtils.setEShopLogo(response.getData().getWxFriendPicUrl());
                ShareCommonUtils.setEShopProduct(response.getData().getWxFriendsMomentsPicUrl());
            }
        });
    }

    /**
     * 上传图片,模板
     *
     * @param file
     * @param type
     */
    public void uploadImage(File file, int type) {
        // The dialog stays up during the upload and is closed by UploadHandler. The follow-up
        // request then shows its own loading indicator.
        mViewCallback.showLoadingDialog();
        List<String> list = new ArrayList<>();
        // Only this one path is uploaded, which is why the callback reads just the first remote
        // URL.
        list.add(file.getPath());
        QnyManager.getInstance().uploadFiles(context, list, new UploadHandler(type));
    }
    /**
     * 上传招募模板
     *
     * @param url
     */
    public void upLoadTemplates(String url) {
        mViewCallback.showPageLoadingView();
        JSONObject object = new JSONObject();
        try {
            // The single URL is wrapped in a one-element JSON array under recruitTemplates.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(url);
            object.put("recruitTemplates", jsonArray);
            object.put("shopId", UserOperation.getInstance().getShopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkRestUtils.postJsonString(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/uploadRecruitTemplates", object.toString(), new GenericsV2Callback<Boolean>() {
            @Override
            public void onSuccess(Result<Boolean> bean, int id) {
                mViewCallback.hidePageLoadingView();
                Log.e("ShareConfigPresenter", "onSuccess: ");
                // Boolean.TRUE.equals treats a null data field like false. In that case the
                // server's description is shown instead of refreshing.
                if (Boolean.TRUE.equals(bean.getData())) {
                    mViewCallback.refreshData();
                } else {
                    mViewCallback.showToast(bean.getDesc());
                }
            }

            @Override
            public void onError(Call call, ErrorEntity bean, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, bean.getDesc());
            }
        });
    }
    /**
     * 保存选择模板
     *
     * @param url
     */
    public void saveSelectedTemplates(String url) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("templateUrl", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/updateSelectedTemplate", map, new GenericsV2Callback<Boolean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.refreshData();//这里就给他直接刷新了吧
            }

            @Override
            public void onSuccess(Result<Boolean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // The view refreshes only when data is non-null and true. A false or null answer
                // leaves the view as it is, while an error still refreshes it.
                if (response.getData() != null) {
                    if (response.getData()) {
                        mViewCallback.refreshData();
                    }
                }
            }
        });
    }

    /**
     * 删除招募图片
     *
     * @param url
     */
    public void deleteTemplates(String url) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("templateUrl", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/deleteRecruitTemplate", map, new GenericsV2Callback<Boolean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                // A failed delete shows the error text and does not refresh, unlike a failed save
                // in saveSelectedTemplates.
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(Result<Boolean> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (Boolean.TRUE.equals(response.getData())) {
                    mViewCallback.refreshData();
                }
            }
        });
    }
    /**
     * 修改微信分享图片为第一张
     *
     * @param url
     */
    public void updateFriend(String url) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("pictureUrl", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/updateWxFriendPic", map, new GenericsV2Callback<Boolean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(Result<Boolean> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (Boolean.TRUE.equals(response.getData())) {
                    mViewCallback.refreshData();
                }
            }
        });
    }

    /**
     * 修改微信朋友圈分享图片为第一张
     *
     * @param url
     */
    public void updateMoments(String url) {
        mViewCallback.showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", UserOperation.getInstance().getShopId());
        map.put("pictureUrl", url);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/shop/popularize/updateFriendsMomentsPic", map, new GenericsV2Callback<Boolean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.showToast(error.getDesc());
            }

            @Override
            public void onSuccess(Result<Boolean> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (Boolean.TRUE.equals(response.getData())) {
                    mViewCallback.refreshData();
                }
            }
        });
    }

    /**
     * Upload callback that keeps the type the image was uploaded for, so one upload path can feed
     * three different server updates.
     */
    public class UploadHandler implements QnyManager.UploadFileCallback {
        private int type;

        public UploadHandler(int type) {
            this.type = type;
        }

        @Override
        public void onUploadSuccess(List<String> remoteFileList) {
            mViewCallback.hideLoadingDialog();
            // Each handled case uses only the first remote URL and skips the follow-up when the
            // list is empty. The dialog is closed first because the follow-up shows its own
            // loading indicator.
            switch (type) {
                case IMAGE:
                    if (!ListUtils.isEmpty(remoteFileList)) {
                        upLoadTemplates(remoteFileList.get(0));
                    }
                    break;
                case CROP_FRIENDS:
                    if (!ListUtils.isEmpty(remoteFileList)) {
                        updateFriend(remoteFileList.get(0));
                    }
                    break;
                case CROP_MOMENTS:
                    if (!ListUtils.isEmpty(remoteFileList)) {
                        updateMoments(remoteFileList.get(0));
                    }
                    break;
            }
        }

        @Override
        public void onUploadFailed() {
            mViewCallback.hideLoadingDialog();
            // A failed upload triggers no server update, and the user sees only a toast.
            mViewCallback.showToast("上传图片失败");
        }
    }
}
