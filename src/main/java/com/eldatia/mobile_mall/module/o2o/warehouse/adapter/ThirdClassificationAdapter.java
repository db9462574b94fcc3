/*
 * Lists the third-level categories of one second-level WarehouseCategoryListBean and reports taps
 * to the listener given at construction. It keeps no selection state, and each row shows only the
 * category name.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryBean;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class ThirdClassificationAdapter extends RecyclerView.Adapter<ThirdClassificationAdapter.ClassificationViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before setDataLs is called.
     */
    private List<WarehouseCategoryBean> mDataLs = new ArrayList<>();

    private ThirdClassifyItemSelected listener;

    public void setDataLs(WarehouseCategoryListBean bean) {
        // The list is replaced by the bean's categories as returned. A null result shows no rows,
        // because getItemCount treats null as empty.
        this.mDataLs = bean.getCategories();
        notifyDataSetChanged();
    }

    public ThirdClassificationAdapter(ThirdClassifyItemSelected listener) {
        this.listener = listener;
    }

    @Override
    public ClassificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_classification, parent, false);
        return new ClassificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassificationViewHolder holder, final int position) {
        // entity and position are captured at bind time; the full refresh after setDataLs rebinds
        // them.
        final WarehouseCategoryBean entity = mDataLs.get(position);
        holder.mMainTitleTv.setText(entity.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(entity, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataLs == null ? 0 : mDataLs.size();
    }

    public static class ClassificationViewHolder extends RecyclerView.ViewHolder {
        private TextView mMainTitleTv;

        public ClassificationViewHolder(View itemView) {
            super(itemView);
            mMainTitleTv = itemView.findViewById(R.id.tv_third_classify);
        }
    }

    public interface ThirdClassifyItemSelected {
        void onItemClick(WarehouseCategoryBean bean, int position);
    }

}
