/*
 * A view with one callback that receives AchievementBean.DataBean for display, on top of
 * IBaseView.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.AchievementBean;

public interface IAchievementView  extends IBaseView{
    void showAchievementList(AchievementBean.DataBean data);
}
