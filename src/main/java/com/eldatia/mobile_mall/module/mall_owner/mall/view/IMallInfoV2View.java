/*
 * Empty view contract for MallInfoV2Presenter that adds nothing to IBaseView.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IMallInfoV2View extends IBaseView {
}
