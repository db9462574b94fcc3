/*
 * View callback that shows the sharing information once a publish has succeeded.
 */
package com.eldatia.mobile_mall.module.shop_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;

public interface PublishSuccessView extends IBaseView{
    void showPublishResultSuccess(ShareInfoBean shareInfoBean);
}
