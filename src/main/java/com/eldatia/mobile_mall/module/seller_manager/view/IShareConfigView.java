/*
 * Declares callbacks that show share-config templates from a bean or refresh the data.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.seller_entity.ShareConfigBean;

public interface IShareConfigView extends IBaseView {
    void onShowTemplates(ShareConfigBean bean);
    void refreshData();
}
