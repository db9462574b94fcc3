/*
 * Models a warehouse listing response. The outer class extends BaseEntity and wraps one
 * WarehouseInfo, which holds the receiver address, banners, a main and a sub warehouse list, and a
 * total count. Each WarehouseItemInfo describes one warehouse with its DiscountInfo entries and
 * products, plus a few fields that are read and written directly instead of through accessors. The
 * lists start as empty ArrayLists and setters swap in the caller's list reference, so a list taken
 * from a getter is the live one and changing it changes the entity.
 */
package com.torsanix.model.o2o_entity.order_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseMessageBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.ArrayList;
import java.util.List;

public class WarehouseListEntity extends BaseEntity {
    /**
     * Null until setData is called; the non-null list defaults below only apply once a
     * WarehouseInfo exists.
     */
    private WarehouseInfo data;

    public WarehouseInfo getData() {
        return data;
    }

    public void setData(WarehouseInfo data) {
        this.data = data;
    }

    public static class WarehouseInfo{
        //用户默认地址
        private ReceiveAddressBean receiverInfo;
        /**
         * Starting each list as an empty ArrayList lets callers iterate without a null check,
         * unless a setter later stores null.
         */
        private List<ActivityBean> bannerList =new ArrayList<>();
        private List<WarehouseItemInfo> warehouseList =new ArrayList<>();
        private List<WarehouseItemInfo> subWarehouseList =new ArrayList<>();
        //总数量
        private String shopTotal;

        public String getShopTotal() {
            return shopTotal;
        }

        public void setShopTotal(String shopTotal) {
            this.shopTotal = shopTotal;
        }

        public List<WarehouseItemInfo> getSubWarehouseList() {
            return subWarehouseList;
        }

        public void setSubWarehouseList(List<WarehouseItemInfo> subWarehouseList) {
            this.subWarehouseList = subWarehouseList;
        }

        public ReceiveAddressBean getReceiverInfo() {
            return receiverInfo;
        }

        public void setReceiverInfo(ReceiveAddressBean receiverInfo) {
            this.receiverInfo = receiverInfo;
        }

        public List<ActivityBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<ActivityBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<WarehouseItemInfo> getWarehouseList() {
            return warehouseList;
        }

        public void setWarehouseList(List<WarehouseItemInfo> warehouseList) {
            this.warehouseList = warehouseList;
        }
    }

    /**
     * One warehouse row. Getters return the stored references, including the red packet info,
     * without copying.
     */
    public static class WarehouseItemInfo{
        //控制仓库是否展开
        public boolean isExpand;
        //仓库id
        private String warehouseId;
        //仓库名字
        private String warehouseName;
        //仓库销量
        private String warehouseSale;
        //仓库级别
        private String warehouseLevel;
        //仓库距离
        private String warehouseDistance;
        //仓库图头标
        private String warehouseIcon;
        //仓库折扣列表
        private List<DiscountInfo> warehouseDiscountList =new ArrayList<>();
        //仓库商品列表
        private List<ProductBean> warehouseProductList =new ArrayList<>();
        private String headerTitle;
        //仓库类型，默认为1
        private int type = 1;
        //仓库标签
        private List<String> tagType;
        //商城红包信息
        private WarehouseMessageBean.RedPacketInfo redPacketInfo;

        /**
         * Package-private but exposed through isVip and setVip. As a primitive boolean it defaults
         * to false.
         */
        boolean vip;

        private String status;

        //商品是否包邮
        public String warehouseFreeEmail;

        public String warehouseIsShop;

        //支持标签
        public String[] supportTips;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public List<String> getTagType() {
            return tagType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Stores the given list reference as is, so passing null makes getTagType return null.
         */
        public void setTagType(List<String> tagType) {
            this.tagType = tagType;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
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

        public String getWarehouseSale() {
            return warehouseSale;
        }

        public void setWarehouseSale(String warehouseSale) {
            this.warehouseSale = warehouseSale;
        }

        public String getWarehouseLevel() {
            return warehouseLevel;
        }

        public void setWarehouseLevel(String warehouseLevel) {
            this.warehouseLevel = warehouseLevel;
        }

        public String getWarehouseDistance() {
            return warehouseDistance;
        }

        public void setWarehouseDistance(String warehouseDistance) {
            this.warehouseDistance = warehouseDistance;
        }

        public String getWarehouseIcon() {
            return warehouseIcon;
        }

        public void setWarehouseIcon(String warehouseIcon) {
            this.warehouseIcon = warehouseIcon;
        }

        public List<DiscountInfo> getWarehouseDiscountList() {
            return warehouseDiscountList;
        }

        public void setWarehouseDiscountList(List<DiscountInfo> warehouseDiscountList) {
            this.warehouseDiscountList = warehouseDiscountList;
        }

        /**
         * Returns the stored list itself, so adding to it changes this item's products directly.
         */
        public List<ProductBean> getWarehouseProductList() {
            return warehouseProductList;
        }

        public void setWarehouseProductList(List<ProductBean> warehouseProductList) {
            this.warehouseProductList = warehouseProductList;
        }

        public WarehouseMessageBean.RedPacketInfo getRedPacketInfo() {
            return redPacketInfo;
        }

        public void setRedPacketInfo(WarehouseMessageBean.RedPacketInfo redPacketInfo) {
            this.redPacketInfo = redPacketInfo;
        }

    }

    /**
     * One discount entry for a warehouse, held as three strings with plain accessors.
     */
    public static class  DiscountInfo{
        //折扣id
        private String discountId;
        //折扣logo
        private String discountIcon;
        //折扣内容
        private String discountContent;

        public String getDiscountId() {
            return discountId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public String getDiscountIcon() {
            return discountIcon;
        }

        public void setDiscountIcon(String discountIcon) {
            this.discountIcon = discountIcon;
        }

        public String getDiscountContent() {
            return discountContent;
        }

        public void setDiscountContent(String discountContent) {
            this.discountContent = discountContent;
        }
    }
}
