/*
 * Holds one new-user flag, which stays false until setNewUser(true) is called.
 */
package com.torsanix.model.new_zone;

/**
 * 新人专享Bean
 */
public class NewZoneBean {

    //是否为新人专享价,true/false
    private boolean isNewUser;

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }
}
