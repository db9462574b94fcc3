/*
 * Renders the header row of an order, the row whose type is 0. It shows the shop name (or an
 * order-number label), the order status text and the shop logo. Taps on the name view pass the
 * whole bean to a listener, which is set after construction and read at click time.
 */
package com.eldatia.mobile_mall.module.share.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.ext.StringUtils;

public class HeadItemDelagate implements ItemViewDelegate<DingdanBean> {
    private OnHeadItemClickListener headItemClickListener;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_share_head;
    }

    @Override
    public boolean isForViewType(DingdanBean item, int position) {
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, final DingdanBean item, int position) {
        // Holds the same reference as item; the click listener below captures it.
        final DingdanBean mData = item;
        // This text is always replaced further down, in either branch of the status check.
        holder.setText(R.id.dpName, item.getShopName());

        holder.setText(R.id.id_tv_status, item.getOrderStatusDesc());
        SimpleDraweeView img_shop = (SimpleDraweeView) holder.getView(R.id.img_warehouse_icon);
        // The icon is made visible first, and the status check below may hide it again.
        holder.getView(R.id.img_warehouse_icon).setVisibility(View.VISIBLE);
        // When the status is "0" and the product at getOrderPosition has no group info, an
        // order-number label takes the place of the shop name and the logo is hidden. This relies
        // on getProducts being non-null and getOrderPosition being a valid index.
        if ("0".equals(item.getOrderStatus()) && ((DingdanItemBean) item.getProducts().get(item.getOrderPosition())).getGroupInfo() == null) {
            holder.setText(R.id.dpName, "订单编号：" + item.getOrderId());
            img_shop.setVisibility(View.GONE);
        } else {
            img_shop.setVisibility(View.VISIBLE);
            // If the shop name is empty, the order id is shown instead.
            holder.setText(R.id.dpName, StringUtils.isEmpty(item.getShopName()) ? item.getOrderId() : item.getShopName());
        }
        // The logo is only loaded when a URL is present, at a 25dp by 25dp thumbnail size.
        if (!StringUtils.isEmpty(item.getShopLogo())) {
            FrescoUtils.showThumb(item.getShopLogo(), img_shop, UIHelper.dip2px(25), UIHelper.dip2px(25));
        }

        holder.setOnClickListener(R.id.dpName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headItemClickListener != null) {
                    headItemClickListener.gotoShop(mData);
                }
            }
        });

    }

    public void setHeadItemClickListener(OnHeadItemClickListener headItemClickListener) {
        this.headItemClickListener = headItemClickListener;
    }

    public interface OnHeadItemClickListener {
        void gotoShop(DingdanBean item);
    }

}
