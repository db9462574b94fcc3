/*
 * Declares callbacks for a fragment that lists group-buying promotions: paged results flagged with
 * LoadMore and hasNextPage, a failure flagged by LoadMore, a formed group with its share info, and
 * a share-info result.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.GroupPromotionBean;

import java.util.List;

public interface IGBuyingProductFragmentView extends IBaseView {
    /**
     * 请求活动列表数据成功
     * @param bean
     */
    public void getGrouponProtionsResult(List<GroupPromotionBean> bean, boolean LoadMore, boolean hasNextPage);

    /**
     * 请求活动列表失败
     * @param LoadMore
     */
    public void getGrouponProtionsFailed(boolean LoadMore);
    /**
     * 成团成功
     * @param bean
     */
    public void playGroupSuccess(GroupPromotionBean bean, ShareInfoBean info);
    /**
     * 获取分享信息返回
     * @param bean
     */
    public void getActivityShareinfoResult(ShareInfoBean bean);

    /**
     * Carries no arguments, unlike the other callbacks here, so any grouped data it redisplays
     * must come from the implementing view itself.
     */
    public void refreshGroupedData();
}
