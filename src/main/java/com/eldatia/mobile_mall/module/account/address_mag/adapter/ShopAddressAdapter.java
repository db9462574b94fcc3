/*
 * Binds each ReceiveAddressBean to a shop address row, filling in only the address text. Edit,
 * delete and set-default taps are routed to a DeleteListener, which ShopAddressListActivity
 * implements. A delete first asks for confirmation in a TipDialog. The default icon and label are
 * looked up only so click handlers can be attached, and their look is left to the layout.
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

public class ShopAddressAdapter extends CommonAdapter<ReceiveAddressBean> {
    private DeleteListener mAddressAction;
    private TipDialog mDialog;//删除提示


    public ShopAddressAdapter(Context context, List<ReceiveAddressBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ReceiveAddressBean t, int position) {
        final ImageView iv_default = (ImageView) holder.getView(R.id.iv_default);
        TextView txt_set_address_default = (TextView) holder.getView(R.id.txt_set_address_default);
        // The joined province, city and area text from StringUtils is followed directly by the
        // detail address.
        holder.setText(R.id.address, StringUtils.convertProvinceCityArea(t.getProvince(), t.getCity(), t.getArea()) + t.getDetailAddress());//省市区
        TextView editView = (TextView) holder.getView(R.id.txt_address_edit);
        // Handlers are reattached on each convert so that they capture the bean now in this row,
        // and a tap is ignored while no listener is set.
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
                        // Marks the bean as default ("0") before calling the listener, so a second
                        // tap on the same row is ignored. This adapter does not redraw the row
                        // itself.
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
        // A new dialog replaces mDialog on every call. Both buttons dismiss it, and only the sure
        // button forwards the delete.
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
                    // The listener does the actual delete; this adapter leaves its own list
                    // unchanged.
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
     * Row action callbacks implemented by ShopAddressListActivity: delete goes to the presenter,
     * edit opens the edit screen for a result, and setDefault goes to the presenter.
     */
    public interface DeleteListener {
        void delete(ReceiveAddressBean t);

        void edit(ReceiveAddressBean t);

        void setDefault(ReceiveAddressBean t);
    }

}
