/*
 * Binds the time-header rows of the notice list, those with itemType 1, showing the item's
 * startTime in "yyyy-MM-dd HH:mm" form.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeTimeItem implements ItemViewDelegate<MessageCenterListBean> {

    private Context mContext;

    public NoticeTimeItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_notice_time;
    }

    @Override
    public boolean isForViewType(MessageCenterListBean item, int position) {
        // Pairs with NoticeMessageItem, which takes itemType 0.
        return item.itemType == 1;
    }

    @Override
    public void convert(ViewHolder holder, MessageCenterListBean item, int position) {
        try {
            // startTime is epoch milliseconds held as a string. For example, "0" formats as
            // 1970-01-01 00:00 in UTC, shifted to the device's default time zone. A null or
            // non-numeric value throws and the exception is swallowed, so the text view keeps what
            // it showed before.
            long time = Long.parseLong(item.getStartTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.setText(R.id.tv_notice_time, sdf.format(new Date(time)));
        } catch (Exception e) {
        }
    }
}
