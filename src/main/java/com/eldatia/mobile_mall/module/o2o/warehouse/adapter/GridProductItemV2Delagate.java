/*
 * Second-version grid-cell delegate that, in grid mode, claims every item not of type 1 and binds
 * item_grid_product_v2. convert forces the cell width and the image height to one square size and
 * loads the thumbnail. It copies the search key, o2o and cart flags onto the bean for
 * ProductViewUtils.setGridViewTagV2, writes the sales text and sets up the add-cart button. Cart
 * quantity changes are stored on the bean and reported to the IItemActionListener, with the image
 * view, for its animation. setImageHeight replaces the default half-screen size.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * 网格布局
 */
public class GridProductItemV2Delagate implements ItemViewDelegate<ProductBean> {
    boolean mIsGrid = false;
    /**
     * Defaults to false here, unlike the older grid delegate.
     */
    boolean mIsO2o;
    private Context mContext;
    private String searchKey;
    private boolean showShare;
    private int mImageHeight;
    private int mImageWidth;
    private boolean showCart;
    private IItemActionListener mListener;

    public GridProductItemV2Delagate(Context context, boolean isGrid) {
        mContext = context;
        mIsGrid = isGrid;
        // Default of half the screen less 5dp: 1080px with dip2px(5) at 15 gives 532px.
        mImageWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(5)) / 2;//邻边也是5
        mImageHeight = mImageWidth;
    }

    @Override
    public boolean isForViewType(ProductBean item, int position) {
        return mIsGrid ? item.getItemType() != 1 : false;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_grid_product_v2;

    }

    @Override
    public void convert(final ViewHolder holder, final ProductBean commodity, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only RecyclerView params are resized, and the width is written only when it differs from
        // the square size.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            int griditemwidth=mImageWidth;
            if (layoutParams.width!=griditemwidth){
                layoutParams.width=griditemwidth;
            }
        }
        ((SimpleDraweeView) holder.getView(R.id.img_good)).getLayoutParams().height = mImageHeight;
        //展示图片
        FrescoUtils.showThumbQiNiuPx(commodity.getProductIcon(), (SimpleDraweeView) holder.getView(R.id.img_good), mImageHeight, mImageHeight);

        /*订单收益等*/
        commodity.searchKey = searchKey;
        commodity.isO2o = mIsO2o;
        commodity.isShowCart = showCart;
        ProductViewUtils.setGridViewTagV2(holder, commodity);

        //展示购物车或者邀请码
        AddCartView addCart = (AddCartView) holder.getView(R.id.addCart);
        // Hidden first because views are recycled; only the cart branch makes it visible.
        addCart.setVisibility(View.INVISIBLE);
        // Group-sale rows with an earning area show the activity sales count; other rows show the
        // display sales only when that value is non-null.
        if (17 == commodity.getSaleType() && commodity.getSaleEarningArea() != null) {
            holder.setText(R.id.tv_sales_count,  String.format("已拼%s件", commodity.getSaleEarningArea().getActivitySales()));
        } else if (commodity.getDisplaySales() != null) {
            holder.setText(R.id.tv_sales_count, "已售" + commodity.getDisplaySales() + "件");
        }
        // A share row gets the button set to action mode 1 with the share icon, but left
        // INVISIBLE. Otherwise the cart button is shown when the bean's isShowCart is true.
        if (commodity.getShareInfo() != null && 17 != commodity.getSaleType()) {
            addCart.setVisibility(View.INVISIBLE);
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
                public void onNum(int num, int totalCartNum) {
                    boolean isIncrease = false;
                    // Compared before setNum updates the bean: with 1 stored, a new 2 counts as an
                    // increase.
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


    public void setmIsGrid(boolean mIsGrid) {
        this.mIsGrid = mIsGrid;
    }

    public void setIsO2o(boolean mIsO2o) {
        this.mIsO2o = mIsO2o;
    }


    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /**
     * Sets the image height and the cell width together; ActivityProductAdapter.setGridItemWidth
     * passes its width here.
     */
    public void setImageHeight(int imageHeight) {
        this.mImageHeight = imageHeight;
        this.mImageWidth=imageHeight;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setItemActionListener(IItemActionListener listener) {
        this.mListener = listener;
    }
}
