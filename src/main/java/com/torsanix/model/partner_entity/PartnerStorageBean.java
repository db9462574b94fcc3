/*
 * Response model whose data lists storage entries, each with account and storage names, shopId,
 * createTime and turnover and commission amounts, every one a String.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class PartnerStorageBean extends BaseEntity {

    public List<ListBean> data;

    public static class ListBean {
        public String accountName;
        public String storageName;
        public String totalTurnover;
        public String shopId;
        public String createTime;
        public String ladderCommissionAmount;
        public String totalCommissionAmount;
    }
}
