/*
 * Feeds a grid of category entries in which rows whose itemType is 1 render as section titles and
 * all other rows render as an image tile with a name. That one itemType field drives
 * getItemViewType, the layout chosen in onCreateViewHolder, the branch taken in onBindViewHolder
 * and, once the adapter is attached to a GridLayoutManager, the span lookup. As a result a title
 * fills a whole row while each tile takes one span. The tile size is computed once in the
 * constructor and shared by view creation and image loading.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.CloudRightThreeBean;

import java.util.List;

public class CloudRightAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<CloudRightThreeBean> mDatas;

    /**
     * Side length in pixels of each square tile image; e.g. a 1080 px wide display with dip2px(72)
     * returning 216 gives (810 - 216) / 3 = 198.
     */
    private int mImageHeight;

    public CloudRightAdapter(Context context, List<CloudRightThreeBean> data) {
        this.mContext = context;
        this.mDatas = data;
        mImageHeight = (3 * UIHelper.getDisplayWidth() / 4 - UIHelper.dip2px(72)) / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // The value comes from getItemViewType, so 1 selects the title layout and any other
        // itemType gets the tile layout.
        if (viewType == 1) {
            holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cloud_title);
        } else {
            holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_cloud_three_content);
            ViewGroup.LayoutParams lp = holder.getView(R.id.image).getLayoutParams();
            // Sizing at creation means a recycled holder already has the square size before any
            // bind reaches it.
            lp.width = lp.height = mImageHeight;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CloudRightThreeBean bean = mDatas.get(position);
        if (bean.itemType == 1) {
            // The divider is hidden only when a title is the very first row.
            holder.setVisible(R.id.line_bottom, position != 0);
            holder.setText(R.id.tv_title, bean.getCategoryName());
        } else {
            String image = bean.getCategoryIcon();
            SimpleDraweeView sd = (SimpleDraweeView) holder.getView(R.id.image);
            // The image is requested at the same pixel size as the view it fills.
            FrescoUtils.showThumbQiNiuPx(image, sd, mImageHeight, mImageHeight);
            holder.setVisible(R.id.tv_name, !TextUtils.isEmpty(bean.getCategoryName()));
            holder.setText(R.id.tv_name, bean.getCategoryName());
            // The listener is replaced on every bind, so a recycled view opens the category of its
            // current bean rather than its previous one.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SecondPageListener(mContext, bean.getCategoryName(), bean.getJumpType(), bean.getParams()).onClick(v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).itemType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for grid layouts; other layout managers are left as
        // they are.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = mDatas.get(position).itemType;
                    // E.g. with a span count of 3, a title returns 3 and takes the full row, while
                    // a tile returns 1.
                    return type == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas != null ? mDatas.size() : 0;
    }
}
