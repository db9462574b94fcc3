/*
 * Shows a list of image URLs as fixed square cells of 55dp in a RecyclerView, each loading a small
 * thumbnail of its URL. The list is held by reference, so the item count always reflects its
 * current size.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;

import java.util.List;

public class PostProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<String> mList;
    int mCellWidth;


    public PostProductDetailAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        // The dp-to-pixel size is computed once and used for every cell.
        mCellWidth = UIHelper.dip2px(55);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_post_detail, viewGroup,
                false);
        // Replacing the layout params makes every cell exactly mCellWidth square, whatever size
        // the item layout declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(mCellWidth, mCellWidth));
        // 创建一个ViewHolder
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final String url = mList.get(position);
        GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
        // The thumbnail is requested at the same 55dp as the cell, so it is not scaled up.
        holder.image.setImageURI(UrlUtil.wrapImageByType(url, UrlUtil.TARGET_SMALL, UIHelper.dip2px(55), UIHelper
                .dip2px(55)));


    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public GoodsViewHolder(View view) {
            super(view);
            image = Utils.findViewById(view, R.id.iv_image);
        }
    }

}
