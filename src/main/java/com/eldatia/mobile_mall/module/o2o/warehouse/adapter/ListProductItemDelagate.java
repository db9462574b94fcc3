/*
 * Item delegate for a multi-type RecyclerView adapter that binds a ProductBean into the list
 * layout. isForViewType claims an item only while mIsGrid is false and the item's type is not 1,
 * so setmIsGrid switches the delegate in or out. convert loads the 122dp thumbnail, name and
 * price, and copies the search key onto the bean. It then optionally shows a quantity selector
 * inflated on demand from a ViewStub, and a share button whose caption highlights the per-order
 * earning. Flags and the listener come from setters and are read at each bind.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.o2o.warehouse.interfaces.IItemActionListener;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.module.product.widget.SelectProductView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ProductViewUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ModelConvertUtil;
import com.torsanix.utils.ext.StringUtils;

public class ListProductItemDelagate implements ItemViewDelegate<ProductBean> {
    private IItemActionListener mListener;
    private Context mContext;
    private String searchKey;
    private boolean mIsGrid;
    private boolean mIsO2o=true;
    private boolean showCart;
    private boolean showShare;

    /**
     * The isSearch argument is stored as mIsGrid, so passing true keeps this delegate from
     * claiming any item until setmIsGrid(false) is called.
     */
    public ListProductItemDelagate(Context context, boolean isSearch) {
        mContext = context;
        mIsGrid = isSearch;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_list_good;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        return !mIsGrid && item.getItemType() != 1;
    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        // Both the requested image size and the display size passed to Fresco are 122dp in pixels,
        // matching the square thumbnail.
        FrescoUtils.showThumb(UrlUtil.wrapImageByType(commodity.getProductIcon(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(122), UIHelper.dip2px(122)),
                ((SimpleDraweeView) holder.getView(R.id.img_good)), UIHelper.dip2px(122), UIHelper.dip2px(122));
        holder.setText(R.id.txt_good_name, commodity.getProductName());
        // Prefers the retail price string; when it is empty or null, falls back to String.valueOf
        // of the numeric price. Either one goes to convertPrice with the yuan sign.
        holder.setText(R.id.txt_good_price, StringUtils.convertPrice(TextUtils.isEmpty(commodity.getRetailPrice()) ? String.valueOf(commodity.getPrice()) : commodity.getRetailPrice(), "¥"));
        // The bean keeps the search key current at bind time, so a later setSearchKey reaches only
        // items that are bound again.
        commodity.searchKey = searchKey;
        ProductViewUtils.setListViewTag(holder, commodity,mIsO2o);
        // The selector is first looked up under its inflated id; a null result means the stub has
        // not yet been inflated for this holder.
        SelectProductView selectProductView = (SelectProductView) holder.getView(R.id.rSelectProductView);
        if (showCart) {
            if(selectProductView==null){
                selectProductView = (SelectProductView) ((ViewStub)holder.getView(R.id.selectProductView)).inflate();
            }
            ((ViewGroup) holder.itemView).setClipChildren(false);
            selectProductView.setVisibility(View.VISIBLE);
            selectProductView.setSkuMessage(commodity);
            selectProductView.setOnNumChangeListener(new SelectProductView.OnNumChangeListener() {
                @Override
                public void onNum(int num, int skuCount) {
                    // isPlus is read before commodity.setNum below, since afterwards the stored
                    // count would equal num. Example: stored 1 and new 2 gives true.
                    boolean isPlus = commodity.getNum() < num;
                    if (mListener != null) {
                        mListener.onCartAnim((SimpleDraweeView) holder.getView(R.id.img_good), isPlus, skuCount);
                    }
                    commodity.setNum(num);
                }
            });
            selectProductView.setNum(commodity.getNum());
        } else if(selectProductView!=null){
            selectProductView.setVisibility(View.GONE);
        }
        // The share entry needs showShare, share info, and a sale type other than 17.
        if(showShare && commodity.getShareInfo() !=null && 17 != commodity.getSaleType()){
            holder.setVisible(R.id.iv_share,View.VISIBLE);
            // The profit label is hidden so it does not show beside the share caption.
            holder.setVisible(R.id.profit_tv,View.GONE);
            holder.setVisible(R.id.tv_share_description,View.VISIBLE);
            String orderEarning = String.valueOf(commodity.getOrderEarning());
            SpannableString span = getSpannString(orderEarning);
            holder.setText(R.id.tv_share_description,span);
            holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreSaleShareActivity.start(mContext, ModelConvertUtil.convert(commodity));
                }
            });
        }else {
            holder.setVisible(R.id.iv_share,View.GONE);
            // INVISIBLE rather than GONE keeps the caption's space reserved in the layout when
            // sharing is off.
            holder.setVisible(R.id.tv_share_description,View.INVISIBLE);
        }

    }
    /**
     * Returns the fixed caption followed by the yuan sign and numStr, coloring the sign and the
     * number. Example: numStr "3.5" gives a 12-character string; the span runs from 12 - 3 - 1 =
     * 8, the sign, to 12. An empty or null numStr returns null.
     */
    private SpannableString getSpannString(String numStr){
        if(TextUtils.isEmpty(numStr)){
            return null;
        }
        String text = "分享成交每单即赚¥"+numStr;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFDE3428), spannableString.length()-numStr.length()-1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Affects only later isForViewType calls, so items already assigned to a view type keep it
     * until the adapter rebinds.
     */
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
}
