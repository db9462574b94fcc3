/*
 * A city row for the letter-grouped list: it has no title and renders the city name into
 * item_area_content.
 */
package com.eldatia.mobile_mall.module.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.city.interfaces.AreaListElement;
import com.eldatia.mobile_mall.module.city.model.CityInfo;

/**
 * description: 地区内容
 */
public class AreaContentListElement implements AreaListElement {
    private CityInfo mCity;

    public AreaContentListElement() {
    }

    @Override
    public View getViewForListElement(LayoutInflater inflater, Context context, View reuseView) {
        // A fresh view is inflated on each call, and reuseView is replaced; with no city set, the
        // text is left as laid out.
        reuseView = inflater.inflate(getLayoutId(), null);
        if (null != mCity) {
            TextView tv = (TextView) reuseView.findViewById(R.id.content);
            tv.setText(mCity.cityName);
        }
        return reuseView;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public CityInfo getCity() {
        return mCity;
    }

    @Override
    public void setCity(CityInfo cityInfo) {
        mCity = cityInfo;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_area_content;
    }

}
