/*
 * Letter header row for the city list: it only shows its title, cannot be clicked and carries no
 * city.
 */
package com.eldatia.mobile_mall.module.city.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.city.interfaces.AreaListElement;

public class AreaSectionListElement implements AreaListElement{
	private String mTitle;
	
	@Override
	public int getLayoutId() {
		return R.layout.item_area_section;
	}

	@Override
	public View getViewForListElement(LayoutInflater layoutInflater,
			Context context, View convertView) {
		// A new view is inflated on every call and convertView is ignored, so header rows are
		// never recycled.
		View view = layoutInflater.inflate(this.getLayoutId(), null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(this.mTitle);
		return view;
	}

	@Override
	public void setTitle(String _title) {
		this.mTitle = _title;
	}

	@Override
	public String getTitle() {
		return this.mTitle;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	/**
	 * setCity does nothing and getCity returns null, so code that reads a row's city must allow
	 * for headers.
	 */
	@Override
	public void setCity(CityInfo city) {
		
	}

	@Override
	public CityInfo getCity() {
		return null;
	}

}
