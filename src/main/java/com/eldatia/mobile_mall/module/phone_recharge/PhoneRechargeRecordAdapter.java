/*
 * Fills each recharge record row with its order id, status, recharge number, descriptions, amount
 * and product logo. The status text is dimmed when the order description equals the failure text
 * and highlighted otherwise.
 */
package com.eldatia.mobile_mall.module.phone_recharge;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SpannableStringUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.phone_recharge_entity.RechargeRecordBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * 手机充值记录适配器
 */
public class PhoneRechargeRecordAdapter extends BaseQuickAdapter<RechargeRecordBean.DetailBean, BaseViewHolder> {

    public PhoneRechargeRecordAdapter(List<RechargeRecordBean.DetailBean> datas) {
        super(R.layout.item_phone_recharge_record, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecordBean.DetailBean item) {
        // Null items are skipped, leaving the recycled row with its earlier contents.
        if (item == null) {
            return;
        }
        // Labels are fixed prefixes followed by the record's values, and the amount is drawn
        // through StringUtils with a currency symbol and two text sizes of 15sp and 13sp.
        helper.setText(R.id.tv_order_id, SpannableStringUtils.getBuilder("订单编号 : ").setForegroundColor(Color.parseColor("#999999"))
                .setForegroundColor(Color.parseColor("#333333"))
                .append(item.getOrderId()).create())
                .setText(R.id.tv_order_status, item.getOrderStatus())
                .setText(R.id.tv_recharge_num, "充值号码 : " + item.getPhoneNum())
                .setText(R.id.tv_orderdesc, item.getOrderDesc())
                .setText(R.id.tv_pricedesc, item.getPriceDesc())
                .setText(R.id.tv_amount, StringUtils.convertPriceWithSize(item.getAmount(), "¥", UIHelper.sp2px(15), UIHelper.sp2px(13)));

        // The check uses the order description, not the status text it colors.
        if (item.getOrderDesc().equals("充值失败")) {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#999999"));
        } else {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#f1373d"));
        }


        // The product logo is loaded into the row's Fresco view by URL.
        SimpleDraweeView ivRecharge = helper.getView(R.id.img_recharge);
        FrescoUtils.showThumb(item.getProducLogo(), ivRecharge);
    }
}
