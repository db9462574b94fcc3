/*
 * Fills each row of a reusable list-row layout with one logistics company's name.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.seller_entity.LogisticBean;

import java.util.List;

/**
 * 物流公司选择
 */

public class LogisticItemAdapter extends CommonAdapter<LogisticBean.DataBean> {

    public LogisticItemAdapter(Context context, List<LogisticBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(final ViewHolder holder, final LogisticBean.DataBean item, final int position) {
        TextView textView = (TextView) holder.getView(R.id.txt_history_key);
        textView.setText(item.getLogisticsName());
        // The delete icon is made INVISIBLE, which keeps its space, and the ly_hotkey section is
        // removed, so the row shows only the name.
        holder.getView(R.id.img_del).setVisibility(View.INVISIBLE);
        holder.getView(R.id.ly_hotkey).setVisibility(View.GONE);

    }
}
