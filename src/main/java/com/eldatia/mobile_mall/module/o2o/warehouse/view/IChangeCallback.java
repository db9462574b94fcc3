/*
 * Two argument-free callbacks, one per target page.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

/**
 * 切换页面回调接口
 */
public interface IChangeCallback {
    void changeHighReturn();
    void changePreSale();
}
