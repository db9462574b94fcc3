/*
 * RecyclerView version of the comment row binder: avatar, name, time and text, with no picture
 * strip. It takes no initial data and uses a fixed detail item layout. setmShowMaxNum caps
 * getItemCount the same way as in CommentAdapter, where zero shows all.
 */
package com.eldatia.mobile_mall.module.comment.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.CommentEntity;

public class CommentV2Adapter extends CommonAdapter<CommentEntity.CommentInfo.CommentItemBean> {
    private int mShowMaxNum = 0;

    public CommentV2Adapter(Context context) {
        super(context, R.layout.item_recycler_comment_detail);
    }

    @Override
    protected void convert(ViewHolder holder, CommentEntity.CommentInfo.CommentItemBean item, int position) {
        FrescoUtils.showThumb(UrlUtil.wrapHttpURL(item.getUserIcon()), (SimpleDraweeView) holder.getView(R.id.iv_head), UIHelper.dip2px(40), UIHelper.dip2px(40));
        holder.setText(R.id.tv_name, item.getUserName());
        holder.setText(R.id.tv_time, item.getCommentTime());
        holder.setText(R.id.tv_new_zone_content, item.getCommentContent());
    }

    @Override
    public int getItemCount() {
        // With a cap of 2 and 5 comments this returns 2; with a cap of 2 and 1 comment it returns
        // 1.
        if (mShowMaxNum != 0) {
            if (mShowMaxNum > super.getItemCount()) return super.getItemCount();
            else return mShowMaxNum;
        } else {
            return super.getItemCount();
        }
    }

    public int getmShowMaxNum() {
        return mShowMaxNum;
    }

    public void setmShowMaxNum(int mShowMaxNum) {
        this.mShowMaxNum = mShowMaxNum;
    }
}
