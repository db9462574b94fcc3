/*
 * Contract for a comment publishing screen: the view builds one CommentLayout per order item, then
 * gets success, failure and a separate notify callback.
 */
package com.eldatia.mobile_mall.module.comment.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.eldatia.mobile_mall.module.comment.widget.CommentLayout;
import com.torsanix.model.order_entity.DingdanItemBean;

public interface IPublishCommentView extends IBaseView {

    CommentLayout generateLayout(int itemId, DingdanItemBean item);

    void onPublishSuccess(String msg);

    void onNotifyAction();

    void onPublishFailed(String msg);

}
