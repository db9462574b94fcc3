/*
 * Holds one list of Strings in hislist, which stays null until setHislist runs.
 */
package com.torsanix.model.user_entity;

import java.util.List;

public class RechargeHisBean {

    private List<String> hislist;

    public List<String> getHislist() {
        return hislist;
    }

    public void setHislist(List<String> hislist) {
        this.hislist = hislist;
    }
}
