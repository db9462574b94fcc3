/*
 * Abstract view callback built on the basic_mvp SimpleBaseView; a subclass must handle a code URL,
 * a list of cloud-commodity search results and a share configuration.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.model.seller_entity.ShareConfigBean;

import java.util.List;

public abstract class IAgencyShareView extends com.eldatia.mobile_mall.basic_mvp.SimpleBaseView {
    public abstract void onGetWXCode(String url);

    public abstract void onGetSearchByCloudCommodityData(List<SearchByCloudCommodityBean> list);
    public abstract void onTemplates(ShareConfigBean shareConfigBean);

}
