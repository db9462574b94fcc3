/*
 * These are the same callbacks as the notice view, except that loadSuccess also passes the current
 * page number as currPaage. With that number the view can tell a first page from an appended one.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.util.List;

public interface ISalesPromotionView extends IBaseView {
    void loadSuccess(List<MessageCenterListBean> messageCenterListBeen, boolean isNoMore, int currPaage);
    void onMessageCenterData(String result);
    void onMessageCenterDataFail();
    void onNewMessage(MessageCenterBean messageCenterBean);
    void onNewMessageFail();
    void markSuccess(MessageCenterListBean bean);
}
