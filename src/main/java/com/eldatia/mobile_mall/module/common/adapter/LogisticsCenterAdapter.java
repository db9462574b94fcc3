/*
 * Binds logistics messages into RecyclerView rows: formatted time, logo thumbnail, waybill number,
 * product count, carrier name, content and title. Tapping a row opens the page given by the
 * message's jump type and params through SecondPageListener, then notifies an optional
 * OnMessageReadListener. Empty fields are written as empty text, so a recycled row does not keep
 * values from its previous message.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.TimeUtils;

import java.util.List;

public class LogisticsCenterAdapter extends CommonAdapter<MessageCenterListBean> {

    /**
     * Optional; while null, a tap only navigates.
     */
    private OnMessageReadListener onMessageReadListener;

    public LogisticsCenterAdapter(Context context, int layoutId, List<MessageCenterListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MessageCenterListBean messageCenterListBean,
                           int position) {
        // A null holder or message skips binding entirely, so the row keeps whatever it showed
        // before.
        if (holder == null || messageCenterListBean == null) {
            return;
        }
        String time = "";
        // startTime is held as a string of epoch milliseconds; if it is null or not numeric,
        // Long.valueOf throws and the current time is shown instead.
        try {
            time = TimeUtils.milliseconds2String(Long.valueOf(messageCenterListBean.getStartTime
                    ()));
        } catch (Exception e) {
            time = TimeUtils.milliseconds2String(System.currentTimeMillis());
        }
        holder.setText(R.id.tv_time, time);
        SimpleDraweeView image_logo = (SimpleDraweeView) holder.getView(R.id.image_logo);
        // An empty or null logo is passed on as "" rather than null.
        FrescoUtils.showThumb(TextUtils.isEmpty(messageCenterListBean.getLogo()) ? "" :
                messageCenterListBean
                .getLogo(), image_logo);
        // The waybill label is added only when a number exists, so a missing number shows a blank
        // line rather than a bare label; the product count below follows the same rule.
        holder.setText(R.id.tv_logistics_code, TextUtils.isEmpty(messageCenterListBean
                .getLogisticsNo()) ? "" :
                "运单编号：" + messageCenterListBean.getLogisticsNo());
        holder.setText(R.id.tv_product_num, TextUtils.isEmpty(messageCenterListBean.getProductNum
                ()) ? "" :
                "商品数量：" + messageCenterListBean.getProductNum());
        // With no carrier name the view is GONE, which also removes its space from the layout.
        if (TextUtils.isEmpty(messageCenterListBean.getLogisticsName())) {
            holder.setVisible(R.id.logistcs_name, View.GONE);
        } else {
            holder.setVisible(R.id.logistcs_name, View.VISIBLE);
            holder.setText(R.id.logistcs_name, messageCenterListBean.getLogisticsName());
        }
        holder.setText(R.id.tv_product_name, TextUtils.isEmpty(messageCenterListBean
                .getContent()) ?
                "" :
                messageCenterListBean.getContent());
        holder.setText(R.id.order_status, TextUtils.isEmpty(messageCenterListBean
                .getTitle()) ?
                "" :
                messageCenterListBean.getTitle());
        // The listener is reattached on every bind so a recycled row always acts on its current
        // message; the final parameter lets the anonymous class capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs first, with an empty title and a null view, and only then is the
                // read callback fired.
                new SecondPageListener(mContext, "", messageCenterListBean.getJumpType(),
                        messageCenterListBean.getParams()).onClick(null);
                if (onMessageReadListener != null) {
                    onMessageReadListener.onMessageRead(messageCenterListBean);
                }
            }
        });
    }

    public void setOnMessageReadListener(OnMessageReadListener onMessageReadListener) {
        this.onMessageReadListener = onMessageReadListener;
    }

    /**
     * Fired when a row is tapped, after navigation has been started.
     */
    public interface OnMessageReadListener {
        void onMessageRead(MessageCenterListBean messageCenterListBean);
    }

}
