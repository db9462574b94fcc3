/*
 * Abstract view callback that receives a single PreferredAndGroupBean when its data arrives.
 */
package com.eldatia.mobile_mall.module.second_page.view;

import com.eldatia.mobile_mall.basic_mvp.SimpleBaseView;
import com.torsanix.model.common_entity.PreferredAndGroupBean;

public abstract class PreferredAndGroupView extends SimpleBaseView {

    public abstract void onGetData(PreferredAndGroupBean groupBean);
}
