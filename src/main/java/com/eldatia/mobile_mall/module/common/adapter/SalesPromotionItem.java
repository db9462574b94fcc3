/*
 * Binds a message-center entry with item type 0 as a promotion row in a RecyclerView adapter. It
 * shows an expired badge, the title, the start and end times, the content text and a Fresco
 * thumbnail. A click on the row first opens the second page through SecondPageListener, using the
 * entry's title, jump type and params. It then notifies the optional MessageClickListener.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;

import java.text.SimpleDateFormat;

public class SalesPromotionItem implements ItemViewDelegate<MessageCenterListBean> {
    private Context mContext;

    public SalesPromotionItem(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_sale_promotion;
    }

    @Override
    public boolean isForViewType(MessageCenterListBean item, int position) {
        // This delegate claims only entries whose itemType is 0.
        return item.itemType == 0;
    }

    @Override
    public void convert(ViewHolder holder, final MessageCenterListBean bean, int position) {
        // getExpired() must not be null, since equals is called on it; only the exact string "1"
        // shows the badge, and any other value hides it.
        if (bean.getExpired().equals("1")) {
            holder.getView(R.id.iv_has_expired).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_has_expired).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_title, bean.getTitle());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The start time is a string of epoch milliseconds, so Long.valueOf throws
        // NumberFormatException if it is not numeric; it is formatted in the device's default time
        // zone.
        final String startTime = sdf.format(Long.valueOf(bean.getStartTime()));
        holder.setText(R.id.tv_time, startTime);
        // The end time shows the date only, so a second formatter without hours and minutes
        // replaces the first.
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        String endTime = String.format("结束时间：%s", sdf.format(Long.valueOf(bean.getEndTime())));
        holder.setText(R.id.tv_end_time, endTime);
        holder.setText(R.id.tv_new_zone_content, bean.getContent());
        SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.iv_content);
        FrescoUtils.showThumb(bean.getLogo(), img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs directly by calling onClick with a null view, before the
                // listener below.
                new SecondPageListener(mContext, bean.getTitle(), bean.getJumpType(), bean.getParams()).onClick(null);
                if (mListener != null)
                    mListener.onMessageClick(bean);
            }
        });
    }

    /**
     * Set through setMessageClickListener; while it is null, a click only navigates.
     */
    public MessageClickListener mListener;

    public interface MessageClickListener {
        void onMessageClick(MessageCenterListBean bean);
    }

    public void setMessageClickListener(MessageClickListener listener) {
        this.mListener = listener;
    }
}
