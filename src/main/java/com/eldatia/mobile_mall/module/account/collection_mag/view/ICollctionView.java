/*
 * Callback contract through which this view receives lists of collected products and collected
 * shops, and is told when a shop or product deletion has succeeded.
 */
package com.eldatia.mobile_mall.module.account.collection_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collection_entity.CollectionProBean;
import com.torsanix.model.collection_entity.CollectionShopBean;

import java.util.List;

public interface ICollctionView extends IBaseView
{

    public void setDataForProductList(List<CollectionProBean> list);
    public void setDataForShopList(List<CollectionShopBean> list);

    public void deleteShopSuccess();

    public void deleteProSuccess();
}
