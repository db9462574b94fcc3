/*
 * Binds recruited community shop applicants to rows showing an avatar, a name and an apply date,
 * with an optional phone and WeChat number and a selection checkbox. Two flags shape every row:
 * setShowContact decides whether the contact lines are filled, and showCheckBox toggles the
 * checkbox and redraws the whole list. Checkbox taps write straight into each bean's check flag,
 * so the selection lives in the data list rather than in the adapter. Tapping the row body opens a
 * sell screen chosen by the type string given at construction.
 */
package com.eldatia.mobile_mall.module.cloud_shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopSellV2Activity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.EShopSellV2Activity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.cloud_shop_entity.MyAgencyListBean;

import java.util.List;

/**
 * 招募的社区店铺
 */
public class RecruitCommunityShopAdapter extends CommonAdapter<MyAgencyListBean.CloudShopAgencyAppInfoResBean> {
    /**
     * Off by default. setShowContact does not refresh the rows, so callers must notify the adapter
     * afterwards or set the flag before binding.
     */
    private boolean showContact;
    private List<MyAgencyListBean.CloudShopAgencyAppInfoResBean> mData;
    private boolean isVisibility;
    /**
     * Holds only the checkbox of the most recently bound row, because each convert call overwrites
     * it.
     */
    private CheckBox mCheckBox;
    private Context context;
    private String mType;

    public RecruitCommunityShopAdapter(Context context, int layoutId, List<MyAgencyListBean.CloudShopAgencyAppInfoResBean> datas, String type) {
        super(context, layoutId, datas);
        showContact = false;
        mData = datas;
        this.context = context;
        this.mType = type;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    @Override
    protected void convert(ViewHolder holder, final MyAgencyListBean.CloudShopAgencyAppInfoResBean bean, final int position) {
        SimpleDraweeView headimage = (SimpleDraweeView) holder.getView(R.id.iv_head_image);
        FrescoUtils.showThumbQiNiuPx(bean.getAccountLogo(), headimage, UIHelper.dip2px(40), UIHelper.dip2px(40));
        holder.setText(R.id.tv_name, bean.getName());
        holder.setText(R.id.tv_time_content, bean.getApplyDate());

        // When contact display is off, the phone and WeChat views are left as the layout or a
        // previous binding set them.
        if (showContact) {
            holder.setVisible(R.id.tv_phone, true);
            TextView phone = holder.getView(R.id.tv_phone);
            TextView wxNum = holder.getView(R.id.tv_wx_num);
            phone.setText(SpannableStringUtils.getBuilder("手机号码：").append(TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone())
                    .setForegroundColor(Color.parseColor("#333333")).create());
            if (TextUtils.isEmpty(bean.getWeChatNo())) {
                holder.setVisible(R.id.tv_wx_num, false);
            } else {
                holder.setVisible(R.id.tv_wx_num, true);
                wxNum.setText(SpannableStringUtils.getBuilder("微信号码：").append(TextUtils.isEmpty(bean.getWeChatNo()) ? "" : bean.getWeChatNo())
                        .setForegroundColor(Color.parseColor("#333333")).create());
            }
        }
        mCheckBox = (CheckBox) holder.getView(R.id.check_box);
        mCheckBox.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        // The checked state is restored from the bean on every bind, so a recycled view does not
        // carry another row's tick.
        mCheckBox.setChecked(bean.isCheck());
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCheck(!bean.isCheck());
            }
        });
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rel_body);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "7" and "8" open the cloud-shop sell screen. Every other value, including
                // null, opens the e-shop screen, since TextUtils.equals accepts null.
                if (TextUtils.equals("7", mType) || TextUtils.equals("8", mType)) {
                    CloudShopSellV2Activity.stareMe(context, bean.getShopId(), bean.getUserId());
                } else {
                    EShopSellV2Activity.stareMe(context, bean.getShopId(), bean.getUserId());
                }
            }
        });

    }

    public void showCheckBox(boolean show) {
        isVisibility = show;
        notifyDataSetChanged();
    }

}
