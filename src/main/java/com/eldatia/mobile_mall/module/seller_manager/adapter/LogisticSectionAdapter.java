/*
 * Renders a sectioned list of logistics companies in which isTitle makes each item either a
 * section header or a company entry.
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

public class LogisticSectionAdapter extends CommonAdapter<LogisticBean.DataBean> {

    public LogisticSectionAdapter(Context context, List<LogisticBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, LogisticBean.DataBean item, final int position) {
        TextView tv_section = (TextView) holder.getView(R.id.tv_section);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // Both views' visibility is set on every bind because rows are reused; otherwise a
        // recycled header row could keep showing its title above a company name.
        if (item.isTitle()) {
            tv_section.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
            tv_section.setText(item.getSectionName());
        } else {
            tv_section.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(item.getLogisticsName());
        }

    }
}
