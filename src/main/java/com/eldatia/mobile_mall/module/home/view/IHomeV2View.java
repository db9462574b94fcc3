/*
 * View contract for the second home page version: the new-user rebate amount, the home data, the
 * product list, the unread dot and scroll and refresh control.
 */
package com.eldatia.mobile_mall.module.home.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.home_entity.HighReturnEntity;
import com.torsanix.model.home_entity.HomeV2Bean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IHomeV2View extends IBaseView {
    /**
     * 绑定 新人专享返利额度
     */
    void onGetHighReturnData(HighReturnEntity.HighReturnBean highReturnBean);

    void showUnreadDot();

    void showEnterDialog();

    void onGetHomeInfoError();

    void onFinishRefreshing();

    /**
     * 绑定所有数据
     */
    void onBindHomeInfo(HomeV2Bean.HomeData data, boolean isChangeUser);

    /**
     * Receives a product list to bind.
     */
    void onBindProductList(List<ProductBean> list);

    void onGetAgentInfo();

    void onScrollToTop();

}
