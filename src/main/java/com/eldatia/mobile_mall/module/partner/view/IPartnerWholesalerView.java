/*
 * Callbacks that deliver parsed partner storage data or a fetch error, each with a boolean flag,
 * plus share data. The data and error methods have the same shape as the sales view's.
 */
package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;
import com.torsanix.model.partner_entity.PartnerStorageBean;

public interface IPartnerWholesalerView extends IBaseView{

    /**
     * 数据解析成功
     * @param bean 数据
     */
    void viewParserData(PartnerStorageBean bean,boolean b);

    /**
     * 请求错误处理
     */
    void  viewFetchDataError(boolean b);


    void onShareSuccess(PartnerManagerShareBean body);

}
