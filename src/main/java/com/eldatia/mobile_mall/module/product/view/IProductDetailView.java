/*
 * View contract for a product detail page that receives the full detail bean and is told about
 * cart adds, deletion, collection, stock and sold-out state, a new URL, an empty-layout type,
 * detail or product selection and a new-zone flag.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.BigProductDetailBean;

/**
 * Description  商品详情页面
 */

public interface IProductDetailView extends IBaseView {
    public void setDataForView(BigProductDetailBean bigProductDetailBean);
    public void addToCart(int up);
    public void deleteProductSuccess();
    public void collectionProductSuccess();
    public void hasStock();
    public void hasNoStock();
    public void onNewUrl(String url);
    public void productSoldOut();
    public void showEmptyLayout(int type);
    public void setDetailSelected();
    public void setProductSelected();
    public void onNewZone(boolean isNew);
}
