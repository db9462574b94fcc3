/*
 * Marker view type that adds nothing to IBaseView beyond a distinct interface.
 */
package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;

public interface IPartnerBusinessView extends IBaseView{
}
