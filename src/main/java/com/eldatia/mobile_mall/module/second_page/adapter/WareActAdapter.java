/*
 * Shows an activity's ad list as fixed-size image tiles, sized so maxShowNum tiles plus their gaps
 * fill the screen width, with an optional trailing "more" item. The constructor derives tile width
 * and image height once from the activity's borders and spacing. onCreateViewHolder applies them
 * to each inflated tile, and onBindViewHolder loads the image, sets the gap and wires a click that
 * opens the ad's target.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class WareActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<ActivityBeanData.ActBean> mList;
    ActivityBeanData.ActivityItemBean dataBean;
    int mHeight = 1;
    int mWidth = 0;
    int mPadding;
    private boolean mNeedMore;
    /**
     * View type of the trailing item; ad tiles use the superclass default type 0.
     */
    private static final int TYPE_MORE = 100;


    public WareActAdapter(Context context, ActivityBeanData.ActivityItemBean dataBean, int height) {
        this.mContext = context;
        this.mList = dataBean.getAdsList();
        this.dataBean = dataBean;

        // Zero falls back to four tiles per screen.
        float maxShowNum = Float.valueOf(dataBean.getMaxShowNum());   //一屏最多展示数量
        if (maxShowNum == 0) {
            maxShowNum = 4.0f;
        }
        mPadding = UIHelper.dip2px(dataBean.getInnerBorder());  //广告位间的间距

        int top = 0;
        int bottom = 0;
        int paddingLeft = 0;
        int paddinRight = 0;
        List<Integer> externalBorder = dataBean.getExternalBorder();
        if (!ListUtils.isEmpty(externalBorder)) {
            // Four values are read as {top, right, bottom, left}; any other count uses the first
            // value for left and right only and leaves top and bottom at 0.
            if (externalBorder.size() == 4) {
                //{上,右,下,左}
                paddinRight = UIHelper.dip2px(externalBorder.get(1));
                paddingLeft = UIHelper.dip2px(externalBorder.get(3));
                top = UIHelper.dip2px(externalBorder.get(0));
                bottom = UIHelper.dip2px(externalBorder.get(2));
            } else {
                paddingLeft = paddinRight = UIHelper.dip2px(externalBorder.get(0));
            }
        }

        //第一个广告位左外边距为0
        //减去的  第二个广告开始左外边距；最后一个广告位右外边距；广告位间间距
        mWidth = (int) ((UIHelper.getDisplayWidth() - paddinRight - paddingLeft - ((maxShowNum - 1) * mPadding)) / maxShowNum);
        // Tile width just above, for example on a 1080px screen with 4 per screen, a 30px gap and
        // no side borders: (1080 − 3 × 30) / 4 = 247.5, truncated to 247. The image height is the
        // given height less top and bottom borders.
        mHeight = height - top - bottom;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_MORE:
                View view_more = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_more, viewGroup, false);
                holder = new MoreViewHolder(view_more);
                break;
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_ware_act, viewGroup, false);
                // Size is set at inflation, so every tile holder shares the constructor's
                // dimensions.
                view.getLayoutParams().width = mWidth;
                view.findViewById(R.id.image).getLayoutParams().height = mHeight;
                holder = new ProductViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_MORE:

                // The "more" item gets no data or click here.
                break;
            default:
                final ActivityBeanData.ActBean bean = mList.get(position);
                ProductViewHolder holder = (ProductViewHolder) viewHolder;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // The gap goes left of every tile but the first, so n tiles have n − 1 gaps, as
                // the width formula expects.
                if (position != 0)//第一个不需要左边距
                    layoutParams.leftMargin = mPadding;
                else
                    layoutParams.leftMargin = 0;
                FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getActPicUrl(), UrlUtil.TARGET_SMALL, mWidth, mHeight), holder.image);
                // Each bind sets a new listener capturing this row's bean, so a recycled holder
                // opens the right target.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进行跳转
                        new SecondPageListener(mContext, bean.getActName(), bean.getJumpType(), bean.getParams()).onClick(v);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        int size = mList != null ? mList.size() : 0;
        // The "more" item adds one to the count and is placed last.
        if (mNeedMore)
            size += 1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (mNeedMore && position == getItemCount() - 1)
            return TYPE_MORE;
        else
            return super.getItemViewType(position);
    }

    public boolean ismNeedMore() {
        return mNeedMore;
    }

    /**
     * Changing this after items are shown needs a notify from the caller for the extra item to
     * appear or go.
     */
    public void setmNeedMore(boolean mNeedMore) {
        this.mNeedMore = mNeedMore;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = Utils.findViewById(itemView, R.id.image);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
