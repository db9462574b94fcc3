/*
 * Lists city names with a check icon on each row. Checked rows are tracked by position in flagMap
 * and changed through setSelected, which clears all flags, marks one position and redraws.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdapter extends CommonAdapter<PlaceInfoBean.CityInfo> {
    /**
     * Checked state by row position. A position with no entry is shown unchecked.
     */
    private Map<Integer, Boolean> flagMap = new HashMap<Integer, Boolean>();
    /**
     * The list that reset loops over. It is the same list given to CommonAdapter.
     */
    private List<PlaceInfoBean.CityInfo> datas;

    public CityAdapter(Context context, List<PlaceInfoBean.CityInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
        reset();
    }

    @Override
    public void convert(ViewHolder holder, PlaceInfoBean.CityInfo city, int position) {
        TextView text = (TextView) holder.getView(R.id.txt_address);
        text.setText(city.getCityName());
        ImageView flagIcon = (ImageView) holder.getView(R.id.img_choose_flag);
        // The flag is looked up by the holder's position, and an absent or false entry hides the
        // icon.
        if (Boolean.TRUE.equals(flagMap.get(holder.getPosition()))) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.GONE);
        }
    }

    private void reset() {
        // This loop has no empty check, so datas must not be null. An empty list simply adds no
        // entries.
        for (int i = 0; i < datas.size(); i++) {
            flagMap.put(i, false);
        }
    }

    public void setSelected(int position) {
        // Resetting first unchecks the previous city. For example, selecting 2 after 0 leaves only
        // position 2 true.
        reset();
        flagMap.put(position, true);
        notifyDataSetChanged();
    }

}
