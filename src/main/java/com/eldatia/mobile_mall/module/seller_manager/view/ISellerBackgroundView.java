/*
 * Declares callbacks for a seller background picture: fetched picture materials or a fetch
 * failure, and an update event that carries a picture URL.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.person_entity.GetBgPictureMaterialsBean;

public interface ISellerBackgroundView extends IBaseView {
    void getBgPictureMaterialsSuccess(GetBgPictureMaterialsBean getBgPictureMaterialsBean);
    void getBgPictureMaterialsFail();
    void onUpdatePictureEvent(String url);
}
