/*
 * Callbacks through which a presenter delivers a page of notices with a no-more flag, raw
 * message-center data or its failure, a new-message bean or its failure, and an item once it is
 * marked.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.util.List;

public interface INoticeCenterView extends IBaseView {
    void loadSuccess(List<MessageCenterListBean> messageCenterListBeen, boolean isNoMore);
    void onMessageCenterData(String result);
    void onMessageCenterDataFail();
    void onNewMessage(MessageCenterBean messageCenterBean);
    void onNewMessageFail();
    void markSuccess(MessageCenterListBean bean);
}
