/*
 * Carries a list of ReceiveAddressBean entries under data on top of whatever BaseEntity carries;
 * getData returns the stored list, or null when never set.
 */
package com.torsanix.model.user_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.util.List;

public class AddressListBean extends BaseEntity {

    private List<ReceiveAddressBean> data;

    public List<ReceiveAddressBean> getData() {
        return data;
    }

    public void setData(List<ReceiveAddressBean> data) {
        this.data = data;
    }
}
