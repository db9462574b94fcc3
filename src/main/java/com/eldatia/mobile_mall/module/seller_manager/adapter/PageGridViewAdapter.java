/*
 * Displays products as fixed-width tiles in a RecyclerView, each with a square thumbnail whose
 * side is a third of the display width minus 20 dp. The constructor computes that side once and
 * keeps the caller's list by reference. Each bind sizes the image and the root to that side, loads
 * a thumbnail at that size, and fills in the name, share earning and activity price. Tapping the
 * tile opens the product detail screen. Tapping the share icon first stores the item's order
 * earning on the item itself and then opens the pre-sale share screen with it.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.product_entity.SaleEarningEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 *
 */
public class PageGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with its argument, so it can be null; getItemCount then
     * reports zero items.
     */
    List<ProductDetailBean>   datas           = new ArrayList<ProductDetailBean>();
    private Context           context;
    private LayoutInflater    mInflater;
    int                       mImageWidth;
    int                       mItemHeight;
    private String            isShowCard;

    public PageGridViewAdapter(Context context, List<ProductDetailBean> datas) {
        this.datas = datas;
        this.context = context;
        int outScreenWidth = UIHelper.getDisplayWidth();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int width = UIHelper.dip2px(20);
        // Integer division truncates. For example, if the display is 1080 px wide and dip2px(20)
        // gives 60, each tile is 1080 / 3 - 60 = 300 px square.
        mImageWidth = (outScreenWidth / 3) - width;

    }

    public List<ProductDetailBean> getDatas() {
        return datas;
    }


    public void setItemHeight(int mItemHeight) {
        this.mItemHeight = mItemHeight;
    }

    public void setIsShowCard(String isShowCard) {
        this.isShowCard = isShowCard;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seller_recommend, parent, false);
        ProductViewHolder pvh = new ProductViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that both click listeners below capture the item of this binding.
        final ProductDetailBean item = datas.get(position);
        ProductViewHolder mViewHolder = (ProductViewHolder) holder;
            // A recycled holder gets fresh listeners on every bind, so a tap always acts on the
            // item currently shown.
            mViewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductParamsBean paramsBean = new ProductParamsBean();
                    paramsBean.productId = item.getProductId();
                    paramsBean.shopId = item.getShopId();
                    // Products opened from this list are always marked as not O2O.
                    paramsBean.isO2o = false;
                    ProductDetailActivity.startMe(context,paramsBean);
                }
            });

            // The cast requires the image's parent in item_seller_recommend to be a
            // RelativeLayout; any other parent type throws ClassCastException here. Height and
            // width get the same value so the image stays square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.image
                    .getLayoutParams();
            params.height = mImageWidth ;
            params.width = mImageWidth ;
            String picUrl = item.getThumPicture();

            // The same side length goes to both the sized image URL and the thumbnail loader, so
            // the fetched image matches the view.
            String url = UrlUtil.wrapImageByType(picUrl, UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth);
            FrescoUtils.showThumb(url, mViewHolder.image,mImageWidth,mImageWidth);
            mViewHolder.mProductName.setText(item.getProductName());
            // The earning and price are appended as returned, with no number formatting.
            mViewHolder.mShareEarningTv.setText("¥" + item.getOrderEarning());
            mViewHolder.mProductPriceTv.setText("¥" + item.getActivityPrice());
            // The root is fixed to the tile width. Its params are
            // replaced with LinearLayout params on each bind.
            mViewHolder.root_layout.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            mViewHolder.mShareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the shared bean, so the item in the list keeps this earning area
                    // after the share screen opens.
                    SaleEarningEntity saleEarningEntity = new SaleEarningEntity();
                    saleEarningEntity.setOrderEarning(item.getOrderEarning());
                    item.setSaleEarningArea(saleEarningEntity);
                    PreSaleShareActivity.start(context,item);
                }
            });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        View root_layout;
        TextView mProductName, mShareEarningTv, mProductPriceTv;
        ImageView mShareIv;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) Utils.findViewById(itemView,R.id.image);
            root_layout = Utils.findViewById(itemView,R.id.root_layout);
            // The image lookup is repeated here, and the field keeps this second assignment.
            image =  (SimpleDraweeView) Utils.findViewById(itemView,R.id.iv_recommend_image);
            mProductName =   (TextView) Utils.findViewById(itemView,R.id.tv_recommend_name);
            mProductPriceTv =   (TextView) Utils.findViewById(itemView,R.id.tv_recommend_price);
            mShareEarningTv =   (TextView) Utils.findViewById(itemView,R.id.tv_recommend_share_right);
            mShareIv =   (ImageView) Utils.findViewById(itemView,R.id.iv_share);
        }
    }
}
