/*
 * View contract for the home screen, receiving the cart item count.
 */
package com.eldatia.mobile_mall.module.mall_owner.index.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IO2oHomeView extends IBaseView {
    void addToCart(int count);
}
