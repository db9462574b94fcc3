/*
 * Wraps a response whose data is a WarehouseStateEntity holding four strings: an apply-warehouse
 * status, an integrate-stores status, a code and a message. Every member is a plain field with a
 * getter and setter. No status value is checked or converted here, so callers must interpret the
 * strings themselves.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class WarehouseStateBean extends BaseEntity {

    private WarehouseStateEntity data;

    public WarehouseStateEntity getData() {
        return data;
    }

    public void setData(WarehouseStateEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer WarehouseStateBean instance; its
     * package-private fields are reached through the accessors.
     */
    public static class WarehouseStateEntity {

        String applyWarehouseStatus;
        String integrateStoresStatus;
        String code;
        String message;

        public String getApplyWarehouseStatus() {
            return applyWarehouseStatus;
        }

        public void setApplyWarehouseStatus(String applyWarehouseStatus) {
            this.applyWarehouseStatus = applyWarehouseStatus;
        }

        public String getIntegrateStoresStatus() {
            return integrateStoresStatus;
        }

        public void setIntegrateStoresStatus(String integrateStoresStatus) {
            this.integrateStoresStatus = integrateStoresStatus;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
