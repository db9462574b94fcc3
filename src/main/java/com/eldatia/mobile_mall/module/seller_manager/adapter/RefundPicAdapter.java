/*
 * Shows refund pictures in a RecyclerView, one image per string, with each string passed directly
 * to the drawee as an image URI. The caller's list is kept by reference, so later changes to it
 * appear only after the caller notifies the adapter. A null list shows nothing.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.Utils;

import java.util.List;

public class RefundPicAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<String> dataList;
    public RefundPicAdapter(Context mContext, List<String> list){
        this.mContext = mContext;
        this.dataList = list;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so layout params declared on the item root are not applied.
        View   v = LayoutInflater.from(mContext).inflate(R.layout.item_refund_pic, null);
        return new PicHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((PicHolder)viewHolder).imageview.setImageURI(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList!=null?dataList.size():0;
    }

    class PicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageview;
        public PicHolder(View itemView) {
            super(itemView);
            imageview=(SimpleDraweeView) Utils.findViewById(itemView,R.id.img_good);
        }
    }
}
