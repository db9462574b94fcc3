/*
 * Result callbacks for a shop admission screen; code requests, submission and admission each
 * report back separately, and a query delivers guide info.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;

public interface IAuditCloudShopView extends IBaseView {
    void getCodeSuccess();

    void getCodeFail();

    void isSubmitSuccess();

    void onAdmissionFail(String error);

    void onAdmissionSuccess();

    //查询导购信息
    void onQueryInfo(EShopQueryInfoBean entity);
}
