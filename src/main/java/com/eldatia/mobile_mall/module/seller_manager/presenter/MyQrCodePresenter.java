/*
 * Backs the seller's WeChat QR-code screen. An image file is uploaded through QnyManager, and for
 * the moments crop type its remote address is handed to the view. The shop's own WeChat details
 * and its leader's are fetched, and the shop's own are saved, through JSON posts keyed by the
 * logged-in shop's id. Each request shows the loading dialog first, and every callback, success or
 * failure, hides it before anything else. The callbacks are inner or anonymous classes, so they
 * reach mViewCallback through the enclosing presenter.
 */
package com.eldatia.mobile_mall.module.seller_manager.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.view.IMyQrCodeView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.seller_entity.MyWeChatBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class MyQrCodePresenter extends BasePresenter<IMyQrCodeView> {

    /**
     * Request codes; CROP_FRIENDS and CROP_MOMENTS are the values uploadImage expects as its type.
     */
    public static final int IMAGE = 100;
    public static final int CROP_FRIENDS = 101;
    public static final int CROP_MOMENTS = 102;

    public MyQrCodePresenter(Context mContext, IMyQrCodeView callback) {
        super(mContext, callback);
    }

    /**
     * 上传文件
     *
     * @param file
     * @param type CROP_FRIENDS  CROP_MOMENTS
     */
    public void uploadImage(File file, int type) {
        mViewCallback.showLoadingDialog();
        List<String> list = new ArrayList<>();
        // The single file is wrapped in a list because the uploader takes a list; only the first
        // remote address is read back.
        list.add(file.getPath());
        QnyManager.getInstance().uploadFiles(context, list, new UploadHandler(type));
    }

    /**
     * 上传的图片的回调
     */
    public class UploadHandler implements QnyManager.UploadFileCallback {
        /**
         * The crop type is captured per upload, so each upload's callback keeps the type it was
         * started with.
         */
        private int type;

        public UploadHandler(int type) {
            this.type = type;
        }

        @Override
        public void onUploadSuccess(List<String> remoteFileList) {
            mViewCallback.hideLoadingDialog();
            // Only CROP_MOMENTS uploads reach the view; a CROP_FRIENDS upload, or an empty result
            // list, only hides the dialog.
            if (type == CROP_MOMENTS && !ListUtils.isEmpty(remoteFileList)) {
                LogUtil.d("TAG", "上传成功的图片是" + remoteFileList.get(0));
                mViewCallback.showMyChatCode(remoteFileList.get(0));
            }
        }

        @Override
        public void onUploadFailed() {
            mViewCallback.hideLoadingDialog();
            // The failure callback carries no detail, so a fixed message is shown.
            mViewCallback.showToast("上传图片失败");
        }
    }

    public void getMyChat() {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/wechat/v1/queryMyWechat", params, new GenericsV2Callback<MyWeChatBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                // A null error hides the dialog without a message.
                if (error != null) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<MyWeChatBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                // Null data leaves the view unchanged and shows no message.
                if (response.getData() != null) {
                    mViewCallback.showMyChat(response.getData());
                }
            }
        });
    }

    /**
     * Same flow as getMyChat, but it queries the leader's WeChat details and hands them to
     * showLeaderChat.
     */
    public void getLeaderChat() {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", UserOperation.getInstance().getShopId());
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/wechat/v1/queryLeadershipWechat", params, new GenericsV2Callback<MyWeChatBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<MyWeChatBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response.getData() != null) {
                    mViewCallback.showLeaderChat(response.getData());
                }
            }
        });
    }

    /**
     * 设置个人微信信息
     *
     * @param weChatNo     微信号
     * @param weChatQrCode 微信二维码
     */
    public void setMyChat(String weChatNo, String weChatQrCode) {
        mViewCallback.showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // Both values are sent as given; the shop id comes from the logged-in user's session.
        params.put("shopId", UserOperation.getInstance().getShopId());
        params.put("weChatNo", weChatNo);
        params.put("weChatQrCode", weChatQrCode);
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/wechat/v1/setMyWechat", params, new GenericsV2Callback<Integer>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    mViewCallback.showToast(error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<Integer> response, int id) {
                mViewCallback.hideLoadingDialog();
                // The saved message needs a non-null Integer in the reply; otherwise the dialog
                // only closes.
                if (response.getData() != null) {
                    mViewCallback.showToast("保存成功");
                }
            }
        });
    }
}
