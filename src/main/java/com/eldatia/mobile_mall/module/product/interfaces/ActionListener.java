package com.eldatia.mobile_mall.module.product.interfaces;

import com.torsanix.model.product_entity.FilterEntity;

/**
 * Description: <产品详情的按钮点击事件><br>
 */
public interface ActionListener {
    /**
     * 产品详情规格点击事件
     */
    void clickFilter(FilterEntity filter);
}
