/*
 * Shows a bottom-anchored sheet containing a title and one ListView, which lists either promise
 * entries or promotions. The constructor sizes the window and binds the views, and callers then
 * fill the list through setData or setPromotionData. Each of those calls installs a new adapter
 * and replaces whatever was shown before. The close icon and the OK button both dismiss the
 * dialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.product.adapter.PromiseListAdapter;
import com.eldatia.mobile_mall.module.product.adapter.PromotionAdapter;
import com.torsanix.model.product_entity.NameDescBean;
import com.torsanix.model.product_entity.PromotionBean;
import com.torsanix.utils.ext.MyDisplayMetrics;

import java.util.List;

public class PromiseListDialog extends Dialog implements View.OnClickListener {

    private TextView mPromiseTitleTxt;
    private ImageView mIvClose;
    private Button mBtnOk;
    private ListView mListView;
    private PromiseListAdapter mAdapter;
    private PromotionAdapter mPromotionAdapter;
    /**
     * Passed to PromiseListAdapter in setData, so setType must be called before setData to take
     * effect.
     */
    private String joinShopId = "";

    public PromiseListDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_promise_information);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width and half the display height; for example, 1920 px gives 960.
        lp.height = MyDisplayMetrics.getDisPlayMetrics().heightPixels * 1 / 2;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    private void initView() {
        mPromiseTitleTxt = (TextView) findViewById(R.id.txt_promise_title);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setType(String joinShopId) {
        this.joinShopId = joinShopId;
    }

    public void setPromiseTitle(String title) {
        mPromiseTitleTxt.setText(title);
    }

    /**
     * Builds a fresh adapter for each call, replacing any promotion list currently shown.
     */
    public void setData(List<NameDescBean> bean) {
        mAdapter = new PromiseListAdapter(getContext(), bean, R.layout.item_listview_promise);
        mAdapter.setType(joinShopId);
        mListView.setAdapter(mAdapter);
    }

    public void setPromotionData(List<PromotionBean> list) {
        mPromotionAdapter = new PromotionAdapter(getContext(), list, R.layout.item_listview_promotion);
        mListView.setAdapter(mPromotionAdapter);
    }

}
