/*
 * Shows the user's favourite products as list rows and asks for confirmation before a product is
 * removed from favourites. For each row, convert fills in the thumbnail, name and price and makes
 * the delete icon call cancal. cancal opens a TipDialog, and only the sure button passes the bean
 * to the OnDeleteProListener registered through setOnDeleteProListener. The adapter does not
 * remove the row itself; that is left to the listener.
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
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collection_entity.CollectionProBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class CollectionProAdapter extends CommonAdapter<CollectionProBean> {

    /**
     * Stays null until setOnDeleteProListener is called, and while it is null, confirming the
     * dialog only closes it.
     */
    private OnDeleteProListener mListener;

    public CollectionProAdapter(Context context, List<CollectionProBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final CollectionProBean t, int position) {
        // Asks UrlUtil for the small image variant sized 80dp by 80dp, converted to pixels with
        // dip2px.
        holder.setImageByUrlSmallPlaceHolder(R.id.img, UrlUtil.wrapImageByType(t.getCommodityImagePath(), UrlUtil
                .TARGET_SMALL, UIHelper.dip2px(80), UIHelper.dip2px(80)));
        holder.setText(R.id.pro_name, t.getCommodityName());
        // convertPrice formats the present price with the yuan sign as its prefix.
        holder.setText(R.id.price, StringUtils.convertPrice(t.getPresentPrice(), "¥"));
        ((ImageView) holder.getView(R.id.del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // t is final so the click captures this row's bean, and because the listener is
                // set again on every bind, a recycled row deletes the item it currently shows.
                cancal(t);
            }
        });
    }

    /**
     * Builds a new dialog on each call, so each tap gets its own dialog instance.
     */
    public void cancal(final CollectionProBean bean) {
        final TipDialog tipDialog = new TipDialog(mContext);
        tipDialog.hideTitleText();
        tipDialog.setMessage("确定取消收藏此商品吗？");
        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before notifying, so it is gone before the listener starts any
                // request.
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
        void deletePro(CollectionProBean bean);
    }
}
