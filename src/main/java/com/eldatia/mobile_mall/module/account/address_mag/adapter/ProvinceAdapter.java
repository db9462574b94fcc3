/*
 * Lists province names with a check icon on each row. Which rows are checked is kept by position
 * in flagMap. setSelected clears every flag for the current list, marks the chosen position and
 * redraws.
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

public class ProvinceAdapter extends CommonAdapter<PlaceInfoBean.ProvinceInfo> {
    /**
     * Checked state by row position. A position without an entry is shown as unchecked in
     * convert.
     */
    private Map<Integer, Boolean> flagMap = new HashMap<Integer, Boolean>();
    /**
     * Kept so reset can loop over every row. It is the same list passed to CommonAdapter.
     */
    private List<PlaceInfoBean.ProvinceInfo> datas;

    public ProvinceAdapter(Context context, List<PlaceInfoBean.ProvinceInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
        reset();
    }

    @Override
    public void convert(ViewHolder holder, PlaceInfoBean.ProvinceInfo provinceInfo, int position) {
        TextView text = (TextView) holder.getView(R.id.txt_address);
        text.setText(provinceInfo.getProvinceName());
        ImageView flagIcon = (ImageView) holder.getView(R.id.img_choose_flag);
        // The holder's position is the map key, so a row with no entry shows no icon.
        if (Boolean.TRUE.equals(flagMap.get(holder.getPosition()))) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.GONE);
        }
    }

    private void reset() {
        // A null or empty list adds no entries, and setSelected then records only the given
        // position.
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                flagMap.put(i, false);
            }
        }
    }

    public void setSelected(int position) {
        // With four provinces, setSelected(3) after setSelected(0) leaves only position 3 true.
        reset();
        flagMap.put(position, true);
        notifyDataSetChanged();
    }
}
