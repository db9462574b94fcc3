/*
 * A list adapter that shows the titles of AMap POI suggestions and tracks which position is
 * selected. setCheck stores the chosen index, and the overridden notifyDataSetChanged rebuilds a
 * position-to-selected map from that index before refreshing the list.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggesstionAddressAdapter extends CommonAdapter<PoiItem> {

    @Override
    public void notifyDataSetChanged() {
        // Every position from 0 to getCount()-1 is rewritten, so exactly one entry is true when
        // mCurrentPosition is in range, and all are false while it is -1.
        for (int i = 0; i < getCount(); i++) {
            if (i == mCurrentPosition) {
                chooseMap.put(i, true);
            } else {
                chooseMap.put(i, false);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * -1 means nothing is selected; only setCheck changes it.
     */
    private int mCurrentPosition = -1;
    private Map<Integer, Boolean> chooseMap = new HashMap<>();

    public SuggesstionAddressAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PoiItem item, int position) {
        ((TextView) holder.getView(R.id.txt_address)).setText(item.getTitle());
    }

    /**
     * 设置选中状态
     *
     * @param checkedPosition
     */
    public void setCheck(int checkedPosition) {
        mCurrentPosition = checkedPosition;
        notifyDataSetChanged();
    }


}
