/*
 * Groups a total count held as text, a shop list and a category list typed by MallListEntity's
 * nested classes, and a list of ActivityBean banners, each with plain accessors. Unlike the
 * integrate-store entities, it does not extend BaseEntity.
 */
package com.torsanix.model.mall_entity;

import com.torsanix.model.home_entity.ActivityBean;

import java.util.List;

public class CloudStoreAllAppIndexMallListEntity {
    /**
     * total is set separately from shopInfoList, so nothing keeps it equal to that list's size.
     */
    private String total;   //商城总数
    private List<MallListEntity.DataBean.MobileMallListBean> shopInfoList;  //商城列表
    private List<MallListEntity.DataBean.CategoryItem> categories;  //分类列表
    private List<ActivityBean> banners; //活动海报列表

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    public List<MallListEntity.DataBean.MobileMallListBean> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<MallListEntity.DataBean.MobileMallListBean> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public List<MallListEntity.DataBean.CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<MallListEntity.DataBean.CategoryItem> categories) {
        this.categories = categories;
    }

    public List<ActivityBean> getBanners() {
        return banners;
    }

    public void setBanners(List<ActivityBean> banners) {
        this.banners = banners;
    }

}
