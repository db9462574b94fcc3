/*
 * Single-layout list adapter for product rows. convert sizes and loads a square thumbnail, writes
 * the adapter's search key, o2o and cart flags onto each bean, and lets ProductViewUtils fill in
 * the tags. It then picks one of three footers: a sale type 17 row with an earning area shows
 * group counts, and a row with share info shows the earnings line and a share-mode button.
 * Otherwise the cart button appears when cart display is on. Cart quantity changes are reported to
 * the IItemActionListener for its animation and stored back on the bean.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.product.widget.AddCartView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.torsanix.model.product_entity.ProductBean;

import java.util.List;

public class DirectSalesListAdapter extends CommonAdapter<ProductBean> {
    private Context mContext;

    private boolean mIsGrid = false;
    private boolean mIsO2o = false;
    private String searchKey;
    private boolean showCart = true;
    private IItemActionListener mListener;
    /**
     * Side of the square thumbnail in pixels; it stays 0 until setImageWidth gets a positive
     * width, and convert uses it for both the view size and the image request.
     */
    private int mImageWidth;
    private boolean showShare = false;

    public DirectSalesListAdapter(Context context, List<ProductBean> datas) {
        super(context, R.layout.item_list_good_v2, datas);
        this.mContext = context;
    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        //设置图片宽度
        SimpleDraweeView img_good = (SimpleDraweeView) holder.getView(R.id.img_good);
        // The chained assignment makes the image view square.
        img_good.getLayoutParams().width = img_good.getLayoutParams().height = mImageWidth;
        //展示图片
        String productIcon = commodity.getProductIcon();
        FrescoUtils.showThumbQiNiuPx(productIcon, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageWidth);
        //设置名字
        holder.setText(R.id.txt_good_name, commodity.getProductName());

        /*订单收益等*/
        commodity.searchKey = searchKey;
        // These bean fields are written before setListViewTagV2 receives the bean, and the cart
        // branch below reads isShowCart and isO2o back from the bean.
        commodity.isO2o = mIsO2o;
        commodity.isShowCart = showCart;
        ProductViewUtils.setListViewTagV2(holder, commodity);
        // Optional views are hidden first because rows are recycled; each branch below shows only
        // what it needs.
        holder.setVisible(R.id.tv_group_start_people, false);
        holder.setVisible(R.id.tv_share_description, View.GONE);

        //展示购物车或者邀请码
        AddCartView addCart = (AddCartView) holder.getView(R.id.addCart);
        addCart.setVisibility(View.INVISIBLE);
        holder.setText(R.id.tv_sales_count, "已售" + commodity.getSales() + "件");
        holder.setVisible(R.id.tv_sales_count, View.INVISIBLE);
        // The branches are exclusive and checked in order: group sale first, then share, then
        // cart.
        if (17 == commodity.getSaleType() && commodity.getSaleEarningArea() != null) {
            holder.setVisible(R.id.tv_group_start_people, true);
            holder.setText(R.id.tv_sales_count, String.format("已拼%s件", commodity.getSaleEarningArea().getActivitySales()));
            holder.setText(R.id.tv_group_start_people, String.format("%s人拼", commodity.getSaleEarningArea().getPeopleGrouponNum()));
        } else if (commodity.getShareInfo() != null && 17 != commodity.getSaleType()) {
            holder.setVisible(R.id.tv_share_description, View.VISIBLE);
            // getSpannString returns null when the earning text is empty.
            holder.setText(R.id.tv_share_description, getSpannString(String.valueOf(commodity.getOrderEarning())));
            addCart.setVisibility(View.VISIBLE);
            addCart.setSkuMessage(commodity);
            // Mode 1 with the share icon; the cart branch uses mode 0.
            addCart.setActionMode(1);
            addCart.setImageResource(R.drawable.ic_share_mall_product);
        } else if (commodity.isShowCart) {
            addCart.setVisibility(View.VISIBLE);
            if (commodity.isO2o) {
                addCart.setImageResource(R.drawable.ic_product_cart_bule);
            } else {
                addCart.setImageResource(R.drawable.ic_product_cart_red);
            }
            addCart.setActionMode(0);
            addCart.setSkuMessage(commodity);
            addCart.setOnNumChangeListener(new AddCartView.OnNumChangeListener() {
                @Override
                public void onNum(int num, int totalCartNum) {
                    boolean isIncrease = false;
                    // Compared with the bean's count before setNum below overwrites it: with 2
                    // stored, a new 3 is an increase and a new 1 is not.
                    if (commodity.getNum() < num) {
                        isIncrease = true;
                    }
                    if (mListener != null)
                        mListener.onCartAnim((SimpleDraweeView) holder.getView(R.id.img_good), isIncrease, totalCartNum);


                    commodity.setNum(num);
                }
            });
            //赋值时 直接赋值
            addCart.setNum(commodity.getNum());
        }
    }

    /**
     * Builds the earnings line with the yuan sign and the amount coloured red, and returns null
     * for empty input. The span starts one character before the amount so that it takes in the
     * sign: for "12.5" it covers the last 5 characters.
     */
    private SpannableString getSpannString(String orderEarning) {
        if (TextUtils.isEmpty(orderEarning)) {
            return null;
        }
        SpannableString spannableString = new SpannableString("分享成交每单即赚¥" + orderEarning);
        spannableString.setSpan(new ForegroundColorSpan(0xFFDE3428), spannableString.length() - orderEarning.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setIsO2o(boolean mIsO2o) {
        this.mIsO2o = mIsO2o;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowCart(boolean isShowCart) {
        showCart = isShowCart;
    }

    public void setItemActionListener(IItemActionListener listener) {
        this.mListener = listener;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /**
     * 设置图片宽度
     */
    public void setImageWidth(int width) {
        // Keeps the larger of the current and new width, so the size only grows: 0 then 300 gives
        // 300, and a later 200 leaves it at 300.
        mImageWidth = mImageWidth > width ? mImageWidth : width;
    }
}
