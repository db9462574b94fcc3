/*
 * Binds promotion entries, each an optional icon plus text, into a list that can collapse to a
 * fixed number of rows. While collapsed, getCount caps the rows at the value given to setShowLine;
 * setExpand(true) shows all of them. When the list is expanded, or holds exactly one entry,
 * convert lets each text use three lines instead of one.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.home.widget.WrapSimpleDeerView;
import com.torsanix.model.o2o_entity.order_entity.WarehouseListEntity;

import java.util.List;

public class WarehouseActivityListAdapter extends CommonAdapter<WarehouseListEntity.DiscountInfo> {

    public WarehouseActivityListAdapter(Context context, List<WarehouseListEntity.DiscountInfo> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
    }

    private boolean isExpand;
    /**
     * Defaults to 0, so a collapsed list shows no rows until setShowLine is called.
     */
    private int mLineNum = 0;

    @Override
    public void convert(ViewHolder holder, WarehouseListEntity.DiscountInfo entity, int position) {
        WrapSimpleDeerView imgDiscountType = holder.getView(R.id.img_discount_type);
        // An empty or null icon URL hides the icon view instead of loading it.
        if (TextUtils.isEmpty(entity.getDiscountIcon())) {
            imgDiscountType.setVisibility(View.GONE);
        } else {
            imgDiscountType.setVisibility(View.VISIBLE);
            imgDiscountType.setImageUri(entity.getDiscountIcon());
        }
        TextView txtDiscountName = holder.getView(R.id.txt_discount_name);
        // Checks the uncapped count, so a lone entry gets three lines even while collapsed.
        if (isExpand || super.getCount() == 1) {
            txtDiscountName.setMaxLines(3);
        } else {
            txtDiscountName.setMaxLines(1);
        }
        holder.setText(R.id.txt_discount_name, entity.getDiscountContent());

    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        notifyDataSetChanged();
        // A second refresh is posted 10 ms later; new Handler() binds to the calling thread's
        // Looper, so this must be called on a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 10);
    }

    @Override
    public int getCount() {
        int n = super.getCount();
        // E.g. 5 entries with lineNum 2: collapsed gives 2, expanded gives 5; 1 entry with lineNum
        // 2 stays 1.
        n = isExpand ? n :(n >= mLineNum ? mLineNum : n);
        return n;
    }

    public void setShowLine(int lineNum) {
        // Does not refresh the list by itself; a later notifyDataSetChanged or setExpand call is
        // needed to apply it.
        mLineNum = lineNum;
    }
}
