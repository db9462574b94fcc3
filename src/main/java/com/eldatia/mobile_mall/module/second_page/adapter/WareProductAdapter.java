/*
 * Lays out a row of product cards for a RecyclerView, each with a square image, name, price and
 * optional earning label, plus an optional trailing "more" cell. The constructor turns the
 * activity item's maximum visible count and border spacing into one card width. onCreateViewHolder
 * applies that width to every product card and its image, and onBindViewHolder passes it to the
 * image URL wrapper. getItemCount and getItemViewType together decide whether the last position is
 * the "more" cell, as set by setmNeedMore. setHasArea hides the earning label on cards bound after
 * it is set.
 */
package com.eldatia.mobile_mall.module.second_page.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class WareProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<ProductBean> mList;
    /**
     * Card width in pixels, computed once in the constructor; it is also used as the image height,
     * so images are square.
     */
    int mWidth = 0;
    private boolean hasArea;
    ActivityBeanData.ActivityItemBean dataBean;

    /**
     * View type for the trailing cell; it differs from the default 0 that super.getItemViewType
     * returns for product cards.
     */
    private final static int TYPE_MORE = 100;
    private boolean mNeedMore = false;

    public WareProductAdapter(Context context, List<ProductBean> list,
                              ActivityBeanData.ActivityItemBean mDataBean) {
        mContext = context;
        mList = list;
        dataBean = mDataBean;

        // maxShowNum is parsed as a number; a value of 0 falls back to four cards per screen width
        // below.
        float maxNum = Float.valueOf(dataBean.getMaxShowNum());

        List<Integer> spaceList = dataBean.getExternalBorder();
        int leftSpace = 0;
        int rightSpace = 0;
        if (!ListUtils.isEmpty(spaceList)) {
            // A four-entry border list is read with index 1 as left and index 3 as right; any
            // other non-empty list uses its first entry for both sides.
            if (spaceList.size() == 4) {
                leftSpace = UIHelper.dip2px(spaceList.get(1));
                rightSpace = UIHelper.dip2px(spaceList.get(3));
            } else {
                leftSpace = UIHelper.dip2px(spaceList.get(0));
                rightSpace = leftSpace;
            }
        }

        // Example: on a 1080 px display with maxShowNum 4 and a border list of [8] where dip2px(8)
        // gives 24, the width is 1080 / 4 - (24 + 24) = 222.
        mWidth = (int)(UIHelper.getDisplayWidth() / (maxNum == 0 ? 4f : maxNum) - (leftSpace
            + rightSpace));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout params are edited before the view is attached, so the card gets width mWidth
        // and its image the same height.
        if (viewType != TYPE_MORE) {
            View v =
                LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_wareproduct, parent, false);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = mWidth;
            View view = v.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = mWidth;
            return new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_more, parent, false);
            return new MoreViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The more cell has nothing to bind; only product positions index into mList, which works
        // because the more cell always takes the position after the last list entry.
        if (getItemViewType(position) != TYPE_MORE) {
            ProductBean bean = mList.get(position);

            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            GenericDraweeHierarchy hierarchy = productViewHolder.image.getHierarchy();

            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(bean.getProductIcon(), UrlUtil.TARGET_SMALL,
                mWidth, mWidth), productViewHolder.image);

            productViewHolder.profitTv.setText("自销获利" + StringUtils.convertPrice(
                bean.getSaleEarning(), "¥"));

            // A missing or non-numeric earning leaves profit at 0, so the label is hidden by the
            // check below.
            double profit = 0d;
            try {
                profit = Double.parseDouble(bean.getSaleEarning());
            } catch (Exception e) {
            }

            // Earnings at or below 0.000001 (including negatives), an empty value, or
            // setHasArea(true) each hide the label; visibility is set both ways because holders
            // are recycled.
            if (profit < 0.000001 || TextUtils.isEmpty(bean.getSaleEarning()) || hasArea) {
                productViewHolder.profitTv.setVisibility(View.GONE);
            } else {
                productViewHolder.profitTv.setVisibility(View.VISIBLE);
            }

            //设置数据
            productViewHolder.discount_price.setText(StringUtils.convertPrice(bean.getProductPrice(), "¥"));
            productViewHolder.nameTv.setText(bean.getProductName());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; with mNeedMore set, one extra slot is added for the more
        // cell, so an empty list still shows that cell.
        int size = mList != null ? mList.size() : 0;
        return mNeedMore ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        if (mNeedMore && position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        return super.getItemViewType(position);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView discount_price;
        TextView profitTv;
        TextView nameTv;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = Utils.findViewById(itemView, R.id.image);
            discount_price = Utils.findViewById(itemView, R.id.discount_price);
            profitTv = Utils.findViewById(itemView, R.id.profit_tv);
            nameTv = Utils.findViewById(itemView, R.id.tv_name);
        }
    }

    /**
     * Read during each bind, so it only affects cards bound after it is set.
     */
    public void setHasArea(boolean area) {
        hasArea = area;
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean ismNeedMore() {
        return mNeedMore;
    }

    /**
     * Changes both getItemCount and which position getItemViewType reports as the more cell.
     */
    public void setmNeedMore(boolean mNeedMore) {
        this.mNeedMore = mNeedMore;
    }
}
