/*
 * A view that takes a shop person's DataBean for display, the new head image URL after a change,
 * and a background picture URL.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.person_entity.MyShopPersonBean;

public interface IPersonInfoShopView extends IBaseView {

    void setDataForView(MyShopPersonBean.DataBean bean);
    void changeHeadSuccess(String imageUrl);
    void getBgPicture(String url);

}
