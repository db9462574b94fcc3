/*
 * Callbacks a view implements to receive product share info, rule text, a page of the free-take
 * list (appended when loadMore is true) and a link to share.
 */
package com.eldatia.mobile_mall.module.free.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.common_entity.RuleBean;
import com.torsanix.model.product_entity.FreeTakeListBean;

public interface IFreeBuyView extends IBaseView {
    void onProductInfo(ShareInfoBean shareInfoBean);

    void showRule(RuleBean rule);

    void onFreeList(FreeTakeListBean bean, boolean loadMore);

    void handlerShare(String linkUrl);
}
