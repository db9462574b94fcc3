/*
 * View callbacks through which a presenter delivers a page of shop search results, or reports a
 * failed load by index.
 */
package com.eldatia.mobile_mall.module.shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.ShopItemBean;

import java.util.List;

public interface ISearchShopView extends IBaseView {
    void setBusinessListData(List<ShopItemBean> old, int currentPage);
    void setBusinessListFail(final int index);
}
