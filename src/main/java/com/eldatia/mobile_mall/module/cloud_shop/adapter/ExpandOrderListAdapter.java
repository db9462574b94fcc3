/*
 * Shows seller orders as a flat list of head, product and foot rows. The row layout is chosen from
 * each entry's type field, and binding is handed to three registered providers. The constructor
 * calls finishInitialize after super so the providers are registered before any row is bound.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.provider.OrderFoottProvider;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.provider.OrderHeadProvider;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.provider.OrderProductProvider;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.List;

public class ExpandOrderListAdapter extends MultipleItemRvAdapter<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {

    public static final int HEAD = 0;
    public static final int PRODUCT = 1;
    public static final int FOOT = 2;

    public ExpandOrderListAdapter(List<SellerOrderBean.DataBean.OrderPageBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(SellerOrderBean.DataBean.OrderPageBean entity) {
        // Types 0, 1 and 2 map to HEAD, PRODUCT and FOOT, which match the viewType values the
        // three providers return. Any other type falls back to 0 and is drawn as a head row.
        if (entity.getType() == 0) {
            return HEAD;
        }else if (entity.getType() == 1) {
            return PRODUCT;
        }else if (entity.getType() == 2){
            return FOOT;
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new OrderHeadProvider());
        mProviderDelegate.registerProvider(new OrderFoottProvider());
        mProviderDelegate.registerProvider(new OrderProductProvider());

    }
}
