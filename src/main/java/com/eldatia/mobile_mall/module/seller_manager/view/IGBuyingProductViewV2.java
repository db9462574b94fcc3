/*
 * Adds no methods, so implementing it means implementing IBaseView alone.
 */
package com.eldatia.mobile_mall.module.seller_manager.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IGBuyingProductViewV2 extends IBaseView {
}
