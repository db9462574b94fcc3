/*
 * Callbacks through which the group-buy presenter hands share info, product pages, share links and
 * rules to its screen.
 */
package com.eldatia.mobile_mall.module.o2o.group;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public interface IGroupBuyView extends IBaseView {

    void showShareInfoSuccess(ShareInfoBean shareInfoBean);

    void showShareInfoNotValue(String desc);

    /**
     * isNextPage is true only after a full page of 20 items.
     */
    void onProductList(List<ProductBean> productList, boolean isNextPage);

    void handlerShare(String shareUrl);

    void showRule(RuleBean rule);
}
