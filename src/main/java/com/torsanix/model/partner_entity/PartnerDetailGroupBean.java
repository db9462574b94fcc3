/*
 * Response model for partner share group details: data is a list of DataBean groups, and each
 * group has its own details list of DetailsBean entries.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 合伙人分享分组明细
 */

public class PartnerDetailGroupBean extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String code;
        public String copartnerId;
        public String createTime;
        public String id;
        /**
         * Starts null, like every reference field here, so check it before iterating.
         */
        public List<DetailsBean> details;
    }

    public static class DetailsBean {
        public String createTime;
        public int groupStatus;
        public String name;
        public String parentId;
        public String phone;
        public String totalCPS;
        public String totalTurnover;
    }
}
