/*
 * Shows one comment's picture URLs as square image cells in a RecyclerView. Tapping a cell opens
 * BrowsePhotoActivity over the whole list at that position. Cells are built in code, so no item
 * layout is inflated and each holder's view is the image itself.
 */
package com.eldatia.mobile_mall.module.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.common.activity.BrowsePhotoActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片列表Adapter
 */

public class CommentPicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<String> mList;
    Context mContext;
    int mCellWidth;

    public CommentPicListAdapter(Context context, CommentEntity.CommentInfo.CommentItemBean commentItem) {
        mContext = context;
        // Keeps the bean's list reference; a null list gives zero items in getItemCount.
        this.mList = commentItem.getCommentPicList();
        // Same formula as the strip height in CommentAdapter, so each square cell fills the
        // strip's height.
        mCellWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(38)) / 3;// 显示图片 九宫格item大小
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // The placeholder is cropped to fill the cell, while the loaded picture is stretched with
        // FIT_XY to the square.
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        draweeView.setLayoutParams(new RecyclerView.LayoutParams(mCellWidth, mCellWidth));
        return new PicViewHolder(draweeView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        String url = mList.get(position);
        PicViewHolder holder = (PicViewHolder) viewHolder;
        // The URL is rewritten to request a middle-size image at the cell size, and the thumbnail
        // is decoded at that size too.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(url, UrlUtil.TARGET_MIDDLE, mCellWidth, mCellWidth), holder.image, mCellWidth, mCellWidth);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list and the tapped index, so the viewer can page through every
                // picture of this comment.
                BrowsePhotoActivity.startMe(mContext, (ArrayList<String>) mList, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;

        public PicViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView;
        }
    }
}
