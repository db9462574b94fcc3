/*
 * Binds each shop-management function entry into a row built from the caller's layout id, filling
 * only its icon and its name.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.common_entity.ShopManagerItemBean;

import java.util.List;

/**
 * 店铺管理功能项适配器
 */
public class ShopManagerAdapter extends CommonAdapter<ShopManagerItemBean> {


    public ShopManagerAdapter(Context context, List<ShopManagerItemBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ShopManagerItemBean item, final int position) {
        // The layout passed to the constructor must contain iv_icon and tv_name views for these
        // two bindings.
        helper.setImageResource(R.id.iv_icon, item.getResId());
        helper.setText(R.id.tv_name, item.getName());

    }

}
