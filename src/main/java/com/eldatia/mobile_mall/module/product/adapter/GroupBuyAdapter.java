/*
 * Shows group-buy entries in a RecyclerView, binding for each one an avatar image, the user name,
 * the remaining-people text, the creation date with a description, and the share button's selected
 * state. The list is held by reference. The constructor and refreshData both store the caller's
 * list as given, and refreshData then rebinds every row. The remaining-people text is hidden once
 * an entry reports it is complete.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.product_entity.GroupDetailsBean;

import java.util.List;

public class GroupBuyAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<GroupDetailsBean> datas;

    /**
     * Swaps in the caller's list and forces a full rebind of every row. Passing null makes the
     * next getItemCount call throw.
     */
    public void refreshData(List<GroupDetailsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    private OnCountdownEndListener listener;

    public GroupBuyAdapter(Context context, List<GroupDetailsBean> datas, OnCountdownEndListener listener) {
        this.mContext = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_group_buy_view, null);
        return new ViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        final GroupDetailsBean bean = datas.get(position);
        // A null entry returns early, so none of that row's views are bound.
        if (bean == null) {
            return;
        }
        FrescoUtils.showThumb(bean.getHeadLogo(), (SimpleDraweeView) holder.getView(R.id.img_goods));
        holder.setText(R.id.id_tv_people_name, bean.getUserName());
        // Complete entries hide the remaining-people text, and open entries show the value from
        // getNeedPeople as it is given.
        if (bean.isComplete()) {
            holder.setVisible(R.id.id_tv_people, false);
        } else {
            holder.setVisible(R.id.id_tv_people, true);
            holder.setText(R.id.id_tv_people, bean.getNeedPeople());
        }
        holder.setText(R.id.id_tv_time_state, bean.getOrderCreateDate() + "    " + bean.getDesc());
        // The share button's selected state follows completion, so its selected styling marks a
        // finished group.
        holder.setSelect(R.id.btn_share_bill, bean.isComplete());
    }

    /**
     * Builds the "还差N人拼成" label and colors the count plus the character after it. For "3", the
     * count sits at index 2 and the span covers indices 2 to 4. A null or empty count becomes an
     * empty string, and the span then covers only the one character after the prefix.
     */
    private SpannableString getSpannStr(String people) {
        if (TextUtils.isEmpty(people)) {
            people = "";
        }
        SpannableString ss = new SpannableString("还差" + people + "人拼成");
        ss.setSpan(new ForegroundColorSpan(0xffDE3428), 2, 2 + people.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list. An empty list shows no rows.
        return datas.size();
    }

    public interface OnCountdownEndListener {
        void onTimeEndRefresh();
    }

    private OnShareBillClickListener onShareBillClickListener;

    public void setOnShareBillClickListener(OnShareBillClickListener onShareBillClickListener) {
        this.onShareBillClickListener = onShareBillClickListener;
    }

    public interface OnShareBillClickListener {
        void onShareBillClick();
    }
}
