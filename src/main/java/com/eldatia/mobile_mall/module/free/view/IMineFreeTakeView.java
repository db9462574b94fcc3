/*
 * Callbacks a view implements to receive a page of its own free-take data with refresh and
 * has-more flags, a signal to end refreshing, and an invite list with a count.
 */
package com.eldatia.mobile_mall.module.free.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.product_entity.MineFreeTakeBean;
import com.torsanix.model.product_entity.MineFreeTakeInviteBean;

import java.util.List;

public interface IMineFreeTakeView extends IBaseView{
    void getDataSuccess(final MineFreeTakeBean mineFreeTakeBean, boolean isRefresh,boolean hasMore);

    void finishRefresh();

    void setInviteList(List<MineFreeTakeInviteBean> list, int count);
}
