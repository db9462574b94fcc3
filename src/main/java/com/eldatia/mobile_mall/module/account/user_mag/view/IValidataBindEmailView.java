package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

/**
 * 描述: 点击下一步，验证邮箱获取的结果
 */
public interface IValidataBindEmailView extends IBaseView{
    /**
     * 验证邮箱是否正确
     * */
   void validataBindEmailSuccess(String email);
}
