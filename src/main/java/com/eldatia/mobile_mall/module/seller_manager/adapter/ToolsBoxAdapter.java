/*
 * Binds each PersonalItemBean to a grid cell that shows its title and an icon loaded through
 * Fresco.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.torsanix.model.user_entity.PersonalItemBean;

import java.util.List;

public class ToolsBoxAdapter extends BaseQuickAdapter<PersonalItemBean, BaseViewHolder> {

    public ToolsBoxAdapter(int layoutRes, List<PersonalItemBean> dataList) {
        super(layoutRes,dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonalItemBean itemBean) {
        SimpleDraweeView simpleDraweeView= holder.getView(R.id.grid_personal_icon);
        simpleDraweeView.setImageURI(Uri.parse("res://drawable/"+itemBean.getIcon()));
        holder.setText(R.id.grid_personal_name,itemBean.getTitle());
    }
}
