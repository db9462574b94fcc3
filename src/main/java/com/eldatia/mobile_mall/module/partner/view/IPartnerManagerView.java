/*
 * Callbacks for a partner manager screen. They carry an error signal with no details, a success
 * that passes the response body alongside a separate item list, and share data.
 */
package com.eldatia.mobile_mall.module.partner.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.partner_entity.PartnerItem;
import com.torsanix.model.partner_entity.PartnerManagerBean;
import com.torsanix.model.partner_entity.PartnerManagerShareBean;

import java.util.List;

public interface IPartnerManagerView extends IBaseView{

    void getRequestError();

    void getRequestSuccess(PartnerManagerBean body, List<PartnerItem> list);

    void getRequestShareSuccess(PartnerManagerShareBean body);
}
