/*
 * Binds each voucher entry to a list row and styles it by the list type set through setType. The
 * price gets a smaller currency sign, the title gets an icon chosen from the entry's voucher type,
 * and the row gets the background for the unused, used or expired look. Two click handlers are
 * wired. The use button opens a target page built from the entry's jump type and params, or the
 * presell list when either is missing. The rule button toggles the conditions text and stores the
 * choice on the entry, so reused rows show it again.
 */
package com.eldatia.mobile_mall.module.e_card.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.presell.activity.PresellListActivity;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.e_card_entity.EcardVouchersEntity;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class VouchersListAdapter extends CommonAdapter<EcardVouchersEntity.VoucherBean> {
    /**
     * List type chosen by the hosting list: 1 gives the unused look, 2 the used look, and any
     * other value (including the default 0) the expired look.
     */
    private int mType;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 12.50 shows as "12.5" and 20.0 as
     * "20".
     */
    private DecimalFormat mFormat = new DecimalFormat("#.##");

    public VouchersListAdapter(Context context, List<EcardVouchersEntity.VoucherBean> datas, int layoutId) {
        super(context,datas,layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final EcardVouchersEntity.VoucherBean item, int position) {
        TextView tv_voucher_price = holder.getView(R.id.tv_voucher_price);
        setTextPriceSpan(tv_voucher_price, mFormat.format(item.getPrice()));
        RelativeLayout view = holder.getView(R.id.relative_container);
        holder.setText(R.id.tv_sub_description, item.getUseDescription());
        if (mType == 1) {
            // Voucher types 1 and 3 share the red buy icon and type 2 gets the full-cut icon; in
            // this branch no other type sets the title.
            if (item.getVoucherType() == 1 || item.getVoucherType() == 3) {
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_voucher_red_buy, item.getTitle());
            } else if (item.getVoucherType() == 2) {
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_full_cut_voucher, item.getTitle());
            }
            view.setBackgroundResource(R.drawable.ic_voucher_no_use_bg);
        } else if (mType == 2) {
            // In the used list, and in the expired branch below, every type other than 1 or 3
            // falls to the grey reduce icon.
            if (item.getVoucherType() == 1 || item.getVoucherType() == 3) {
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_voucher_gray_buy, item.getTitle());
            } else {
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_voucher_reduce_grey, item.getTitle());
            }
            view.setBackgroundResource(R.drawable.ic_voucher_has_use_bg);
        } else {
            if (item.getVoucherType() == 1 || item.getVoucherType() == 3) {
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_voucher_gray_buy, item.getTitle());
            } else {
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable.ic_voucher_reduce_grey, item.getTitle());
            }
            view.setBackgroundResource(R.drawable.ic_voucher_over_time_bg);
        }
        // Setting a background resource can replace the view's padding, so the right padding is
        // applied after the background in every branch.
        view.setPadding(0, 0, UIHelper.dip2px(8), 0);
        holder.setText(R.id.tv_time, item.getTime());
        // A null or empty rule text gives an empty string; otherwise the text follows a fixed
        // label and a line break.
        holder.setText(R.id.tv_use_discription, TextUtils.isEmpty(item.getRuleDescription()) ? "" : "购物券使用条件：\n" + item.getRuleDescription());
        // 优惠券使用
        holder.setOnClickListener(R.id.tv_voucher_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs both a jump type and a non-empty params list; if either is
                // missing the presell list opens instead. SecondPageListener is triggered
                // directly, with a null view.
                if (StringUtils.isEmpty(item.getJumpType()) || ListUtils.isEmpty(item.getParams())) {
                    PresellListActivity.startMe(mContext);
                    return;
                }
                new SecondPageListener(mContext, "", item.getJumpType(), item.getParams()).onClick(null);
            }
        });
        //查看使用条件
        holder.setVisible(R.id.tv_use_discription, item.isExpand());
        holder.setOnClickListener(R.id.iv_see_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the view's current visibility rather than the flag and writes
                // the new state back into the entry, so it survives scrolling.
                boolean b = (((TextView) holder.getView(R.id.tv_use_discription)).getVisibility() == View.VISIBLE);
                item.setExpand(!b);
                holder.setVisible(R.id.tv_use_discription, !b);
            }
        });
    }

    /**
     * Puts "¥" before the formatted price and gives only the first character, the sign, an
     * absolute size of 15sp converted to pixels. For example "12.5" becomes "¥12.5", with the
     * digits keeping the TextView's own size.
     */
    public void setTextPriceSpan(TextView textPriceSpan, String price) {
        SpannableString ss = new SpannableString("¥" + price);
        //设置字体大小
        AbsoluteSizeSpan ul_size = new AbsoluteSizeSpan(UIHelper.sp2px(15));
        ss.setSpan(ul_size, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPriceSpan.setText(ss);
    }

    public int getType() {
        return mType;
    }

    /**
     * Takes effect for rows bound after the call, so it is set before the adapter is attached to
     * the list.
     */
    public void setType(int mType) {
        this.mType = mType;
    }
}
