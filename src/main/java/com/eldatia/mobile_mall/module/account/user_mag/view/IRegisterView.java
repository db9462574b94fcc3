package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

/**
 * 描述: 注册的view
 */
public interface IRegisterView extends IBaseView{

   /**
    * 注册成功
    * */
   void registerSuccess();
   /**
    * 获取验证码
    * */
   void sendCodeSuccess();
   /**
    * 获取验证码失败
    * */
   void sendCodeFail();
}
