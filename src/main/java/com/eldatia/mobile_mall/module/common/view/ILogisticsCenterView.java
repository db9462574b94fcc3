/*
 * Callbacks a presenter uses to report a fetched MessageCenterBean or its failure, an item marked
 * read, a page of list items with a no-more flag, and raw message-center data or its failure.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.util.List;

public interface ILogisticsCenterView extends IBaseView {
    void getMessageNetSucces(MessageCenterBean bean);
    void getMessageNetFailed();
    void markReadSuccess(MessageCenterListBean bean);
    void getMessageListResult(List<MessageCenterListBean> messageCenterListBeen, boolean isNoMore);
    void onMessageCenterData(String result);
    void onMessageCenterDataFail();
}
