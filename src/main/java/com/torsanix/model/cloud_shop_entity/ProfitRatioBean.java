/*
 * Carries a description message and two ratios, all as strings. The sample above shows the ratios
 * arriving with a trailing percent sign, so numeric use requires stripping it before parsing.
 */
package com.torsanix.model.cloud_shop_entity;

public class ProfitRatioBean {

    /**
     * ratioDesc : 抱歉，您不是认证云店，不能设置代理利润！
     * byRecruitersRatio : 61%
     * recruitersRatio : 66%
     */

    private String ratioDesc;
    private String byRecruitersRatio;
    private String recruitersRatio;

    public String getRatioDesc() {
        return ratioDesc;
    }

    public void setRatioDesc(String ratioDesc) {
        this.ratioDesc = ratioDesc;
    }

    public String getByRecruitersRatio() {
        return byRecruitersRatio;
    }

    public void setByRecruitersRatio(String byRecruitersRatio) {
        this.byRecruitersRatio = byRecruitersRatio;
    }

    public String getRecruitersRatio() {
        return recruitersRatio;
    }

    public void setRecruitersRatio(String recruitersRatio) {
        this.recruitersRatio = recruitersRatio;
    }
}
