/*
 * A single callback through which a presenter hands the view message-center data as a raw string.
 */
package com.eldatia.mobile_mall.module.common.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IMessageCenterView extends IBaseView {
    void onMessageCenterData(String result);
}
