/*
 * Callbacks the presenter uses to deliver product detail, recommended pages and share info. The
 * loading, error and page-state hooks come from IBaseView.
 */
package com.eldatia.mobile_mall.module.collage.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.collage_entity.CollageProductItem;
import com.torsanix.model.collage_entity.ShareInfoBean;

import java.util.List;

public interface IFastNowCollageView extends IBaseView {

  void onCollageProduct(CollageProductItem productItem);

  void onRecommendProduct(List<CollageProductItem> list);

  /**
   *
   * @param shareInfo 接口返回的信息
   * @param bShareMethod true=显示分享弹窗; false=跳转到拼团详情界面
   */
  void onShareInfo(ShareInfoBean shareInfo, boolean bShareMethod);
}
