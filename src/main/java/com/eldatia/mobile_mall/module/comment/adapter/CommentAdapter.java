/*
 * Binds comment rows for a list view: avatar, name, time and text. Each row also gets a horizontal
 * strip of the comment's pictures unless setNoPic was called. setmShowMaxNum can cap how many rows
 * getCount reports, so only the first entries show.
 */
package com.eldatia.mobile_mall.module.comment.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.CommentEntity;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * 评价适配器
 */
public class CommentAdapter extends CommonAdapter<CommentEntity.CommentInfo.CommentItemBean> {
    private int mShowMaxNum = 0;
    DividerItemDecoration dividerItemDecoration;
    /**
     * One third of the screen width less 38dp. On a 1080px screen at density 3 that is (1080 -
     * 114) / 3 = 322px, used as the strip height.
     */
    int mCellWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(38)) / 3;// 横向滑动的图片item大小
    boolean mNoPic;

    public CommentAdapter(Context context, List<CommentEntity.CommentInfo.CommentItemBean> mData, int layoutId) {
        super(context, mData, layoutId);
        dividerItemDecoration = new DividerItemDecoration(mContext, 0);
        dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider);
    }

    @Override
    public void convert(ViewHolder holder, CommentEntity.CommentInfo.CommentItemBean item, int position) {
        // The avatar request is sized to 40dp square to match the head view.
        FrescoUtils.showThumb(UrlUtil.wrapHttpURL(item.getUserIcon()), (SimpleDraweeView) holder.getView(R.id.iv_head), UIHelper.dip2px(40), UIHelper.dip2px(40));
        holder.setText(R.id.tv_name, item.getUserName());
        holder.setText(R.id.tv_time, item.getCommentTime());
        holder.setText(R.id.tv_new_zone_content, item.getCommentContent());
        if (!ListUtils.isEmpty(item.getCommentPicList()) && !mNoPic) {
            holder.getView(R.id.recyclerView).setVisibility(View.VISIBLE);
            RecyclerView rv = (RecyclerView) holder.getView(R.id.recyclerView);
            // Fixing the strip height to one cell keeps the pictures in a single row.
            rv.getLayoutParams().height = mCellWidth;
            LinearLayoutManager pictureLayoutManager = new LinearLayoutManager(mContext);
            pictureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(pictureLayoutManager);
            // Rows are recycled, so this RecyclerView may already carry the decoration; removing
            // it first keeps it from being added twice.
            rv.removeItemDecoration(dividerItemDecoration);
            rv.addItemDecoration(dividerItemDecoration);
            // A new picture adapter is made on every bind, so recycled rows show the current
            // comment's pictures.
            rv.setAdapter(new CommentPicListAdapter(mContext, item));
        } else {
            // Rows without pictures, and every row after setNoPic, hide the strip, so no stale
            // images show from recycling.
            holder.getView(R.id.recyclerView).setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        // Zero means no cap. With a cap of 3 and 10 comments the count is 3; with a cap of 5 and 2
        // comments it is 2.
        if (mShowMaxNum != 0) {
            if (mShowMaxNum > super.getCount()) return super.getCount();
            else return mShowMaxNum;
        } else {
            return super.getCount();
        }
    }

    public int getmShowMaxNum() {
        return mShowMaxNum;
    }

    public void setmShowMaxNum(int mShowMaxNum) {
        this.mShowMaxNum = mShowMaxNum;
    }

    // 不加载评论图片
    public void setNoPic() {
        // Nothing here switches pictures back on once this is called.
        this.mNoPic = true;
    }
}
