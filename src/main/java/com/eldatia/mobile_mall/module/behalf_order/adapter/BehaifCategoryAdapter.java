/*
 * Shows category names in a list where the row at selectedPosition is bold, dark on white, and
 * every other row is plain grey on light grey. setIsselect moves the highlight.
 */
package com.eldatia.mobile_mall.module.behalf_order.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.o2o_entity.behalf.BehalfCategoryBean;

import java.util.List;

public class BehaifCategoryAdapter extends BaseQuickAdapter<BehalfCategoryBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any selection. It is compared with each
     * holder's adapter position.
     */
    private int selectedPosition = 0;

    public BehaifCategoryAdapter(List<BehalfCategoryBean> datas) {
        super(R.layout.item_behalf_left_type, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, BehalfCategoryBean item) {
        helper.setText(R.id.name, item.getName());
        TextView tv = helper.getView(R.id.name);
        // The bold flag lives on the TextView's Paint. Both branches set it because recycled rows
        // keep the state from their last item.
        TextPaint tp = tv.getPaint();
        if (selectedPosition == helper.getAdapterPosition()) {
            tp.setFakeBoldText(true);//加粗
            helper.setTextColor(R.id.name, Color.parseColor("#333333"));
            helper.setBackgroundColor(R.id.item_left, Color.parseColor("#FFFFFF"));
        } else {
            tp.setFakeBoldText(false);//不加粗
            helper.setTextColor(R.id.name, Color.parseColor("#888888"));
            helper.setBackgroundColor(R.id.item_left, Color.parseColor("#f7f7f7"));
        }

    }

    public void setIsselect(int position) {
        selectedPosition = position;
        // Rebinds every row, so the row that was highlighted before loses its styling too.
        notifyDataSetChanged();
    }

}
