/*
 * Groups two product sections of the same shape, one under groupon and one under preferred, each a
 * PreferredAndGroupEntity holding a product list and a title. Both start null and are read and
 * written only through plain accessors.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.home_entity.SquareActivityBigV2Bean;
import com.torsanix.model.home_entity.SquareGoodV2Bean;

import java.util.List;

/**
 * 优品汇   仓储商品组合购+id
 */

public class PreferredAndGroupBean {
    private PreferredAndGroupEntity groupon;//groupon拼团数据
    private PreferredAndGroupEntity preferred;//preferred优品汇数据

    public PreferredAndGroupEntity getGroupon() {
        return groupon;
    }

    public void setGroupon(PreferredAndGroupEntity groupon) {
        this.groupon = groupon;
    }

    public PreferredAndGroupEntity getPreferred() {
        return preferred;
    }

    public void setPreferred(PreferredAndGroupEntity preferred) {
        this.preferred = preferred;
    }

    /**
     * Pairs a list of SquareGoodV2Bean items with a SquareActivityBigV2Bean.Title; the list is
     * handed back by reference, and neither field is checked, so null or empty passes through.
     */
    public static class PreferredAndGroupEntity {
        List<SquareGoodV2Bean> productList;
        SquareActivityBigV2Bean.Title titleInfo;

        public SquareActivityBigV2Bean.Title getTitleInfo() {
            return titleInfo;
        }

        public void setTitleInfo(SquareActivityBigV2Bean.Title titleInfo) {
            this.titleInfo = titleInfo;
        }

        public List<SquareGoodV2Bean> getProductList() {
            return productList;
        }

        public void setProductList(List<SquareGoodV2Bean> productList) {
            this.productList = productList;
        }
    }
}
