/*
 * Lists vouchers selectable for an order, with selection state kept on each VoucherInfo's
 * isSelected field. Tapping an unselected row first clears any selected vouchers that exclude
 * lists for its id, then marks it selected. Tapping a selected row toggles its check box off. Each
 * tap ends with itemClick.onItemClick, so setItemClick must be called before rows can be tapped,
 * and the listener can read the result through getSelectItem. convertPrice builds the amount text
 * with its symbol shrunk relative to the digits.
 */
package com.eldatia.mobile_mall.module.order.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoucherSelectItemAdapter extends CommonAdapter<OrderMessageBean.VoucherInfo> {

    public ItemClick getItemClick() {
        return itemClick;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private ItemClick itemClick;

    /**
     * Maps a voucher id to the ids that cannot be selected together with it; read only in
     * setChoose and must be non-null.
     */
    private Map<String, List<String>> exclude;

    public VoucherSelectItemAdapter(Context context, List<OrderMessageBean.VoucherInfo> datas, int layoutId, Map<String, List<String>> exclude) {
        super(context, datas, layoutId);
        this.exclude = exclude;
    }

    @Override
    public void convert(ViewHolder holder, final OrderMessageBean.VoucherInfo voucherInfo, int position) {

        // The amount loses its fraction in convertPrice, e.g. 5.6 shows as ¥6.
        holder.setText(R.id.tv_money, convertPrice(voucherInfo.getSubtractMoney(), "¥"));
        // Types 1 and 3 share one remark icon and type 2 uses another; for any other type the
        // remark view is not set here.
        if (voucherInfo.getType() == 1 || voucherInfo.getType() == 3) {
            Utils.setImageSpan((TextView) holder.getView(R.id.tv_remark), R.drawable.ic_voucher_red_buy, voucherInfo.getVoucherRemark());
        } else if (voucherInfo.getType() == 2) {
            Utils.setImageSpan((TextView) holder.getView(R.id.tv_remark), R.drawable.ic_full_cut_voucher, voucherInfo.getVoucherRemark());
        }
        // Type 3 always shows a fixed label; other types show the threshold only when fullMoney is
        // non-zero, e.g. 100 is concatenated into the usable-over text.
        if (voucherInfo.getType() == 3) {
            holder.setVisible(R.id.tv_fullmoney, View.VISIBLE);
            holder.setText(R.id.tv_fullmoney, "抵扣券");
        } else {
            if (voucherInfo.getFullMoney() == 0) {
                holder.setVisible(R.id.tv_fullmoney, View.GONE);
            } else {
                holder.setVisible(R.id.tv_fullmoney, View.VISIBLE);
                holder.setText(R.id.tv_fullmoney, "满" + voucherInfo.getFullMoney() + "元可用");
            }
        }
        holder.setText(R.id.tv_usedate, voucherInfo.getUseDate());
        final CheckBox checkBox = holder.getView(R.id.ck_choose);
        // The check state is restored from the model because rows are recycled.
        checkBox.setChecked(voucherInfo.isSelected);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setChoose deselects only the conflicting vouchers, never the tapped one, so
                // isSelected is set afterwards. A selected row has its box checked, so the toggle
                // below clears both.
                if (!voucherInfo.isSelected) {
                    setChoose(voucherInfo);
                    voucherInfo.isSelected = true;
                } else {
                    checkBox.toggle();
                    voucherInfo.isSelected = checkBox.isChecked();
                }
                itemClick.onItemClick();
            }
        });

    }


    /**
     * Clears every selection without redrawing; callers refresh the list themselves.
     */
    public void setDefault() {
        for (OrderMessageBean.VoucherInfo voucherInfo : mDatas) {
            voucherInfo.setSelected(false);
        }
    }


    /**
     * Returns a new list, empty when there is no data or nothing is selected.
     */
    public List<OrderMessageBean.VoucherInfo> getSelectItem() {
        List<OrderMessageBean.VoucherInfo> list = new ArrayList<>();
        if (mDatas != null && !mDatas.isEmpty()) {
            for (OrderMessageBean.VoucherInfo voucherInfo : mDatas) {
                if (voucherInfo.isSelected) {
                    list.add(voucherInfo);
                }
            }
        }
        return list;
    }

    /**
     * With exclude {"A": ["B", "C"]} and B selected, choosing A clears B; C stays unselected and
     * vouchers outside the list are untouched.
     */
    public void setChoose(OrderMessageBean.VoucherInfo selVoucher) {
        List<OrderMessageBean.VoucherInfo> list = getAll();
        // A voucher without an entry, or with an empty list, deselects nothing.
        List<String> ivouList = exclude.get(selVoucher.getVoucherId());
        if (!ListUtils.isEmpty(ivouList)) {
            for (OrderMessageBean.VoucherInfo voucherInfo : list) {
                for (String voucherId : ivouList) {
                    if (voucherInfo.isSelected && voucherId.equals(voucherInfo.getVoucherId())) {
                        voucherInfo.isSelected = false;
                    }
                }
            }
        }
    }


    /**
     * Called after each row tap, once the selection flags are updated.
     */
    public interface ItemClick {
        void onItemClick();
    }

    public static SpannableString convertPrice(double priceLabel, String appendTarget) {
        // "#0" keeps at least one integer digit and no fraction, so 5.6 formats as "6" and the
        // text becomes "¥6".
        DecimalFormat fnum = new DecimalFormat("#0");
        String decimal = fnum.format(priceLabel);
        decimal = appendTarget + decimal;
        SpannableString spanString = new SpannableString(decimal);
        try {
            if (!TextUtils.isEmpty(decimal)) {
                // With a dot, the symbol is 0.8x, the integer part and the dot are 1.2x, and the
                // span from the dot to the end is 0.8x.
                if (decimal.contains(".")) {
                    spanString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new RelativeSizeSpan(1.2f), 1, decimal.indexOf
                            (".")
                            + 1,
                            Spanned
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new RelativeSizeSpan(0.8f), decimal.indexOf(".")
                            , decimal.length
                            (), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Without a dot, only the first character (assumed to be the one-character
                    // symbol) is shrunk, so in "¥6" the "¥" is small and the "6" enlarged.
                    spanString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE); //0.6f代表字体大小为默认字体大小的0.6倍
                    spanString.setSpan(new RelativeSizeSpan(1.2f), 1, decimal.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanString;

    }


}
