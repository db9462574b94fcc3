/*
 * Adapter for the main city list, whose rows are AreaListElement objects such as letter headers
 * and city entries. Each element builds its own view. The adapter tags that view with its position
 * and sends taps to the listener with TYPE_LETTER_LIST. isEnabled defers to each element.
 * getTitles gives one title per row in the same order, so a title index matches a list position.
 */
package com.eldatia.mobile_mall.module.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldatia.mobile_mall.module.city.interfaces.AreaListElement;

import java.util.ArrayList;
import java.util.List;

public class AreaLetterListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mCtx;
	private LayoutInflater mInflater;
	private List<AreaListElement> mResults;
	private List<String> mTitles;
	public static final int TYPE_LETTER_LIST = 3;
	
	private OnItemClickListener mListener;

	public AreaLetterListAdapter(Context ctx) {
		mCtx = ctx;
		mResults = new ArrayList<>();
		mInflater = LayoutInflater.from(ctx);
	}
	
	/**
	 * Replaces the rows by reference and refreshes the list. A null list shows as empty because
	 * getCount checks for it.
	 */
	public void setDataLs(List<AreaListElement> dataLs) {
		mResults = dataLs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mResults == null ? 0 : mResults.size());
	}

	@Override
	public Object getItem(int position) {
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mResults.get(position).getViewForListElement(mInflater, mCtx, convertView);
		view.setTag(position);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return mResults.get(position).isClickable();
	}
	
	public List<AreaListElement> getList() {
		return this.mResults;
	}
	
	public List<String> getTitles() {
		// mTitles is rebuilt from the current rows on every call, replacing any list given to
		// setTitles.
		this.mTitles = new ArrayList<String>();
		for (AreaListElement element : this.mResults) {
			this.mTitles.add(element.getTitle());
		}
		return this.mTitles;
	}
	
	public void setTitles(List<String> _list) {
		this.mTitles = _list;
	}
	
	public void setOnItemClickListener(OnItemClickListener _listener) {
		this.mListener = _listener;
	}

	@Override
	public void onClick(View v) {
		if (this.mListener != null) {
			this.mListener.onItemClick((Integer) v.getTag(), TYPE_LETTER_LIST);
		}
	}
	
	/**
	 * index is the adapter position taken from the view tag. type is TYPE_HIS, TYPE_HOT or
	 * TYPE_LETTER_LIST and tells which adapter the tap came from.
	 */
	public interface OnItemClickListener {
		void onItemClick(int index, int type);
	}
}
