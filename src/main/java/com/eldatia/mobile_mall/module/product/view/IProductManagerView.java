/*
 * View contract for managing products through two lists, a product list and a pre-sell list, each
 * with its own success, no-data and no-more callbacks. Taking products off the shelf or putting
 * them on is reported either as a page number with a size or as the full list with its page. Other
 * callbacks carry per-shelf counts, a type with a count, and a failed drop-off.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.AddProductCountBean;
import com.torsanix.model.product_entity.ProductManagerProductBean;

import java.util.List;

/**
 * Description  产品管理View回调接口
 */

public interface IProductManagerView extends IBaseView {
    void showProductManageSuccess(List<ProductManagerProductBean> productManagerProductBeanList);

    void showDropOffSuccess(int type,int count);

    void getShelfProductCountSuccess(List<AddProductCountBean> productCountBeanList);

    void showPreSellSuccess(List<ProductManagerProductBean> productManagerProductBeanList);

    void showProductManageNotData();

    void showPreSellNotData();

    void showProductNoMore();

    void showPreSellNoMore();

    void showProductDropOffSuccess(int page, int theSizeInPageOne);

    void showProductDropOffSuccessAll(List<ProductManagerProductBean> productManagerProductBeen, int page);

    void showProductShelfSuccess(int page, int theSizeInPageOne);

    void showProductShelfSuccessAll(List<ProductManagerProductBean> productManagerProductBeen, int page);

    void showShelfSuccess(int type,int count);

    void showProductDropOffFail();
}
