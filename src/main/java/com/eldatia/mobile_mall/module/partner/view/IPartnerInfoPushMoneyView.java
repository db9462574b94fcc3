package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseV2View;

/**
 * 今日推广金额 VIEW
 *
 */

public interface IPartnerInfoPushMoneyView extends IBaseV2View {


}
