/*
 * Binds each ReceiveAddressBean to a row showing name, phone, address, neighbourhood and a default
 * marker. Edit, delete and set-default taps go to the DeleteListener set through
 * setOnDeleteListener. A delete is confirmed in a TipDialog before the listener hears of it.
 * Without a listener the dialog still opens, but no action reaches anyone.
 */
package com.eldatia.mobile_mall.module.account.address_mag.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

public class MyReceiveAddressAdapter extends CommonAdapter<ReceiveAddressBean> {
    /**
     * Receiver of row actions. It stays null until setOnDeleteListener is called, and every click
     * handler checks for that.
     */
    private DeleteListener mAddressAction;
    private TipDialog mDialog;//删除提示


    public MyReceiveAddressAdapter(Context context, List<ReceiveAddressBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ReceiveAddressBean t, int position) {
        final ImageView iv_default = (ImageView) holder.getView(R.id.iv_default);
        TextView txt_set_address_default = (TextView) holder.getView(R.id.txt_set_address_default);
        // An isEnable of "0" marks the default address. Any other value, null included, shows the
        // set-as-default icon and label.
        if ("0".equals(t.getIsEnable())) {//默认地址
            iv_default.setImageResource(R.drawable.cart_xuanzhe_02);
            txt_set_address_default.setText("默认地址");
        } else {
            iv_default.setImageResource(R.drawable.cart_xuanzhe_01);
            txt_set_address_default.setText("设为默认");
        }
        holder.setText(R.id.name, t.getReceiveName());
        holder.setText(R.id.phone, t.getPhone());
        // The joined province, city and area text from StringUtils is followed directly by the
        // detail address.
        holder.setText(R.id.address, StringUtils.convertProvinceCityArea(t.getProvince(), t.getCity(), t.getArea()) + t.getDetailAddress());//省市区
        if (!StringUtils.isEmpty(t.getNeighbourhood())) {
            holder.setText(R.id.txt_neighbourhood, "小区：" + t.getNeighbourhood());
        } else {
            // Clearing the text keeps a row view bound earlier to another address from showing its
            // old neighbourhood.
            holder.setText(R.id.txt_neighbourhood, "");
        }
        TextView editView = (TextView) holder.getView(R.id.txt_address_edit);
        // Listeners are set again in every convert call so that each one captures the bean now
        // bound to the row.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressAction != null) {
                    mAddressAction.edit(t);
                }
            }
        });
        TextView cancelView = (TextView) holder.getView(R.id.txt_address_delete);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancal(t);
            }
        });

        iv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressAction != null) {
                    if (!"0".equals(t.getIsEnable())) {//不能点正在使用的地址
                        // The bean is marked default locally before the listener is told. This
                        // adapter does not redraw the row, so its look changes only when the list
                        // is bound again.
                        t.setIsEnable("0");
                        mAddressAction.setDefault(t);
                    }

                }
            }
        });

        txt_set_address_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressAction != null) {
                    if (!"0".equals(t.getIsEnable())) {//不能点正在使用的地址
                        t.setIsEnable("0");
                        mAddressAction.setDefault(t);
                    }

                }
            }
        });

    }

    public void cancal(final ReceiveAddressBean bean) {
        // Each call replaces mDialog with a new dialog. The sure and cancel handlers are attached
        // after show, and both dismiss it.
        mDialog = new TipDialog(mContext);
        mDialog.setLeftBtnText("取消");
        mDialog.setRightBtnText("确定");
        mDialog.hideTitleText();
        mDialog.setMessage("确定删除此地址吗？");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        mDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddressAction != null) {
                    // Removing the bean is left to the listener; this adapter does not take it out
                    // of its own list.
                    mAddressAction.delete(bean);
                }
                mDialog.dismiss();
            }
        });
        mDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void setOnDeleteListener(DeleteListener mDeleteListener) {
        this.mAddressAction = mDeleteListener;
    }


    /**
     * Row action callbacks. ShopAddressAdapter declares its own interface of the same shape, and
     * that is the one ShopAddressListActivity implements.
     */
    public interface DeleteListener {
        void delete(ReceiveAddressBean t);

        void edit(ReceiveAddressBean t);

        void setDefault(ReceiveAddressBean t);
    }

}
