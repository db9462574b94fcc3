/*
 * Binds one ProductBean into the list-mode row layout of a multi-type RecyclerView adapter, and
 * claims every item except type 1 while list mode is on. Settings from the owner (O2O, search key,
 * cart visibility) are copied onto each bean during convert. nextData must receive the following
 * item before convert, so that the corner background can tell whether this row ends a run of one
 * sale type. convert first resets every optional widget, then picks at most one promotion branch
 * by sale type, falling back to a share-earnings line or an add-to-cart control. Cart count
 * changes are written back to the bean and reported to the optional IItemActionListener for an
 * animation.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.INextItemView;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.product.widget.AddCartView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;

public class ListProductItemV2Delagate implements ItemViewDelegate<ProductBean>, INextItemView<ProductBean> {
    private Context mContext;
    private boolean mIsGrid;
    private boolean mIsO2o;
    private String searchKey;
    private boolean showCart;
    private boolean showShare;
    private boolean mNeedConner;
    private IItemActionListener mListener;
    /**
     * Side length in px of the square product image, starting at 122dp; setImageWidth only ever
     * raises it, and the row height is derived from it.
     */
    private int mImageWidth ;
    /**
     * The item after this one, as last passed to nextData; null means this row is the last. Only
     * convert reads it, for the corner background.
     */
    private  ProductBean mNextProduct ;
    public ListProductItemV2Delagate(Context context, boolean isGrid) {
        this.mContext = context;
        this.mIsGrid = isGrid;
        mImageWidth = UIHelper.dip2px(122);
    }
    @Override
    public boolean isForViewType(ProductBean item, int position) {
        // List mode only: items of type 1 are left to another delegate, and nothing is claimed
        // while mIsGrid is true.
        return !mIsGrid && item.getItemType() != 1;
    }
    @Override
    public void nextData(ProductBean bean) {
        mNextProduct = bean;
    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        if(mNeedConner) {
            // The rounded bottom goes on the last row of a run of equal sale types. For types 24,
            // 24, 25 the second 24 sees next type 25 and gets corners, while the first gets plain
            // white.
            if(mNextProduct == null || mNextProduct.getSaleType()!=commodity.getSaleType()){
                holder.getConvertView().setBackgroundResource(R.drawable.shape_product_bottom_conner_bg);
            }else{
                holder.getConvertView().setBackgroundColor(0xFFFFFFFF);
            }
        }else{
            holder.getConvertView().setBackgroundColor(0xFFFFFFFF);
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Height is forced only when the params are RecyclerView's own. With the default 122dp
        // image the row becomes 122 + 24 = 146dp.
        if(params instanceof RecyclerView.LayoutParams){
            params.height = mImageWidth+ UIHelper.dip2px(24);
        }
        SimpleDraweeView imgView=(SimpleDraweeView)holder.getView(R.id.img_good);
        // The image view is kept square at mImageWidth so the thumbnail request below matches its
        // size.
        imgView.getLayoutParams().width= imgView.getLayoutParams().height = mImageWidth;
        String icon = commodity.getProductIcon();
        FrescoUtils.showThumbQiNiuPx(icon, (SimpleDraweeView) holder.getView(R.id.img_good), mImageWidth, mImageWidth);
        holder.setText(R.id.txt_good_name, commodity.getProductName());
        // The bean itself carries these flags, so setListViewTagV2 and the branches below
        // (isShowCart, isO2o) read the delegate's current settings.
        commodity.searchKey = searchKey;
        commodity.isO2o = mIsO2o;
        commodity.isShowCart = showCart;
        ProductViewUtils.setListViewTagV2(holder, commodity);

        // Recycled holders keep the previous row's state, so every optional widget, plus the sales
        // text colour and gravity, is reset before a branch turns on only what it needs.
        holder.setVisible(R.id.tv_group_start_people, false);
        holder.setVisible(R.id.tv_share_description, 8);
        AddCartView addCartView = (AddCartView) holder.getView(R.id.addCart);
        TextView tvRushBug = (TextView) holder.getView(R.id.tv_rush_bug);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        TextView tvSalesCount = (TextView) holder.getView(R.id.tv_sales_count);
        progressBar.setVisibility(View.GONE);
        tvRushBug.setVisibility(View.GONE);
        addCartView.setVisibility(View.INVISIBLE);
        tvSalesCount.setVisibility(View.INVISIBLE);
        tvSalesCount.setTextColor(0xFF666666);
        tvSalesCount.setGravity(Gravity.LEFT);
        // The sold count shows only when displaySales is set; a promotion branch below may
        // overwrite this text.
        if (commodity.getDisplaySales() != null) {
            tvSalesCount.setText(String.format("已售%d件", commodity.getDisplaySales()));
            tvSalesCount.setVisibility(View.VISIBLE);
        }

        //是否展示折扣标签 28
        if (28 == commodity.getSaleType()) {
            holder.setVisible(R.id.tv_discount_tag, true);
        } else {
            holder.setVisible(R.id.tv_discount_tag, false);
        }

        //拼团 24
        if (24 == commodity.getSaleType() && commodity.getSaleEarningArea() != null) {
            holder.setTextColor(R.id.tv_sales_count, 0xFFF10215);
            tvSalesCount.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_sales_count, String.format("%s人拼·已拼%s件",
                    commodity.getSaleEarningArea().getPeopleGrouponNum(), commodity.getSaleEarningArea().getActivitySales()));
            tvRushBug.setVisibility(View.VISIBLE);
            tvRushBug.setBackgroundResource(R.drawable.ic_rush_group);
            tvRushBug.setText("立即开团");
            ((ViewGroup.MarginLayoutParams) tvRushBug.getLayoutParams()).bottomMargin = UIHelper.dip2px(15);
            //秒杀 25
        } else if (25 == commodity.getSaleType() && commodity.getSaleEarningArea() != null) {
            tvSalesCount.setTextColor(0xFF888888);
            tvSalesCount.setGravity(Gravity.RIGHT);
            tvSalesCount.setVisibility(View.VISIBLE);
            // The percent is truncated, not rounded: 37.9 shows as 37% and the bar is set to 37.
            // The %% prints a literal percent sign.
            tvSalesCount.setText(String.format("已抢%d%%", (int) commodity.getSaleEarningArea().getSeckillPercent()));
            tvRushBug.setVisibility(View.VISIBLE);
            tvRushBug.setBackgroundResource(R.drawable.ic_rush_buy);
            tvRushBug.setText("去抢购");
            ((ViewGroup.MarginLayoutParams) tvRushBug.getLayoutParams()).bottomMargin = UIHelper.dip2px(26);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress((int) commodity.getSaleEarningArea().getSeckillPercent());
            //团长特卖 17
        } else if (17 == commodity.getSaleType() && commodity.getSaleEarningArea() != null) {
            holder.setVisible(R.id.tv_group_start_people, true);
            holder.setText(R.id.tv_sales_count, String.format("已拼%s件", commodity.getSaleEarningArea().getActivitySales()));
            tvSalesCount.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_group_start_people, String.format("%s人拼", commodity.getSaleEarningArea().getPeopleGrouponNum()));

        } else if (commodity.getShareInfo() != null && 17 != commodity.getSaleType()) {//分享赚
            holder.setText(R.id.tv_share_description, getSpannString(String.valueOf(commodity.getOrderEarning())));
            addCartView.setVisibility(View.INVISIBLE);
            addCartView.setSkuMessage(commodity);
            addCartView.setActionMode(1);
            addCartView.setImageResource(R.drawable.ic_share_mall_product);
        } else if (commodity.isShowCart) {
            addCartView.setVisibility(View.VISIBLE);
            if (commodity.isO2o) {
                addCartView.setImageResource(R.drawable.ic_product_cart_bule);
            } else {
                addCartView.setImageResource(R.drawable.ic_product_cart_red);
            }
            addCartView.setActionMode(0);
            addCartView.setSkuMessage(commodity);
            addCartView.setOnNumChangeListener(new AddCartView.OnNumChangeListener() {
                @Override
                public void onNum(int num, int totalCount) {
                    // Compare before storing: the bean's old count against the new num tells the
                    // listener whether this was an add. For example, 2 to 3 is an add and 3 to 2
                    // is not.
                    boolean isAdd = commodity.getNum() < num;
                    if (mListener != null) {
                        mListener.onCartAnim((SimpleDraweeView) holder.getView(R.id.img_good), isAdd, totalCount);
                    }
                    // Saving num on the bean lets a later rebind restore the count through setNum
                    // below.
                    commodity.setNum(num);
                }
            });
            addCartView.setNum(commodity.getNum());
        }
    }

    private SpannableString getSpannString(String price) {
        // Returns null for an empty price, which leaves the text view blank.
        if (TextUtils.isEmpty(price)) return null;
        SpannableString spannableString = new SpannableString("分享成交每单即赚¥" + price);
        // Colours the currency sign plus the price. For price "3.5" the text is 12 chars long, so
        // the span runs from 12 - 3 - 1 = 8 to 12.
        spannableString.setSpan(new ForegroundColorSpan(0xffDE3428), spannableString.length() - price.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_list_good_v2;
    }


    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setIsO2o(boolean o2o) {
        this.mIsO2o = o2o;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setItemActionListener(IItemActionListener listener) {
        this.mListener = listener;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setImageWidth(int width) {
        // Keeps the larger of the current and the requested width, so a request smaller than the
        // current width is ignored and the image never shrinks.
        this.mImageWidth = mImageWidth > width ? mImageWidth : width;
    }

    public void setNeedConner() {
        // One-way switch: once set, convert picks the corner background from the next item's sale
        // type, and no setter turns it off.
        mNeedConner = true;
    }
}
