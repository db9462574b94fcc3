/*
 * Binds a list of SKU parameter groups to rows. Each row shows a group title and a flow layout of
 * value chips, and selection inside each group is single-choice. getView rebuilds the chips from
 * the group's SingleParamBean list on every bind, styling them from the selected and enabled
 * flags. It also attaches a click handler that rewrites those flags, tells the registered
 * OnItemClikListener which row changed, and redraws all rows through notifyDataSetChanged. The
 * beans are the shared state: selection is written straight into them rather than held by the
 * adapter.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.product_entity.SingleParamBean;
import com.torsanix.model.product_entity.SkuParamsBean;
import com.torsanix.ui.FlowLayout;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.List;

public class CanShuAdapter extends BaseAdapter {

	Context mContext;
	List<SkuParamsBean> mDatas;
    int mLayoutId;
    LayoutInflater mInflater;
    private OnItemClikListener mListener;
    /**
     * Accent color for selected chip text. It also picks the chip background: only an exact match
     * with colorPrimary gets selector_canshu_bg, and any other color gets the yellow selector.
     */
    private int mColor;

    public CanShuAdapter(Context context, List<SkuParamsBean> datas, int layoutId , int color) {
        mLayoutId = layoutId;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mColor = color;
    }

	/**
     * 创建ColorStateList
     *
     * @param normal
     * @param enable
     * @param selected
     * @return
     */
    private ColorStateList createColorStateList(int normal, int enable, int selected) {
        // Colors line up by index with states, and the list is matched first to last. A selected
        // chip therefore takes the selected color even when it is also enabled, an enabled
        // unselected chip gets 0xFF333333, and a disabled one falls through to 0xFFBBBBBB.
        int[] colors = new int[] {selected, enable, normal};
        int[][] states = new int[3][];
        states[0] = new int[] {android.R.attr.state_selected};
        states[1] = new int[] {android.R.attr.state_enabled};
        // An empty state set matches any view, so it must stay last as the fallback.
        states[2] = new int[] {};

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mLayoutId, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			holder.flowLayout = (FlowLayout) convertView
					.findViewById(R.id.flowlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SkuParamsBean skuParamsBean = mDatas.get(position);
        holder.tvTitle.setText(skuParamsBean.getKey());
		FlowLayout flowLayout = holder.flowLayout;
		// Chips are recreated on every bind, so a recycled row has to be emptied first or it would
		// keep the previous group's chips.
		flowLayout.removeAllViews();
        final List<SingleParamBean> list = skuParamsBean.getList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
			TextView tv = new TextView(mContext);
			final SingleParamBean singleParamBean = list.get(i);
			tv.setText(singleParamBean.getValue());
			// The tag is the chip's index within the group's list.
			tv.setTag(i);
			tv.setTextSize(14);
			tv.setGravity(Gravity.CENTER);
			if (mColor == mContext.getResources().getColor(R.color.colorPrimary)) {
				tv.setBackgroundResource(R.drawable.selector_canshu_bg);
			} else {
				tv.setBackgroundResource(R.drawable.selector_canshu_yellow_bg);
			}
			tv.setTextColor(createColorStateList(0xFFBBBBBB, 0XFF333333,
					mColor));
			// Sizes are scaled by density: a 60dp minimum width and 10dp left and bottom margins,
			// e.g. 180px and 30px at density 3.0.
			tv.setMinWidth((int) (MyDisplayMetrics.getDensity() * 60.0F));
			if (singleParamBean.isSelected()) {
				tv.setSelected(true);
			} else {
				tv.setSelected(false);
			}
			if (singleParamBean.isEnable()) {
				tv.setEnabled(true);
			} else {
				tv.setEnabled(false);
            }
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = (int) (MyDisplayMetrics.getDensity() * 10.0F);
			layoutParams.bottomMargin = (int) (MyDisplayMetrics.getDensity() * 10.0F);
			flowLayout.addView(tv, layoutParams);

		}
		// Replaces the listener from any previous bind, so the list and row position captured here
		// always belong to the group currently bound to this row.
		flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
			@Override
			public void onItemClick(int iposition) {
				final boolean selected = list.get(iposition).isSelected();

				for (int i = 0; list != null && i < list.size(); i++) {
					list.get(i).setSelected(false);
                }
				// Every chip was cleared above, so restoring the inverse of the old state gives
				// single choice: tapping an unselected chip selects only that chip, and tapping
				// the selected one leaves the group with nothing selected.
				list.get(iposition).setSelected(!selected);

                if (mListener != null) {
                    mListener.change(position);
				}
				// Rebuilds all rows so every chip picks up the new selection flags.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		FlowLayout flowLayout;
	}

    public void setOnItemClickListener(OnItemClikListener onItemClickListener) {
        mListener = onItemClickListener;
    }

	public interface OnItemClikListener {
		void change(int position);
    }

}
