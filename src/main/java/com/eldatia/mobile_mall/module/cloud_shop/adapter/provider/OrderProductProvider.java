/*
 * Binds one product row of a seller order, showing the name, SKU description, quantity and
 * thumbnail. Product rows carry their whole order and select one product by its order position.
 * The code that builds the list must therefore give each product entry its own index into the
 * product page list. View type 1 matches PRODUCT in the order list adapter.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.SellerOrderBean;

public class OrderProductProvider extends BaseItemProvider<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, SellerOrderBean.DataBean.OrderPageBean data, int position) {
        // An order position outside the product list throws. For an order with two products, only
        // positions 0 and 1 are valid.
        SellerOrderBean.DataBean.OrderPageBean.ProductPageDtoBean  productBean = data.getProductPageDto().get(data.getOrderPosition());
        helper.setText(R.id.tv_productName,productBean.getProductName());
        // The SKU text and image are shown when they are not empty, and cleared otherwise.
        if ( !TextUtils.isEmpty(productBean.getSkuDesc()) ){
            helper.setText(R.id.tv_itemdesc,productBean.getSkuDesc()+" ;");
        } else {
            helper.setText(R.id.tv_itemdesc,"");
        }
        helper.setText(R.id.tv_itemNum,"数量 : "+productBean.getQuantity());

        SimpleDraweeView imgView = helper.getView(R.id.img_itemIcon);
        if ( !TextUtils.isEmpty(productBean.getImage() )){
            // The thumbnail is requested at the small target size as a 65 dp square, converted to
            // device pixels.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(productBean.getImage(),UrlUtil.TARGET_SMALL, UIHelper.dip2px(65),
                    UIHelper.dip2px(65)),imgView);
        } else {
            // Setting a null URI clears the image, so a recycled row does not keep another
            // product's thumbnail.
            imgView.setImageURI((Uri) null);
        }

    }

    @Override
    public int layout() {
        return R.layout.item_expand_shop_order_product;
    }

    @Override
    public int viewType() {
        return 1;
    }
}
