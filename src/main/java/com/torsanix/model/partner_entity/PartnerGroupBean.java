/*
 * Paged response model: data carries pageSize, pageIndex, pageCount and total as ints, plus a list
 * of ListBean groups, each with its own details list.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class PartnerGroupBean extends BaseEntity {
    public int _code;
    public DataBean data;

    public static class DataBean {
        public int pageSize;
        public int pageIndex;
        public int pageCount;
        public int total;
        /**
         * Typed Object, so it can hold any value type; check the type before casting.
         */
        public Object data;
        public List<ListBean> list;
    }

    public static class ListBean {
        public String id;
        public String copartnerId;
        public String totalAllTurnover;
        public String totalAllCPS;
        public String createTime;
        public Object reviseTime;
        public List<DetailsBean> details;
    }

    public static class DetailsBean {
        public String name;
        /**
         * phone, parentId, reviseTime and copartnerGroupId are Object here, unlike the String
         * fields in PartnerDetailGroupBean, so readers must check their type.
         */
        public Object phone;
        public String totalCPS;
        public String totalTurnover;
        public String createTime;
        public int groupStatus;
        public Object parentId;
        public Object reviseTime;
        public Object copartnerGroupId;
    }
}
