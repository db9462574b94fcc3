/*
 * Callbacks an adapter asks for view-type count, item type and layout.
 */
package com.eldatia.mobile_mall.base_adapter;

public interface MultiItemTypeSupport<T>
{
	int getLayoutId(int viewType, T data);

	int getViewTypeCount();

	int getItemViewType(int position, T t);
}
