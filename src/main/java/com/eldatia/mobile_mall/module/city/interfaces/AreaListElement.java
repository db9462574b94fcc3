/*
 * Contract for rows of the letter-indexed city list: each element builds its own view, says
 * whether it can be clicked and carries a title and possibly a city.
 */
package com.eldatia.mobile_mall.module.city.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eldatia.mobile_mall.module.city.model.CityInfo;

public interface AreaListElement {
	int getLayoutId(); 
	
	View getViewForListElement(LayoutInflater layoutInflater, Context context, View convertView);
	
	void setTitle(String _title);
	
	String getTitle();
	
	boolean isClickable();
	
	void setCity(CityInfo city);
	
	CityInfo getCity();
}
