/*
 * View contract for survey input: code matching succeeds with a result bean or fails, and the
 * commit step succeeds or fails.
 */
package com.eldatia.mobile_mall.module.profit_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.profit_entity.SurveyGbCodeResultBean;

public interface ISurveyInputView extends IBaseView{

    void matchFail();

    void matchSuccess(SurveyGbCodeResultBean bean);

    void commitSuccess();

    void commitFail();

}
