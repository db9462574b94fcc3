/*
 * Renders one row of a wallet transaction list, coloring each "label：value" line so its
 * three-character prefix is gray and the value is highlighted. The base adapter calls convert for
 * each row, and convert fills the date, type and amount through the span helpers below. The amount
 * turns red when the record's negative flag is "1" and blue otherwise. setPayDetailText builds a
 * one-line breakdown of payment channels with each amount in blue.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.torsanix.model.common_entity.WalletDetailBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.List;

public class WalletDetailListAdapter extends CommonAdapter<WalletDetailBean.WalletDetail> {
    private DecimalFormat mFormat = new DecimalFormat("#0.00");

    public WalletDetailListAdapter(Context context, int layoutID, List<WalletDetailBean.WalletDetail> datas) {
        super(context, layoutID, datas);
    }

    /**
     * Runs once per bound row. The expand icon and the pay-detail text are hidden on every row, so
     * setPayDetailText's output never shows here.
     */
    @Override
    protected void convert(ViewHolder holder, final WalletDetailBean.WalletDetail data, int position) {
        holder.setText(R.id.tv_time, getSpannableString(3, "日期：" + data.getCreateDate()));
        holder.setText(R.id.tv_type, getSpannableString(3, "类型：" + data.getCashType()));
        // The prefix "金额：" is three characters long, which is why spanStart is 3. The color
        // argument is chosen from the same isNegative flag that getMoneyStr reads.
        holder.setText(R.id.tv_money, getMoneySpannableString(3, "金额：" + getMoneyStr(data) + "元"
                , "1".equals(data.getIsNegative()) ? 0xffDE3428 : 0xff007AFF));

        ImageView iv_expand_detail = holder.getView(R.id.iv_expand_detail);
        final TextView tv_pay_detail = holder.getView(R.id.tv_pay_detail);
        // Both views are set to GONE on every bind, so a recycled row never keeps an expanded
        // state.
        iv_expand_detail.setVisibility(View.GONE);
        tv_pay_detail.setVisibility(View.GONE);
    }


    /**
     * Joins the payment entries into one string and records where each amount starts so it can be
     * colored. With an empty or null list nothing is set and the TextView keeps its old text.
     */
    private void setPayDetailText(TextView tv_pay_detail, List<WalletDetailBean.WalletDetail.PayDetail> data) {
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(data)) {
            int count = data.size();
            // positions[i] holds the index of the '-' sign that ends entry i's label, which is the
            // start of its blue span.
            int[] positions = new int[count];
            for (int index = 0; index < count; index++) {

                WalletDetailBean.WalletDetail.PayDetail payDetail = data.get(index);
                String type = payDetail.getType();
                switch (type) {
                    case "zfy":
                        sb.append("支付宝：-");
                        break;

                    case "weixin":
                        sb.append("微信：-");
                        break;

                    case "can_take":
                        sb.append("可提金额：-");
                        break;

                    case "pay_packet":
                        sb.append("卡包金额：-");
                        break;
                }
                // Taken right after the label is appended, so it points at the label's trailing
                // '-'. For example, a single "zfy" entry with money "10" gives "支付宝：-10元", where
                // '-' is at index 4.
                positions[index] = sb.length() - 1;
                // Only the last entry omits the Chinese comma separator, so the string never ends
                // with a dangling comma.
                if (index == (count - 1)) {
                    sb.append(String.format("%s元", payDetail.getMoney()));
                } else {
                    sb.append(String.format("%s元，", payDetail.getMoney()));
                }
            }


            String string = sb.toString();
            SpannableString spannableString = new SpannableString(string);
            for (int index = 0; index < count; index++) {
                // Entries whose money is null get no span. Continuing the example, length is
                // 2+1=3, so the span covers indexes 4 to 7, which is "-10" without the "元".
                if (data.get(index).getMoney() != null) {
                    //金额负号也需要染成蓝色，因此这里要多加一个字符
                    int length = data.get(index).getMoney().length() + 1;
                    spannableString.setSpan(new ForegroundColorSpan(0xff007AFF), positions[index], positions[index] + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            tv_pay_detail.setText(spannableString);
        }
    }

    private String getMoneyStr(WalletDetailBean.WalletDetail data) {
        StringBuilder moneyStr = new StringBuilder();
        if ("1".equals(data.getIsNegative())) {
            moneyStr.append("+");
            moneyStr.append(data.getAmount());
        } else {
            moneyStr.append("-");
            moneyStr.append(data.getAmount());
        }

        return moneyStr.toString();
    }

    /**
     * Colors only characters 0 to spanStart gray and leaves the rest in the TextView's default
     * color. With spanStart 3, "日期：" turns gray.
     */
    private SpannableString getSpannableString(int spanStart, String msg) {
        SpannableString spannableString = new SpannableString(msg);
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Adds a second span from spanStart up to, but not including, the last character, which keeps
     * the trailing "元" uncolored.
     */
    private SpannableString getMoneySpannableString(int spanStart, String msg, int Color) {
        SpannableString spannableString = new SpannableString(msg);

        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For "金额：+5元" (length 6), this span covers indexes 3 to 5, which is "+5". msg must be
        // longer than spanStart, or the span range becomes invalid.
        spannableString.setSpan(new ForegroundColorSpan(Color), spanStart, msg.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
