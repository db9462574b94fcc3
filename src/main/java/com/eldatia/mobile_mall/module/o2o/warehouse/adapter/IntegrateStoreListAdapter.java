package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.integrate_store_entity.MatchIntegrateStoreBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * Store list with an optional header and footer view. Data index = adapter position, minus 1 when a header is set.
 */
public class IntegrateStoreListAdapter extends RecyclerView.Adapter<IntegrateStoreListAdapter.MyViewHolder> {
    private Context context;
    private List<MatchIntegrateStoreBean.DataBean.IntegrateStoresBean> list;
    /**
     * Holds data indexes as strings. A row is matched through String.valueOf of its data index.
     */
    private List<String> selectPosition;//选中的条目

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //普通条目

    private View mHeaderView;
    private View mFooterView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Runs after the footer is assigned, so getItemCount() already counts it and the last
        // index is the footer slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public IntegrateStoreListAdapter(Context context, OnItemClickListener listener, List<MatchIntegrateStoreBean.DataBean.IntegrateStoresBean> list) {
        this.context = context;
        this.mListener = listener;
        this.list = list;
    }

    public void setData(List<String> selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no header or footer, every position is a data row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // Position 0 is reserved for a header and the last position for a footer, when each exists.
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer views are reused as given instead of being inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyViewHolder(mFooterView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integrate_store_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // The data index subtracts one for the header slot at position 0 when a header is set.
            holder.tv.setText(list.get(mHeaderView == null ? position : position - 1).getIntegrateStoreName());

            if (!ListUtils.isEmpty(selectPosition) && selectPosition.contains(String.valueOf(mHeaderView == null ? position : position - 1))) {
                holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(com.eldatia.mobile_mall.R.drawable.icon_integrate_store_list_select));
            } else {
                holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(com.eldatia.mobile_mall.R.drawable.icon_integrate_store_list_no_select));
            }
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
    }

    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            return list.size(); //如果HeaderView和FooterView都不存在,就返回数据的大小
        } else if (mHeaderView == null && mFooterView != null) {
            return list.size() + 1; //如果HeaderView 不存在 FooterView 存在,就返回数据的大小加1
        } else if (mHeaderView != null && mFooterView == null) {
            return list.size() + 1; //如果HeaderView 存在 FooterView 不存在,就返回数据的大小加1
        }
        //如果HeaderView和FooterView都存在,就返回数据的大小加2
        return list.size() + 2;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv;
        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            // Header and footer holders skip the view lookups and the click wiring, so tv and
            // imageView stay null for them.
            if (view == mHeaderView) {
                return;
            }
            if (view == mFooterView) {
                return;
            }
            tv = (TextView) view.findViewById(R.id.tv_item_integrate_list_name);
            imageView = (ImageView) view.findViewById(R.id.iv_item_integrate_list);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the data index, not the adapter position. getAdapterPosition() returns
                // -1 while a layout change is pending, which arrives here as -2 when a header is set.
                mListener.onItemClick(v, mHeaderView == null ? getAdapterPosition() : getAdapterPosition() - 1, list, imageView);
            }
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<MatchIntegrateStoreBean.DataBean.IntegrateStoresBean> list, ImageView imageView);
    }
}
