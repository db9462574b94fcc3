/*
 * Submits a new or updated after-sale refund request and loads the reason options for the refund
 * form, reporting each result to an IRefundApplyView. applySaleService stores the bean.
 * uploadAction then splits its temporary images into remote URLs and local files, uploads the
 * local ones through QnyManager and merges the two lists. commitData builds a JSON body and posts
 * it to the apply or update endpoint, chosen by isUpdate. Responses come back through the event
 * bus to the tag-matched @Subscriber methods, so onCreate must register the presenter before any
 * request is made, and onDestroy unregisters it.
 */
package com.eldatia.mobile_mall.module.order.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.order.view.IRefundApplyView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.order_entity.SaleServiceBean;
import com.torsanix.model.order_entity.SaleServiceData;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请退款  P
 */

public class RefundApplyPresenter extends BasePresenter<IRefundApplyView> {

    /**
     * Holds the bean of the request in progress. The upload callback and commitData read it later,
     * so it holds whatever the latest applySaleService call passed.
     */
    private SaleServiceBean mSaleServiceBean;

    final  String TAG_SALE_COMMIT="commit_sale";
    final   String TAG_REASONLIST="reasonlist";


    private boolean isUpdate;//申请之前是否申请过
    public RefundApplyPresenter(Context context, IRefundApplyView viewcallback) {
        super(context, viewcallback);
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Call this before applySaleService: the flag picks the update endpoint over the apply
     * endpoint and adds refundId to the body.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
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
     * Shows the loading dialog, then starts the upload-and-commit chain; a null bean starts no
     * request.
     */
    public void applySaleService(SaleServiceBean bean) {
        mSaleServiceBean=bean;
        mViewCallback.showLoadingDialog();
        if (bean!=null){
          uploadAction();
        }

    }

    /**
     * 获取网络图片
     */
    private List<String> getHttpImage(List<String> datas){
        // Keeps, in their original order, the entries that start with "http", which also covers
        // https; an empty input gives an empty list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i <datas.size() ; i++) {
            if (datas.get(i).startsWith("http")){
                list.add(datas.get(i));
            }
        }
        return list;
    }

    /**
     * 图片上传
     */
    private void uploadAction() {
        //图片上传
         final List<String> httpImgList = new ArrayList<>();
        httpImgList.addAll(getHttpImage(mSaleServiceBean.getTempImgArray()));
        List<String> list = new ArrayList<>();
        for (int i = 0; i <mSaleServiceBean.getTempImgArray().size() ; i++) {
            if (!mSaleServiceBean.getTempImgArray().get(i).startsWith("http")){
                list.add(mSaleServiceBean.getTempImgArray().get(i));
            }
        }
        if (!ListUtils.isEmpty(list)) {
            // Only local paths are uploaded. On failure the dialog is hidden and nothing is
            // committed.
            QnyManager.getInstance().uploadFiles(context, list, new QnyManager.UploadFileCallback() {
                @Override
                public void onUploadSuccess(List<String> remoteFileList) {
                    if (!ListUtils.isEmpty(httpImgList)){
                        remoteFileList.addAll(0,httpImgList);
                    }
                    mSaleServiceBean.setImageArray(remoteFileList);
                    commitData();

                }

                @Override
                public void onUploadFailed() {
                    mViewCallback.hideLoadingDialog();
                }
            });
        }else {
            // When there is nothing local to upload, the existing remote URLs are submitted
            // directly.
            mSaleServiceBean.setImageArray(httpImgList);
            commitData();
        }

    }

    private void commitData() {
        if (mSaleServiceBean!=null){
            mViewCallback.showLoadingDialog();
            JSONArray array = new JSONArray();
            // An empty or missing image list still sends an empty JSON array under imageArray.
            if(!ListUtils.isEmpty(mSaleServiceBean.getImageArray())){
                array.addAll(mSaleServiceBean.getImageArray());
            }
            JSONObject object = new JSONObject();
            object.put("cause",mSaleServiceBean.getCause());
            object.put("explain",mSaleServiceBean.getExplain());
            object.put("imageArray",array);
            object.put("orderId",mSaleServiceBean.getOrderId());
            object.put("productStatus",mSaleServiceBean.getProductStatus());
            object.put("qty",mSaleServiceBean.getQty());
            object.put("refundFee",mSaleServiceBean.getRefundFee());
            // refundId names the earlier application being changed, so it is sent only on update.
            if (isUpdate) {
                object.put("refundId", mSaleServiceBean.getRefundId());
            }
            object.put("serviceType",mSaleServiceBean.getServiceType());
            object.put("skuId",mSaleServiceBean.getSkuId());
            if (isUpdate) {
                RestUtils.postJSONStringV2(context, "https://api.mall.example/order/apis/v1/refund/updateRefundInfo", object.toString(), generateHandler(BaseEntity.class, TAG_SALE_COMMIT, context));
            }else {
                RestUtils.postJSONStringV2(context, "https://api.mall.example/order/apis/v1/refund/applyRefund", object.toString(), generateHandler(BaseEntity.class, TAG_SALE_COMMIT, context));
            }
        }

    }




    /**
     * Handles the commit success posted under TAG_SALE_COMMIT. onError shares this tag but takes
     * ErrorEntity, so the event type decides which handler runs.
     */
    @Subscriber(tag=TAG_SALE_COMMIT)
    public void onSuccess(BaseEntity resultEntity){
        mViewCallback.hideLoadingDialog();
        if (resultEntity!=null){
            mViewCallback.onCommitSuccess(resultEntity.getDesc());
        }

    }
    @Subscriber(tag = TAG_SALE_COMMIT)
    public void onError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        if (errorEntity!=null){
            mViewCallback.onCommitFailed(errorEntity.getDesc());
        }

    }

    /**
     * 得到服务类型
     */
    public void getServiceData() {
        mViewCallback.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map; the reason list arrives in onReasonSuccess and a failure
        // in onReasonError.
        RestUtils.post(context, "https://api.mall.example/order/apis/v1/refund/queryRefundEnum", map, generateHandler(SaleServiceData.class, TAG_REASONLIST, context));

    }

    @Subscriber(tag = TAG_REASONLIST)
    public void onReasonSuccess(SaleServiceData data) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onSetDataForView(data);

    }

    @Subscriber(tag = TAG_REASONLIST)
    public void onReasonError(ErrorEntity errorEntity) {
        mViewCallback.hideLoadingDialog();
        mViewCallback.onNetworkError();
        ToastUtils.show(context,errorEntity.getDesc());
    }
}
