/*
 * Declares callbacks for goods management: fetch results and fetch failures, both tagged with an
 * int type, outcomes of delete and update operations, and share info.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.bill_entity.GoodsManagerBean;
import com.torsanix.model.collage_entity.ShareInfoBean;

public interface IGoodsManageView extends IBaseView {
    void onGetSuccess(GoodsManagerBean bean, int type);
    void onGetFail(int type);
    void onGetDeleteSuccess();
    void onGetUpdateSuccess();
    void onGetUpdateFail();
    void onGetShareSuccess(ShareInfoBean shareInfo);
}
