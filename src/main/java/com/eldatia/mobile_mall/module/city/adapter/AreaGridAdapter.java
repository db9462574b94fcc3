/*
 * Grid adapter for the recent-city or hot-city tiles; the type passed in picks which. Each cell
 * shows one city name. Taps go to the letter list's OnItemClickListener with the cell position and
 * this adapter's type, so one listener can serve both grids and the letter list and tell them
 * apart.
 */
package com.eldatia.mobile_mall.module.city.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.city.model.CityInfo;

import java.util.List;

public class AreaGridAdapter extends BaseAdapter implements View.OnClickListener {
	private List<CityInfo> mCities;
	private Context mContext;
	
	/**
	 * These are type codes passed to the listener. TYPE_LETTER_LIST in AreaLetterListAdapter is 3,
	 * so all three sources have distinct values.
	 */
	public static final int TYPE_HIS = 1;
	public static final int TYPE_HOT = 2;
	
	private int mType;
    private int numColumns;
	
	private AreaLetterListAdapter.OnItemClickListener mListener;
	
	public AreaGridAdapter(Context ctx, List<CityInfo> cities, int type, int numColumns) {
		this.mCities = cities;
		this.mContext = ctx;
		this.mType = type;
        this.numColumns = numColumns;
	}
	
	@Override
	public int getCount() {
		return this.mCities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.item_city_hothistory, null);
        }
        CityInfo city = this.mCities.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.tv_dest_city);
        text.setText(city.cityName);
        
        //index标识物理位置
        convertView.setTag(position);
        // Visibility and listener are set in both branches because a recycled convertView keeps
        // the state of the row it last showed. Without the reset, a blank cell could keep a
        // listener and report taps.
        if(!TextUtils.isEmpty(city.cityName)) {
            text.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(this);
        } else {
            //属性名称为空时需隐藏该项
            text.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        }
        
        return convertView;
	}
	
	public void setOnItemClickListener(AreaLetterListAdapter.OnItemClickListener _listener) {
		this.mListener = _listener;
	}

	@Override
	public void onClick(View v) {
		if (this.mListener != null) {
			// The tag is the position set in getView, so the index points into mCities.
			this.mListener.onItemClick((Integer) v.getTag(), this.mType);
		}
	}

}
