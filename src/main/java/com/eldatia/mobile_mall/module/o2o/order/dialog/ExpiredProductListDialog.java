/*
 * Shows a list of expired products in a dialog with a single OK button. The constructor takes the
 * list, and initDialog sizes the window, inflates the layout, binds the list to
 * ExpiredProductListAdapter and wires the button. The list height is capped after its first layout
 * pass. A caller that wants to react to OK registers an IClickListener through setmListener, and
 * may do so any time before the tap, because the listener is read only when the button is clicked.
 */
package com.eldatia.mobile_mall.module.o2o.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.adapter.ExpiredProductListAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.user_entity.ExpiredProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 到期商品列表对话框
 */

public class ExpiredProductListDialog extends Dialog {

    /**
     * Optional; while null, tapping OK only dismisses the dialog.
     */
    private IClickListener mListener;

    public void setmListener(IClickListener mListener) {
        this.mListener = mListener;
    }

    private ListView mExpiredProductListView;
    private TextView mOKTv;

    private ExpiredProductListAdapter mAdapter;

    /**
     * The empty list is replaced by the constructor argument before initDialog passes it to the
     * adapter.
     */
    private List<ExpiredProductBean.ProductSettlementBean> mProductList = new ArrayList<>();

    public ExpiredProductListDialog(Context context, List<ExpiredProductBean.ProductSettlementBean> bankList) {
        super(context, R.style.CitySelectDialogStyle);
        mProductList = bankList;
        initDialog();
    }

    private void initDialog() {

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dialog width is 80% of the display width, truncated to int; a 1080 px display gives 864.
        layoutParams.width = (int) (UIHelper.getDisplayWidth() * 0.8);
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_expired_product_list);

        mExpiredProductListView = findViewById(R.id.list_bank);
        mOKTv = findViewById(R.id.tv_dialog_ok);

        mAdapter = new ExpiredProductListAdapter(getContext(), mProductList, R.layout.item_expired_list);
        mExpiredProductListView.setAdapter(mAdapter);
        setListener();

        //Set the list height with dynamic
        mExpiredProductListView.post(new Runnable() {
            @Override
            public void run() {
                // This runs after the list has been laid out, so its measured height is real
                // rather than zero. If the list is taller than a third of the screen, it is
                // clamped to that height and scrolls. For example, on a 1920 px screen a 900 px
                // list becomes 640 px.
                int screenHeight = UIHelper.getDisplayHeight();
                int maxHeight = screenHeight / 3;
                if (mExpiredProductListView.getMeasuredHeight() > maxHeight) {
                    mExpiredProductListView.getLayoutParams().height = maxHeight;
                    mExpiredProductListView.requestLayout();
                }
            }
        });
    }

    private void setListener() {
        mOKTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so commit runs while the dialog is still
                // showing.
                if (mListener != null) {
                    mListener.commit();
                }
                dismiss();
            }
        });
    }

    public interface IClickListener {
        void commit();
    }


}
