/*
 * Adapter that fills each row's title view with a ProblemItemBean's name, using the row layout the
 * caller passes to the constructor.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.content.Context;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.common_entity.ProblemItemBean;

import java.util.List;

public class ProblemListAdapter extends CommonAdapter<ProblemItemBean> {

    public ProblemListAdapter(Context context, List<ProblemItemBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProblemItemBean t, int position) {
        // Only the name is bound, and no other bean field is shown.
        holder.setText(R.id.tv_title,t.getName());
    }

}
