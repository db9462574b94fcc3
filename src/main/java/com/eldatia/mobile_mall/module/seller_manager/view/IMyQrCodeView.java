/*
 * Declares callbacks that show the user's own chat bean, a chat code URL, and a leader's chat
 * bean.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.MyWeChatBean;

public interface IMyQrCodeView extends IBaseView {
    void showMyChat(MyWeChatBean bean);
    void showMyChatCode(String url);
    void showLeaderChat(MyWeChatBean bean);

}
