/*
 * Runs the cloud-shop certification flow. It checks whether the user is already certified,
 * pre-checks the shop name, phone and proxy code, requests an SMS code, and posts the admission
 * form. isSubmit posts the pre-check and, on success, chains straight into getCode for the same
 * phone. certification then uploads any local pictures through FileUploadUtils and writes the
 * returned paths into commitParams as full image URLs. It calls admission once the callback
 * counter equals the number of pictures. commitParams and mUploadPicIndex are shared between the
 * upload callback and admission, so a second certification call during uploads resets the counter
 * and replaces the form.
 */
package com.eldatia.mobile_mall.module.cloud_shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IAuditCloudShopView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.FileUploadUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class AuditCloudShopPresenter extends BasePresenter<IAuditCloudShopView> {
    /**
     * Counts upload callbacks; admission fires when it equals localPicMap.size(). It is reset to 0
     * at the start of each certification that has pictures.
     */
    private int mUploadPicIndex = 0;
    /**
     * Body posted by admission; certification replaces it with the caller's map.
     */
    private Map<String, String> commitParams = new HashMap<>();

    public AuditCloudShopPresenter(Context context, IAuditCloudShopView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * params is the form to submit, and localPicMap maps each form key to a local file that must
     * be uploaded first.
     */
    public void certification(Map<String, String> params, final Map<String, File> localPicMap) {//认证云店
        // Keeps a reference to the caller's map, not a copy, so the image URLs added by the upload
        // callback also appear in the caller's map.
        commitParams = params;

        // With no local pictures, admission posts immediately with params as given.
        if (!localPicMap.isEmpty()) {
            mUploadPicIndex = 0;
            FileUploadUtils.getInstance().multipleFileBusinessPicUpload(context,
                    localPicMap, new FileUploadUtils.MultipilCallback() {
                        @Override
                        public void onCallback(Map<String, String> callbackMap) {
                            for (Map.Entry<String, String> entry : callbackMap.entrySet()) {
                                commitParams.put(entry.getKey(), "http://img.shop.example/" + entry.getValue());
                            }
                            // Counts callbacks rather than entries. For example, with two pictures
                            // the first callback brings the counter to 1 and does nothing more,
                            // and the second brings it to 2 and triggers admission.
                            mUploadPicIndex++;
                            if (mUploadPicIndex == localPicMap.size()) {
                                admission();
                            }
                        }
                    });
        } else {
            admission();
        }

    }

    private void admission() {
        mViewCallback.showLoadingDialog();
        Type type = TypeUtils.getType(BaseEntity.class);
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/eshop/admission", commitParams, new GenericsTypeCallback<BaseEntity>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                if (error != null) {
                    // Code "002" is handed to the view's admission-failure handler, and every
                    // other code is only toasted.
                    if (TextUtils.equals("002", error.getResult())) {
                        mViewCallback.onAdmissionFail(error.getDesc());
                    } else {
                        ToastUtils.show(context, error.getDesc());
                    }
                }
            }

            @Override
            public void onSuccess(Result<BaseEntity> response, int id) {
                mViewCallback.hideLoadingDialog();
                // Success needs both a non-null response and result "000"; otherwise the dialog
                // just closes.
                if (response != null && TextUtils.equals("000", response.getResult())) {
                    ToastUtils.show(context, response.getDesc());
                    mViewCallback.onAdmissionSuccess();
                }
            }
        });
    }

    public void getCode(String phone) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // A fixed template identifier sent with every code request, used exactly as written.
        params.put("smsCode", "sms_411");

        Type type = TypeUtils.getType(BaseEntity.class);
        OkRestUtils.postJson(context, "https://app.shop.example/life-sms-v2/app/v2/getCode", params, new GenericsTypeCallback<BaseEntity>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
                // getCodeFail is called whether or not an error entity arrived; only the toast
                // depends on it.
                mViewCallback.getCodeFail();
            }

            @Override
            public void onSuccess(Result<BaseEntity> response, int id) {
                mViewCallback.hidePageLoadingView();
                ToastUtils.show(context, response.getDesc());
                mViewCallback.getCodeSuccess();
            }
        });
    }

    /**
     * phone is final because the success callback reuses it for getCode. validateCode and
     * businessPic are sent empty, so this call only checks the other three fields.
     */
    public void isSubmit(String shopName, final String phone, String proxyCode) {
        mViewCallback.showPageLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("shopName", shopName);
        params.put("phone", phone);
        params.put("proxyCode", proxyCode);
        params.put("validateCode", "");
        params.put("businessPic", "");

        Type type = TypeUtils.getType(EShopQueryInfoBean.class);
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/eshop/isSubmit", params, new GenericsTypeCallback<EShopQueryInfoBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hidePageLoadingView();
                if (error != null) {
                    // Within the error path, code "001" is passed to the view as a successful
                    // submit and also toasted. Code "002" goes to onAdmissionFail, and any other
                    // code is toasted.
                    if (TextUtils.equals("001", error.getResult())) {
                        mViewCallback.isSubmitSuccess();
                        ToastUtils.show(context, error.getDesc());
                    } else if (TextUtils.equals("002", error.getResult())) {
                        mViewCallback.onAdmissionFail(error.getDesc());

                    } else {
                        ToastUtils.show(context, error.getDesc());
                    }
                }
            }

            @Override
            public void onSuccess(Result<EShopQueryInfoBean> response, int id) {
                mViewCallback.hidePageLoadingView();
                // A successful pre-check leads straight to an SMS request for the same phone, and
                // getCode shows its own loading view.
                getCode(phone);
            }
        });
    }

    /**
     * Posts an empty body. A failure calls onLoadError, and success passes the data on only when
     * it is non-null.
     */
    public void queryInfo() {//是否认证过云店
        mViewCallback.showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        Type type = TypeUtils.getType(EShopQueryInfoBean.class);
        OkRestUtils.postJson(context, "https://app.shop.example/mallapi/api/eshop/queryInfo", params, new GenericsTypeCallback<EShopQueryInfoBean>(type) {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                mViewCallback.hideLoadingDialog();
                mViewCallback.onLoadError();
                if (error != null) {
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<EShopQueryInfoBean> response, int id) {
                mViewCallback.hideLoadingDialog();
                if (response != null && response.getData() != null) {
                    mViewCallback.onQueryInfo(response.getData());
                }
            }
        });
    }
}
