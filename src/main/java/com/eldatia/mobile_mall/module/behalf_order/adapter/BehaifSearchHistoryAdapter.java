/*
 * Shows search history keywords, one per row, and registers each row's delete icon as a child
 * click target, so taps on it go to the adapter's item child click listener.
 */
package com.eldatia.mobile_mall.module.behalf_order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;

import java.util.List;

public class BehaifSearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BehaifSearchHistoryAdapter(List<String> datas) {
        super(R.layout.item_history, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {



        helper.setText(R.id.txt_history_key, item);

        helper.addOnClickListener(R.id.img_del);

    }
}
