/*
 * Presenter callbacks that set the carCount number, show the head bar and render a
 * ModuleConfigBean.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.ModuleConfigBean;

public interface IModuleConfigView extends IBaseView {
    void onSetCarNum(int carCount);
    void showHeadBar();
    void showModule(ModuleConfigBean moduleConfigBean);
}
