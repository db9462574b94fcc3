/*
 * Binds one card per shop: the first listed product's thumbnail, name and price, plus the shop
 * name, distance and an optional share icon. Rows come from the list handed to the constructor,
 * and convert fills each one as it is bound. The type set through setType is read both at bind
 * time and when a card is tapped. The value "1" colours the price and distance orange and opens
 * CloudShopActivity; any other value, including the unset null, opens MallInfoActivity.
 * convertPrice is static, so other views can reuse the same price styling.
 */
package com.eldatia.mobile_mall.module.cloud_store.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopActivity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.product.activity.DetailShareDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.mall_entity.MallListEntity;
import com.torsanix.utils.ext.ListUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页的入驻的优选商家
 */
public class MallIndexCloudShopGridAdapter extends CommonAdapter<MallListEntity.DataBean.MobileMallListBean> {
    /**
     * Margins in pixels, converted once per adapter: 10dp on the left and right and on the top of
     * the item at position 1, and 5dp on the bottom and on every other top.
     */
    private int margin = UIHelper.dip2px(10);
    private int margin5 = UIHelper.dip2px(5);
    /**
     * Built in the constructor and reused by every row's share icon.
     */
    private DetailShareDialog mShareDialog;
    /**
     * Null until setType is called; only the exact string "1" switches rows to the orange,
     * cloud-shop behaviour.
     */
    private String type;

    public MallIndexCloudShopGridAdapter(Context context, int layoutId, List<MallListEntity.DataBean.MobileMallListBean> datas) {
        super(context, layoutId, datas);
        mShareDialog = new DetailShareDialog(context);
    }

    @Override
    protected void convert(ViewHolder holder, final MallListEntity.DataBean.MobileMallListBean bean, int position) {

        // Margins are written onto the row's existing layout params; when there are none, a fresh
        // wrap-content instance is made.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Position 1 gets the 10dp top gap; every other position, position 0 included, gets 5dp.
        if (position == 1) {
            layoutParams.topMargin = margin;
        } else
            layoutParams.topMargin = margin5;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin5;
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.img_good);
        // Only the first product of the shop's list is shown. With an empty list, the image falls
        // back to the bundled loading drawable and the price is blanked.
        if (!ListUtils.isEmpty(bean.getShopProductList()))
            holder.setText(R.id.txt_mall_content, bean.getShopProductList().get(0).getProductName());
        if (!ListUtils.isEmpty(bean.getShopProductList())) {
            // The thumbnail is requested at the middle size variant and shown at 110 by 115dp.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getShopProductList().get(0).getThumPicture(), UrlUtil.TARGET_MIDDLE), simpleDraweeView, UIHelper.dip2px(110), UIHelper.dip2px(115));
            holder.setText(R.id.txt_good_price, convertPrice(bean.getShopProductList().get(0).getShowPrice(), "¥"));
        } else {
            // Loads the local placeholder by resource id through a res URI.
            simpleDraweeView.setImageURI(Uri.parse("res://drawable/" + R.drawable.bg_default_loading));
            holder.setText(R.id.txt_good_price, "");
        }

        ((TextView) holder.getView(R.id.txt_mall_name)).setText(bean.getShopName());
        holder.setText(R.id.txt_mall_distance, bean.getDistanceStr());
        if (TextUtils.equals("1", type)) {
            holder.setTextColor(R.id.txt_good_price, mContext.getResources().getColor(R.color.c_ff8700));
            holder.setTextColor(R.id.txt_mall_distance, mContext.getResources().getColor(R.color.c_ff8700));
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type "1" opens the cloud shop page by shop id; the other branch also passes the
                // shop type to the mall info page.
                if (TextUtils.equals("1", type)) {
                    CloudShopActivity.startMe(mContext, bean.getShopId());
                } else {
                    MallInfoActivity.startMe(mContext, bean.getShopId(), bean.getShopType());
                }
            }
        });
        // The share icon is hidden when the shop carries no share info, so a listener is attached
        // only to rows that can be shared.
        if (bean.getCommonShareInfo() == null) {
            holder.setVisible(R.id.iv_share, View.GONE);
        } else {
            holder.setVisible(R.id.iv_share, View.VISIBLE);
            holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a logged-in user; otherwise the login screen opens and the
                    // dialog is left untouched.
                    if (UserOperation.getInstance().isUserLogin()) {
                        if (mShareDialog == null) {
                            mShareDialog = new DetailShareDialog(mContext);
                        }
                        // The dialog gets the mall type and share info rebuilt from this row's
                        // bean on every tap.
                        mShareDialog.setType(MallInfoActivity.MALL_TYPE);
                        mShareDialog.setShareInfoBean(getShareInfoBean(bean));
                    } else {
                        LoginActivity.startMe(mContext);
                    }
                }
            });
        }
    }

    /**
     * @return 转换后的ShareInfoBean信息
     */
    private ShareInfoBean getShareInfoBean(MallListEntity.DataBean.MobileMallListBean bean) {
        // Wraps the shop's share info and, when there are products, its product list, with an
        // activity block carrying the shop's id, logo and name.
        ShareInfoBean bean1 = new ShareInfoBean();
        bean1.setShareInfo(bean.getCommonShareInfo());
        ShareInfoBean.ActivityInfoBean bean2 = new ShareInfoBean.ActivityInfoBean();
        if (!ListUtils.isEmpty(bean.getShopProductList())) {
            bean1.setBean(bean.getShopProductList());
        }
        bean2.setShopId(bean.getShopId());
        bean2.setProductIcon(bean.getShopLogo());
        bean2.setProductName(bean.getShopName());
        bean1.setActivityInfo(bean2);
        return bean1;
    }


    /**
     * 控制价格文字的大小
     *
     * @param priceLabel
     * @param appendTarget
     */
    public static SpannableString convertPrice(double priceLabel, String appendTarget) {
        // "#0.00" always gives two decimals and no grouping, so 12.5 becomes "12.50" and 1234
        // becomes "1234.00".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String price = decimalFormat.format(priceLabel);

        // With "¥" the text becomes "¥ 12.50": the symbol is at index 0, a space follows, and the
        // dot sits at index 4.
        price = appendTarget + " " + price;
        SpannableString spannableString = new SpannableString(price);
        try {
            // For "¥ 12.50", 0 to 1 shrinks the symbol to 0.8, 1 to 5 enlarges " 12." to 1.2, and
            // 4 to 7 shrinks ".50" to 0.8, so the integer part stands out. If the default locale
            // formats with a comma, no dot is found and the text comes back unsized.
            if (!TextUtils.isEmpty(price) && price.contains(".")) {
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 1, price.indexOf(".") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Any span error is printed, and the plain text is still returned.
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * The click listeners read this field when tapped, so a later call also changes where already
     * bound rows navigate.
     */
    public void setType(String type) {
        this.type = type;
    }

}
