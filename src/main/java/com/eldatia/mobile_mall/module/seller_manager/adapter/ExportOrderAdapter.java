/*
 * Multi-type order list built on MultipleItemRvAdapter. Each OrderPageBean's type field selects a
 * head, product or foot row, and each row type is drawn by its own registered provider. The head
 * provider reports checkbox taps back here. The adapter then flips the bean's checked flag and
 * rebinds the whole list.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.eldatia.mobile_mall.module.seller_manager.adapter.provider.ExportOrderFoottProvider;
import com.eldatia.mobile_mall.module.seller_manager.adapter.provider.ExportOrderHeadProvider;
import com.eldatia.mobile_mall.module.seller_manager.adapter.provider.ExportOrderProvider;
import com.torsanix.model.seller_entity.SellerOrderBean;

import java.util.List;

/**
 * @ Description: 订单管理 DEMO
 */
public class ExportOrderAdapter extends MultipleItemRvAdapter<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {
    public static final int HEAD = 0;
    public static final int PRODUCT = 1;
    public static final int FOOT = 2;

    public ExportOrderAdapter(List<SellerOrderBean.DataBean.OrderPageBean> data) {
        super(data);
        // Called after super(data) to complete the setup that registerItemProvider feeds with the
        // three providers.
        finishInitialize();
    }

    @Override
    protected int getViewType(SellerOrderBean.DataBean.OrderPageBean entity) {
        if (entity.getType() == 0) {
            return HEAD;
        } else if (entity.getType() == 1) {
            return PRODUCT;
        } else if (entity.getType() == 2) {
            return FOOT;
        }
        // Any type other than 0, 1 or 2 falls back to the head row.
        return HEAD;
    }

    @Override
    public void registerItemProvider() {
        ExportOrderHeadProvider exportOrderHeadProvider = new ExportOrderHeadProvider();
        exportOrderHeadProvider.setListener(new ExportOrderHeadProvider.OnCheckBoxClickListener() {
            /**
             *  checkbox被点击
             */
            @Override
            public void onClickCheckBox(SellerOrderBean.DataBean.OrderPageBean data) {
                // Toggles the flag on the bean itself, so the checked state survives rebinding.
                // notifyDataSetChanged then redraws every row.
                if (data.isChecked()) {
                    data.setChecked(false);
                } else {
                    data.setChecked(true);
                }
                ExportOrderAdapter.this.notifyDataSetChanged();
            }
        });
        mProviderDelegate.registerProvider(exportOrderHeadProvider);
        mProviderDelegate.registerProvider(new ExportOrderProvider());
        mProviderDelegate.registerProvider(new ExportOrderFoottProvider());
    }

}
