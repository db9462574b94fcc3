/*
 * Shows finished records, each with a team code, creation time and profit amount, and a nested
 * ListView of that record's users.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.ExpandAlreadyShopBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class ExpandAlreadyShopAdapter extends CommonAdapter<ExpandAlreadyShopBean> {
    public ExpandAlreadyShopAdapter(Context context, int layoutId, List<ExpandAlreadyShopBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExpandAlreadyShopBean expandAlreadyShopBean, int position) {
        holder.setText(R.id.tv_tag, expandAlreadyShopBean.getTeamCode());
        holder.setText(R.id.tv_time, expandAlreadyShopBean.getCreateTime());
        // Both size arguments passed to convertPriceWithSize are dip2px(13).
        holder.setText(R.id.tv_price, StringUtils.convertPriceWithSize(expandAlreadyShopBean.getProfitAmount(), "¥", UIHelper.dip2px(13), UIHelper.dip2px(13)));
        ListView listView = (ListView) holder.getView(R.id.list_view);
        // A new nested adapter is built on every bind, so a recycled row always lists the users of
        // its current record.
        ExpandAlreadyShopListAdapter listAdapter = new ExpandAlreadyShopListAdapter(mContext, expandAlreadyShopBean.getUsers(), R.layout.item_expand_shop_already_list);
        listView.setAdapter(listAdapter);
    }
}
