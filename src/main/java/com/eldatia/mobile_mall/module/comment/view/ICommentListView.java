/*
 * Contract for a comment list screen: one callback binds a whole comment info object, the other
 * hands over a further batch of comment items.
 */
package com.eldatia.mobile_mall.module.comment.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.CommentEntity;

import java.util.List;

public interface ICommentListView extends IBaseView {

    void onBindCommendData(CommentEntity.CommentInfo info);

    void onLoadMoreData(List<CommentEntity.CommentInfo.CommentItemBean> list);

}
