/*
 * Callbacks for the address list screen: showing loaded addresses, an empty-state display, and a
 * notice that a deletion succeeded.
 */
package com.eldatia.mobile_mall.module.account.address_mag.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.List;

public interface IAddressListView extends IBaseView{
    void setDataForView (List<ReceiveAddressBean> data);
    void showEmptyView ();
    void deleteSuccess ();
}
