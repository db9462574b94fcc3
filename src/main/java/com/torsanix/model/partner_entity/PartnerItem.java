/*
 * Plain model not tied to BaseEntity: dayMoney, weekMoney and totalMoney Strings with matching
 * dayStr, weekStr and totalStr Strings, a title, a lineColor String and an int type.
 */
package com.torsanix.model.partner_entity;

/**
 * 合伙人数据模型
 */

public class PartnerItem {
    public String dayMoney;
    public String weekMoney;
    public String totalMoney;
    public String title;
    public String dayStr;
    public String weekStr;
    public String totalStr;
    public String lineColor;
    public int type;
}
