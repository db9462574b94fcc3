/*
 * A bottom dialog, full width and three fifths of the display height, that lists the user's
 * receiving addresses. Addresses whose isEnable equals "0" start out marked as selected. Tapping a
 * row marks only that row, closes the dialog and reports the address. The "other" text calls
 * onShowOther and leaves the dialog open.
 */
package com.eldatia.mobile_mall.module.account.address_mag.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.AddressDialogAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class SendAddressDialog extends Dialog {
    private ImageView mCloseImg;
    private ListView mListView;
    private SelectAction mSelectAction;
    private TextView tvOther;
    List<ReceiveAddressBean> addrList = new ArrayList<>();
    AddressDialogAdapter mAdapter;

    public SendAddressDialog(Context context, List<ReceiveAddressBean> addrs) {
        super(context, R.style.ProductBuyDialogStyle);
        // The caller's list is shared with the adapter. setSelect calls on its entries therefore
        // show up in the adapter and are visible to the caller.
        this.addrList = addrs;
        initDialog();
    }

    public interface SelectAction {
        void onShowOther();

        void onSelectedFinish(ReceiveAddressBean addrbean);
    }

    private void initDialog() {
        // A null or empty list skips the marking loop. More than one entry can end up selected
        // when several have isEnable "0".
        if (addrList != null && addrList.size() > 0) {
            for (ReceiveAddressBean address : addrList) {
                if ("0".equals(address.getIsEnable())) {
                    address.setSelect(true);
                }
            }
        }
        setContentView(R.layout.dialog_bttom_sendaddrlist);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The multiply happens before the divide, so 2000 px gives 1200 px without losing
        // precision early.
        int ss = MyDisplayMetrics.getDisPlayMetrics().heightPixels *3/5;
        params.height = ss;
        params.width = UIHelper.getDisplayWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        mCloseImg = (ImageView) findViewById(R.id.img_close);
        mListView = (ListView) findViewById(R.id.pager_province_city_area);
        tvOther = (TextView) findViewById(R.id.tv_otheraddr);
        mAdapter = new AddressDialogAdapter(getContext(), addrList, R.layout.item_dialog_addrlist);
        mListView.setAdapter(mAdapter);
        tvOther.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectAction != null) {
                    mSelectAction.onShowOther();
                }
            }
        });
        mCloseImg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All entries are cleared first, so exactly the tapped entry stays selected.
                for (ReceiveAddressBean entity : addrList) {
                    entity.setSelect(false);
                }
                mAdapter.getItem(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
                // The dialog is closed before the callback runs. The chosen bean is then read from
                // the adapter at the tapped position.
                dismiss();
                if (mSelectAction != null) {
                    mSelectAction.onSelectedFinish(mAdapter.getItem(position));
                }
            }
        });
    }

    public void setSelectAction(SelectAction action) {
        mSelectAction = action;
    }
}
