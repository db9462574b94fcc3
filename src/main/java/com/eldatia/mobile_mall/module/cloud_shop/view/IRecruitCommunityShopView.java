/*
 * Callbacks for a recruiting screen: agency list pages flagged by refresh, empty data, refresh
 * completion, and reading or updating the profit ratio.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.MyAgencyListBean;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;

public interface IRecruitCommunityShopView extends IBaseView {
    void onGetMyAgencyByAppList(MyAgencyListBean bean, boolean isRefresh);

    void onEmptyData();

    void updateProfitRatioSuccess();

    void getProfitRatioSuccess(ProfitRatioBean entity);

    void finishRefresh();
}
