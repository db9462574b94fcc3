/*
 * Callbacks through which main-screen logic reports results to its view: cart count, ticket and
 * update check outcomes, popup ad and version dialogs, unread message count, and page activity
 * data or its failure.
 */
package com.eldatia.mobile_mall.module.frame.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.common_entity.VersionBean;

public interface IMainView extends IBaseView {

    void onCartNum(int productNumber);

    void onTicketResult(boolean b);

    void onUpdateResult(boolean b);

    void onNotMobileApp();

    void onShowTicketDialog(ActivityBeanData.PopAdInfo popAdInfo);

    void onShowUpdateDialog(VersionBean.VersionInfo versionInfo);

    void onMessageCenterData(String unReadCount);

    void onPageData(ActivityBeanData.ActivityBean activityBean, boolean isSuccess);

    void onPageDataFail();
}
