/*
 * Wraps one string property, businessLicensePic, with a getter and setter and no other state.
 */
package com.torsanix.model.shop_entity;

/**营业执照*/
public class BusinessLicensePicBean {
    private String businessLicensePic;

    public String getBusinessLicensePic() {
        return businessLicensePic;
    }

    public void setBusinessLicensePic(String businessLicensePic) {
        this.businessLicensePic = businessLicensePic;
    }
}
