/*
 * Carries the outcome of an integrate-store application audit. The outer class extends BaseEntity
 * and wraps one nested DataBean under data, and DataBean is a flat set of string fields with plain
 * accessors. Nothing is computed or validated: each setter stores the reference it receives and
 * each getter returns it, so values pass through exactly as they were set.
 */
package com.torsanix.model.integrate_store_entity;

import com.torsanix.model.basic_entity.BaseEntity;

public class AuditIntegrateStoreBean extends BaseEntity {

    /**
     * Stays null until setData is called, so callers reading getData().getXxx() must check for
     * null first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created and filled without an outer
     * AuditIntegrateStoreBean instance.
     */
    public static class DataBean {

        private String subShopId;
        private String applyId;
        /**
         * auditState and auditStateDesc are independent strings, and setting one never updates the
         * other, so a caller changing the state must also set the description to keep them
         * matching.
         */
        private String auditState;
        private String auditStateDesc;
        private String auditMessage;
        /**
         * Held as text with no parsing or format check, so any date handling is left to whoever
         * reads it.
         */
        private String auditTime;
        private String applyAccount;
        private String applyIntegrateStoreId;
        private String applyIntegrateStoreName;
        private String operationDesc;

        public String getSubShopId() {
            return subShopId;
        }

        public void setSubShopId(String subShopId) {
            this.subShopId = subShopId;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getAuditState() {
            return auditState;
        }

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public String getAuditStateDesc() {
            return auditStateDesc;
        }

        public void setAuditStateDesc(String auditStateDesc) {
            this.auditStateDesc = auditStateDesc;
        }

        public String getAuditMessage() {
            return auditMessage;
        }

        public void setAuditMessage(String auditMessage) {
            this.auditMessage = auditMessage;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getApplyAccount() {
            return applyAccount;
        }

        public void setApplyAccount(String applyAccount) {
            this.applyAccount = applyAccount;
        }

        public String getApplyIntegrateStoreId() {
            return applyIntegrateStoreId;
        }

        public void setApplyIntegrateStoreId(String applyIntegrateStoreId) {
            this.applyIntegrateStoreId = applyIntegrateStoreId;
        }

        public String getApplyIntegrateStoreName() {
            return applyIntegrateStoreName;
        }

        public void setApplyIntegrateStoreName(String applyIntegrateStoreName) {
            this.applyIntegrateStoreName = applyIntegrateStoreName;
        }

        public String getOperationDesc() {
            return operationDesc;
        }

        public void setOperationDesc(String operationDesc) {
            this.operationDesc = operationDesc;
        }
    }
}
