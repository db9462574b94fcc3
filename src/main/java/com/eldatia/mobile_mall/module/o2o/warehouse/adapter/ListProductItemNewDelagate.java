/*
 * Item delegate that binds a ProductBean into the second list layout and claims every item whose
 * type is not 1, whatever mIsGrid holds. convert sizes the image square to mImageWidth and copies
 * the search key, the O2O flag and the cart flag onto the bean for
 * ProductViewUtils.setListViewTagV2. It then resets the group, share and cart views before
 * choosing one of three exclusive branches: group-buy counts, a share caption with the cart button
 * in share mode, or a cart button with a quantity listener. Setters must run before binding,
 * because convert reads their values each time.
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
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.product.widget.AddCartView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;

public class ListProductItemNewDelagate implements ItemViewDelegate<ProductBean> {
    private IItemActionListener mListener;
    private Context mContext;
    private String searchKey;
    private boolean mIsGrid;
    private boolean mIsO2o;
    private boolean showCart;
    private boolean showShare;
    private int mImageWidth;

    public ListProductItemNewDelagate(Context context, boolean isSearch) {
        mContext = context;
        mIsGrid = isSearch;
        // Starts at 122dp in pixels; setImageWidth can only raise it.
        mImageWidth = UIHelper.dip2px(122);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_list_good_v2;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        return item.getItemType() != 1;
    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        SimpleDraweeView view = ((SimpleDraweeView) holder.getView(R.id.img_good));
        // The chained assignment sets both width and height of the layout params to mImageWidth,
        // so the view is square at the same size the image is requested at.
        view.getLayoutParams().width = view.getLayoutParams().height = mImageWidth;
        String productIcon = commodity.getProductIcon();
        FrescoUtils.showThumbQiNiuPx(productIcon,
                ((SimpleDraweeView) holder.getView(R.id.img_good)), mImageWidth, mImageWidth);
        holder.setText(R.id.txt_good_name, commodity.getProductName());
        commodity.searchKey = searchKey;
        // The flags are stored on the bean; the cart branch below reads them back from the bean
        // rather than from this delegate's fields.
        commodity.isO2o = mIsO2o;
        commodity.isShowCart = showCart;
        ProductViewUtils.setListViewTagV2(holder, commodity);
        // These resets run on every bind so a recycled row does not keep group, share or cart
        // state from the item it showed before; the add-cart view becomes INVISIBLE and keeps its
        // space.
        holder.setVisible(R.id.tv_group_start_people, false);
        holder.setVisible(R.id.tv_share_description, View.GONE);
        AddCartView addCart = (AddCartView) holder.getView(R.id.addCart);
        addCart.setVisibility(View.INVISIBLE);
        holder.setVisible(R.id.tv_sales_count, View.VISIBLE);
        // With no display sales the text is left as the layout or an earlier bind set it, though
        // the view has just been made visible.
        if (commodity.getDisplaySales() != null)
            holder.setText(R.id.tv_sales_count, "已售" + commodity.getDisplaySales() + "件");
        // Sale type 17 with an earning area replaces the sales text with group-buy counts and
        // shows the group size label. Type 17 without an earning area falls through to the cart
        // branch, because the share branch excludes 17.
        if (17 == commodity.getSaleType() && commodity.getSaleEarningArea() != null) {
            holder.setVisible(R.id.tv_group_start_people, true);
            holder.setText(R.id.tv_sales_count, String.format("已拼%s件", commodity.getSaleEarningArea().getActivitySales()));
            holder.setText(R.id.tv_group_start_people, String.format("%s人拼", commodity.getSaleEarningArea().getPeopleGrouponNum()));
        } else if (commodity.getShareInfo() != null && 17 != commodity.getSaleType()) {
            holder.setVisible(R.id.tv_share_description, View.VISIBLE);
            String orderEarning = String.valueOf(commodity.getOrderEarning());
            SpannableString span = getSpannString(orderEarning);
            holder.setText(R.id.tv_share_description, span);
            addCart.setVisibility(View.VISIBLE);
            addCart.setSkuMessage(commodity);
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
                public void onNum(int num, int skuCount) {
                    // isPlus is read before commodity.setNum below, since afterwards the stored
                    // count would already equal num. Example: stored 4 and new 3 gives false.
                    boolean isPlus = commodity.getNum() < num;
                    if (mListener != null) {
                        mListener.onCartAnim((SimpleDraweeView) holder.getView(R.id.img_good), isPlus, skuCount);
                    }
                    commodity.setNum(num);
                }
            });
            // Restores the bean's count so a recycled row shows this item's quantity.
            addCart.setNum(commodity.getNum());
        }
    }

    /**
     * Same caption as in the list delegate. Example: numStr "10" gives an 11-character string,
     * colored from 11 - 2 - 1 = 8, the yuan sign, to the end. An empty or null numStr returns
     * null.
     */
    private SpannableString getSpannString(String numStr) {
        if (TextUtils.isEmpty(numStr)) {
            return null;
        }
        String text = "分享成交每单即赚¥" + numStr;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFDE3428), spannableString.length() - numStr.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setIsO2o(boolean isO2o) {
        mIsO2o = isO2o;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setItemActionListener(IItemActionListener listener) {
        mListener = listener;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setImageWidth(int imageWidth) {
        // Keeps the larger of the current and the given width, so the image never shrinks below
        // its starting size. Example: at a current 366 px, setImageWidth(300) leaves 366 and
        // setImageWidth(400) sets 400.
        this.mImageWidth = this.mImageWidth > imageWidth ? this.mImageWidth : imageWidth;
    }
}
