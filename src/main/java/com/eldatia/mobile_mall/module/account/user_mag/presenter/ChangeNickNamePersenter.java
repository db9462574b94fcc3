/*
 * Updates either the user's nickname or a shop's name. Each changeNickName overload remembers the
 * new name in mNickName, posts it and routes the reply through event subscribers under its own
 * tag. On success the handlers show the server message and hand the remembered name to the view,
 * and on error they only show the message. The presenter registers with the event bus in onCreate
 * and unregisters in onDestroy, and its subscribers are reached through that registration.
 */
package com.eldatia.mobile_mall.module.account.user_mag.presenter;

import android.content.Context;

import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.IChangeNickNameView;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeNickNamePersenter extends BasePresenter<IChangeNickNameView> {

    final String MODIFY_NICK_NAME = "modify_nick_name";
    final String MODIFY_SHOP_INFO = "modify_shop_info";

    /**
     * Shared by both overloads: the success handlers read whatever name the most recent call
     * stored, not a value returned by the server.
     */
    String mNickName;

    public ChangeNickNamePersenter(Context context, IChangeNickNameView mViewCallback) {
        super(context, mViewCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

    }

    public void changeNickName(String nickName){
        mNickName = nickName;
        Map<String, String> map  = new HashMap<>();
        map.put("newNickName", nickName);
        RestUtils.post(context,
                "https://app.mall.example/member/public/user/v1/updateNickname",
                map,
                generateHandler(BaseEntity.class,MODIFY_NICK_NAME,context));
    }

    @Subscriber(tag = MODIFY_NICK_NAME)
    public void onModifyEvent(BaseEntity bean){
        ToastUtils.show(context,bean.getDesc());
        // The view receives the name stored in mNickName when the request was sent, not one taken
        // from the response.
        mViewCallback.changeSuccess(mNickName);
    }
    @Subscriber(tag = MODIFY_NICK_NAME)
    public void onModifyError(ErrorEntity bean){
        ToastUtils.show(context,bean.getDesc());
    }

    /**
     * The name goes out as shopName together with shopId, and the reply uses the separate
     * shop-info tag, so it does not trigger the nickname handlers.
     */
    public void changeNickName(String nickName,String  shopId){
        mNickName = nickName;
        Map<String, String> map  = new HashMap<>();
        map.put("shopId", shopId);
        map.put("shopName", nickName);
        RestUtils.post(context,
                "https://app.mall.example/mallapi/api/user/updateShopInfo",
                map,
                generateHandler(BaseEntity.class,MODIFY_SHOP_INFO,context));
    }

    @Subscriber(tag = MODIFY_SHOP_INFO)
    public void onShopInfoEvent(BaseEntity bean){
        ToastUtils.show(context,bean.getDesc());
        mViewCallback.onShopInfoSuccess(mNickName);
    }
    @Subscriber(tag = MODIFY_SHOP_INFO)
    public void onShopInfoError(ErrorEntity bean){
        ToastUtils.show(context,bean.getDesc());
    }

}
