/*
 * Loads the receipt-record list for IReceiptRecordView. It is registered on the EventBus between
 * onCreate and onDestroy. getData posts a request whose AllReceiptRecordEntity response is
 * published under GET_RECEIPT_RECORD_LIST.
 */
package com.eldatia.mobile_mall.module.money.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.money.view.IReceiptRecordView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.receipt_entity.AllReceiptRecordEntity;

import java.util.HashMap;

/**
 * Desc: 收款记录
 */

public class ReceiptRecordPresenter extends BasePresenter<IReceiptRecordView> {
    /**
     * This tag ties the request handler to any subscriber that reads the list response.
     */
    public static final String GET_RECEIPT_RECORD_LIST = "receipt_record_list";
    /**
     * When true, getData shows the full-page loading view before requesting; it starts as true.
     */
    private boolean isShowLoading = true;

    public ReceiptRecordPresenter(Context context, IReceiptRecordView viewCallback) {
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
    private void getData() {
        if(isShowLoading) {
            mViewCallback.showPageLoadingView();
        }
        HashMap<String, String> params = new HashMap<>();

        // The request goes out with an empty parameter map, and the response is routed by the
        // GET_RECEIPT_RECORD_LIST tag.
        RestUtils.post(context, "", params, generateHandler(AllReceiptRecordEntity.class, GET_RECEIPT_RECORD_LIST, context));
    }

    public void getFirstData() {

    }

    public void getMoreData() {

    }
}
