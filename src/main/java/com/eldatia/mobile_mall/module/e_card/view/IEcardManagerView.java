/*
 * Single callback through which a presenter hands a view the e-card manager data entity.
 */
package com.eldatia.mobile_mall.module.e_card.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.e_card_entity.ECardManagerBean;

public interface IEcardManagerView extends IBaseView {
    void onEcardManagerData(ECardManagerBean.ECardMangerEntity eCardMangerEntity);
}
