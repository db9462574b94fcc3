/*
 * Supplies the month section row of the achievement list. It inflates the month layout and fills
 * it with an AchievementListBean's month label and that month's total achievement.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.multiple_adapter.ItemViewProvider;
import com.torsanix.model.basic_entity.TypeItem;
import com.torsanix.model.user_entity.AchievementBean;

/**
 * 月份stick item
 */

public class MonthItemViewProvider extends ItemViewProvider<AchievementBean.DataBean.AchievementListBean,MonthItemViewProvider.TextHolder> {
    @Override
    protected TextHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view=inflater.inflate(R.layout.item_month_section,parent,false);
        return new TextHolder(view);
    }

    @Override
    protected void onBindViewHolder(TextHolder holder, AchievementBean.DataBean.AchievementListBean content,
                                    TypeItem typeItem) {
        // The bean's values are shown as given, with no formatting here.
        holder.mMonthAchievementTv.setText(content.getMonthTotalAchievement());
        holder.mMonthTv.setText(content.getMonth());
    }

    /**
     * Looks up the two TextViews once per inflated view, so binding a recycled row skips the
     * findViewById lookups.
     */
    static class TextHolder extends RecyclerView.ViewHolder{

        final TextView mMonthAchievementTv;
        final TextView mMonthTv;
        TextHolder(View itemView) {
            super(itemView);
            mMonthAchievementTv =  itemView.findViewById(R.id.tv_order_money);
            mMonthTv = itemView.findViewById(R.id.tv_month);
        }
    }
}
