/*
 * View callbacks that SomeActivityPresenter calls. The high-return data and the pre-sell data
 * share the HighReturnBean type.
 */
package com.eldatia.mobile_mall.module.second_page.view;

import com.eldatia.mobile_mall.basic_mvp.SimpleBaseView;
import com.torsanix.model.home_entity.HighReturnEntity;

public abstract class SomeActivityView extends SimpleBaseView {

    public abstract void onGetHighReturnData(HighReturnEntity.HighReturnBean data);

    public abstract void onGetPreSellData(HighReturnEntity.HighReturnBean data);
}
