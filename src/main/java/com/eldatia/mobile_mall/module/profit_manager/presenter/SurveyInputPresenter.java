/*
 * Backs the product survey entry form with two server calls made through OkRestUtils callbacks, so
 * no event bus registration is needed and onCreate and onDestroy are empty. matchGbCode looks up a
 * commodity by its GB code and hands the first match to the view. commit settles the image field
 * first: it reuses a remote path, uploads a local file through QnyManager, or sends an empty
 * value. commitData then posts the completed map. Each step opens the loading dialog, and each of
 * its callbacks closes it.
 */
package com.eldatia.mobile_mall.module.profit_manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.profit_manager.view.ISurveyInputView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.profit_entity.SurveyGbCodeResultBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.callback.GenericsCallback;
import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class SurveyInputPresenter  extends BasePresenter<ISurveyInputView> {
    public SurveyInputPresenter(Context context, ISurveyInputView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 匹配国标码
     *
     * @param gbCode
     */
    public void matchGbCode(String gbCode) {
        // TextUtils.isEmpty covers null and "", and the trim check rejects whitespace-only input
        // such as "   ". In these cases a toast asks for the code and nothing is sent.
        if (TextUtils.isEmpty(gbCode) || gbCode.trim().length() == 0) {
            ToastUtils.show(context, "请输入国标码");
            return;
        }
        Map<String, String> stringParams = new HashMap<>();
        stringParams.put("gbCode", gbCode);
        // The reply's data is a list, so a generic list type is built for the callback to parse
        // into List<SurveyGbCodeResultBean>.
        Type type = TypeUtils.getListType(SurveyGbCodeResultBean.class);
        mViewCallback.showLoadingDialog();
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/productsurvey/v1/searchCommodityByGbCode", stringParams, new GenericsTypeCallback<List<SurveyGbCodeResultBean>>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.matchFail();
            }

            @Override
            public void onSuccess(Result<List<SurveyGbCodeResultBean>> response, int id) {
                mViewCallback.hideLoadingDialog();
                // A null response or an empty list counts as no match. When there are several
                // matches, only the first, at index 0, reaches the view.
                if (response == null || ListUtils.isEmpty(response.getData())) {
                    mViewCallback.matchFail();
                    return;
                }
                mViewCallback.matchSuccess(response.getData().get(0));
            }
        });
    }

    /**
     * 提交
     *
     * @param params
     * @param localPath 本地图片，需要上传
     * @param remotePath 远程图片，不需要上传
     */
    public void commit(final Map<String, String> params, String localPath, String remotePath) {
        mViewCallback.showLoadingDialog();
        // When both paths are given the remote path wins and no upload happens. The caller's
        // params map is changed in place by the imageFile entry.
        if (!TextUtils.isEmpty(remotePath)) {
            params.put("imageFile", remotePath);
            commitData(params);
        } else if (!TextUtils.isEmpty(localPath)) {
            //上传图片
            List<String> list = new ArrayList<>();
            list.add(localPath);
            QnyManager.getInstance().uploadFiles(context, list, new QnyManager.UploadFileCallback() {
                @Override
                public void onUploadSuccess(List<String> remoteFileList) {

                    // The dialog is hidden here and reopened by commitData; the first path
                    // returned by the upload becomes imageFile.
                    mViewCallback.hideLoadingDialog();
                    params.put("imageFile", remoteFileList.get(0));
                    commitData(params);
                }

                @Override
                public void onUploadFailed() {
                    mViewCallback.hideLoadingDialog();
                    ToastUtils.show(context, "上传图片失败，请检查网络后重试");
                }
            });
        }else {
            // Without any image, the field is still sent, set to the empty string.
            params.put("imageFile", "");
            commitData(params);
        }

    }

    private void commitData(Map<String, String> params) {
        mViewCallback.showLoadingDialog();
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/productsurvey/v1/add", params, new GenericsCallback<BaseEntity>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                ToastUtils.show(context, error.getDesc());
                mViewCallback.commitFail();
            }

            @Override
            public void onSuccess(BaseEntity response, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.commitSuccess();
            }
        });
    }
}
