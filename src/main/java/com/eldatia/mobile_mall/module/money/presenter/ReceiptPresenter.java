/*
 * Drives the receipt screen through the IReceiptView callback. onCreate registers it on the
 * EventBus and onDestroy unregisters it, so the subscriber methods only receive events between
 * those two calls. Results of queryReceipt come back under TAG_QUERY_RECEIPT_INFO, and the bus
 * picks the subscriber by tag and parameter type: a ReceiptEntity goes to onQueryReceiptInfo and
 * an ErrorEntity goes to onQueryReceiptInfoError. Strings posted under "im_msg" are parsed into
 * receipt records and added to the view. The presenter also keeps the current pay amount as a
 * string and builds a QR code bitmap from the cached receipt data plus an amount.
 */
package com.eldatia.mobile_mall.module.money.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.money.model.ReceiptModel;
import com.eldatia.mobile_mall.module.money.view.IReceiptView;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.receipt_entity.ReceiptEntity;
import com.torsanix.model.receipt_entity.ReceiptHeartBitEntity;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

/**
 * Desc: 收款时的Presenter
 */

public class ReceiptPresenter extends BasePresenter<IReceiptView> {
    /**
     * The request and both subscribers share this tag, so changing it in only one place would stop
     * responses from arriving.
     */
    private final String TAG_QUERY_RECEIPT_INFO = "tag_query_receipt_info";
    private ReceiptModel mReceiptModel;
    // 用户支付的总金额
    private String mPayAmount = "-1";
    public ReceiptPresenter(Context context, IReceiptView viewCallback) {
        super(context, viewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initModel() {
        mReceiptModel = new ReceiptModel();
    }

    /**
     * Builds an "online" heartbeat carrying the current time as epoch milliseconds in string form
     * and the logged-in user id, then serialises it to JSON.
     */
    public void sendHeartBit() {
        ReceiptHeartBitEntity receiptHeartBitEntity = new ReceiptHeartBitEntity();
        ReceiptHeartBitEntity.ReceiptHeartBitInfo receiptHeartBitInfo = new ReceiptHeartBitEntity.ReceiptHeartBitInfo();
        receiptHeartBitInfo.setOnlineTime(String.valueOf(System.currentTimeMillis()));
        receiptHeartBitInfo.setUserId(UserOperation.getInstance().getUserId());
        receiptHeartBitEntity.setDesc("这是一个上线信息");
        receiptHeartBitEntity.setType("online");
        receiptHeartBitEntity.setData(receiptHeartBitInfo);

        String msgBody = GsonUtils.parseToString(receiptHeartBitEntity);
    }

    /**
     * 获取收款相关的信息
     */
    private void getLocalReceiptInfo() {
        // 先从本地中获取
        ReceiptEntity localReceiptEntity = mReceiptModel.getCacheReceipt();
    }


    /**
     * 设置支付的金额
     * @param payAmount 付款总金额
     */
    public void setPayAmount(String payAmount) {
        this.mPayAmount = payAmount;
    }

    public String getPayAmount() {
        return this.mPayAmount;
    }

    /**
     * 通过支付金额更新收款图片
     * @param payAmount 付款具体金额
     * @param width 要创建图片的宽度
     */
    public void updateReceiptPic(float payAmount, int width) {
        // The QR payload is the cached receipt icon string with the amount appended by
        // float-to-string conversion, so 12.5f adds "12.5" and 12f adds "12.0". It expects a
        // receipt with data to have been stored through ReceiptModel.cacheReceipt first.
        String content = mReceiptModel.getCacheReceipt().getData().getReceiptIcon() + payAmount;
        // The width argument sets the size of the generated QR bitmap, which is handed straight to
        // the view.
        Bitmap qrCodeBitmap = PictureUtils.create2DCode(content, width);
        mViewCallback.onUpdateReceiptPic(qrCodeBitmap);
    }

    /**
     * 网络请求获取收款信息
     */
    public void queryReceipt() {
        // The response arrives later through the EventBus tag, not as a return value of this call.
        mViewCallback.showLoadingDialog();
        RestUtils.post(context, "", generateHandler(ReceiptEntity.class, TAG_QUERY_RECEIPT_INFO, context));
    }

    @Subscriber(tag = TAG_QUERY_RECEIPT_INFO)
    public void onQueryReceiptInfo(ReceiptEntity receiptEntity) {
        // Success means a non-null entity whose result code is "000". A success without data falls
        // back to showing the entity's desc as a toast.
        if(receiptEntity != null && "000".equals(receiptEntity.getResult())) {
            ReceiptEntity.ReceiptInfo receiptInfo = receiptEntity.getData();
            if(receiptInfo != null) {
                mViewCallback.onBindReceiptInfo(receiptInfo);
            } else {
                mViewCallback.showToast(receiptEntity.getDesc());
            }
        } else {
            mViewCallback.showToast(receiptEntity.getDesc());
        }
    }

    @Subscriber(tag = TAG_QUERY_RECEIPT_INFO)
    public void onQueryReceiptInfoError(ErrorEntity errorEntity) {
        // A null error entity is ignored without any message.
        if(errorEntity != null) {
            mViewCallback.showToast(errorEntity.getDesc());
        }
    }

    @Subscriber(tag = "im_msg")
    public void onGetReceiptRecord(String result) {
        // Null or empty strings are skipped. Otherwise the JSON is parsed into a
        // ReceiptRecordEntity, and only its data record reaches the view.
        if(!TextUtils.isEmpty(result)) {
            ReceiptRecordEntity receiptRecordEntity = GsonUtils.parseFromString(result, ReceiptRecordEntity.class);
            ReceiptRecordEntity.ReceiptRecordInfo receiptRecordInfo = receiptRecordEntity.getData();
            mViewCallback.addReceiptRecord(receiptRecordInfo);
        }
    }

    public void closeIMService() {
    }

    @Override
    public void onDestroy() {
        // This matches the register call in onCreate, and without it the bus would keep delivering
        // events to this presenter after the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}
