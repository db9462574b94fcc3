/*
 * Binds each subordinate user to a recycled row that shows a nickname, a thumbnail and a
 * registration date, plus a strip of small rounded avatars for that user's own subordinates. The
 * bean type nests: getSubordinateRefUsers returns entries of the same type. Tapping a row that has
 * such entries opens DistributionDetailActivity with that nested list. The arrow icon is visible
 * only when the nested list is non-empty, so rows with nothing to open show no arrow.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.custom_widget.HeaderLayout;
import com.eldatia.mobile_mall.module.personal_center.activity.DistributionDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.person_entity.DistributeManagerBean;
import com.torsanix.utils.DateUtils;
import com.torsanix.utils.ext.ListUtils;

import java.util.Calendar;
import java.util.List;

public class DistributeManagementAdapter extends CommonAdapter<DistributeManagerBean.DataBean.SubordinateRefUsersBean> {


    public DistributeManagementAdapter(Context context, List<DistributeManagerBean.DataBean.SubordinateRefUsersBean> datas) {
        super(context, R.layout.item_distribute_manager, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final DistributeManagerBean.DataBean.SubordinateRefUsersBean distributeManagerBean, int position) {
        HeaderLayout ll_distribute_head_container = holder.getView(R.id.ll_distribute_head_container);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_register_time=holder.getView(R.id.tv_register_time);
        SimpleDraweeView sdv_head_logo=holder.getView(R.id.sdv_head_logo);
        tv_name.setText(distributeManagerBean.getNickName());
        FrescoUtils.showThumb(distributeManagerBean.getHeadLogo(), sdv_head_logo);

        Calendar calendar = Calendar.getInstance();
        // registerTime is in epoch milliseconds. Calendar.getInstance uses the device's default
        // time zone, so the same instant can show a different day on devices in different zones.
        calendar.setTimeInMillis(distributeManagerBean.getRegisterTime());
        tv_register_time.setText("注册时间：" +DateUtils.getCalendarString("yyyy-MM-dd",calendar));

        // Rows are recycled, so avatars added for a previous bean must be cleared first or they
        // would pile up before the new ones.
        ll_distribute_head_container.removeAllViews();
        if (!ListUtils.isEmpty(distributeManagerBean.getSubordinateRefUsers())) {
            for (int i = 0; i <distributeManagerBean.getSubordinateRefUsers().size() ; i++) {
                // The 40 and 40 go straight into LayoutParams, which takes pixels, so these
                // avatars are 40 px square whatever the screen density.
                ll_distribute_head_container.addView(
                        generateImageViewByWeight(distributeManagerBean.getSubordinateRefUsers().get(i), 40, 40)
                );
                ll_distribute_head_container.requestLayout();//用于实时更新界面
            }
            holder.setVisible(R.id.iv_arrow, View.VISIBLE);
        }else {
            holder.setVisible(R.id.iv_arrow, View.INVISIBLE);
        }
        //查看下线列表
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time, so a row without subordinates does nothing when
                // tapped.
                if (!ListUtils.isEmpty(distributeManagerBean.getSubordinateRefUsers())){
                    DistributionDetailActivity.startMe(mContext,distributeManagerBean.getSubordinateRefUsers());
                }
            }
        });
    }
    /**
     * 创建一个圆角头像视图
     *
     * @param subRefUsersBean 子线数据
     * @param width     宽度
     * @param height    高度
     * @return SimpleDraweeView
     */
    private SimpleDraweeView generateImageViewByWeight(final DistributeManagerBean.DataBean.SubordinateRefUsersBean subRefUsersBean, int width, int height) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // The placeholder is shown until the head logo has loaded.
        hierarchy.setPlaceholderImage(R.drawable.personal_unlogin);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The corner radius is converted from 30 dp to pixels, while the width and height passed
        // in are used as raw pixels.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(UIHelper.dip2px(30)));
        simpleDraweeView.setImageURI(Uri.parse((subRefUsersBean.getHeadLogo())));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        simpleDraweeView.setLayoutParams(layoutParams);
        return simpleDraweeView;
    }
}
