/*
 * Fills the header row of an order in the export-order list with the order id, the status
 * description and a checkbox that mirrors isChecked(). A checkbox click does not change the model
 * here; it only passes the order to the listener set by setListener, and nothing happens when none
 * is set.
 */
package com.eldatia.mobile_mall.module.seller_manager.adapter.provider;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.seller_manager.adapter.ExportOrderAdapter;
import com.torsanix.model.seller_entity.SellerOrderBean;

public class ExportOrderHeadProvider extends BaseItemProvider<SellerOrderBean.DataBean.OrderPageBean, BaseViewHolder> {
    private OnCheckBoxClickListener listener;

    @Override
    public void convert(BaseViewHolder helper, final SellerOrderBean.DataBean.OrderPageBean data, int position) {
        helper.setText(R.id.tv_order_id,"订单编号 : "+data.getOrderId())
                .setText(R.id.tv_status,data.getOrderStatusDesc());
        CheckBox checkBox = helper.getView(R.id.check_box);
        // Both states are set explicitly because reused row views would otherwise keep the
        // previous order's check state.
        if (data.isChecked()){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        // The click handler is replaced on every bind, so it always refers to the order now shown
        // in this row.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called after rows are
                // bound.
                if (listener!=null){
                    listener.onClickCheckBox(data);
                }
            }
        });
    }
    public void setListener(OnCheckBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        return ExportOrderAdapter.HEAD;
    }

    @Override
    public int layout() {
        return R.layout.item_export_order_head;
    }


    public interface OnCheckBoxClickListener{
        void onClickCheckBox(SellerOrderBean.DataBean.OrderPageBean item);
    }
}
