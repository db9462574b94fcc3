/*
 * Callback contract through which a presenter hands a view a ladder reward list with a more-data
 * flag and status, or an error result code.
 */
package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.partner_entity.LadderRewardBean;

import java.util.List;

public interface ICopartnerRewardDetailView extends IBaseView{

    /**
     * 阶梯奖励有数据回调
     * @param ishaveMoreData 是否有更多数据
     */
    void onLadderRewardList(List<LadderRewardBean> list,boolean ishaveMoreData,int status);

    /**
     * 阶梯奖励数据请求错误
     */
    void onLadderRewaradError(int result);
}
