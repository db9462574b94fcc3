/*
 * Response entity for the city-list request, also cached by AreaPresenter. Its Data carries the
 * hot cities and a JSON object of cities keyed by letter, which AreaPresenter.prepareList turns
 * into list rows.
 */
package com.eldatia.mobile_mall.module.city.model;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.mobile_mall.module.city.interfaces.AreaListElement;
import com.torsanix.model.basic_entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class AreasInfo extends BaseEntity {

    /**
     * 获取所有省市列表返回实体类
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<String> mLetters;
        private List<CityInfo> hotCityList;
        /**
         * Maps single uppercase letters to arrays of city objects with cityId, cityName,
         * citySimpleCode and provinceCode, as AreaPresenter reads them.
         */
        private JSONObject sortCityList;
        private List<AreaListElement> mCityList;

        public List<String> getLetters() {
            return mLetters;
        }

        public List<CityInfo> getHotCity() {
            // The list is created on first read and stored, so callers never get null, and items
            // they add stay in this Data.
            if (hotCityList == null) hotCityList = new ArrayList<>();
            return hotCityList;
        }

        public void setHotCityList(List<CityInfo> hotCityList) {
            this.hotCityList = hotCityList;
        }

        public void setSortCityList(JSONObject sortCityList) {
            this.sortCityList = sortCityList;
        }

        public JSONObject getSortCityList() {
            return sortCityList;
        }
    }
}
