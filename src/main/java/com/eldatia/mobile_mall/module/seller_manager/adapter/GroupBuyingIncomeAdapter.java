/*
 * Holds a list of group-buy promotion records for a RecyclerView and reuses the view holder type
 * of GroupBuyingUnstartAdapter. The list passed in is kept by reference and changed in place by
 * addData and setData, and each of those calls notifyDataSetChanged afterwards.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsanix.model.product_entity.GroupPromotionBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingIncomeAdapter extends RecyclerView.Adapter<GroupBuyingUnstartAdapter.ViewHolder> {
    private Context mContext;
    private List<GroupPromotionBean> mPromotionBeanList;
    public GroupBuyingIncomeAdapter(Context context, List<GroupPromotionBean> list) {
        this.mContext = context;
        this.mPromotionBeanList = list;
    }

    /**
     * A null or empty argument is ignored and triggers no refresh; otherwise the items are
     * appended, creating the list first if the constructor received null.
     */
    public void addData(List<GroupPromotionBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (this.mPromotionBeanList == null) {
            this.mPromotionBeanList = new ArrayList<>();
        }
        this.mPromotionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list in place; the argument must be non-null because addAll
     * rejects null.
     */
    public void setData(List<GroupPromotionBean> list) {
        if (this.mPromotionBeanList == null) {
            this.mPromotionBeanList = new ArrayList<>();
        }
        this.mPromotionBeanList.clear();
        this.mPromotionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public GroupBuyingUnstartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupBuyingUnstartAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
