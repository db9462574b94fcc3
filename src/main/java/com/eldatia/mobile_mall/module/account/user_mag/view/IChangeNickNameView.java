package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

/**
 * 描述: 修改昵称的view层板块
 */
public interface IChangeNickNameView extends IBaseView{
    /**
     * 修改商家昵称成功
     * */
    void onShopInfoSuccess(String des);

    /**
     * 修改昵称成功
     * */
    void changeSuccess(String des);
}
