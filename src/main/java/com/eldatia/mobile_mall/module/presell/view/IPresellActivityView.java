/*
 * Contract for a presell activity screen: it receives presell data, refreshes or updates tabs by
 * sell state or page, and shows an empty view.
 */
package com.eldatia.mobile_mall.module.presell.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.presell.NewPresellData;

public interface IPresellActivityView extends IBaseView{
  void onSetDataForView(NewPresellData data);

  void refreshTab(String sellState);
  void updatetab(final int nowPage);
  void onEmptyView();
}
