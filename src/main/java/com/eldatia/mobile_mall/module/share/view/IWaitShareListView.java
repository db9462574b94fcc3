/*
 * Callbacks a view implements to receive the wait-to-share order pages, their empty, failure and
 * end states, and the outcome of loading share info.
 */
package com.eldatia.mobile_mall.module.share.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.order_entity.DingdanBean;

import java.util.List;

public interface IWaitShareListView extends IBaseView {

    /**
     * page is passed back together with the orders it belongs to.
     */
    void showWaitShareListSuccess(List<DingdanBean> orders, int page);

    void showWaitShareListFail();

    void showWaitShareListNotValue();

    void showNotMore();

    void showShareInfoSuccess(ShareInfoBean shareInfoBean);

    void showShareInfoFail();

    void showShareInfoNotValue(String errorMsg);
}
