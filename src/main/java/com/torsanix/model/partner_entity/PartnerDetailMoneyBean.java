/*
 * Response model whose data holds just two String totals, totalAllCPS and totalAllTurnover.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

/**
 * 合伙人分享分组明细
 */

public class PartnerDetailMoneyBean extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String totalAllCPS;
        public String totalAllTurnover;
    }
}
