/*
 * Holds a dropOff flag with a getter and setter, plus int type and status fields that have setters
 * but no getters in this class.
 */
package com.torsanix.model.product_entity;

public class ShelfDropOffStatus {

    private boolean dropOff;
    private int type;
    private int status;

    public boolean isDropOff() {
        return dropOff;
    }

    public void setDropOff(boolean dropOff) {
        this.dropOff = dropOff;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
