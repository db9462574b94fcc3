/*
 * A view with two callbacks, each taking a list of ProblemItemBean for one of two separate problem
 * lists.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.ProblemItemBean;

import java.util.List;

public interface IServiceTabView extends IBaseView {
    void setDataForBuyProblem(List<ProblemItemBean> datas);
    void setDataForOrderProblem(List<ProblemItemBean> datas);
}
