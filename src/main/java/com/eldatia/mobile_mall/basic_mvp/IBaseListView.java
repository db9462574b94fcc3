/*
 * View contract for paged lists: the first page arrives with an int code, and later pages arrive
 * through setPageData.
 */
package com.eldatia.mobile_mall.basic_mvp;

import java.util.List;

public interface IBaseListView<T> extends IBaseView{
    void setFirstPageData(List<T> data, int code);

    /**
     * 显示列表数据
     *
     * @param data
     */
    void setPageData(List<T> data);
}
