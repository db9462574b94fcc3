/*
 * RecyclerView adapter for hot search keywords. Each item inflates item_hotsearch, shows the
 * keyword, and on tap passes that keyword to HotClickListener.search. The constructor stores the
 * caller's list reference, so after the caller changes that list a notify call is needed for the
 * view to update.
 */
package com.eldatia.mobile_mall.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.HotBean;

import java.util.List;

/**
 * Description: 热搜
 */
public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<HotBean.HotItem> mList;
    Context mContext;
    private HotClickListener mListener;

    public HotSearchAdapter(Context context, List<HotBean.HotItem> list, HotClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotsearch, viewGroup, false);
        HotHolder holder = new HotHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final HotBean.HotItem item = mList.get(position);
        // The cast holds because onCreateViewHolder only ever creates HotHolder.
        HotHolder holder = (HotHolder) viewHolder;
        holder.mTextView.setText(item.getKeyword());
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured per binding, so the keyword sent is the one shown in this
                // holder at bind time.
                mListener.search(item.getKeyword());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Caches the keyword TextView so binding does not look it up again.
     */
    class HotHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public HotHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) Utils.findViewById(itemView, R.id.txt_hot_key);
        }
    }

    public interface HotClickListener {
        void search(String keyword);
    }
}
