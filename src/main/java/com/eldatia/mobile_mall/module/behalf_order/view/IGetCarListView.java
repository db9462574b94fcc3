package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.o2o_entity.behalf.BehalfCartListBean;

import java.util.List;

/**
 * <p>获取购物车</p>
 */
public interface IGetCarListView extends IBaseView {
    /**
     *
     * 功能描述：显示购物车列表
     *
     */
    void onGetCarListSuccess(List<BehalfCartListBean.SkuListBean> carList);

    /**
     *
     * 功能描述：删除商品成功
     *
     */
    void onDeleteCartlistSuccess();

    /**
     *
     * 功能描述：购物车空界面
     *
     */
    void onEmptyCartlist();
}
