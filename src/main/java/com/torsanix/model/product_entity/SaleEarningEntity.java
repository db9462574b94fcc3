/*
 * Holds the earning, stock, timing, coupon, group-buy, invitation and seckill data shown for a
 * product activity, read and written only through plain accessors. It implements Parcelable, but
 * writeToParcel and the Parcel constructor carry only sixteen fields: the earning and count
 * strings, the three times, items, activityPeople, peopleGrouponNum and grouponDesc. Every other
 * field comes back as null, 0 or false in a parceled copy. The write and read methods must keep
 * the same field order.
 */
package com.torsanix.model.product_entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaleEarningEntity implements Parcelable {

    /**
     * saleEarning : 销售收益（不计算优惠券，满足业务的情况下)
     * orderEarning : 订单收益（由于任务一对商品买一件或者多件的合计的总金额)
     * deliveryTime : 预计到达时间 开始
     * shareEarning : 分享收益(无论是否满足员工活动靠自己分享获得的收益)
     */

    private String newSaleEarning;
    /**
     * Counts such as leftCount and maxBuyCount, and the earnings, arrive as Strings, so callers
     * must parse them before doing arithmetic.
     */
    private String leftCount;
    private String maxBuyCount;
    private String oldSaleEarning;
    /**
     * The three times are longs whose unit and epoch this class does not fix; they default to 0
     * when absent.
     */
    private long currentTime;
    private long startTime;
    private long endTime;
    private String deliveryTime;
    private String shareEarning;
    private String orderEarning;
    private String saleEarning;
    private String activitySales;
    /**
     * Elements are ProductActivityBean.Item instances. When parceled, they go through
     * Parcel.writeValue, so Item must be a type a Parcel can write.
     */
    private List<ProductActivityBean.Item> items;
    private String activityPeople;

    /**
     * activityId and description sit between parceled fields but are not themselves written to the
     * Parcel, so a parceled copy has them null.
     */
    private String activityId;
    private String description;
    private String peopleGrouponNum;
    private String grouponDesc;

    /**
     * activityStock : 优惠券库存（只针对优惠券，领取完了前端按钮置灰）
     * activityTag : couponTag
     * freeTakeId : 免费领取抽点专用
     * purchaseNum : 商品限购数量
     */

    private int activityStock;
    private String activityTag;
    private String freeTakeId;
    private int purchaseNum;

    /**
     * invitePeoples : 24
     * invitedPeoples : 20
     * userReceiveCountdownTime : 倒计时
     * userReceiveStatus : 自己是否已经领取（用户点击过“0元领取”按钮）2 0元领取
     */

    private int invitePeoples;
    private int invitedPeoples;
    private long userReceiveCountdownTime;
    private String userReceiveStatus;

    /**
     * couponRegulation : 满10元减5元
     * userIsReceive : true
     */

    private String couponRegulation;
    /**
     * A boolean field with a getX-style getter rather than isX, so code that looks accessors up by
     * the isX convention will not find it.
     */
    private boolean userIsReceive;

    /**
     * regulation : 赚1元，送10支巧克力
     */

    private String regulation;

    /**
     * ruleType : 秒杀商品收益类型：0单品秒杀（员工价、合伙人价） 1区间秒杀（保底收益）
     * seckillPercent : 秒杀收益百分比
     */

    private int ruleType;
    /**
     * A float percentage kept alongside ruleType; this class does not combine the two values in
     * any way.
     */
    private float seckillPercent;

    private String activityDesc;

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public float getSeckillPercent() {
        return seckillPercent;
    }

    public void setSeckillPercent(float seckillPercent) {
        this.seckillPercent = seckillPercent;
    }

    public String getCouponRegulation() {
        return couponRegulation;
    }

    public void setCouponRegulation(String couponRegulation) {
        this.couponRegulation = couponRegulation;
    }

    public boolean getUserIsReceive() {
        return userIsReceive;
    }

    public void setUserIsReceive(boolean userIsReceive) {
        this.userIsReceive = userIsReceive;
    }

    public String getRegulation() {
        return regulation;
    }

    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }

    public int getActivityStock() {
        return activityStock;
    }

    public void setActivityStock(int activityStock) {
        this.activityStock = activityStock;
    }

    public String getFreeTakeId() {
        return freeTakeId;
    }

    public void setFreeTakeId(String freeTakeId) {
        this.freeTakeId = freeTakeId;
    }

    public int getInvitePeoples() {
        return invitePeoples;
    }

    public void setInvitePeoples(int invitePeoples) {
        this.invitePeoples = invitePeoples;
    }

    public int getInvitedPeoples() {
        return invitedPeoples;
    }

    public void setInvitedPeoples(int invitedPeoples) {
        this.invitedPeoples = invitedPeoples;
    }

    public long getUserReceiveCountdownTime() {
        return userReceiveCountdownTime;
    }

    public void setUserReceiveCountdownTime(long userReceiveCountdownTime) {
        this.userReceiveCountdownTime = userReceiveCountdownTime;
    }

    public String getUserReceiveStatus() {
        return userReceiveStatus;
    }

    public void setUserReceiveStatus(String userReceiveStatus) {
        this.userReceiveStatus = userReceiveStatus;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getActivityPeople() {
        return activityPeople;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityPeople(String activityPeople) {
        this.activityPeople = activityPeople;
    }

    public String getPeopleGrouponNum() {
        return peopleGrouponNum;
    }

    public void setPeopleGrouponNum(String peopleGrouponNum) {
        this.peopleGrouponNum = peopleGrouponNum;
    }

    public String getGrouponDesc() {
        return grouponDesc;
    }

    public void setGrouponDesc(String grouponDesc) {
        this.grouponDesc = grouponDesc;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ProductActivityBean.Item> getItems() {
        return items;
    }

    public void setItems(List<ProductActivityBean.Item> items) {
        this.items = items;
    }

    public String getSaleEarning() {
        return saleEarning;
    }

    public void setSaleEarning(String saleEarning) {
        this.saleEarning = saleEarning;
    }

    public String getActivitySales() {
        return activitySales;
    }

    public void setActivitySales(String activitySales) {
        this.activitySales = activitySales;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getShareEarning() {
        return shareEarning;
    }

    public void setShareEarning(String shareEarning) {
        this.shareEarning = shareEarning;
    }

    public String getOrderEarning() {
        return orderEarning;
    }

    public void setOrderEarning(String orderEarning) {
        this.orderEarning = orderEarning;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getNewSaleEarning() {
        return newSaleEarning;
    }

    public void setNewSaleEarning(String newSaleEarning) {
        this.newSaleEarning = newSaleEarning;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public String getMaxBuyCount() {
        return maxBuyCount;
    }

    public void setMaxBuyCount(String maxBuyCount) {
        this.maxBuyCount = maxBuyCount;
    }

    public String getOldSaleEarning() {
        return oldSaleEarning;
    }

    public void setOldSaleEarning(String oldSaleEarning) {
        this.oldSaleEarning = oldSaleEarning;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newSaleEarning);
        dest.writeString(this.leftCount);
        dest.writeString(this.maxBuyCount);
        dest.writeString(this.oldSaleEarning);
        dest.writeLong(this.currentTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.shareEarning);
        dest.writeString(this.orderEarning);
        dest.writeString(this.saleEarning);
        dest.writeString(this.activitySales);
        // A null items list is written as a negative length marker.
        dest.writeList(this.items);
        dest.writeString(this.activityPeople);
        dest.writeString(this.peopleGrouponNum);
        dest.writeString(this.grouponDesc);
    }

    public SaleEarningEntity() {
    }

    /**
     * Mirrors writeToParcel field by field. Fields not listed here keep their declared defaults.
     */
    protected SaleEarningEntity(Parcel in) {
        this.newSaleEarning = in.readString();
        this.leftCount = in.readString();
        this.maxBuyCount = in.readString();
        this.oldSaleEarning = in.readString();
        this.currentTime = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.deliveryTime = in.readString();
        this.shareEarning = in.readString();
        this.orderEarning = in.readString();
        this.saleEarning = in.readString();
        this.activitySales = in.readString();
        // The list is created first because readList fills an existing list. A null list written
        // on the other side reads back as this empty list rather than null.
        this.items = new ArrayList<ProductActivityBean.Item>();
        // Passes Item's class loader so each element's class can be resolved while unmarshalling.
        in.readList(this.items, ProductActivityBean.Item.class.getClassLoader());
        this.activityPeople = in.readString();
        this.peopleGrouponNum = in.readString();
        this.grouponDesc = in.readString();
    }

    /**
     * Parcelable needs this creator to rebuild instances and arrays through the protected
     * constructor.
     */
    public static final Parcelable.Creator<SaleEarningEntity> CREATOR = new Parcelable.Creator<SaleEarningEntity>() {
        @Override
        public SaleEarningEntity createFromParcel(Parcel source) {
            return new SaleEarningEntity(source);
        }

        @Override
        public SaleEarningEntity[] newArray(int size) {
            return new SaleEarningEntity[size];
        }
    };
}
