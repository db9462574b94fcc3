/*
 * Shows each product of an order as its name, SKU description, quantity and a medium-sized
 * thumbnail.
 */
package com.eldatia.mobile_mall.module.behalf_order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.order_entity.OrderMessageBean;

import java.util.List;

public class BehaifGotoPayAdapter extends BaseQuickAdapter<OrderMessageBean.Product, BaseViewHolder> {

    public BehaifGotoPayAdapter(List<OrderMessageBean.Product> datas) {
        super(R.layout.item_behalf_order, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMessageBean.Product item) {
        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_skuDesc, item.getSkuDesc());
        // The quantity gets a " X " prefix, so 3 shows as " X 3".
        helper.setText(R.id.tv_num, " X " + String.valueOf(item.getQuantity()));
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(item.getProductLogo(), UrlUtil.TARGET_MIDDLE), (SimpleDraweeView) helper.getView(R.id.img_product));
    }
}
