/*
 * Binds rows of withdrawable-amount records into a list. Each row shows date, type and a signed
 * amount, each with a gray three-character label. The amount's sign and color both come from the
 * record's negative flag, and the expand icon and pay-detail text are always hidden.
 */
package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能描述: 可提现明细adapter
 */
public class CanTakeDetailAdapter extends CommonAdapter<WalletDetailBean.WalletDetail> {
    /**
     * Not read by any method here; amounts are shown as the record's own strings.
     */
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    public CanTakeDetailAdapter(Context context, List<WalletDetailBean.WalletDetail> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final WalletDetailBean.WalletDetail walletDetail, int position) {
        // The label "日期：" is three characters, which is why 3 is passed, so only the label turns
        // gray.
        holder.setText(R.id.tv_time, getSpannableString(3, "日期：" + walletDetail.getCreateDate()));
        holder.setText(R.id.tv_type, getSpannableString(3, "类型：" + walletDetail.getCashType()));
        // Flag "1" gives red 0xffde3428 and a "+" sign; any other value gives blue 0xff007aff and
        // a "-" sign. Example: amount "12.50" with flag "1" renders "金额：+12.50元" with "+12.50" in
        // red.
        holder.setText(R.id.tv_money, getMoneySpannableString(3, "金额：" + getMoneyStr(walletDetail) + "元", "1".equals(walletDetail.getIsNegative()) ? 0xffde3428 : 0xff007aff));

        ImageView ivExpandDetail = (ImageView) holder.getView(R.id.iv_expand_detail);
        TextView tvPayDetail = (TextView) holder.getView(R.id.tv_pay_detail);
        //隐藏展开图标和支付明细
        ivExpandDetail.setVisibility(View.GONE);
        tvPayDetail.setVisibility(View.GONE);
    }

    private void setPayDetailText(TextView tv_pay_detail, List<WalletDetailBean.WalletDetail.PayDetail> list) {
        StringBuilder sb = new StringBuilder();
        if (ListUtils.isEmpty(list)) {
            return;
        }

        int size = list.size();
        int moneyTextStartPosition[] = new int[size];

        for (int i = 0; i < size; i++) {
            WalletDetailBean.WalletDetail.PayDetail payDetail = list.get(i);
            switch (payDetail.getType()) {
                case "zfy":
                    sb.append("支付宝：" + "-");
                    break;
                case "pay_packet":
                    sb.append("卡包金额：" + "-");
                    break;
                case "weixin":
                    sb.append("微信：" + "-");
                    break;
                case "can_take":
                    sb.append("可提金额：" + "-");
                    break;
            }

            moneyTextStartPosition[i] = sb.length() - 1;
            if (i == size - 1) {
                sb.append(String.format("%s元", payDetail.getMoney()));
            } else {
                sb.append(String.format("%s元，", payDetail.getMoney()));
            }
        }

        String mContent = sb.toString();
        SpannableString spannableString = new SpannableString(mContent);
        for (int i = 0; i < size; i++) {
            if (list.get(i).getMoney() != null) {
                int moneyLength = list.get(i).getMoney().length() + 1;
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff007aff);
                spannableString.setSpan(foregroundColorSpan, moneyTextStartPosition[i], moneyTextStartPosition[i] + moneyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv_pay_detail.setText(spannableString);
    }

    /**
     * 获取带正负号的金额
     *
     * @param walletDetail
     * @return
     */
    private String getMoneyStr(WalletDetailBean.WalletDetail walletDetail) {
        // The amount is appended as-is after the sign, so a null amount gives "+null" or "-null".
        StringBuilder sb = new StringBuilder();
        //1增加,否则减少
        if ("1".equals(walletDetail.getIsNegative())) {
            sb.append("+").append(walletDetail.getAmount());
        } else {
            sb.append("-").append(walletDetail.getAmount());
        }
        return sb.toString();
    }

    /**
     * 设置textView部分字体颜色样式
     * 灰色：0xff999999
     *
     * @param number      前number个字符为灰色
     * @param content
     */
    private SpannableString getSpannableString(int number, String content) {
        // Grays characters 0 to number-1 and leaves the rest in the view's own color; content must
        // be at least number characters long or setSpan throws.
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan grayColor = new ForegroundColorSpan(0xff999999);
        spannableString.setSpan(grayColor, 0, number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置textView部分字体颜色样式
     * 蓝色：0xff007aff;红色：0xffde3428
     *
     * @param content
     * @param number      从第number开始设置color
     * @param colorNumber
     */
    private SpannableString getMoneySpannableString(int number, String content, int colorNumber) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan grayColor = new ForegroundColorSpan(0xff999999);
        // Label part: characters 0 to number-1 in gray, as in getSpannableString.
        spannableString.setSpan(grayColor, 0, number, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorNumber);
        // Colors from number up to but not including the last character, so a trailing "元" keeps
        // the default color. Example: "金额：-8元" with number 3 colors only "-8".
        spannableString.setSpan(foregroundColorSpan, number, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
