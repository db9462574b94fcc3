/*
 * Returns a shop's logo and name strings inside a nested DataBean under data.
 */
package com.torsanix.model.person_entity;

public class MyShopPersonBean {

    private MyShopPersonBean.DataBean data;

    public MyShopPersonBean.DataBean getData() {
        return data;
    }

    public void setData(MyShopPersonBean.DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own; both fields start null and stay null if the source
     * leaves them out.
     */
    public static class DataBean {

        private String shopLogo;
        private String shopName;

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
