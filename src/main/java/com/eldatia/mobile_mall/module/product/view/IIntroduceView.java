/*
 * View contract that receives group-detail lists, either whole or as one page with its page
 * number, along with the user's receiving addresses, the default address and freight data.
 */
package com.eldatia.mobile_mall.module.product.view;

import com.eldatia.mobile_mall.basic_mvp.IBaseView;
import com.torsanix.model.basic_entity.FeightBean;
import com.torsanix.model.product_entity.GroupDetailsBean;
import com.torsanix.model.user_entity.AddressListBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.List;

public interface IIntroduceView extends IBaseView {
    void setDetailMoreList(List<GroupDetailsBean> list);

    void setDataForReceiveList(AddressListBean addressListBean);

    void setDefaultReceiveAddr(ReceiveAddressBean addressBean);

    void setDataForFreight(FeightBean feightBean);

    void setMoreList(List<GroupDetailsBean> productsList, int currentPage);
}
