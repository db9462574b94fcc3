/*
 * Single callback that hands the Result of a red packet setting request to the view.
 */
package com.eldatia.mobile_mall.module.cloud_shop.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.Result;

public interface IConfigRedPacketView extends IBaseView {
    void onSetSuccess(Result data);
}
