package com.eldatia.mobile_mall.basic_mvp;

import java.util.List;

/**
 * 统一列表显示的视图接口
 */

public interface IBaseV2View extends IBaseView {
    /**
     * 分页刷新之后数据刷新成功，显示处理
     * @param data
     */
    void viewRefreshSuccess( List<?> data);


    /**
     * 分页刷新之后数据刷新失败，显示处理
     */
    void viewRefreshFail();

    /**
     * 加载更多数据成功，显示处理
     * @param data
     */

    void viewLoadMoreSuccess( List<?> data);

    /**
     * 加载更多数据失败，显示处理
     */
    void viewLoadMoreFail();




}
