/*
 * Wraps a list of BankCardBean entries in a data field. The list stays null until setData is
 * called.
 */
package com.torsanix.model.user_entity;

import java.util.List;

public class CardListBigBean {

    private List<BankCardBean> data;

    public List<BankCardBean> getData() {
        return data;
    }

    public void setData(List<BankCardBean> data) {
        this.data = data;
    }
}
