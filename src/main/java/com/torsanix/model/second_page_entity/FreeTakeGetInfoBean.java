/*
 * Holds free-take state: an id, whether the user has received, and a countdown time as an int. The
 * values are plain stored fields.
 */
package com.torsanix.model.second_page_entity;

public class FreeTakeGetInfoBean {

    String freeTakeId;
    boolean userIsReceive;
    /**
     * Starts at 0 if never set; the unit is not fixed by this code.
     */
    int userReceiveCountdownTime;

    public String getFreeTakeId() {
        return freeTakeId;
    }

    public void setFreeTakeId(String freeTakeId) {
        this.freeTakeId = freeTakeId;
    }

    public boolean isUserIsReceive() {
        return userIsReceive;
    }

    public void setUserIsReceive(boolean userIsReceive) {
        this.userIsReceive = userIsReceive;
    }

    public int getUserReceiveCountdownTime() {
        return userReceiveCountdownTime;
    }

    public void setUserReceiveCountdownTime(int userReceiveCountdownTime) {
        this.userReceiveCountdownTime = userReceiveCountdownTime;
    }
}
