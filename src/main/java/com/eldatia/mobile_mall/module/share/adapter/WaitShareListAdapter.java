/*
 * Builds a multi-type list from three delegates. Each DingdanBean row's type picks its delegate: 0
 * for head, 1 for product and 2 for foot. The listener setters forward to the delegates, so
 * callers work only with the adapter.
 */
package com.eldatia.mobile_mall.module.share.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.base_adapter.recyclerview.MultiItemTypeAdapter;
import com.torsanix.model.order_entity.DingdanBean;

import java.util.List;

public class WaitShareListAdapter extends MultiItemTypeAdapter<DingdanBean> {

    /**
     * The delegates are kept in fields so that the setters below can reach them after
     * registration.
     */
    private HeadItemDelagate headItemDelagate = new HeadItemDelagate();
    private ProductItemDelagate productItemDelagate = new ProductItemDelagate();
    private FootItemDelagate footItemDelagate = new FootItemDelagate();

    public WaitShareListAdapter(Context context, List<DingdanBean> datas) {
        super(context, datas);
        addItemViewDelegate(headItemDelagate);
        addItemViewDelegate(productItemDelagate);
        addItemViewDelegate(footItemDelagate);
    }

    /**
     * Safe to call at any time, because each delegate reads its listener only when a click
     * happens.
     */
    public void setHeadItemClickListener(HeadItemDelagate.OnHeadItemClickListener onHeadItemClickListener) {
        headItemDelagate.setHeadItemClickListener(onHeadItemClickListener);
    }

    public void setFootItemClickListener(FootItemDelagate.OnFootItemClickListener footItemClickListener) {
        footItemDelagate.setFootItemClickListener(footItemClickListener);
    }

    public void setProductItemClickListener(ProductItemDelagate.OnProductItemClickListener productItemClickListener) {
        productItemDelagate.setProductItemClickListener(productItemClickListener);
    }
}
