/*
 * A single callback for a parent view to show its empty state.
 */
package com.eldatia.mobile_mall.basic_mvp;

/**
 * description: 展开子view父view需要执行的操作
 */
public interface IExpandBaseView {
   void showEmptyView();
}
