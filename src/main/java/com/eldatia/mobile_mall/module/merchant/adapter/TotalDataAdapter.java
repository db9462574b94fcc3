/*
 * Binds each year's sales record to one row of a recycler list. The row shows the year and holds a
 * nested ListView, whose TotalDataListAdapter lists that year's monthly entries.
 */
package com.eldatia.mobile_mall.module.merchant.adapter;

import android.content.Context;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.cloud_shop_entity.TotalDataBean;

import java.util.List;

public class TotalDataAdapter extends CommonAdapter<TotalDataBean> {
    private ListView listView;
    public TotalDataAdapter(Context context, int layoutId, List<TotalDataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TotalDataBean dataBean, int position) {
        // The year value is followed by the character 年, so a year of 2020 shows as "2020 年".
        holder.setText(R.id.tv_year,String.format("%s 年",dataBean.getYear()));
        // Every bind replaces this field, so afterwards it points only at the most recently bound
        // row's list.
        listView = holder.getView(R.id.list_view);
        // A fresh inner adapter is built on every bind, so a recycled row never keeps the previous
        // year's months.
        TotalDataListAdapter adapter = new TotalDataListAdapter(mContext,dataBean.getAllSaleInfo(),R.layout.item_total_data_content);
        listView.setAdapter(adapter);
    }
}
