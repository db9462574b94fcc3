/*
 * Fills a grid of activity entries, each a square icon with a caption, and opens the entry's
 * target when a cell is tapped. The icon size is computed once in the constructor and applied to
 * every cell. A tap builds a SecondPageListener from the item's name, jump type and params and
 * fires it at once.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.List;

public class SecondPageGridViewAdapter extends CommonAdapter<ActivityBeanData.ActBean> {
    private int col;

    int mImageWidth;

    public SecondPageGridViewAdapter(Context context, List<ActivityBeanData.ActBean> datas, int layoutId) {
        super(context, datas, layoutId);
        // Five columns across the screen less 20 dp, minus 22 dp per cell. For example, on a 1080
        // px screen where dip2px(20) and dip2px(22) return 60 and 66: (1080 - 60) / 5 - 66 = 138
        // px.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(20)) / 5 - UIHelper.dip2px(22);
    }

    public void setCol(int col) {
        this.col = col;
    }

    @Override
    public void convert(ViewHolder holder, final ActivityBeanData.ActBean item, final int position) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.iv_module_image);
        // Replaces the image's layout params with LinearLayout ones, so the image's parent is
        // expected to be a LinearLayout.
        image.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
        String imgUrl = UrlUtil.wrapHttpURL(item.getActPicUrl());
        // Requests the thumbnail at the same square size the view is given.
        FrescoUtils.showThumb(imgUrl, image, mImageWidth, mImageWidth);
        holder.setText(R.id.tv_name, item.getActName());
        try {
            // An empty font colour falls back to #333333. A string that Color.parseColor rejects
            // is printed and leaves the caption's previous colour.
            holder.setTextColor(R.id.tv_name, Color.parseColor(!TextUtils.isEmpty(item.getFontColor()) ? item.getFontColor() : "#333333"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondPageListener onClick = new SecondPageListener(mContext, item.getActName(), item.getJumpType(), item.getParams());
                // The listener is invoked directly with a null view rather than being registered
                // on the cell.
                onClick.onClick(null);
            }
        });
    }
}
