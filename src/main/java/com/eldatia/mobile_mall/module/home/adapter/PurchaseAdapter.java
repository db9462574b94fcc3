/*
 * Adapter for product cells sized to a third of the display width with a square image on top. Each
 * bind loads a small thumbnail and shows the original and discount prices. Each price line is
 * hidden when its string is empty, and the original price is drawn struck through.
 */
package com.eldatia.mobile_mall.module.home.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.torsanix.model.home_entity.SquareGood;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SquareGood> mList;
    Context mContext;
    int mWidth = 0;

    public PurchaseAdapter(Context context, List<SquareGood> list) {
        mContext = context;
        mList = list;
        // A third of the display width, e.g. 1080 px gives 360 px cells and 360 px tall images.
        mWidth = UIHelper.getDisplayWidth() / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_purchase, viewGroup, false);
        view.getLayoutParams().width = mWidth;
        View imageView = view.findViewById(R.id.image);
        // The image height equals the cell width, making the picture square.
        imageView.getLayoutParams().height = mWidth;
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SquareGood bean = mList.get(position);
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        // The placeholder and FIT_XY scaling are applied on every bind.
        GenericDraweeHierarchy hierarchy = holder.image.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The URL asks for a small image at the cell size, while the load call itself passes no
        // size.
        String url = UrlUtil.wrapImageByType(bean.getProductIcon(), UrlUtil.TARGET_SMALL, mWidth, mWidth);
        FrescoUtils.showThumb(url, holder.image);
        if (TextUtils.isEmpty(bean.getProductOriginPrice())) {
            holder.original_price.setVisibility(View.GONE);
        } else {
            holder.original_price.setVisibility(View.VISIBLE);
            holder.original_price.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces every paint flag with strike-through plus anti-alias, so the
            // setAntiAlias call above has no lasting effect of its own.
            holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
        }
        // The text is set even when the view is hidden, so a recycled cell never keeps a previous
        // item's price.
        holder.original_price.setText(StringUtils.convertPrice(bean.getProductOriginPrice(), "¥"));

        if (TextUtils.isEmpty(bean.getDiscountPrice())) {
            holder.discount_price.setVisibility(View.GONE);
        } else {
            holder.discount_price.setVisibility(View.VISIBLE);
        }
        // As with the original price, the text is always set, whether or not the line is visible.
        holder.discount_price.setText(StringUtils.convertPrice(bean.getDiscountPrice(), "¥"));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is never called with it.
        return mList != null ? mList.size() : 0;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView discount_price;
        TextView original_price;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) Utils.findViewById(itemView, R.id.image);
            discount_price = (TextView) Utils.findViewById(itemView, R.id.discount_price);
            original_price = (TextView) Utils.findViewById(itemView, R.id.original_price);

        }
    }
}
