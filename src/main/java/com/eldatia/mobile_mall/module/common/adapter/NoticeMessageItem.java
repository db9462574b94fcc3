/*
 * Binds notice message rows, those with itemType 0, for a multi-type RecyclerView adapter. convert
 * greys the title and content once a message is read. A tap opens the target page through
 * SecondPageListener and then calls the optional MessageClickListener.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.utils.SecondPageListener;

public class NoticeMessageItem implements ItemViewDelegate<MessageCenterListBean> {

    private Context mContext;
    /**
     * Public and possibly null; normally set through setMessageClickListener.
     */
    public MessageClickListener mListener;

    public NoticeMessageItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notice_message;
    }

    @Override
    public boolean isForViewType(MessageCenterListBean item, int position) {
        // Reads itemType directly, so a null item throws.
        return item.itemType == 0;
    }

    @Override
    public void convert(ViewHolder holder, final MessageCenterListBean item, int position) {
        // isRead is compared with the string "1"; null or any other value counts as unread. Both
        // branches set both colors so a recycled row never keeps the previous row's state.
        if ("1".equals(item.getIsRead())) {//已读状态
            holder.setTextColor(R.id.tv_title, 0xff999999);
            holder.setTextColor(R.id.tv_new_zone_content, 0xff999999);
        } else {
            holder.setTextColor(R.id.tv_title, 0xff333333);
            holder.setTextColor(R.id.tv_new_zone_content, 0xff666666);
        }
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_new_zone_content, item.getContent());
        // Reattached on each bind so the tap acts on this row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the logistics rows, the message title is passed to SecondPageListener;
                // navigation runs before the callback.
                new SecondPageListener(mContext, item.getTitle(), item.getJumpType(),
                        item.getParams()).onClick(null);
                if (mListener != null) {
                    mListener.onMessageClick(item);
                }
            }
        });
    }

    public void setMessageClickListener(MessageClickListener clickListener) {
        this.mListener = clickListener;
    }

    public interface MessageClickListener {
        void onMessageClick(MessageCenterListBean item);
    }
}
