/*
 * Contract for a presell list page: it binds one presell bean (appending or refreshing), clears
 * the list, ends refreshing, and reports no more data or an empty warehouse.
 */
package com.eldatia.mobile_mall.module.presell.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.presell.NewPresellData;

public interface IPresellListView extends IBaseView{
  void bindPreSellData(NewPresellData.PresellBean presellBean, boolean isRefresh);
  void onCleanView();/**清空RecycleView*/
  void finishRefresh();/**刷新完成*/
  void onNoMoreData();/**返回没有更多*/
  void onEmptyWarehouse();/**仓库是空的*/
}
