/*
 * Publishes comments for the products of an order in two stages. uploadFiles stores the order,
 * product list and warehouse id. uploadAction then walks the products one at a time through
 * mIndex, uploading each product's local pictures and storing the returned remote list on that
 * product; products with no local pictures are skipped. When the index passes the last product,
 * publishComment posts one JSON array with one entry per product. The server's answer arrives at
 * the two subscriber methods on TAG_PUBLISH_COMMENT, which rely on the registration made in
 * onCreate and removed in onDestroy.
 */
package com.eldatia.mobile_mall.module.comment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.comment.view.IPublishCommentView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class PublishCommentPresenter extends BasePresenter<IPublishCommentView> {


    /**
     * EventBus tag shared by the request handler and both subscriber methods.
     */
    private final String TAG_PUBLISH_COMMENT = "tag_publish_comment";
    private List<DingdanItemBean> mProductList;
    /**
     * Index of the product being uploaded. It is shared by the recursive uploadAction calls and
     * the upload callbacks, and the next upload starts only from the previous one's success
     * callback.
     */
    private int mIndex = 0;
    private String mOrderId;
    private String mWarehouseId;

    public PublishCommentPresenter(Context context, IPublishCommentView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    public void uploadFiles(String orderId, List<DingdanItemBean> productList,String warehouseId) {

        this.mWarehouseId = warehouseId;
        this.mOrderId = orderId;
        this.mProductList = productList;
        mViewCallback.showLoadingDialog();
        if (!ListUtils.isEmpty(mProductList)) {
            // Starting at 0 means a new attempt after a failed upload uploads every product's
            // pictures again from the first product.
            mIndex = 0;
            uploadAction(mProductList);
        }
    }

    /**
     * 上传文件
     */
    private void uploadAction(final List<DingdanItemBean> productList) {

        // E.g. with three products where only the second has pictures: index 0 is skipped, index 1
        // uploads, its success moves to 2, which is skipped, and index 3 leads to publishComment.
        DingdanItemBean bean = productList.get(mIndex);

        if (ListUtils.isEmpty(bean.getLocalPicList())) {
            mIndex++;
            if (mIndex < productList.size()) {
                uploadAction(productList);
            } else {
                publishComment(mOrderId, productList);
            }
            return;
        }
        QnyManager.getInstance().uploadFiles(context, bean.getLocalPicList(), new QnyManager.UploadFileCallback() {
            @Override
            public void onUploadSuccess(List<String> remoteFileList) {

                // mProductList and productList are the same list given to uploadFiles, so the
                // remote names land on the item at the current index.
                mProductList.get(mIndex).setCommentPicList(remoteFileList);
                mIndex++;

                if (mIndex < mProductList.size()) {
                    uploadAction(productList);
                } else {
                    publishComment(mOrderId, productList);
                }
            }

            @Override
            public void onUploadFailed() {
                // A failure stops the chain: nothing is published, the dialog is closed, and the
                // index is reset for the next attempt.
                mIndex = 0;
                mViewCallback.hideLoadingDialog();
            }
        });
    }

    /**
     * 发布评论
     */
    private void publishComment(String orderId, List<DingdanItemBean> productList) {
        if (!ListUtils.isEmpty(productList)) {


            JSONArray jsonArray = new JSONArray();
            for (DingdanItemBean item : productList) {
                JSONObject jsonObject = new JSONObject();

                // userId and orderId are repeated in every entry, one entry per product.
                jsonObject.put("userId", UserOperation.getInstance().getUserId());
                jsonObject.put("orderId", orderId);

                jsonObject.put("productId", item.getProductId());
                jsonObject.put("skuId", item.getSkuId());
                jsonObject.put("commentContent", item.getCommentContent());
                jsonObject.put("commentLevel", item.getCommentLevel());
                if(!TextUtils.isEmpty(mWarehouseId)) {
                    jsonObject.put("shopId",mWarehouseId);
                }
                // commentPicList is always present, as an empty array for products that uploaded
                // no pictures.
                JSONArray picArray = new JSONArray();
                if(!ListUtils.isEmpty(item.getCommentPicList())) {
                    picArray.addAll(item.getCommentPicList());
                }
                jsonObject.put("commentPicList", picArray);

                jsonArray.add(jsonObject);
            }

            String url = "https://app.mall.example/life-mobile-mall/apis/v1/commodityEvalution/add";
            // The array is serialized with GsonUtils and posted; the handler is built with
            // TAG_PUBLISH_COMMENT, the tag both subscribers listen on.
            RestUtils.postJSONStringV2(context, url, GsonUtils.parseToString(jsonArray),
                    generateHandler(BaseEntity.class, TAG_PUBLISH_COMMENT, context)
            );
        }

    }

    /**
     * Both subscribers share the tag and differ only in parameter type; a null result is ignored.
     */
    @Subscriber(tag = TAG_PUBLISH_COMMENT)
    public void onPublishSuccess(BaseEntity resultEntity) {
        if (resultEntity != null) {
            mViewCallback.onPublishSuccess(resultEntity.getDesc());
        }
    }

    /**
     * Passes the error's description to the view; a null error is ignored.
     */
    @Subscriber(tag = TAG_PUBLISH_COMMENT)
    public void onPublishError(ErrorEntity errorEntity) {
        if (errorEntity != null) {
            mViewCallback.onPublishFailed(errorEntity.getDesc());
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscribers registered in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
