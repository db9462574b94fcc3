/*
 * Binds one product row of a cloud-shop order, showing the name, SKU description, quantity and
 * thumbnail. Each product row shares its order's ListBean and picks its product by the bean's
 * order position. The list feeding the adapter must therefore set that index for each product
 * entry.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter.provider;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudShopOrderBean;

public class CloudShopOrderProductProvider extends BaseItemProvider<CloudShopOrderBean.ListBean,BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, CloudShopOrderBean.ListBean data, int position){
        // Throws if the order position is outside the product list. With three products, only
        // positions 0 to 2 are valid.
        CloudShopOrderBean.ListBean.ProductListBean productBean = data.getProductList().get(data.getOrderPosition());
        helper.setText(R.id.tv_productName,productBean.getProductName());
        // The SKU text and image are cleared when they are empty.
        if ( !TextUtils.isEmpty(productBean.getSkuDes()) ){
            helper.setText(R.id.tv_itemdesc,productBean.getSkuDes()+" ;");
        } else {
            helper.setText(R.id.tv_itemdesc,"");
        }
        helper.setText(R.id.tv_itemNum,"数量 : "+productBean.getQty());

        SimpleDraweeView imgView = helper.getView(R.id.img_itemIcon);
        if ( !TextUtils.isEmpty(productBean.getProductLog() )){
            // The image is requested as a small 65 dp square, converted to device pixels.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(productBean.getProductLog(),UrlUtil.TARGET_SMALL, UIHelper.dip2px(65),
                    UIHelper.dip2px(65)),imgView);
        } else {
            // Clearing the controller stops a recycled view from still showing the previous
            // product's image.
            imgView.setController(null);
        }

    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_cloud_shop_order_product;
    }
}
