/*
 * Describes one group-buy promotion for a product: prices, timing, sales count, a grouping Rule
 * and a list of SettlePrice earnings tiers, all Serializable so the whole bean can be passed in
 * one piece. A few getters adjust raw values: the remaining time never goes below zero, the end
 * time falls back to the current clock, and the units default to a fixed string. Equality and
 * hashing depend only on activityId, so two beans with the same id count as the same promotion
 * whatever their other fields, for example in a Set or in List.contains.
 */
package com.torsanix.model.product_entity;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class GroupPromotionBean implements Serializable {
    
    private String activityPrice;  //拼团价格
    private String activityId;  //拼团活动id
    private String buyPrice;  //购买原价
    private boolean collage;
    private String earningPrice;
    private long endTime;
    private String productId;
    private String productLogo;
    private String productName;
    /**
     * Stored raw and possibly negative; only getRemainTime clamps it.
     */
    private long remainTime;
    private int sales;//销量
    private Rule rule;
    private String shopId;  //店铺id
    /**
     * Returns belongTo, which is declared further down at the field below setBelongTo.
     */
    public String getBelongTo() {
        return belongTo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    private String belongTo;

    /**
     * Clamps negative values to zero: a stored -500 reads as 0, and 3000 reads as 3000. Zero
     * itself passes through unchanged.
     */
    public long getRemainTime() {
        return remainTime < 0?0:remainTime;
    }
    
    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
    
    public String getActivityId() {
        return activityId;
    }
    
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    
    public String getActivityPrice() {
        return activityPrice;
    }
    
    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public boolean isCollage() {
        return collage;
    }
    
    public void setCollage(boolean collage) {
        this.collage = collage;
    }

    /**
     * Serializable so it can travel inside the outer bean. The int fields default to 0 when the
     * source omits them.
     */
    public static class Rule implements Serializable{
        private  int effectiveDay;
        private  int id;
        private  int peopleGrouponNum;
        private  int purchaseNum;
        private String unit;

        public int getEffectiveDay() {
            return effectiveDay;
        }

        public void setEffectiveDay(int effectiveDay) {
            this.effectiveDay = effectiveDay;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPeopleGrouponNum() {
            return peopleGrouponNum;
        }

        public void setPeopleGrouponNum(int peopleGrouponNum) {
            this.peopleGrouponNum = peopleGrouponNum;
        }

        public int getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(int purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either case yields the fixed default
         * unit; any other value, including whitespace, is returned as is.
         */
        public String getUnit() {
            return TextUtils.isEmpty(unit)?"件":unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Not created on demand, so getGrouponEarnings can return null.
     */
    private List<SettlePrice>grouponEarnings;

    /**
     * One earnings tier: a count, price strings and a unit that uses the same fallback as
     * Rule.getUnit.
     */
    public static class SettlePrice implements Serializable{
        private String earningPrice;
        private int num;
        private String price;
        private String unit;

        public String getEarningPrice() {
            return earningPrice;
        }

        public void setEarningPrice(String earningPrice) {
            this.earningPrice = earningPrice;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit() {
            return TextUtils.isEmpty(unit)?"件":unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    public List<SettlePrice> getGrouponEarnings() {
        return grouponEarnings;
    }

    public void setGrouponEarnings(List<SettlePrice> grouponEarnings) {
        this.grouponEarnings = grouponEarnings;
    }

    public String getProductId() {
        return productId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public String getProductLogo() {
        return productLogo;
    }
    
    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }
    
    public String getProductName() {
        return productName;
    }
    
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
    
    public int getSales() {
        return sales;
    }
    
    public void setSales(int sales) {
        this.sales = sales;
    }
    
    public String getEarningPrice() {
        return earningPrice;
    }
    
    public void setEarningPrice(String earningPrice) {
        this.earningPrice = earningPrice;
    }
    
    /**
     * A stored value of 0 or less is replaced by System.currentTimeMillis() on every call, so an
     * unset end time reads as "now" and changes from call to call. A positive value such as 1000
     * comes back unchanged.
     */
    public long getEndTime() {
        return endTime<=0?System.currentTimeMillis():endTime;
    }
    
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Only activityId decides equality: two beans with the same id but different prices are equal.
     * The getClass check means a subclass instance never equals a GroupPromotionBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupPromotionBean that = (GroupPromotionBean) o;
        // On API 19 and above, Objects.equals treats two null ids as equal. The other branch calls
        // equals on activityId directly, so there activityId must be non-null.
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.equals(activityId, that.activityId);
        } else {
            return activityId.equals(that.activityId);
        }
    }

    /**
     * Kept in step with equals by hashing only activityId. Arrays.hashCode over one element gives
     * 31 plus the id's hash, or 31 for a null id, while the older branch gives the raw hash. A
     * given device always takes the same branch, so equal beans still hash equally.
     */
    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= 19) {
            return Arrays.hashCode(new Object[]{activityId});
        } else {
            return activityId.hashCode();
        }
    }
}
