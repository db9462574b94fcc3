/*
 * Wraps a list of group-opening configuration entries, each holding a description, an int rule
 * value and a rule id. All of them are plain stored values.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/* 开团配置*/
public class GroupConfigBean extends BaseEntity implements Serializable {

    private List<GroupConfig> data;

    public List<GroupConfig> getData() {
        return data;
    }

    public void setData(List<GroupConfig> data) {
        this.data = data;
    }

    public static class GroupConfig {

        private String desc;
        /**
         * An int whose meaning is set by whoever fills this bean; no range is checked here and it
         * starts at 0.
         */
        private int groupShopRule;
        /**
         * Stored as a string, unlike groupShopRule, so the two values are never compared or
         * converted into each other here.
         */
        private String ruleId;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getGroupShopRule() {
            return groupShopRule;
        }

        public void setGroupShopRule(int groupShopRule) {
            this.groupShopRule = groupShopRule;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }
    }

}
