/*
 * Renders order lists as flat rows of head, product and footer items. The bean's type field picks
 * which registered provider draws each row. The constructor calls finishInitialize after
 * super(data), and the three providers are registered in registerItemProvider.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.provider.CloudShopOrderFooterProvider;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.provider.CloudShopOrderHeadProvider;
import com.eldatia.mobile_mall.module.cloud_shop.adapter.provider.CloudShopOrderProductProvider;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;

import java.util.List;

public class CloudShopOrderV2Adapter extends MultipleItemRvAdapter<CloudShopOrderBean.ListBean, BaseViewHolder> {
    public static final int HEAD = 0;
    public static final int PRODUCT = 1;
    public static final int FOOT = 2;

    public CloudShopOrderV2Adapter(List<CloudShopOrderBean.ListBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(CloudShopOrderBean.ListBean bean) {
        // Types 0, 1 and 2 map to HEAD, PRODUCT and FOOT; any other value, e.g. 5, falls through
        // to 0 and is drawn as a head.
        if (bean.getType() == 0) {
            return HEAD;
        } else if (bean.getType() == 1) {
            return PRODUCT;
        } else if (bean.getType() == 2) {
            return FOOT;
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        // Each provider is created once here; this registration order is separate from the
        // numbering of the view type constants.
        mProviderDelegate.registerProvider(new CloudShopOrderHeadProvider());
        mProviderDelegate.registerProvider(new CloudShopOrderFooterProvider());
        mProviderDelegate.registerProvider(new CloudShopOrderProductProvider());
    }
}
