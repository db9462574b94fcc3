/*
 * Grid of warehouse categories that shows each category's name under its icon, with the icon
 * requested at a fixed square size.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.o2o_entity.warehouse_entity.WarehouseCategoryBean;

import java.util.List;

public class GridCagegoryAdapter extends CommonAdapter<WarehouseCategoryBean> {

    /**
     * Three columns across three quarters of the screen, less 40dp. On a 1080px display where
     * dip2px(40) is 120, (810 - 120) / 3 = 230px. All the division is integer, and the value is
     * computed once per adapter.
     */
    private int mImageHeight = (UIHelper.getDisplayWidth() * 3 / 4 - UIHelper.dip2px(40)) / 3;

    public GridCagegoryAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final WarehouseCategoryBean t, int position) {
        // The same value for both sides makes the icon URL ask for a square image.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(t.getIcon(), UrlUtil.TARGET_MIDDLE, mImageHeight, mImageHeight), (SimpleDraweeView) holder.getView(R.id.image_one));
        holder.setText(R.id.tv_name_one, t.getName());
    }


}
