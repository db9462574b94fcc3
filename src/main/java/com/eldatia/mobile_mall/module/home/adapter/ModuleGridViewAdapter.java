/*
 * Adapter for grid cells that each show a module icon and name, with icons sized as squares for a
 * five-column row.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ModuleBean;

import java.util.List;

public class ModuleGridViewAdapter extends CommonAdapter<ModuleBean> {
    /**
     * A fifth of the display width less 20dp, minus 12dp; e.g. 1080 px at density 3 gives (1080 -
     * 60) / 5 - 36 = 168 px.
     */
    int mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(20)) / 5 - UIHelper.dip2px(12);
    public ModuleGridViewAdapter(Context context, List<ModuleBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean moduleBean, int position) {
        SimpleDraweeView iv_module_image = holder.getView(R.id.iv_module_image);
        // Sizing is set on every bind so each recycled cell keeps the same square size.
        iv_module_image.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
        String url = UrlUtil.wrapHttpURL(moduleBean.getModuleIcon());
        // The decode size matches the view size, so the image is not loaded larger than it is
        // shown.
        FrescoUtils.showThumb(url,iv_module_image,mImageWidth,mImageWidth);

        holder.setText(R.id.tv_name, moduleBean.getModuleName());
    }

}
