/*
 * Shows product-detail coupons in a list and lets the user claim them. convert writes the amount
 * with a resized currency sign and a type label, then styles the row by status. Status "0" shows
 * the claim button, "1" hides it but keeps its space, and any other value draws the received
 * background with a remark image. A tap on the claim button goes to ClickReceiveListener. The
 * caller then calls onReceiveSuccess or setStatus, which updates the matching coupon in mDatas and
 * refreshes the list.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.product_entity.FullCutVoucherBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商详优惠券
 */
public class PdVoucherListAdapter extends CommonAdapter<FullCutVoucherBean> {

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 10.0 gives "10", 9.5 gives
     * "9.5", and 9.999 rounds (half-even) to "10".
     */
    DecimalFormat mFormat = new DecimalFormat("#.##");
    boolean isShoppingCart = false;//是否在购物车发起领券

    public String saleType;

    public PdVoucherListAdapter(Context mContext, List<FullCutVoucherBean> mDatas, int
            mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    public void setShoppingCart(boolean shoppingCart) {
        isShoppingCart = shoppingCart;
    }

    @Override
    public void convert(ViewHolder holder, final FullCutVoucherBean item, int position) {
        // DecimalFormat.format needs a Number, so the use amount must be numeric here.
        setTextPriceSpan((TextView) holder.getView(R.id.tv_voucher_price), mFormat.format(item
                .getUseAmount()));
        holder.setText(R.id.tv_sub_description, item.getUseDescriptionCart());
        holder.setText(R.id.tv_time, item.getTime());
        final TextView tvReceive = holder.getView(R.id.tv_voucher_use);
        RelativeLayout rl_bg = holder.getView(R.id.relative_container);
        ImageView iv_receive_remark = holder.getView(R.id.iv_receive_remark);//标记(过期，已用完)
        // Type "1" and "2" each get a visible label; any other type, including null, hides the
        // label.
        if ("1".equals(item.getType())) {
            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_type, "可领取优惠券");
        } else if ("2".equals(item.getType())) {
            holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_type, "已领取优惠券");
        } else {
            holder.getView(R.id.tv_type).setVisibility(View.GONE);
        }
        // Status "0" keeps the claim button visible, so only these rows can be tapped to claim.
        if ("0".equals(item.getStatus())) {//未领取
            rl_bg.setBackgroundResource(R.drawable.ic_full_cut_bg);
            tvReceive.setVisibility(View.VISIBLE);
            iv_receive_remark.setVisibility(View.GONE);
            showVoucherType(holder, item);
            ((TextView) holder.getView(R.id.tv_voucher_title)).setTextColor(0xfffd5463);
            ((TextView) holder.getView(R.id.tv_sub_description)).setTextColor(0xfffd5463);
            ((TextView) holder.getView(R.id.tv_voucher_title)).setTextColor(0xff666666);
            ((TextView) holder.getView(R.id.tv_voucher_price)).setTextColor(0xfffd5463);
        } else if ("1".equals(item.getStatus())) {
            // Status "1" makes the button INVISIBLE rather than GONE, so the row keeps the same
            // layout as a claimable one.
            rl_bg.setBackgroundResource(R.drawable.ic_full_cut_bg);
            tvReceive.setVisibility(View.INVISIBLE);
            iv_receive_remark.setVisibility(View.GONE);
            showVoucherType(holder, item);
            ((TextView) holder.getView(R.id.tv_voucher_title)).setTextColor(0xfffd5463);
            ((TextView) holder.getView(R.id.tv_sub_description)).setTextColor(0xfffd5463);
            ((TextView) holder.getView(R.id.tv_voucher_title)).setTextColor(0xff666666);
            ((TextView) holder.getView(R.id.tv_voucher_price)).setTextColor(0xfffd5463);
        } else {               //已领取
            // This branch takes status "2", "3" and any other value including null. Only "2" and
            // "3" choose a remark image; any other value keeps the image the recycled view already
            // had.
            rl_bg.setBackgroundResource(R.drawable.ic_has_receive_bg);
            tvReceive.setVisibility(View.GONE);
            iv_receive_remark.setVisibility(View.VISIBLE);

            if ("2".equals(item.getStatus())) {//已领取过期
                iv_receive_remark.setImageResource(R.drawable.ic_has_receiver_over);
            } else if ("3".equals(item.getStatus())) {
                iv_receive_remark.setImageResource(R.drawable.ic_has_receive_mark);
            }
            // String.valueOf turns a null voucherType into "null", which matches no case, whereas
            // showVoucherType returns early on null. Either way, the title keeps its previous
            // text.
            switch (String.valueOf(item.getVoucherType())) {
                case "1":
                    Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title),
                            R.drawable.ic_voucher_gray_buy, item.getRemark());
                    break;
                case "2":
                    Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title),
                            R.drawable.ic_has_receive_tag, item.getRemark());
                    break;
                case "3":
                    Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title),
                            R.drawable.ic_voucher_gray_buy, item.getRemark());
                    // Type "3" replaces the description with the deduction-voucher label and a
                    // grey color, the greyed counterpart of the same case in showVoucherType.
                    holder.setText(R.id.tv_sub_description, "抵扣券");
                    holder.setTextColor(R.id.tv_sub_description, Color.parseColor
                            ("#C2C2C2"));
                    break;
            }

            ((TextView) holder.getView(R.id.tv_voucher_title)).setTextColor(0xffc2c2c2);
            //(194,194,194),0xffc2c2c2
            ((TextView) holder.getView(R.id.tv_sub_description)).setTextColor(0xffc2c2c2);
            ((TextView) holder.getView(R.id.tv_voucher_title)).setTextColor(0xff999999);
            ((TextView) holder.getView(R.id.tv_voucher_price)).setTextColor(0xffc2c2c2);
        }
        // setBackgroundResource can apply the drawable's own padding to the view; zeroing it
        // afterwards keeps the content in the same place for every status.
        rl_bg.setPadding(0, 0, 0, 0);
        // The listener is set for every status, but only status "0" leaves the button visible and
        // tappable.
        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (clickReceiveListener != null) {
                    clickReceiveListener.clickReceive(item);
                }
            }
        });
    }

    private void showVoucherType(ViewHolder holder, FullCutVoucherBean item) {
        // A null type returns early, and an unknown type matches no case; both leave the title as
        // it was.
        if (item.getVoucherType() == null) {
            return;
        }
        switch (item.getVoucherType()) {
            case "1":
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable
                        .ic_voucher_red_buy, item.getRemark());
                break;
            case "2":
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable
                        .ic_full_cut_voucher, item.getRemark());
                break;
            case "3":
                Utils.setImageSpan((TextView) holder.getView(R.id.tv_voucher_title), R.drawable
                        .ic_voucher_red_buy, item.getRemark());
                holder.setText(R.id.tv_sub_description, "抵扣券");
                holder.setTextColor(R.id.tv_sub_description, Color.parseColor("#fd5463"));
                break;
        }
    }

    public void setTextPriceSpan(TextView tvPrice, String price) {
        // Only the first character, the currency sign, gets the 15sp absolute size; the rest keeps
        // the view's own size. For example, with "12.5", "¥12.5" is shown with only "¥" at 15sp.
        SpannableString ss = new SpannableString("¥" + price);
        ss.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(15)), 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ss);
    }

    /**
     * 领取成功后刷新列表
     *
     * @param id 领取的优惠券id
     */
    public void onReceiveSuccess(String id) {
        // Matches on couponId and updates only the first match; if nothing matches, the list is
        // not refreshed. equals is called on each stored id, so a coupon with a null id throws.
        for (FullCutVoucherBean cutVoucherBean : mDatas) {
            if (cutVoucherBean.getCouponId().equals(id)) {
                // Status "3" then renders through the fallback branch of convert with the received
                // mark.
                cutVoucherBean.setStatus("3");
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 按状态刷新列表
     *
     * @param id 领取的优惠券id
     */
    public void setStatus(String id, String status) {
        // Maps the result status to a display status: "1" becomes "3" (received mark), "2" removes
        // the coupon, and "3" becomes "2" (expired mark). Any other value changes nothing but
        // still refreshes the list.
        for (FullCutVoucherBean cutVoucherBean : mDatas) {
            if (cutVoucherBean.getCouponId().equals(id)) {
                if ("1".equals(status)) {
                    cutVoucherBean.setStatus("3");
                } else if ("2".equals(status)) {
                    // The loop must break right after this removal; iterating further over the
                    // changed list would throw ConcurrentModificationException for standard lists.
                    mDatas.remove(cutVoucherBean);
                } else if ("3".equals(status)) {
                    cutVoucherBean.setStatus("2");
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    /**
     * Null until setClickReceiveListener is called.
     */
    private ClickReceiveListener clickReceiveListener;

    public void setClickReceiveListener(ClickReceiveListener clickReceiveListener) {
        this.clickReceiveListener = clickReceiveListener;
    }

    /**
     * Receives the tapped coupon; the list changes only when onReceiveSuccess or setStatus is
     * called afterwards.
     */
    public interface ClickReceiveListener {
        void clickReceive(FullCutVoucherBean fullCutVoucherBean);
    }

}
