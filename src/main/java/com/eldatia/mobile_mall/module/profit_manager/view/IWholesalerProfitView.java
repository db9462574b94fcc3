/*
 * View contract used by WholesalerProfitPresenter, which calls showList on success and
 * onFinishRefresh after every response.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.WholesalerProfitBean;

import java.util.List;

public interface IWholesalerProfitView extends IBaseView {
    void showList(List<WholesalerProfitBean> list);

    void onFinishRefresh();
}
