/*
 * Deletes the user's account. cancellation posts the stored phone number, user id and the entered
 * validation code as JSON, with a loading dialog shown while the request runs. On a non-null
 * success it disconnects and exits the customer-service chat, resets the saved consultation info
 * and the unread count, closes the database, replaces the stored user with an empty one and opens
 * the logout-success screen. Errors only hide the dialog and show the server's description when
 * one is given.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.greendao.DbManager;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.LogOutSuccessActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.utils.SobotUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.basic_entity.Result;
import com.torsanix.model.user_entity.ConsultingBean;
import com.torsanix.model.user_entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp.callback.GenericsV2Callback;

import okhttp3.Call;

public class CancellationPresenter extends BasePresenter<IBaseView> {

    public CancellationPresenter(Context context, IBaseView viewCalback) {
        super(context, viewCalback);
    }

    public void cancellation(String code){
        mViewCallback.showLoadingDialog();
        // Phone and user id are read from the locally stored user, so only the code comes from the
        // caller.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", UserOperation.getInstance().getUserPhone());
        map.put("userId", UserOperation.getInstance().getUserId());
        map.put("validateCode", code);
        OkRestUtils.postObjectJson(context, "https://app.mall.example/mallapi/apis/mobile/user/delete", map, new GenericsV2Callback<String>() {
            @Override
            public void onError(Call call, ErrorEntity errorEntity, int id) {
                // The dialog is hidden before the null check, so it closes even when no error
                // entity is given.
                mViewCallback.hideLoadingDialog();
                if(errorEntity!=null){
                    mViewCallback.showToast(errorEntity.getDesc());
                }
            }

            @Override
            public void onSuccess(Result<String> response, int id) {
                mViewCallback.hideLoadingDialog();
                if(response!=null){
                    SobotApi.disSobotChannel(context);
                    SobotApi.exitSobotChat(context);
                    // A freshly constructed ConsultingBean, serialized under "information",
                    // overwrites the previous user's consultation data.
                    ConfigOperation.getInstance().getTinyDB()
                            .putString("information", GsonUtils.parseToString(new ConsultingBean()));
                    SobotUtils.UNREAD_COUNT = 0;
                    DbManager.close();
                    UserOperation.getInstance().onUpgrade();
                    // Storing an empty UserEntity replaces the deleted user's details in local
                    // storage.
                    UserEntity userEntity = new UserEntity();
                    UserOperation.getInstance().setUserInfo(userEntity);
                    LogOutSuccessActivity.start(context);
                }
            }
        });
    }
}
