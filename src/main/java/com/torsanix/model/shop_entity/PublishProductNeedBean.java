/*
 * Bundles what the product publish flow needs in one object: the commodity as a PublishBean, the
 * freight templates to choose from, the group-buy quantity options as key/value pairs, and the
 * settlement settings. The two nested classes are plain string holders that appear here only as
 * list elements. settlementPriceRule, balancePriceTip and sharePercentRule are separate values,
 * and the class never checks them against each other.
 */
package com.torsanix.model.shop_entity;

import java.util.List;

/**
 * 封装商品发布所需数据
 */
public class PublishProductNeedBean {
    /**
     * Null until set; the class creates no default PublishBean or lists.
     */
    private PublishBean mobileCommodity;
    private List<FreightTemplateBean> freightTemplateList;

    /**
     * Each GroupNumBean is one key/value pair of strings, and the list keeps the order it was set
     * in.
     */
    private List<GroupNumBean> groupNum;
    /**
     * 结算规则
     */
    private int settlementPriceRule;

    /**
     * 结算价提醒结算文案
     */
    private String balancePriceTip;
    /**
     * 余额百分比结算规则 ,定义弹出结算比列框百分比,比例大于等于这个框内百分比，就要弹余额结算模式
     */
    private int  sharePercentRule;

    /**
     * Example of the comparison described on the field: with sharePercentRule 30, ratios of 30 or
     * 40 call for the balance dialog and 20 does not. This class only stores the number.
     */
    public int getSharePercentRule() {
        return sharePercentRule;
    }

    public void setSharePercentRule(int sharePercentRule) {
        this.sharePercentRule = sharePercentRule;
    }

    public String getBalancePriceTip() {
        return balancePriceTip;
    }

    public void setBalancePriceTip(String balancePriceTip) {
        this.balancePriceTip = balancePriceTip;
    }

    public int getSettlementPriceRule() {
        return settlementPriceRule;
    }

    public void setSettlementPriceRule(int settlementPriceRule) {
        this.settlementPriceRule = settlementPriceRule;
    }

    public List<GroupNumBean> getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(List<GroupNumBean> groupNum) {
        this.groupNum = groupNum;
    }

    public PublishBean getMobileCommodity() {
        return mobileCommodity;
    }

    public void setMobileCommodity(PublishBean mobileCommodity) {
        this.mobileCommodity = mobileCommodity;
    }

    public List<FreightTemplateBean> getFreightTemplateList() {
        return freightTemplateList;
    }

    public void setFreightTemplateList(List<FreightTemplateBean> freightTemplateList) {
        this.freightTemplateList = freightTemplateList;
    }

    /**
     * 封装团购件数
     */
    public static class GroupNumBean {
        String key;
        String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 封装运费模板
     */
    public static class FreightTemplateBean {
        String id;
        String name;
        /**
         * valuationMode is kept as a raw string, and no set of allowed values is enforced here.
         */
        String valuationMode;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValuationMode() {
            return valuationMode;
        }

        public void setValuationMode(String valuationMode) {
            this.valuationMode = valuationMode;
        }
    }

}
