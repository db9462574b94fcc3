/*
 * Carries a warehouse's page data in one bean: a MessageBean with warehouse identity and display
 * fields, red-packet info, an activity entry, a notice, and a list of DiscountInfo entries from
 * WarehouseListEntity. The bean extends BaseEntity and implements Serializable, and each nested
 * class is Serializable too. Every member is a plain field with a getter and a setter, and no
 * method checks, converts or derives values. Flag-like fields such as status, open,
 * redPacketActivityOpen and attended therefore reach callers as raw strings.
 */
package com.torsanix.model.o2o_entity.warehouse_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;

import java.io.Serializable;
import java.util.List;

public class WarehouseMessageBean extends BaseEntity implements Serializable {
    /**
     * The top-level fields are package-private, so classes in this package can set them without
     * the setters; both paths leave the same state.
     */
    MessageBean warehouseInfo;

    RedPacketInfo redPacketInfo;


    WarehousePreparation activity;
    NoticeBean notice;
    /**
     * The element type is nested in WarehouseListEntity, so this list shares that class's discount
     * shape; it stays null until set.
     */
    List<WarehouseListEntity.DiscountInfo> warehouseDiscountList;

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public List<WarehouseListEntity.DiscountInfo> getWarehouseDiscountList() {
        return warehouseDiscountList;
    }

    public void setWarehouseDiscountList(List<WarehouseListEntity.DiscountInfo> warehouseDiscountList) {
        this.warehouseDiscountList = warehouseDiscountList;
    }

    public WarehousePreparation getActivity() {
        return activity;
    }

    public void setActivity(WarehousePreparation activity) {
        this.activity = activity;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public MessageBean getWarehouseInfo() {
        return warehouseInfo;
    }

    public void setWarehouseInfo(MessageBean warehouseInfo) {
        this.warehouseInfo = warehouseInfo;
    }


    /**
     * WarehouseCarBean also uses this type for its notice, so changing its fields affects the
     * notice data of both beans.
     */
    public static class NoticeBean implements Serializable {
        /**
         * noticeContent :
         * noticeUrl :
         * noticeLeftIcon :
         */

        String noticeContent;
        /**
         * noticeId sits beside the three keys listed above, and nothing here requires any of the
         * four to be non-null.
         */
        String noticeId;
        String noticeUrl;
        String noticeLeftIcon;

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeLeftIcon() {
            return noticeLeftIcon;
        }

        public void setNoticeLeftIcon(String noticeLeftIcon) {
            this.noticeLeftIcon = noticeLeftIcon;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }


        public String getNoticeUrl() {
            return noticeUrl;
        }

        public void setNoticeUrl(String noticeUrl) {
            this.noticeUrl = noticeUrl;
        }
    }

    public static class MessageBean implements Serializable {

        String warehouseIcon;
        String warehouseId;
        String warehouseName;
        String warehouseBg;
        /**
         * productNum and warehouseDistance are Strings, so counts and distances arrive as text,
         * and callers must parse them if they need numbers.
         */
        String productNum;
        List<String> tagType;
        String warehouseDistance;
        /**
         * A free String; no set of allowed values is defined here.
         */
        String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<String> getTagType() {
            return tagType;
        }

        public void setTagType(List<String> tagType) {
            this.tagType = tagType;
        }

        public String getWarehouseIcon() {
            return warehouseIcon;
        }

        public void setWarehouseIcon(String warehouseIcon) {
            this.warehouseIcon = warehouseIcon;
        }

        public String getWarehouseBg() {
            return warehouseBg;
        }

        public void setWarehouseBg(String warehouseBg) {
            this.warehouseBg = warehouseBg;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getWarehouseDistance() {
            return warehouseDistance;
        }

        public void setWarehouseDistance(String warehouseDistance) {
            this.warehouseDistance = warehouseDistance;
        }
    }

    /**
     * open is a String rather than a boolean, so callers decide how to read it; activityUrl is
     * stored as given, with no format check.
     */
    public static class WarehousePreparation implements Serializable {
        String open;
        String activityUrl;

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }
    }

    /**
     * money is a String, so an amount keeps whatever text form it was set with;
     * redPacketActivityOpen and attended are also strings rather than booleans and are compared by
     * text.
     */
    public static class RedPacketInfo implements Serializable {
      String content;
      String money;
      String redPacketActivityOpen;
      String attended;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRedPacketActivityOpen() {
            return redPacketActivityOpen;
        }

        public void setRedPacketActivityOpen(String redPacketActivityOpen) {
            this.redPacketActivityOpen = redPacketActivityOpen;
        }

        public String getAttended() {
            return attended;
        }

        public void setAttended(String attended) {
            this.attended = attended;
        }
    }
}
