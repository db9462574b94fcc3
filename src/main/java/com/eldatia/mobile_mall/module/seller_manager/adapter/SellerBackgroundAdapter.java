/*
 * Lets a seller pick a shop background from a grid. With no remote picture list it shows six
 * built-in preview drawables; otherwise it shows a thumbnail for each URL. The item at index pos
 * is marked as selected with a border and a check icon. A tap reports the position together with
 * the current list to the listener.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class SellerBackgroundAdapter extends RecyclerView.Adapter<SellerBackgroundAdapter.ViewHolder> {

    private Context context;
    private List<String> optionalBgPictureList;
    /**
     * Its six entries match the fixed count that getItemCount returns when the remote list is
     * empty, so positions 0 to 5 index it directly.
     */
    private int[] bgPreview = {
            R.drawable.icon_bg_small_preview1,
            R.drawable.icon_bg_small_preview2,
            R.drawable.icon_bg_small_preview3,
            R.drawable.icon_bg_small_preview4,
            R.drawable.icon_bg_small_preview5,
            R.drawable.icon_bg_small_preview6
    };
    /**
     * Starts at the first item. setPos changes it without notifying, so the highlight moves only
     * after the caller refreshes the list.
     */
    private int pos = 0;
    private OnItemClickListener onItemClickListener;

    public SellerBackgroundAdapter(Context context){
        this.context=context;
    }

    public void setData(List<String> optionalBgPictureList) {
        this.optionalBgPictureList = optionalBgPictureList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set the border and the check visibility, so a recycled holder never keeps
        // an earlier item's selection state.
        if (position == pos) {
            holder.ivMyBackgroundCheck.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_border_fd5a65));
        } else {
            holder.ivMyBackgroundCheck.setVisibility(View.GONE);
            holder.imageView.setBackgroundDrawable(null);
        }
        if (ListUtils.isEmpty(optionalBgPictureList)){
            holder.imageView.setImageDrawable(context.getResources().getDrawable(bgPreview[position]));
        }else{
            FrescoUtils.showThumb(optionalBgPictureList.get(position), holder.imageView);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap. When the built-in previews are shown,
                // the list passed is the empty or null remote list, so the receiver has only the
                // position to go on.
                onItemClickListener.onItemClick(position, optionalBgPictureList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(optionalBgPictureList) ? 6 : optionalBgPictureList.size();
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int pos,List<String> backgroundBeanList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private ImageView ivMyBackgroundCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_my_background);
            ivMyBackgroundCheck = (ImageView) itemView.findViewById(R.id.iv_my_background_check);
        }
    }
}
