/*
 * Wraps one DataBean inside a BaseEntity subclass; every accessor only stores or returns a value,
 * with no checks, so fields stay null until set.
 */
package com.torsanix.model.basic_entity;

public class FeightBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Three plain text fields with no parsing or defaults; a caller must handle null for any field
     * never filled.
     */
    public static class DataBean {
        private String freightDesc;
        private String supportDesc;
        private String supportSales;

        public String getFreightDesc() {
            return freightDesc;
        }

        public void setFreightDesc(String freightDesc) {
            this.freightDesc = freightDesc;
        }

        public String getSupportSales() {
            return supportSales;
        }

        public void setSupportSales(String supportSales) {
            this.supportSales = supportSales;
        }

        public String getSupportDesc() {
            return supportDesc;
        }

        public void setSupportDesc(String supportDesc) {
            this.supportDesc = supportDesc;
        }
    }


}
