/*
 * Flat model holding group-level and detail-level fields together, with createTime and
 * createTimeItem kept as separate fields.
 */
package com.torsanix.model.partner_entity;

import com.torsanix.model.basic_entity.BaseEntity;

/**
 * 自定模型
 */

public class PartnerDetailGroupCustomBean extends BaseEntity {
    public String code,copartnerId,createTime,id,parentId,createTimeItem,phone,totalCPS,totalTurnover,name;
    public int type,groupStatus;
}
