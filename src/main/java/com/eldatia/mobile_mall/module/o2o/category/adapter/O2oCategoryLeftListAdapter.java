/*
 * Adapter for a category list that marks one selected row: the stored index is compared with each
 * row's position, and a match shows a check mark, red text and a grey background.
 */
package com.eldatia.mobile_mall.module.o2o.category.adapter;

import android.content.Context;
import android.graphics.Color;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.o2o_entity.category_entity.O2oCategoryBean;

import java.util.List;

/**
 * 二级分类的2级分类的适配器
 * 
 */
public class O2oCategoryLeftListAdapter extends CommonAdapter<O2oCategoryBean.CategoryItems> {

	private int mPositon = 0;

	public O2oCategoryLeftListAdapter(Context context, List<O2oCategoryBean.CategoryItems> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * Re-renders every row so the earlier highlight is cleared; no range check is made, so an
	 * index outside the list highlights nothing.
	 */
	public void setPositon(int positon) {
		this.mPositon = positon;
		notifyDataSetChanged();
	}

	public int getPosition() {
		return this.mPositon;
	}

	@Override
	public void convert(ViewHolder holder, O2oCategoryBean.CategoryItems t, int position) {
		// Both branches set every style because row views are recycled and would otherwise keep
		// the previous row's look.
		if (holder.getPosition() == mPositon) {
			holder.setVisible(R.id.checked, true);
			holder.setTextColor(R.id.name, Color.parseColor("#de3428"));
			holder.getConvertView().setBackgroundColor(Color.parseColor("#f3f4f6"));
		} else {
			holder.setVisible(R.id.checked, false);
			holder.setTextColor(R.id.name, Color.parseColor("#333333"));
			holder.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
		}

		holder.setText(R.id.name, t.getName());
	}
}
