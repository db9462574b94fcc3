/*
 * Renders one product line of an order, the row whose type is 1. getOrderPosition chooses which
 * entry of the bean's product list is shown. The row shows a small image, a price with two
 * decimals, the name, the SKU text with the quantity, and the group-buying status. A tap anywhere
 * on the row container passes the order bean to a listener set through
 * setProductItemClickListener.
 */
package com.eldatia.mobile_mall.module.share.adapter;

import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanBean;
import com.torsanix.model.order_entity.DingdanItemBean;

import java.text.DecimalFormat;

public class ProductItemDelagate implements ItemViewDelegate<DingdanBean> {
    private OnProductItemClickListener productItemClickListener;
    /**
     * "#0.00" always prints at least one integer digit and exactly two decimals: 5 becomes "5.00"
     * and 0.5 becomes "0.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_share_product;
    }

    @Override
    public boolean isForViewType(DingdanBean item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, final DingdanBean dingdanBean, int position) {
        // getOrderPosition must be a valid index into getProducts; the element is cast to
        // DingdanItemBean.
        DingdanItemBean bean = (DingdanItemBean) dingdanBean.getProducts().get(dingdanBean.getOrderPosition());
        // The image URL is requested in the small variant, sized 70dp by 70dp.
        holder.setImageByUrl(R.id.itemIcon, UrlUtil.wrapImageByType(bean.getImage(), UrlUtil.TARGET_SMALL, UIHelper
                .dip2px(70), UIHelper.dip2px(70)));
        holder.setText(R.id.itemPrice, mFormat.format(bean.getPrice()));
        holder.setText(R.id.itemName, bean.getProductName());
        // The SKU description and the quantity share one text view, joined by a semicolon and a
        // quantity label.
        holder.setText(R.id.itemdesc, bean.getSkuDesc() + "; 数量：" + bean.getQuantity());
        DingdanItemBean.GroupShopingInfo groupShopingInfo = bean.getGroupInfo();
        // The group-buying status text is set when group info exists, and cleared otherwise.
        if (groupShopingInfo != null) {
            holder.setText(R.id.tv_groupshoping_state, groupShopingInfo.getStatusDesc());
        } else {
            holder.setText(R.id.tv_groupshoping_state, "");
        }
        // The listener is attached to the whole row container, so the image, the name and the
        // price all trigger it.
        holder.setOnClickListener(R.id.id_rl_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productItemClickListener != null) {
                    productItemClickListener.onProductItemClick(dingdanBean);
                }
            }
        });
    }

    public void setProductItemClickListener(OnProductItemClickListener productItemClickListener) {
        this.productItemClickListener = productItemClickListener;
    }

    public interface OnProductItemClickListener {
        void onProductItemClick(DingdanBean dingdanBean);
    }


}
