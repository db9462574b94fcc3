/*
 * Settings callbacks: one asks the view to show an update dialog, the other delivers current
 * version info.
 */
package com.eldatia.mobile_mall.module.account.user_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.common_entity.VersionBean;

/**
 * DES ：设置管理
 */
public interface ISettingView extends IBaseView{
    void onShowUpdateDialog(VersionBean.VersionInfo info);
    /**
     * 成功获取当前版本信息
     * */
    void getVersionMessage(VersionBean.VersionInfo info);
}
