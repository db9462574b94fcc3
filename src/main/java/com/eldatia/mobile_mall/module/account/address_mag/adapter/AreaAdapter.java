/*
 * Lists area names with a check icon on each row. Checked rows are tracked by position in flagMap
 * and changed through setSelected, which clears every row's flag, marks the chosen position and
 * redraws the list.
 */
package com.eldatia.mobile_mall.module.account.address_mag.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.common_entity.PlaceInfoBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaAdapter extends CommonAdapter<PlaceInfoBean.AreaInfo> {
    /**
     * Checked state by row position. A position with no entry is shown unchecked.
     */
    private Map<Integer, Boolean> flagMap = new HashMap<Integer, Boolean>();
    /**
     * Kept so reset knows how many rows to clear. It is the same list handed to CommonAdapter.
     */
    private List<PlaceInfoBean.AreaInfo> datas;

    public AreaAdapter(Context context, List<PlaceInfoBean.AreaInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
        reset();
    }

    @Override
    public void convert(ViewHolder holder, PlaceInfoBean.AreaInfo area, int position) {
        TextView text = (TextView) holder.getView(R.id.txt_address);
        text.setText(area.getAreaName());
        ImageView flagIcon = (ImageView) holder.getView(R.id.img_choose_flag);
        // Reads the flag by the holder's position, so a missing or false entry hides the icon.
        if (Boolean.TRUE.equals(flagMap.get(holder.getPosition()))) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.GONE);
        }
    }

    private void reset() {
        // A null or empty list leaves the map unchanged.
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                flagMap.put(i, false);
            }
        }
    }

    public void setSelected(int position) {
        // Clearing first unchecks the previous row. For example, with three rows setSelected(1)
        // leaves {0: false, 1: true, 2: false}.
        reset();
        flagMap.put(position, true);
        notifyDataSetChanged();
    }
}
