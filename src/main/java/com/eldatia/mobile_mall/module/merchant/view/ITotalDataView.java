package com.eldatia.mobile_mall.module.merchant.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.cloud_shop_entity.TotalDataBean;

import java.util.List;

/**
 * View for the yearly totals list.
 */
public interface ITotalDataView extends IBaseView {
    /**
     * Called only with a non-null list, which may be empty.
     */
    void getBaseDataSuccess(List<TotalDataBean> datas);

    /**
     * Ends the refresh indicators, whatever the answer was.
     */
    void loadComplete();
}
