/*
 * Shows notice messages mixed with time headers in one RecyclerView. Each item's itemType picks
 * the delegate: 0 binds through NoticeMessageItem and 1 through NoticeTimeItem. The click listener
 * is passed to the message delegate only.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.util.List;

public class NoticeCenterAdapter extends MultiItemTypeAdapter<MessageCenterListBean> {

    private NoticeMessageItem mNoticeMessageItem;//消息内容视图实体
    private NoticeTimeItem mNoticeTimeItem;//消息更新时间

    public NoticeCenterAdapter(Context context, List<MessageCenterListBean> datas) {
        super(context, datas);
        mNoticeMessageItem = new NoticeMessageItem(context);
        mNoticeTimeItem = new NoticeTimeItem(context);
        // Both delegates are registered here; an item whose itemType is neither 0 nor 1 matches
        // neither of them.
        addItemViewDelegate(mNoticeMessageItem);
        addItemViewDelegate(mNoticeTimeItem);
    }

    /**
     * Only message rows react to taps; time rows get no listener.
     */
    public void setMessageClickListener(NoticeMessageItem.MessageClickListener messageClickListener) {
        mNoticeMessageItem.setMessageClickListener(messageClickListener);
    }
}
