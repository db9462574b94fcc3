/*
 * Callbacks that deliver parsed partner sales data or a fetch error; both methods also carry a
 * boolean flag.
 */
package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.partner_entity.PartnerSalesBean;

public interface IPartnerSalesView extends IBaseView{

    /**
     * 数据解析成功
     * @param bean 数据
     */
    void viewParserData(PartnerSalesBean bean,boolean b);

    /**
     * 请求错误处理
     */
    void  viewFetchDataError(boolean b);





}
