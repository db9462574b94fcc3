/*
 * Shows the rows of a cart, one per SKU, and turns taps on a row's checkbox, quantity text, minus
 * and plus into changes to that row's item followed by a call to the listener. The item is changed
 * in place, and the quantity text is updated directly instead of rebinding the row. The listener
 * is told only afterwards. setListener must be called before any row can be tapped, because every
 * handler calls the listener without a null check.
 */
package com.eldatia.mobile_mall.module.behalf_order.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.o2o_entity.behalf.BehalfCartListBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.List;

public class BehaifCarAdapter extends BaseQuickAdapter<BehalfCartListBean.SkuListBean, BaseViewHolder> {

    private OnChildClickListener listener;

    public BehaifCarAdapter(List<BehalfCartListBean.SkuListBean> datas) {
        super(R.layout.item_behalf_car_list, datas);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final BehalfCartListBean.SkuListBean item) {
        if (item != null) {
            helper.setText(R.id.product_name, item.getProductName());
            // Joining with "" makes the quantity a String, so setText shows it as text.
            helper.setText(R.id.cart_item_num, item.getQuantity() + "");
            helper.setText(R.id.tv_params, item.getSaleattr());
            helper.setText(R.id.product_price, item.getPrice() + "元");
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(item.getImage(), UrlUtil.TARGET_MIDDLE), (SimpleDraweeView) helper.getView(R.id.product_image));
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.check_product);
            final TextView cartnum = (TextView) helper.getView(R.id.cart_item_num);
            // The minus enabled state is set only at bind time. For example, a tap that lowers 2
            // to 1 leaves the minus enabled until the row is rebound, so the click handler checks
            // the bound again itself.
            if (item.getQuantity() <= 1) {
                helper.getView(R.id.cart_reduce_num).setEnabled(false);
            } else {
                helper.getView(R.id.cart_reduce_num).setEnabled(true);
            }

            //点击选择框
            checkBox.setChecked(item.isCheck());
            // Flips the item's check flag before telling the listener, so the callback sees the
            // new state. The checkbox's own checked state changes with the tap.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                    } else {
                        item.setCheck(true);
                    }
                    listener.onClickCheckBox(item);
                }
            });

            // A tap on the quantity text changes nothing itself and just passes the item to the
            // listener.
            helper.getView(R.id.cart_item_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTextNumClick(item);
                }
            });


            //点击 -
            helper.getView(R.id.cart_reduce_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 is the lower bound. At quantity 1 a tap only shows a toast, and the
                    // listener is not called.
                    if (item.getQuantity() <= 1) {
                        ToastUtils.show(mContext, "不能再少啦");
                    } else {
                        item.setQuantity((item.getQuantity() - 1));
                        // cartnum was captured at bind time, so the visible count changes without
                        // notifying the adapter.
                        cartnum.setText(String.valueOf(item.getQuantity()));
                        listener.onClickReduceNum(item);
                    }
                }
            });

            //点击+
            helper.getView(R.id.cart_add_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's stock is the upper bound. With stock 3, a tap at quantity 3 only
                    // shows a toast, while a tap at 2 raises it to 3 and calls onClickAddNum.
                    if (item.getQuantity() >= item.getStock()) {
                        ToastUtils.show(mContext, 1, "超出购买数量！");
                    } else {
                        item.setQuantity(item.getQuantity() + 1);
                        cartnum.setText(String.valueOf(item.getQuantity()));
                        listener.onClickAddNum(item);
                    }
                }
            });
        }
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * The checkbox, reduce and add callbacks receive the item after its flag or quantity has been
     * changed. onTextNumClick receives it unchanged.
     */
    public interface OnChildClickListener {
        void onClickCheckBox(BehalfCartListBean.SkuListBean cartGoodsBean);

        void onClickReduceNum(BehalfCartListBean.SkuListBean cartGoodsBean);

        void onTextNumClick(BehalfCartListBean.SkuListBean cartGoodsBean);

        void onClickAddNum(BehalfCartListBean.SkuListBean cartGoodsBean);
    }

}
