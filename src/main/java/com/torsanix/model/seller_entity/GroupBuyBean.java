/*
 * Lists group-buy items next to the members inherited from BaseEntity. Each DataBean row has a
 * thumbnail, a product name, an activity id and a list of SettlePriceBean tiers. Each tier carries
 * an earning price, a unit and a num, all as text. Both nested types implement Serializable, and
 * neither declares a serialVersionUID, so the runtime derives one from each class's shape.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class GroupBuyBean extends BaseEntity {

    private List<GroupBuyBean.DataBean> data;

    public List<GroupBuyBean.DataBean> getData() {
        return data;
    }

    public void setData(List<GroupBuyBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String thumPicture;
        private String productName;
        /**
         * settlePrices uses SettlePriceBean, a sibling of DataBean rather than a type nested
         * inside it, so a tier can be created without any row and the same tier object can appear
         * in several rows.
         */
        private List<GroupBuyBean.SettlePriceBean> settlePrices;
        /**
         * activityId is the only identifier on a row. Nothing here makes ids unique across the
         * list, so duplicates are stored as given.
         */
        private String activityId;

        public String getThumPicture() {
            return thumPicture;
        }

        public void setThumPicture(String thumPicture) {
            this.thumPicture = thumPicture;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public List<GroupBuyBean.SettlePriceBean> getSettlePrices() {
            return settlePrices;
        }

        public void setSettlePrices(List<GroupBuyBean.SettlePriceBean> settlePrices) {
            this.settlePrices = settlePrices;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }

    public static class SettlePriceBean implements Serializable {

        /**
         * earningPrice, unit and num are all Strings, and no method here relates them, so
         * computing a tier's total means parsing earningPrice and num first.
         */
        private String earningPrice;
        private String unit;
        private String num;

        public String getEarningPrice() {
            return earningPrice;
        }

        public void setEarningPrice(String earningPrice) {
            this.earningPrice = earningPrice;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
