/*
 * Binds the foot row of a seller order, showing the creation time, the total amount with a ¥
 * prefix and the item count summed over the order's products.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.seller_entity.SellerOrderBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class OrderFoottProvider extends BaseItemProvider<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, SellerOrderBean.DataBean.OrderPageBean data, int position) {
        helper.setText(R.id.tv_time, TimeUtils.milliseconds2String(data.getCreateTime()));
        helper.setText(R.id.tv_product_amount, "订单总金额 : ¥" + data.getAmount());

        List<SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean> productPageDto = data.getProductPageDto();
        // Quantities are summed rather than products counted. Two products with quantities 2 and 3
        // show 共5件商品, and an empty or missing list gives 0.
        int quantity = 0;
        if (!ListUtils.isEmpty(productPageDto)){
            for (int i=0;i<productPageDto.size();i++){
                quantity +=productPageDto.get(i).getQuantity();
            }
        }

        helper.setText(R.id.tv_product_num, "共" + quantity + "件商品");
    }

    @Override
    public int layout() {
        return R.layout.item_expand_shop_order_foot;
    }

    /**
     * Returns 2 to match FOOT in the order list adapter.
     */
    @Override
    public int viewType() {
        return 2;
    }
}
