/*
 * Fetches the promotion data for the preferred and group section and hands it to the view. getData
 * posts an empty parameter map as JSON to a fixed endpoint through OkRestUtils. The callback is
 * built with a Type from TypeUtils, so the reply is parsed as Result of PreferredAndGroupBean. The
 * presenter registers with EventBus in onCreate and unregisters in onDestroy, so onCreate should
 * be called before onDestroy.
 */
package com.eldatia.mobile_mall.module.second_page.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.second_page.view.PreferredAndGroupView;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.common_entity.PreferredAndGroupBean;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp.callback.GenericsTypeCallback;
import okhttp.utils.TypeUtils;

import okhttp3.Call;

public class PreferredAndGroupPresenter extends BasePresenter<PreferredAndGroupView> {

    public PreferredAndGroupPresenter(Context context, PreferredAndGroupView viewCallback) {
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

    public void getData() {
        // The reflective Type lets GenericsTypeCallback parse the JSON into the generic Result
        // wrapper around PreferredAndGroupBean.
        Type type = TypeUtils.getType(PreferredAndGroupBean.class);
        HashMap<String, String> params = new HashMap<>();
        OkRestUtils.postJson(context, "https://app.mall.example/mallapi/api/mobile/v1/promotion/index", params, new GenericsTypeCallback<PreferredAndGroupBean>(type) {
            @Override
            public void onSuccess(Result<PreferredAndGroupBean> response, int id) {
                // The payload goes to the view as it is, with no check of the result code or null
                // data, so the view must handle a null bean.
                mViewCallback.onGetData(response.getData());
            }

            @Override
            public void onError(Call call, ErrorEntity e, int id) {

            }
        });
    }
}
