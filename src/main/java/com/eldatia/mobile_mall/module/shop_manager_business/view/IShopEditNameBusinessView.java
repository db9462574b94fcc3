/*
 * Callback for a name-editing screen, which is told of success with a message string.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IShopEditNameBusinessView extends IBaseView {
    public void viewSuccess(String message);
}
