package com.eldatia.mobile_mall.module.behalf_order.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

/**
 * <p>二维码扫描</p>
 */

public interface IPayQrCodeView extends IBaseView {
}
