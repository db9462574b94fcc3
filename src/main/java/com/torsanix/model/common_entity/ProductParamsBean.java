/*
 * Carries the parameters that identify a product view: the user, product, shop, sale type, o2o
 * flag, search key, agent shop, activity and source. Callers can use the public no-argument
 * constructor and assign the public fields directly. Or they can fill a Builder through chained
 * setters and call build, which copies each Builder field into a new instance through the private
 * constructor. isHideShare has no Builder counterpart, so it can only be set on the built object
 * afterwards.
 */
package com.torsanix.model.common_entity;

public class ProductParamsBean {
    //商品详情基础数据
    public String userId;
    //商品Id
    public String productId;
    //门店Id
    public String shopId;
    //销售类型
    public String saleType;
    //是否是o2o
    public boolean isO2o = false;
    //商品detail的搜索关键字
    public String searchKey;
    //agentShopId
    public String agentShopId;
    //活动Id
    public String activityId;
    //活动来源
    public String source;

    //是否要隐藏分享
    public boolean isHideShare;

    public ProductParamsBean() {
    }

    /**
     * Mirrors every bean field except isHideShare. Each setter returns this, so calls chain.
     * Fields that are never set stay null, or false for isO2o.
     */
    public static class Builder {
        public String productId;
        public String shopId;
        public String saleType;
        public boolean isO2o = false;
        public String searchKey;
        public String agentShopId;
        public String activityId;
        public String source;
        public String userId;

        public Builder(){

        }


        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder setSaleType(String saleType) {
            this.saleType = saleType;
            return this;
        }

        public Builder setO2o(boolean o2o) {
            isO2o = o2o;
            return this;
        }

        public Builder setSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        public Builder setAgentShopId(String agentShopId) {
            this.agentShopId = agentShopId;
            return this;
        }

        public Builder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }


        /**
         * Each call creates a separate bean from the Builder's current values. One Builder can
         * therefore be reused, and later setter calls do not change beans already built.
         */
        public ProductParamsBean build(){
            return new ProductParamsBean(this);
        }
    }

    /**
     * Copies the nine Builder fields one by one; isHideShare keeps its default of false.
     */
    private ProductParamsBean(Builder builder){
        this.productId = builder.productId;
        this.shopId = builder.shopId;
        this.saleType = builder.saleType;
        this.isO2o = builder.isO2o;
        this.searchKey = builder.searchKey;
        this.agentShopId = builder.agentShopId;
        this.activityId = builder.activityId;
        this.source = builder.source;
        this.userId = builder.userId;
    }
}
