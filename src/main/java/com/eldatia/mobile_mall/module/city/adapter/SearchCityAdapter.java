/*
 * Shows cities as plain name rows for the area search and keeps its own copy of the list passed to
 * the constructor or to setData.
 */
package com.eldatia.mobile_mall.module.city.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.city.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result list of the area screen: one city name per row.
 */
public class SearchCityAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityInfo> mCities = new ArrayList<>();

    public SearchCityAdapter(Context context, List<CityInfo> cities) {
        mContext = context;
        if (cities != null) {
            // A null list leaves the adapter empty.
            mCities.addAll(cities);
        }
    }

    /**
     * Copies the list, so the caller may clear and refill its own list afterwards.
     */
    public void setData(List<CityInfo> cities) {
        mCities.clear();
        if (cities != null) {
            mCities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list view has none to reuse; a reused row just gets
            // the new name.
            convertView = View.inflate(mContext, R.layout.item_search_city_e, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        name.setText(getItem(position).cityName);
        return convertView;
    }
}
