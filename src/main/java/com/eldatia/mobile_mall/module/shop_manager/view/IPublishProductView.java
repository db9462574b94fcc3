/*
 * View callbacks for product publishing: the data needed for the form, a failure, success with its
 * result, a failure message to show, and a finished save.
 */
package com.eldatia.mobile_mall.module.shop_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.shop_entity.PublishProductNeedBean;
import com.torsanix.model.shop_entity.PublishResultBean;

public interface IPublishProductView extends IBaseView {

    void onPublishProduct(PublishProductNeedBean publishProductNeedBean);
    void onPublishFail();

    void onPublishSuccess(PublishResultBean publishResultBean);
    void showFailureDialog(String failureMsg);

    void onSavePublishSuccess();
}
