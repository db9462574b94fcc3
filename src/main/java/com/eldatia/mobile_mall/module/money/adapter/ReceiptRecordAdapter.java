/*
 * Binds receipt records into a list through MultiItemCommonAdapter, where the caller-supplied
 * MultiItemTypeSupport decides each row's layout and type. For every row, convert loads the
 * payer's avatar as a 60 by 60 thumbnail through Fresco. It then fills in the user name and the
 * paid amount.
 */
package com.eldatia.mobile_mall.module.money.adapter;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemCommonAdapter;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

import java.util.List;

/**
 * Desc: 收款记录的适配器
 */

public class ReceiptRecordAdapter extends MultiItemCommonAdapter<ReceiptRecordEntity.ReceiptRecordInfo> {
    // 收款记录创建的总计view
    public static int TOTAL_TYPE = 0x01;
    // 普通的收款记录
    public static int NORMAL_TYPE = 0x11;

    /**
     * The multiItemTypeSupport argument is where TOTAL_TYPE and NORMAL_TYPE rows are told apart;
     * convert itself does not branch on them.
     */
    public ReceiptRecordAdapter(Context context, List<ReceiptRecordEntity.ReceiptRecordInfo> datas,
                           MultiItemTypeSupport<ReceiptRecordEntity.ReceiptRecordInfo> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }

    @Override
    public void convert(ViewHolder holder, ReceiptRecordEntity.ReceiptRecordInfo receiptRecordInfo, int positon) {
        // These ids are looked up in every bound row whatever its type, so any layout used with
        // this adapter needs img_user_icon, txt_user_name and txt_user_pay_amount.
        SimpleDraweeView imgUserIcon = holder.getView(R.id.img_user_icon);
        TextView tvUserName = holder.getView(R.id.txt_user_name);
        TextView tvTotalAmount = holder.getView(R.id.txt_total_amount);
        TextView tvPayAmount = holder.getView(R.id.txt_user_pay_amount);
        // Requests a 60 by 60 thumbnail of the icon URL for the avatar view.
        FrescoUtils.showThumb(receiptRecordInfo.getUserIcon(), imgUserIcon, 60, 60);
        tvUserName.setText(receiptRecordInfo.getUserName());
        tvPayAmount.setText(receiptRecordInfo.getPayAmount());
    }

    public void setTotalViewHolder() {

    }

    public void setNormalViewHolder() {

    }
}
