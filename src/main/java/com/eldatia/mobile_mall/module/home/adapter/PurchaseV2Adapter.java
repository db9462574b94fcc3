/*
 * Shows product cards in a RecyclerView, each sized to a fixed square-image cell, with an optional
 * extra "more" cell at the end. The constructor derives the cell width from the screen width, and
 * every product card is inflated at that size. Binding loads a thumbnail and shows the price with
 * a smaller currency sign. When the display flag asks for it, binding also shows a struck-through
 * market price. Tapping a card opens the product detail screen. The mNeedMore flag adds one
 * trailing position, which getItemViewType marks as TYPE_MORE.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.home_entity.SquareGoodV2Bean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 采购数据适配器
 */

public class PurchaseV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * "#0.##" keeps at most two decimals and drops trailing zeros, so 12.50 prints as "12.5" and
     * 12.0 as "12".
     */
    DecimalFormat mFormat= new DecimalFormat("#0.##");
    Context mContext;
    List<SquareGoodV2Bean> mList;
    int mWidth=0;
    private int itemHeight;
    public PurchaseV2Adapter(Context context,List<SquareGoodV2Bean> list){
        mContext=context;
        mList=list;
        // For example, with a 1080 px display and 26 dp equal to 78 px, the width is (540 - 78) /
        // 2 = 231 px.
        mWidth=(int)((UIHelper.getDisplayWidth()/2- UIHelper.dip2px(26))/2.0f);
        // The extra 40 dp below the square image holds the price lines, giving 231 + 120 = 351 px
        // at the same density.
        itemHeight=mWidth+ UIHelper.dip2px(40);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType!=TYPE_MORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_purchase, parent, false);
            // Fixed sizes are set on the inflated item so every card matches the computed grid
            // cell.
            view.getLayoutParams().width = mWidth;
            view.getLayoutParams().height = itemHeight;
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            GenericDraweeHierarchy hierarchy = image.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            // The image is mWidth tall, the same as the card's width, so it stays square.
            image.getLayoutParams().height = mWidth;
            return new ProductViewHolder(view);
        }
        else{
            // The "more" cell keeps its layout's own size.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_more, parent, false);
            return new MoreViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType=getItemViewType(position);
        // The "more" cell has no data to bind; only product cards reach mList.get, and their
        // positions are always below the list size.
        if(itemType!=TYPE_MORE) {
            final SquareGoodV2Bean bean=mList.get(position);
            final ProductViewHolder productHolder=(ProductViewHolder)holder;
            String showPriceText="";
            // The thumbnail is requested at the cell's pixel size in both dimensions.
            String imageUrl= UrlUtil.wrapImageByType(bean.getProductIcon(), UrlUtil.TARGET_SMALL,mWidth,mWidth);
            FrescoUtils.showThumb(imageUrl,productHolder.image,mWidth,mWidth);
            if(bean.isShowMiddleLinePrice()) {
                productHolder.original_presell_price.setVisibility(android.view.View.VISIBLE);
                productHolder.original_presell_price.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                String middleLinePriceText = "¥" + mFormat.format(bean.getMarketPrice());
                productHolder.original_presell_price.setText(middleLinePriceText);
            }
            else {
                // INVISIBLE rather than GONE keeps the line's space, so cards with and without a
                // market price line up; recycled views also need this reset.
                productHolder.original_presell_price.setVisibility(android.view.View.INVISIBLE);
            }
            showPriceText = "¥" + mFormat.format(bean.getShowPrice());
            SpannableString showPriceSpanStr = new SpannableString(showPriceText);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UIHelper.sp2px(10));
            // The span covers only index 0, the "¥" sign, drawing it at 10 sp while the digits
            // keep the view's text size.
            showPriceSpanStr.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            productHolder.discount_price.setText(showPriceSpanStr);
            // Each bind replaces the listener, so a recycled view opens the product it currently
            // shows.
            productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailActivity.startMe(mContext,bean.getProductId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int size = mList!=null? mList.size():0;
        // With mNeedMore set, the count is one higher; a null list then yields a single "more"
        // cell.
        return mNeedMore?size+1:size;
    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes TYPE_MORE; other positions get the base adapter's default
        // type, 0, which 100 cannot collide with.
        return mNeedMore&&position==getItemCount()-1?TYPE_MORE:super.getItemViewType(position);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;
        TextView discount_price;
        TextView original_presell_price;
        public ProductViewHolder(View view) {
            super(view);
            image= (SimpleDraweeView) Utils.findViewById(itemView,R.id.image);
            discount_price= (TextView) Utils.findViewById(itemView,R.id.discount_price);
            original_presell_price= (TextView) Utils.findViewById(itemView,R.id.original_presell_price);
        }
    }
    /**
     * This value also sets which layout onCreateViewHolder inflates.
     */
    public static final int TYPE_MORE=100;
    private boolean mNeedMore=false;
    class MoreViewHolder extends RecyclerView.ViewHolder{
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean ismNeedMore() {
        return mNeedMore;
    }

    /**
     * This method only stores the flag; item counts change only when the RecyclerView next asks
     * the adapter.
     */
    public void setmNeedMore(boolean mNeedMore) {
        this.mNeedMore = mNeedMore;
    }

    /**
     * This is the card height computed in the constructor, for callers that size the list's
     * container.
     */
    public int getItemHeight() {
        return itemHeight;
    }
}
