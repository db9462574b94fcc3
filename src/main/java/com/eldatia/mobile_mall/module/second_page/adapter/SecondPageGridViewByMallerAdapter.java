/*
 * Fills a grid of mall categories, each an icon with its name in a fixed grey. Taps are handed
 * back to the GridViewByMallerOnClick passed to the constructor, together with the tapped item and
 * its position.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.mall_entity.MallListEntity;

import java.util.List;

public class SecondPageGridViewByMallerAdapter extends CommonAdapter<MallListEntity.DataBean.CategoryItem> {
    /**
     * Receives every cell tap; it is called without a null check, so the constructor must be given
     * a non-null callback.
     */
    private GridViewByMallerOnClick onClick;

    int mImageWidth;

    public SecondPageGridViewByMallerAdapter(Context context, List<MallListEntity.DataBean.CategoryItem> datas, int layoutId, GridViewByMallerOnClick onClick) {
        super(context, datas, layoutId);
        this.onClick = onClick;
        // (display width - 20 dp) / 5 - 22 dp. For example, on a 1080 px screen where dip2px
        // returns 60 and 66, this yields (1080 - 60) / 5 - 66 = 138 px.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(20)) / 5 - UIHelper.dip2px(22);
    }

    @Override
    public void convert(ViewHolder holder, final MallListEntity.DataBean.CategoryItem item, final int position) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.iv_module_image);
        String imgUrl = UrlUtil.wrapHttpURL(item.getIcon());
        // The icon is loaded without an explicit size, unlike in the activity grid.
        FrescoUtils.showThumb(imgUrl, image);
        holder.setText(R.id.tv_name, item.getName());
        try {
            // Captions use a fixed #666666, whatever the category data holds.
            holder.setTextColor(R.id.tv_name, Color.parseColor("#666666"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set again on each bind, so a recycled cell reports the item and position
        // it currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onGridViewByMallerOnClick(item, position);
            }
        });
    }

    /**
     * Implemented by the caller to react when a category cell is tapped.
     */
    public interface GridViewByMallerOnClick {
        void onGridViewByMallerOnClick(MallListEntity.DataBean.CategoryItem item, int position);
    }
}
