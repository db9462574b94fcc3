/*
 * Shows promotion messages in a RecyclerView through a single SalesPromotionItem delegate; the
 * adapter only registers that delegate and passes the click listener on to it.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.util.List;

public class SalesPromotionAdapter extends MultiItemTypeAdapter<MessageCenterListBean> {

    private SalesPromotionItem salesPromotionItem;//消息内容视图实体

    public SalesPromotionAdapter(Context context, List<MessageCenterListBean> datas) {
        super(context, datas);
        salesPromotionItem = new SalesPromotionItem(context);
        addItemViewDelegate(salesPromotionItem);
    }

    /**
     * Forwards to the delegate created in the constructor, so it can be called at any time after
     * construction.
     */
    public void setMessageClickListener(SalesPromotionItem.MessageClickListener messageClickListener) {
    salesPromotionItem.setMessageClickListener(messageClickListener);
}
}
