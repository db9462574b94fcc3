/*
 * Binds the merchant's product-management list. Each row shows the name, a price with a larger
 * integer part, either a commission or a sales count, the listing time, an image, a share action
 * and a batch checkbox. It also shows a shelf or drop-off button, chosen by the list mode fixed at
 * construction. Every button and checkbox click is forwarded to a single OnProductManagerItemClick
 * set by the caller, and each forward is skipped when none is set. Batch mode is a flag the caller
 * toggles with isBatch. Each row's checked state lives on the bean's isBatch field, so it survives
 * view recycling.
 */
package com.eldatia.mobile_mall.module.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sobot.chat.utils.ScreenUtils;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.ProductManagerProductBean;

import java.util.List;

public class ProductManagerAdapter extends CommonAdapter<ProductManagerProductBean> {

    private Context mContext;
    private boolean mIsDropOff;
    private boolean mIsBatch;

    public ProductManagerAdapter(Context context, List<ProductManagerProductBean> datas, boolean isDropOff) {
        super(context, R.layout.item_product_manager, datas);
        mContext = context;
        mIsDropOff = isDropOff;
    }

    /**
     * Only changes the flag. The adapter must be refreshed before rows already shown add or remove
     * the batch column.
     */
    public void isBatch(boolean isBatch) {
        this.mIsBatch = isBatch;
    }

    @Override
    protected void convert(ViewHolder holder, final ProductManagerProductBean productManagerProductBean, final int position) {
        holder.setText(R.id.id_tv_name, productManagerProductBean.getProductName());
        //商品现价
        String price = "¥" + productManagerProductBean.getSellPrice();
        // The price text is "¥" plus the sell price's string form, and handlePrice then splits its
        // font sizes at the dot.
        holder.setText(R.id.id_tv_price, handlePrice(price));
        //预期佣金
        holder.setVisible(R.id.id_tv_money, productManagerProductBean.getCommissionPrice() > 1e-5);
        //销售
        holder.setVisible(R.id.id_tv_sale, productManagerProductBean.getCommissionPrice() < 1e-5);
        // %d needs getSales to return an integral type, otherwise String.format throws.
        holder.setText(R.id.id_tv_sale, String.format("销售%d件", productManagerProductBean.getSales()));
        holder.setText(R.id.id_tv_money, "¥" + productManagerProductBean.getCommissionPrice());
        //上架时间
        holder.setVisible(R.id.id_tv_date, TextUtils.isEmpty(productManagerProductBean.getAddTime()) ? View.INVISIBLE : View.VISIBLE);
        holder.setText(R.id.id_tv_date, "上架时间：" + productManagerProductBean.getAddTime());
        //商品下架（商品管理上架/编辑、商品管理下架/上架）
        setSellAndDropOffBtn(holder, productManagerProductBean, position);
        //商品图片
        SimpleDraweeView imgGood = holder.getView(R.id.img_good);
        String goodImgUrl = UrlUtil.wrapImageByType(productManagerProductBean.getProductLogo(), UrlUtil.TARGET_MIDDLE, UIHelper.dip2px(115), UIHelper.dip2px(115));
        FrescoUtils.showThumb(goodImgUrl, imgGood, UIHelper.dip2px(115), UIHelper.dip2px(115));
        // Rows without share info keep the share view's space but hide it. The click listener is
        // attached either way.
        holder.setVisible(R.id.id_tv_share, productManagerProductBean.getShareInfo() != null ? View.VISIBLE : View.INVISIBLE);
        holder.setOnClickListener(R.id.id_tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductManagerItemClick != null) {
                    onProductManagerItemClick.onShare(productManagerProductBean);
                }
            }
        });
        LinearLayout root_view = (LinearLayout) holder.getView(R.id.root_view);
        final CheckBox cbBatch = (CheckBox) holder.getView(R.id.cb_batch);

        // The context must be an Activity because it is cast here to read the screen width. Each
        // row is stretched to the full screen width.
        final int screenWidth = ScreenUtils.getScreenWidth((Activity) mContext);
        root_view.getLayoutParams().width = screenWidth;
        FrameLayout fl_batch = (FrameLayout) holder.getView(R.id.fl_batch);
        // The batch column shows only while batch mode is on.
        fl_batch.setVisibility(mIsBatch?View.VISIBLE: View.GONE);
        // The checkbox is reset from the bean on every bind, so a recycled view never carries
        // another row's checked state.
        cbBatch.setChecked(productManagerProductBean.isBatch);
        cbBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new checked state is written back to the bean before the callback runs, so
                // the callback can count selections from the data list.
                productManagerProductBean.isBatch=cbBatch.isChecked();
                if (onProductManagerItemClick != null) {
                    onProductManagerItemClick.onBatch();
                }
            }
        });
    }


    /**
     * 处理字体大小
     */
    private SpannableString handlePrice(String price) {
        SpannableString lastPipeSpannable = new SpannableString(price);
        // For "¥12.50" the dot is at index 3, so "¥12" is drawn at 17sp and ".50" at 13sp. A price
        // without a dot keeps the view's own size.
        if (price.indexOf(".") != -1) {
            int bigFontSize = 17;
            lastPipeSpannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(mContext, bigFontSize)), 0, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int smallFontSize = 13;
            lastPipeSpannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(mContext, smallFontSize)), price.indexOf("."), price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return lastPipeSpannable;
    }

    /**
     * 商品下架（商品管理上架/编辑、商品管理下架/上架）
     */
    private void setSellAndDropOffBtn(ViewHolder holder, final ProductManagerProductBean productManagerProductBean, final int position) {
        // In the dropped-off list only the shelf button shows, and it reports shelving. In the
        // other list only the drop-off button shows. Each listener captures the bean and position
        // from this bind.
        if (mIsDropOff) {
            holder.setVisible(R.id.id_tv_shelf, true);
            holder.setVisible(R.id.id_tv_drop_off, false);
            holder.setVisible(R.id.id_tv_edit, false);
            holder.setOnClickListener(R.id.id_tv_shelf, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductManagerItemClick != null) {
                        onProductManagerItemClick.onShelf(productManagerProductBean, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.id_tv_shelf, false);
            holder.setVisible(R.id.id_tv_drop_off, true);
            holder.setVisible(R.id.id_tv_edit, false);
            holder.setOnClickListener(R.id.id_tv_drop_off, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductManagerItemClick != null) {
                        onProductManagerItemClick.onDropOff(productManagerProductBean, position);
                    }
                }
            });
            holder.setOnClickListener(R.id.id_tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProductManagerItemClick != null) {
                        onProductManagerItemClick.onEditPrice(productManagerProductBean);
                    }
                }
            });
        }
    }

    /**
     * The single receiver for all row actions. While it is null, clicks reach no one.
     */
    private OnProductManagerItemClick onProductManagerItemClick;

    public void setOnProductManagerItemClick(OnProductManagerItemClick onProductManagerItemClick) {
        this.onProductManagerItemClick = onProductManagerItemClick;
    }

    public interface OnProductManagerItemClick {
        void onEditPrice(ProductManagerProductBean productManagerProductBean);

        void onDropOff(ProductManagerProductBean productManagerProductBean, int position);

        void onShelf(ProductManagerProductBean productManagerProductBean, int position);

        void onShare(ProductManagerProductBean productManagerProductBean);

        void onBatch();
    }
}
