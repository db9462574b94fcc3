/*
 * Adapter that lays out fixed-size product cards and, when mNeedMore is set, one extra trailing
 * "more" item. Card and image sizes are computed once in the constructor from the display width
 * and applied when each holder is created. Binding fills each card with a thumbnail, an optional
 * struck-through market price, a grouped-sales count and the shown price, and sets a click that
 * opens the product detail screen. getItemCount and getItemViewType both read mNeedMore, so the
 * extra item is always the last position and never indexes into mList.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.torsanix.model.common_entity.ProductParamsBean;
import com.torsanix.model.home_entity.SquareGoodV2Bean;

import java.text.DecimalFormat;
import java.util.List;

public class IndexGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_MORE = 100;
    /**
     * Shared with the caller and read on every bind; positions below its size map straight to its
     * entries.
     */
    List<SquareGoodV2Bean> mList;
    Context mContext;
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 3.0 becomes "3" and 12.50 becomes
     * "12.5".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.##");
    int mWidth = 0;
    private int imageHeight;
    private int itemHeight;
    private boolean mNeedMore = false;

    /**
     * Example at 1080 px wide and density 3: mWidth = 540 - 48 = 492, imageHeight = (int)(540 *
     * 0.47) = 253, itemHeight = 253 + 60 = 313.
     */
    public IndexGroupAdapter(Context context, List<SquareGoodV2Bean> list) {
        mContext = context;
        mList = list;
        mWidth = UIHelper.getDisplayWidth() / 2 - UIHelper.dip2px(16);
        imageHeight = (int) (UIHelper.getDisplayWidth() / 2 * 0.47f);
        itemHeight = imageHeight + UIHelper.dip2px(20);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than TYPE_MORE is treated as a product card.
        if (viewType != TYPE_MORE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_group, viewGroup, false);
            view.getLayoutParams().width = mWidth;
            view.getLayoutParams().height = itemHeight;

            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            GenericDraweeHierarchy hierarchy = image.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            // The image is a square whose side is imageHeight, narrower than the card width
            // mWidth.
            image.getLayoutParams().width = imageHeight;
            image.getLayoutParams().height = imageHeight;
            return new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_more, viewGroup, false);
            return new MoreViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The "more" item needs no data, so binding it does nothing.
        if (getItemViewType(position) != TYPE_MORE) {
            final SquareGoodV2Bean bean = mList.get(position);
            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            // The thumbnail is requested at mWidth by mWidth, not at the displayed image size.
            String url = UrlUtil.wrapImageByType(bean.getProductIcon(), UrlUtil.TARGET_SMALL, mWidth, mWidth);
            FrescoUtils.showThumb(url, holder.image, mWidth, mWidth);
            //中划线价格
            if (bean.isShowMiddleLinePrice()) {//显示划线金额
                holder.original_presell_price.setVisibility(View.VISIBLE);
                holder.original_presell_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.original_presell_price.setText("¥" + mFormat.format(bean.getMarketPrice()));
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so every card keeps the same
                // internal layout.
                holder.original_presell_price.setVisibility(View.INVISIBLE);
            }

            //已拼件数
            if (bean.getSaleEarningArea() != null) {
                holder.has_group_num.setText(String.format("已拼%s件", bean.getSaleEarningArea().getActivitySales()));
            } else {
                // Cleared explicitly because recycled holders may still show a previous item's
                // count.
                holder.has_group_num.setText("");
            }

            //显示价格,货币符号用小号字
            String text = "¥" + mFormat.format(bean.getShowPrice());
            SpannableString styleOne = new SpannableString(text);
            // The span covers only index 0, the "¥" sign, e.g. "¥12.5" draws the sign at 10sp and
            // the digits at the view's own size.
            styleOne.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.discount_price.setText(styleOne);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the product, agent shop, sale type and activity
                    // ids copied from the bean captured for this position.
                    ProductParamsBean paramsBean = new ProductParamsBean();
                    paramsBean.productId = bean.getProductId();
                    paramsBean.agentShopId = bean.getAgentShopId();
                    paramsBean.saleType = bean.getSaleType();
                    paramsBean.activityId = bean.getActivityId();
                    ProductDetailActivity.startMe(mContext, paramsBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = mList != null ? mList.size() : 0;
        // The extra slot is counted even when the list is null or empty, so a lone "more" item can
        // be shown.
        if (mNeedMore) count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mNeedMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        // Every other position gets the default type 0, which onCreateViewHolder treats as a
        // product card.
        return super.getItemViewType(position);
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public boolean ismNeedMore() {
        return mNeedMore;
    }

    /**
     * Changes the count and the type of the last position, so the caller must notify the adapter
     * afterwards for the list to match.
     */
    public void setmNeedMore(boolean mNeedMore) {
        this.mNeedMore = mNeedMore;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView discount_price;
        TextView original_presell_price, has_group_num;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) Utils.findViewById(itemView, R.id.image);
            discount_price = (TextView) Utils.findViewById(itemView, R.id.discount_price);
            original_presell_price = (TextView) Utils.findViewById(itemView, R.id.original_presell_price);
            has_group_num = (TextView) Utils.findViewById(itemView, R.id.has_group_num);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);

        }
    }

}
