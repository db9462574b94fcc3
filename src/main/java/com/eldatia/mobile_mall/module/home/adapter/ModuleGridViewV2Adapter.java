/*
 * Adapter for grid cells that each show an activity picture and name in a five-column row, with
 * the name drawn in a color supplied by each bean.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.home_entity.ActivityBean;

import java.util.List;

public class ModuleGridViewV2Adapter extends CommonAdapter<ActivityBean> {
    /**
     * Same split as the module grid but with a 22dp margin; e.g. 1080 px at density 3 gives 204 -
     * 66 = 138 px.
     */
    int mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(20)) / 5 - UIHelper.dip2px(22);
    public ModuleGridViewV2Adapter(Context context, List<ActivityBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActivityBean bean, int position) {
        SimpleDraweeView iv_module_image = holder.getView(R.id.iv_module_image);
        iv_module_image.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
        String url = UrlUtil.wrapHttpURL(bean.getActPicUrl());
        FrescoUtils.showThumb(url,iv_module_image,mImageWidth,mImageWidth);

        holder.setText(R.id.tv_name, bean.getActName());
        // A missing or unparsable color string makes parseColor throw; the exception is caught and
        // the name keeps whatever color the view already had.
        try {
            holder.setTextColor(R.id.tv_name,Color.parseColor(bean.getFontColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
