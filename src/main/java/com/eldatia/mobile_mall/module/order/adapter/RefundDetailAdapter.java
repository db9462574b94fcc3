/*
 * Renders one step of a refund progress timeline per row. Each row shows the step title, the
 * message text cut before its first "<", a step icon and a connector line. The first row always
 * gets the commit icon. The status given to the constructor affects only the icon of the last row;
 * middle rows always show the waiting icon.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.order_entity.RefundDetailData;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class RefundDetailAdapter extends CommonAdapter<RefundDetailData.RefundItem> {
    /**
     * Status string from the constructor, read only when the last row is bound and compared
     * against "50" and "100".
     */
    private String status;

    public RefundDetailAdapter(Context context, List<RefundDetailData.RefundItem> datas, String status, int
            layoutId) {
        super(context, datas, layoutId);
        this.status = status;
    }

    @Override
    public void convert(ViewHolder holder, RefundDetailData.RefundItem item, int position) {
        String content = item.getContent();
        // Everything from the first "<" onward is dropped, e.g. "Approved<br/>done" shows
        // "Approved"; content must be non-null.
        holder.setText(R.id.tv_msg_apply, content.contains("<") ? content.substring(0, content.indexOf("<"))
                : content);
        holder.setText(R.id.tv_title, item.getTitle());
        // The connector is hidden on the last row so the timeline stops at the final step.
        holder.getView(R.id.v_line).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        ImageView view = holder.getView(R.id.iv_title);
        // The first-row test comes before the last-row test, so a single-item list shows the
        // commit icon rather than a status icon.
        if (position == 0) {//第一步
            view.setImageResource(R.drawable.icon_refundcommit);
        } else if (position == this.getCount() - 1) {//最后一步 根据状态显示选中不选中
            if (!StringUtils.isEmpty(status)) {
                if (status.equals("50") || status.equals("100")) {//已完成
                    view.setImageResource(R.drawable.icon_refundfinish);
                } else {
                    view.setImageResource(R.drawable.icon_refundwait);
                }
            } else {
                view.setImageResource(R.drawable.icon_refundwait);
            }
        } else {
            view.setImageResource(R.drawable.icon_refundwait);
        }
        // getTitle must be non-null for this comparison; every other title falls to the second
        // background.
        if (item.getTitle().equals("客服审核")) {
            holder.getView(R.id.tv_msg_apply).setBackgroundResource(R.drawable.shape_d5_f0f8ff_bg);
        } else {
            holder.getView(R.id.tv_msg_apply).setBackgroundResource(R.drawable.shape_d5_fff2f2_bg);
        }
    }
}
