/*
 * Category grid with icons that keeps its selection in a SparseArray<Boolean>, with position 0
 * selected at start, and reports taps through ExplosiveGoodsCategoryAdapter's OnCategoryItemClick.
 * Each bind sets the name, the selected state from the array, and the icon via FrescoUtils. A tap
 * on the row root goes to handleClick, which moves the selection flag to the tapped position and
 * notifies the listener. handleClick does not rebind rows, so the selected state on screen changes
 * only when rows are bound again.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.bill_entity.ExplosiveGoodsBean;

import java.util.List;

/**
 * @ClassName: ExplosiveGoodsGridAdapter
 */

public class ExplosiveGoodsGridAdapter extends RecyclerView.Adapter<ExplosiveGoodsGridAdapter.ViewHolder> implements View.OnClickListener {

    //列表内容
    private List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> mDataLs;
    //点击监听
    private ExplosiveGoodsCategoryAdapter.OnCategoryItemClick mListener;
    //当前选中项集合
    private SparseArray<Boolean> mIndexArray;

    /**
     * Marks only index 0 as selected. An empty list leaves the array empty.
     */
    public ExplosiveGoodsGridAdapter(List<ExplosiveGoodsBean.DataBean.CategoryNodesBean> dataLs, ExplosiveGoodsCategoryAdapter.OnCategoryItemClick listener) {

        mListener = listener;
        mDataLs = dataLs;
        mIndexArray = new SparseArray<>();
        for (int i = 0; i < dataLs.size(); i++) {
            if (i == 0){
                mIndexArray.put(i,true);
            }else {
                mIndexArray.put(i,false);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_presell_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mCategoryTv.setText(mDataLs.get(position).getName());
        // The Boolean from the array is unboxed here. The constructor's dense fill supplies an
        // entry for each original position.
        holder.mCategoryTv.setSelected(mIndexArray.get(position));
        FrescoUtils.showThumb(mDataLs.get(position).getIcon(), holder.mIcon);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position);
            }
        });

    }

    /**
     * Clears keys 0 to size-1, sets the tapped position, then passes that item and position to the
     * listener. With a null listener, only the flags change.
     */
    private void handleClick(final int position) {
        for (int i = 0; i < mIndexArray.size(); i++) {
            mIndexArray.put(i, false);
        }
        mIndexArray.put(position, true);
        if (mListener != null) {
            mListener.onItemClick(mDataLs.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataLs.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mCategoryTv;
        public SimpleDraweeView mIcon;
        public View rootView;

        public ViewHolder(View v) {
            super(v);
            // rootView is the click target, looked up by R.id.rv_root in item_presell_grid.
            rootView = v.findViewById(R.id.rv_root);
            mCategoryTv = v.findViewById(R.id.tv_category_name);
            mIcon = v.findViewById(R.id.iv_category_icon);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
