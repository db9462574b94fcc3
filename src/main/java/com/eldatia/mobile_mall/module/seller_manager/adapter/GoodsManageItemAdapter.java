/*
 * Fills each row of a seller's product management list from a GoodsManagerBean.DataBean and wires
 * up its action buttons. The convert override sets name and price by sale type, then the
 * thumbnail, market price, sales and stock. The status string given to the constructor then
 * decides which buttons and fields appear. Share, sold-out and delete taps pass the row position
 * to listeners registered through shareClick, soldOutClick and deleteClick. Preview and edit open
 * their screens directly. Status 4 rows also show a rejection reason, shortened inline and shown
 * in full in a shared TipDialog.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.bill_entity.GoodsManagerBean;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.utils.ext.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品管理Item
 */

public class GoodsManageItemAdapter extends CommonAdapter<GoodsManagerBean.DataBean> {

    /**
     * Created on the first reason tap and reused afterwards; only the message is replaced on each
     * tap.
     */
    private TipDialog dialog;
    private DeleteClickListener deleteClick;
    private SoldOutClickListener soldOutClick;
    private ShareClickListener shareClick;
    /**
     * A single status code for the whole list, not per item. It selects the switch branch in
     * convert and the last flag passed when edit opens. Switching on a null String throws
     * NullPointerException, so it must not be null.
     */
    private String mStatus;
    /**
     * Formats creation times in the device's default time zone. One instance serves all rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * datas is a raw List passed straight to CommonAdapter. status is kept and applied to every
     * row bound later.
     */
    public GoodsManageItemAdapter(Context context, List datas, int layoutId, String status) {
        super(context, datas, layoutId);
        mStatus = status;
    }

    public void soldOutClick(SoldOutClickListener listener) {
        soldOutClick = listener;
    }

    public void deleteClick(DeleteClickListener listener) {
        deleteClick = listener;
    }

    public void shareClick(ShareClickListener listener) {
        shareClick = listener;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsManagerBean.DataBean item, final int position) {
        TextView mTvName = holder.getView(R.id.tv_name);
        TextView mTvPriceTitle = holder.getView(R.id.tv_price_title);
        TextView tvPriceTitle = mTvPriceTitle;
        TextView mPriceTv = holder.getView(R.id.tv_price);
        // Sale type 17 rows get the icon_group image span before the name and show the activity
        // price under 拼团价. Every other type shows the plain name and the item price under 零售价.
        if (item.getSaleType() == 17) {
            List<Integer> resIds = new ArrayList<>();
            resIds.add(R.drawable.icon_group);
            Utils.setImageSpans(mTvName, " " + item.getProductName(), resIds);
            mTvPriceTitle.setText("拼团价：");
            mPriceTv.setText(StringUtils.convertPrice(item.getActivityPrice(), "¥"));
        } else {
            mTvName.setText(item.getProductName());
            mTvPriceTitle.setText("零售价：");
            mPriceTv.setText(StringUtils.convertPrice(item.getPrice(), "¥"));
        }
        SimpleDraweeView ivGoods = holder.getView(R.id.iv_goods);
        FrescoUtils.showThumbQiNiu(item.getProductIcon(), ivGoods, 75, 80);
        TextView tvOldPriceTitle = holder.getView(R.id.tv_old_price_title);
        TextView tvOldPrice = holder.getView(R.id.tv_old_price);
        // The small threshold treats a zero or near-zero market price as absent and hides both
        // title and value. For example, 0.0 hides them while 59.9 shows them.
        if (item.getMarketPrice() > 0.00001d) {
            tvOldPriceTitle.setVisibility(View.VISIBLE);
            tvOldPrice.setText(StringUtils.convertPrice(item.getMarketPrice(), "¥"));
            tvOldPrice.setVisibility(View.VISIBLE);
        } else {
            tvOldPriceTitle.setVisibility(View.GONE);
            tvOldPrice.setVisibility(View.GONE);
        }

        TextView tvSaleTitle = holder.getView(R.id.tv_sale_title);
        TextView tvSale = holder.getView(R.id.tv_sale);
        // A null or empty sales string shows 0 rather than a blank. Stock below follows the same
        // rule.
        if (TextUtils.isEmpty(item.getSales())) {
            tvSale.setText("0");
        } else {
            tvSale.setText(String.valueOf(item.getSales()));
        }

        TextView tvStockTitle = holder.getView(R.id.tv_stock_title);
        TextView tvStock = holder.getView(R.id.tv_stock);
        if (TextUtils.isEmpty(item.getStock())) {
            tvStock.setText("0");
        } else {
            tvStock.setText(String.valueOf(item.getStock()));
        }

        TextView tvShare = holder.getView(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these tap listeners reports the position captured at bind time. The
                // matching listener must be registered first, or the tap throws
                // NullPointerException.
                shareClick.onShareClick(position);
            }
        });
        TextView tvPreview = holder.getView(R.id.tv_preview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview passes the current user's shop id as both the agent shop and the
                // shop, together with the item's activity, product and sale type.
                ProductParamsBean paramsBean = new ProductParamsBean.Builder()
                        .setActivityId(item.getActivityId())
                        .setProductId(item.getProductId())
                        .setAgentShopId(UserOperation.getInstance().getShopId())
                        .setShopId(UserOperation.getInstance().getShopId())
                        .setSaleType(String.valueOf(item.getSaleType()))
                        .build();
                ProductDetailActivity.startMe(mContext, paramsBean);
            }
        });
        TextView tvSoldOut = holder.getView(R.id.tv_sold_out);
        tvSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soldOutClick.onSoldOutClick(position);
            }
        });
        TextView tvDelete = holder.getView(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteClick.onDeleteClick(position);
            }
        });
        TextView tvEdit = holder.getView(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 3 opens the publish screen with its last argument true; every other
                // status passes false.
                if (TextUtils.equals(mStatus, "3")) {
                    PublishProductActivity.startMe((Activity) mContext, UserOperation.getInstance().getShopId(), item.getProductId(), true);
                } else {
                    PublishProductActivity.startMe((Activity) mContext, UserOperation.getInstance().getShopId(), item.getProductId(), false);
                }
            }
        });

        TextView tvSetup = holder.getView(R.id.tv_setup);
        RelativeLayout relDischarged = holder.getView(R.id.rel_discharged);
        TextView tvDischarged = holder.getView(R.id.tv_discharged);
        TextView tvQueryReason = holder.getView(R.id.tv_query_reason);
        // Status 1 shows share, preview and a 下架 button. Status 2 shows only an 上架 button.
        // Statuses 3 and 4 hide the trading figures through setData and show delete plus the
        // creation time. Any other value changes no visibility.
        switch (mStatus) {
            case "1":
                tvShare.setVisibility(View.VISIBLE);
                tvPreview.setVisibility(View.VISIBLE);
                tvSoldOut.setVisibility(View.VISIBLE);
                tvSoldOut.setText("下架");
                tvDelete.setVisibility(View.GONE);
                break;
            case "2":
                tvShare.setVisibility(View.GONE);
                tvPreview.setVisibility(View.GONE);
                tvSoldOut.setVisibility(View.VISIBLE);
                tvSoldOut.setText("上架");
                tvDelete.setVisibility(View.GONE);
                break;
            case "3":
                // Long.parseLong expects createTime as epoch milliseconds. A missing or
                // non-numeric value throws, and the exception is printed; views set before the
                // failure keep their new state and later ones keep their old state.
                try {
                    tvShare.setVisibility(View.GONE);
                    tvPreview.setVisibility(View.GONE);
                    tvSoldOut.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);

                    setData(tvPriceTitle, mPriceTv, tvSaleTitle, tvSale, tvStockTitle, tvStock);

                    tvSetup.setVisibility(View.VISIBLE);
                    tvSetup.setText(String.format("创建于%s", sdf.format(new Date(Long.parseLong(item.getCreateTime())))));
                    relDischarged.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "4":
                try {
                    tvShare.setVisibility(View.GONE);
                    tvPreview.setVisibility(View.GONE);
                    tvSoldOut.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);

                    setData(tvPriceTitle, mPriceTv, tvSaleTitle, tvSale, tvStockTitle, tvStock);

                    tvSetup.setVisibility(View.VISIBLE);
                    tvSetup.setText(String.format("创建于%s", sdf.format(new Date(Long.parseLong(item.getCreateTime())))));
                    relDischarged.setVisibility(View.VISIBLE);
                    // Reasons longer than 25 characters are cut to the first 25 plus "...", and
                    // the query link appears so the full text can be read in the dialog. A
                    // 30-character reason therefore shows 25 characters, the ellipsis and the
                    // link.
                    if (item.getRejectReason() != null && item.getRejectReason().length() > 25) {
                        String str = "驳回原因：" + item.getRejectReason().substring(0, 25) + "...";
                        SpannableString spannableString = new SpannableString(str);
                        // colour the reason text that follows the 5-character prefix
                        spannableString.setSpan(
                                new TextAppearanceSpan(mContext, R.style.style_text_color_333),
                                5,
                                str.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvDischarged.setText(spannableString);
                        tvQueryReason.setVisibility(View.VISIBLE);
                    } else {
                        // Shorter reasons go through Html.fromHtml, where the font tag colours the
                        // reason text, and the query link is hidden.
                        tvDischarged.setText(Html.fromHtml(String.format("驳回原因：<font color=\"#333333\">%s</font>", item.getRejectReason())));
                        tvQueryReason.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is set even when the link is hidden. It reads the reason at tap
                // time from the item bound to this row.
                tvQueryReason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog == null) {
                            dialog = new TipDialog(mContext);
                            dialog.setTitleText("驳回原因");
                        }
                        dialog.setMessage(item.getRejectReason());
                        dialog.setSingleBtnText("我知道了");
                        dialog.show();
                    }
                });
                break;
        }
    }

    /**
     * Hides the price, sales and stock titles and their values; only the status 3 and 4 branches
     * call it.
     */
    private void setData(TextView tvPriceTitle, TextView mPriceTv, TextView tvSaleTitle, TextView tvSale, TextView tvStockTitle, TextView tvStock) {
        tvPriceTitle.setVisibility(View.GONE);
        tvSaleTitle.setVisibility(View.GONE);
        tvStockTitle.setVisibility(View.GONE);
        mPriceTv.setVisibility(View.GONE);
        tvSale.setVisibility(View.GONE);
        tvStock.setVisibility(View.GONE);
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface SoldOutClickListener {
        void onSoldOutClick(int position);
    }

    public interface DeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface ShareClickListener {
        void onShareClick(int position);
    }

}
