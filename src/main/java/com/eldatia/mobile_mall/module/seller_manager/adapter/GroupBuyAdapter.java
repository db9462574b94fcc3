/*
 * Shows seller group-buy activities as fixed-width cards. Each card has a square thumbnail, the
 * product name, an estimated earning and a minimum sales quantity, with the last two read from the
 * first settle price tier. Tapping anywhere on a card acts like tapping its create-group button,
 * which passes the activity id to the IGroupClickListener set through setListener. The image size
 * is computed once in the constructor from the display width and used both to load the thumbnail
 * and to size the card.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.seller_entity.GroupBuyBean;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<GroupBuyBean.DataBean> datas = new ArrayList<>();
    int mItemHeight;
    private Context context;
    private IGroupClickListener mListener;
    private String shopId;

    public GroupBuyAdapter(Context context, List<GroupBuyBean.DataBean> datas) {
        this.datas = datas;
        this.context = context;
        // A third of the screen width minus 20 dp. If the display is 1080 px wide and dip2px(20)
        // returns 60, each image is 300 px square.
        mImageWidth = UIHelper.getDisplayWidth() / 3 - UIHelper.dip2px(20);
    }
    public void setListener(IGroupClickListener listener) {
        mListener = listener;
    }

    public List<GroupBuyBean.DataBean> getDatas() {
        return datas;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setItemHeight(int h) {
        mItemHeight = h;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_seller_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final GroupBuyBean.DataBean item = datas.get(position);
        ProductViewHolder holder = (ProductViewHolder) viewHolder;
        // Forwarding the root click through performClick keeps a single tap path for both the card
        // and the button.
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mCreateGroupTv.performClick();
            }
        });
        // The image's own layout params are resized in place to the computed square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        params.height = mImageWidth;
        params.width = mImageWidth;
        // The thumbnail URL goes through UrlUtil.wrapImageByType with the middle target and the
        // computed size before it is loaded.
        String image = UrlUtil.wrapImageByType(item.getThumPicture(), UrlUtil.TARGET_MIDDLE, mImageWidth, mImageWidth);
        FrescoUtils.showThumb(image, holder.image, mImageWidth, mImageWidth);
        holder.mProductName.setText(item.getProductName());
        // Reads settle price tier 0, so every item needs at least one tier. For earning 12.5 and
        // unit 件 the text is 约赚¥12.5/件. Indices 0 to 1 are grey, the ¥ at index 2 is drawn at 0.8
        // size, and everything from index 2 to the end takes the accent colour.
        SpannableString sp = new SpannableString("约赚¥" + item.getSettlePrices().get(0).getEarningPrice() + "/" + item.getSettlePrices().get(0).getUnit());
        sp.setSpan(new ForegroundColorSpan(holder.root_layout.getContext().getResources().getColor(R.color.c_999999)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(0.8f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(holder.root_layout.getContext().getResources().getColor(R.color.c_fd857c)), 2, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mProductPriceTv.setText(sp);
        // Shows the tier-0 minimum; for example, num 5 with unit 件 gives 销售≥5件.
        holder.mGroupCountTv.setText("销售≥" + item.getSettlePrices().get(0).getNum() + item.getSettlePrices().get(0).getUnit());
        holder.mCreateGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set before any tap, since it is called without a null check.
                mListener.onShareClick(item.getActivityId());
            }
        });
        // The width matches the image, so the row is exactly one image wide.
        holder.root_layout.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface IGroupClickListener {
        void onShareClick(String activityId);
    }



    class ProductViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        View root_layout;
        TextView mGroupCountTv;
        TextView mProductName;
        TextView mProductPriceTv;
        TextView mCreateGroupTv;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = Utils.findViewById(itemView, R.id.iv_recommend_image);
            root_layout = Utils.findViewById(itemView, R.id.root_layout);
            mGroupCountTv = Utils.findViewById(itemView, R.id.tv_recommend_count);
            mProductName = Utils.findViewById(itemView, R.id.tv_recommend_name);
            mProductPriceTv = Utils.findViewById(itemView, R.id.tv_recommend_price);
            mCreateGroupTv = Utils.findViewById(itemView, R.id.tv_create_group);
        }
    }

    /**
     * Set once in the constructor and used for the image width, the image height and the card
     * width.
     */
    int mImageWidth;
}
