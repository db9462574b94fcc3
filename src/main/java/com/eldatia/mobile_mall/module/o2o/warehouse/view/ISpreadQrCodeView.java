/*
 * Adds no methods, so implementers need only satisfy IBaseView.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface ISpreadQrCodeView extends IBaseView {

}
