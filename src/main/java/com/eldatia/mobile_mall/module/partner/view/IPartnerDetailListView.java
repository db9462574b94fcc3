/*
 * Callbacks a presenter uses to push a partner detail list into a view. It covers a first-page
 * success, error or empty result, a load-more success or empty result, a money summary and share
 * data. Each outcome has its own method, so the view never inspects a status code.
 */
package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.partner_entity.PartnerDetailGroupBean;
import com.torsanix.model.partner_entity.PartnerDetailMoneyBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;

public interface IPartnerDetailListView extends  IBaseView{

    /**
     * 返回成功数据
     * @param bean 数据
     */
    void viewSuccess(PartnerDetailGroupBean bean);

    /**
     * 返回失败数据
     */
    void viewError();

    /**
     * 没有数据
     */
    void viewEmpty();

    /**
     * 更多数据
     */
    void viewLoadMoreSuccess();

    void  viewLoadMoreEmpty();

    void viewMoney(PartnerDetailMoneyBean body);






    void getRequestShareSuccess(PartnerManagerShareBean body);
}
