/*
 * Supplies option lists: SaleServiceInfo under data holds four lists of ServiceType key/value
 * pairs, named cause1, cause2, productStatus and serviceTypes. Keys and values are strings;
 * SaleServiceBean's cause, productStatus and serviceType are strings too, but nothing in these
 * classes ties the two together.
 */
package com.torsanix.model.order_entity;

import java.util.List;

public class SaleServiceData {

    private SaleServiceData.SaleServiceInfo data;

    public SaleServiceData.SaleServiceInfo getData() {
        return data;
    }

    public void setData(SaleServiceData.SaleServiceInfo data) {
        this.data = data;
    }

    public static class SaleServiceInfo {

        /**
         * Each list is null when absent and keeps the order given; keys are never checked for
         * uniqueness, so duplicate keys survive side by side.
         */
        private List<SaleServiceData.ServiceType> cause1;
        private List<SaleServiceData.ServiceType> cause2;
        private List<SaleServiceData.ServiceType> productStatus;
        private List<SaleServiceData.ServiceType> serviceTypes;

        public List<SaleServiceData.ServiceType> getCause1() {
            return cause1;
        }

        public void setCause1(List<SaleServiceData.ServiceType> cause1) {
            this.cause1 = cause1;
        }

        public List<SaleServiceData.ServiceType> getCause2() {
            return cause2;
        }

        public void setCause2(List<SaleServiceData.ServiceType> cause2) {
            this.cause2 = cause2;
        }

        public List<SaleServiceData.ServiceType> getProductStatus() {
            return productStatus;
        }

        public void setProductStatus(List<SaleServiceData.ServiceType> productStatus) {
            this.productStatus = productStatus;
        }

        public List<SaleServiceData.ServiceType> getServiceTypes() {
            return serviceTypes;
        }

        public void setServiceTypes(List<SaleServiceData.ServiceType> serviceTypes) {
            this.serviceTypes = serviceTypes;
        }
    }

    /**
     * Does not override equals, so two pairs with the same key and value are not equal, and a
     * list's contains or indexOf will not match a freshly built copy.
     */
    public static class ServiceType {

        private String value;
        private String key;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
