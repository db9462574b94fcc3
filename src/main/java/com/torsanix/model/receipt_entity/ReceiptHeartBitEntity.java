/*
 * Assembles a description, a type and a nested info object that holds an online time and a user
 * id. Only setters are declared, so none of these values can be read back through the class's own
 * methods.
 */
package com.torsanix.model.receipt_entity;

public class ReceiptHeartBitEntity {

    private String desc;
    private String type;
    private ReceiptHeartBitEntity.ReceiptHeartBitInfo data;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(ReceiptHeartBitEntity.ReceiptHeartBitInfo data) {
        this.data = data;
    }

    /**
     * The nested info type is static, so it can be created without an outer instance and then
     * passed to setData.
     */
    public static class ReceiptHeartBitInfo {

        private String onlineTime;
        private String userId;

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
