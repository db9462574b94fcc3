/*
 * Supplies the order rows of the achievement list, filling each with an order's time, id,
 * achievement amount and returned amount. Taps on the order id text, not on the whole row, go to
 * the OrderClickListener given to the constructor, together with that row's order bean.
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
 * 订单正文
 */

public class OrderItemViewProvider
        extends ItemViewProvider<AchievementBean.DataBean.AchievementListBean.OrderListBean,OrderItemViewProvider.TextHolder>{
    /**
     * May be null, in which case binding still works and taps are ignored.
     */
    public OrderClickListener mListener;
    public OrderItemViewProvider(OrderClickListener listener){
        mListener = listener;
    }
    @Override
    protected TextHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        View view=inflater.inflate(R.layout.item_order_content,parent,false);
        return new TextHolder(view);
    }

    @Override
    protected void onBindViewHolder(TextHolder holder,
                                    final AchievementBean.DataBean.AchievementListBean.OrderListBean content,
                                    TypeItem typeItem) {
        holder.mOrderTimeTv.setText(content.getOrderTime());
        holder.mOrderIdTv.setText(content.getOrderId());
        holder.mOrderGainMoneyTv.setText(content.getOrderAchievement());
        holder.mOrderReturnMoneyTv.setText(content.getOrderBackMoney());
        // Set again on every bind so a recycled row reports the order it now shows. content is
        // final so the listener can capture it.
        holder.mOrderIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onItemClick(content);
                }
            }
        });
    }

    /**
     * Holds the four TextViews found once per inflated row, so rebinding skips repeated lookups.
     */
    static class TextHolder extends RecyclerView.ViewHolder{

        final TextView mOrderIdTv;
        final TextView mOrderTimeTv;
        final TextView mOrderGainMoneyTv;
        final TextView mOrderReturnMoneyTv;

        TextHolder(View itemView) {
            super(itemView);
            mOrderIdTv =  itemView.findViewById(R.id.tv_order_id);
            mOrderTimeTv = itemView.findViewById(R.id.tv_order_time);
            mOrderGainMoneyTv = itemView.findViewById(R.id.tv_achievement_gain_money);
            mOrderReturnMoneyTv = itemView.findViewById(R.id.tv_achievement_return_money);
        }
    }

    /**
     * Callback for a tapped order id, which receives that row's order bean.
     */
    public interface OrderClickListener{
        void onItemClick(AchievementBean.DataBean.AchievementListBean.OrderListBean bean);
    }
}
