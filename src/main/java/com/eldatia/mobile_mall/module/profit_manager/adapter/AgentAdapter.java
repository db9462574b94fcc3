/*
 * Binds each agent's phone, wholesaler count and creation time into an item_agent_info row, and
 * lets the row's arrow open that agent's wholesaler list.
 */
package com.eldatia.mobile_mall.module.profit_manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.profit_manager.WholesalerActivity;
import com.torsanix.model.profit_entity.AgentProfitBean;

import java.util.List;

public class AgentAdapter extends CommonAdapter<AgentProfitBean> {

    public AgentAdapter(Context context, List<AgentProfitBean> datas) {
        super(context, datas, R.layout.item_agent_info);
    }

    @Override
    public void convert(ViewHolder holder, final AgentProfitBean item, int position) {
        TextView agentPhone = (TextView) holder.getView(R.id.tv_agent_phone);
        TextView wholesaleNum = (TextView) holder.getView(R.id.tv_wholesale_num);
        TextView agentTime = (TextView) holder.getView(R.id.tv_agent_date);
        ImageView toWholesale = (ImageView) holder.getView(R.id.tv_agent_wholesale);
        agentPhone.setText(item.getPhoneNumber());
        // The count is wrapped in Chinese text, e.g. 5 reads as "已发展5个批发商".
        wholesaleNum.setText("已发展" + item.getWholesalers() + "个批发商");
        agentTime.setText(item.getCreateTime());
        // A new listener on every bind captures the final item, so a recycled row opens the agent
        // it now shows.
        toWholesale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number serves as the agentId that WholesalerActivity filters by.
                WholesalerActivity.start(mContext, item.getPhoneNumber());
            }
        });
    }
}
