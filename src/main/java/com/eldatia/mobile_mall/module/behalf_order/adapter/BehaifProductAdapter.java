/*
 * Shows product rows with the name, a formatted price and a medium-sized icon. The row layout is
 * chosen by the caller through the constructor. setListener stores an AddCarClickListener, whose
 * one method takes a product.
 */
package com.eldatia.mobile_mall.module.behalf_order.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class BehaifProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    private AddCarClickListener listener;

    public BehaifProductAdapter(int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductBean item) {
        helper.setText(R.id.product_name, item.getProductName());

        //零售价为空时显示价格
        helper.setText(R.id.product_price, StringUtils.convertPrice(TextUtils.isEmpty(item.getRetailPrice()) ? String.valueOf(item.getPrice()) : item.getRetailPrice(), "¥"));

        FrescoUtils.showThumb(UrlUtil.wrapImageByType(item.getProductIcon(), UrlUtil.TARGET_MIDDLE), (SimpleDraweeView) helper.getView(R.id.product_image));
    }

    public void setListener(AddCarClickListener listener) {
        this.listener = listener;
    }

    public interface AddCarClickListener {
        void showProductDialog(ProductBean productBean);
    }
}
