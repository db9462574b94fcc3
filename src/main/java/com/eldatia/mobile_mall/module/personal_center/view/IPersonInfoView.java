/*
 * A view that takes a MyPersonBean for display and a URL string after the head image changes.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.person_entity.MyPersonBean;

public interface IPersonInfoView extends IBaseView {

    void setDataForView(MyPersonBean bean);
    void changeHeadSuccess(String url);

}
