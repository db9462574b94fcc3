/*
 * Loads one page of recharge history for a given year and month and passes it to the record view.
 * No loading indicator is shown. Errors are toasted only when an error object is present, and a
 * success without data is reported to the view as empty.
 */
package com.eldatia.mobile_mall.module.phone_recharge.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.phone_recharge.view.IPhoneRechargeRecordView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.phone_recharge_entity.RechargeRecordBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class PhoneRechargeRecordPresenter extends BasePresenter<IPhoneRechargeRecordView> {

    public PhoneRechargeRecordPresenter(Context context, IPhoneRechargeRecordView viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Every value is sent as a plain decimal string with no padding, so month 3 goes out as "3".
     * The page size is fixed at 10, so startPage selects which block of ten records comes back.
     */
    public void getRechargeRecord(int year, int month, int startPage) {
        Map<String, String> map = new HashMap<>();
        map.put("month", month + "");
        map.put("pageSize", "10");
        map.put("startPage", startPage + "");
        map.put("year", year + "");
        OkRestUtils.postJson(context, "https://app.mall.example/life-h2h/order/apis/order/recharge/checkByParam", map, new GenericsV2Callback<RechargeRecordBean>() {
            @Override
            public void onError(Call call, ErrorEntity error, int id) {
                // A null error is ignored silently, so the view gets no signal in that case.
                if(error!=null){
                    ToastUtils.show(context, error.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<RechargeRecordBean> response, int id) {
                // Only null data counts as empty. A non-null bean is always passed to
                // onRechargeRecordList, even if it holds no records.
                if (response.getData() != null) {
                    mViewCallback.onRechargeRecordList(response.getData());
                } else {
                    mViewCallback.onEmptyData();
                }
            }
        });
    }
}
