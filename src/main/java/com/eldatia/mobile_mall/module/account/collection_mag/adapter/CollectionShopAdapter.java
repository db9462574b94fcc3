/*
 * Shows the user's favourite shops as list rows, with a confirmation dialog before a shop is
 * removed from favourites. For each row, convert sets the logo and shop name. It wires the delete
 * icon to cancal and makes a tap on the whole row open a shop screen for that shopId and shopType.
 * cancal shows a TipDialog whose sure button passes the bean to the listener set through
 * setOnDeleteProListener. Removing the row is left to that listener.
 */
package com.eldatia.mobile_mall.module.account.collection_mag.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collection_entity.CollectionShopBean;

import java.util.List;

public class CollectionShopAdapter extends CommonAdapter<CollectionShopBean> {

    /**
     * Reuses the listener name from the product adapter but takes CollectionShopBean. While it is
     * null, confirming only closes the dialog.
     */
    private OnDeleteProListener mListener;

    public CollectionShopAdapter(Context context, List<CollectionShopBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CollectionShopBean t, int position) {
        // The logo is requested as the small variant at 80dp square, converted to pixels.
        holder.setImageByUrlSmallPlaceHolder(R.id.img, UrlUtil.wrapImageByType(t.getLogo(), UrlUtil
                .TARGET_SMALL, UIHelper.dip2px(80f), UIHelper.dip2px(80f)));
        holder.setText(R.id.shop_name, t.getShopName());
        ((ImageView) holder.getView(R.id.del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the bean bound on this pass, and rebinding replaces the listener, so
                // the click targets the row's current shop.
                cancal(t);
            }
        });
        // The row click is attached to the whole convert view, while the delete icon has its own
        // listener.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shop type "7" opens the mall page instead of the shop page
                if ("7".equals(t.getShopType())) {
                    // Both screens receive the same shopId and shopType.
                    MallInfoActivity.startMe(mContext, t.getShopId(), t.getShopType());
                } else {
                    ShopActivity.startMe(mContext, t.getShopId(), t.getShopType());
                }

            }
        });
    }

    /**
     * A new TipDialog is created on each tap, with the title hidden so only the confirmation
     * message is shown.
     */
    public void cancal(final CollectionShopBean bean) {
        final TipDialog tipDialog = new TipDialog(mContext);
        tipDialog.hideTitleText();
        tipDialog.setMessage("确定取消收藏此店铺吗？");
        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the listener runs, and only if one is registered.
                tipDialog.dismiss();
                if (mListener != null) {
                    mListener.deletePro(bean);
                }
            }
        }).show();
    }

    public void setOnDeleteProListener(OnDeleteProListener listener) {
        mListener = listener;
    }

    public interface OnDeleteProListener {
        void deletePro(CollectionShopBean bean);
    }
}
