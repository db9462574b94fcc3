/*
 * Partner sales earnings response: data lists entries holding orderNo, commissionCreateTime,
 * orderAmount and amount, all as Strings.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 合伙人销售收益
 */

public class PartnerSalesBean extends BaseEntity {
    public List<ListBean> data;

    public static class ListBean {
        public String orderNo;
        public String commissionCreateTime;
        public String orderAmount;
        public String amount;
    }
}
