/*
 * Binds product search results into rows of a caller-chosen layout, loading a thumbnail and
 * filling code, name, address, time and price.
 */
package com.eldatia.mobile_mall.module.profit_manager.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.query_goods_researched_entity.QueryGoodsResearcherBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class ProfitProductSearchAdapter extends CommonAdapter<QueryGoodsResearcherBean.DataBean> {


    /**
     * The layout passed in must hold every id that convert binds.
     */
    public ProfitProductSearchAdapter(Context context, List<QueryGoodsResearcherBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final QueryGoodsResearcherBean.DataBean item, int position) {
        SimpleDraweeView productImg = (SimpleDraweeView) holder.getView(R.id.img_good);
        if (!StringUtils.isEmpty(item.getImageFile())) {
            // The thumbnail is requested at 70dp square, converted to pixels for the screen
            // density.
            FrescoUtils.showThumb(item.getImageFile(), productImg, UIHelper.dip2px(70), UIHelper.dip2px(70));
        } else {
            // Clearing the controller stops a recycled view from showing the previous product's
            // image.
            productImg.setController(null);
        }
        holder.setText(R.id.txt_good_id, item.getGbCode());
        holder.setText(R.id.txt_good_name, item.getProductName());
        holder.setText(R.id.txt_good_address, item.getAddress());
        holder.setText(R.id.txt_good_time, item.getCreateTime());
        // The price is shown as stored after ¥, with no rounding or padding, e.g. 12.5 reads as
        // ¥12.5.
        holder.setText(R.id.tv_price, String.valueOf("¥" + item.getPrice()));
    }

}
