/*
 * Bottom-anchored action sheet for a long-pressed image. setDataList appends labels to the list
 * handed to TextAdapter and stores the callback. A row tap dismisses the dialog and picks the
 * callback method from the position and the list size: with three rows, positions 0 to 2 mean
 * share, decode, save; with two rows, 0 and 1 mean share, save. With any other size, a tap only
 * dismisses.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.personal_center.adapter.TextAdapter;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按分享图片，保存图片等
 */

public class LongPressDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mCloseTxt;

    /**
     * Given to the adapter at construction. setDataList changes it in place and then notifies the
     * adapter.
     */
    private List<String> mList = new ArrayList<>();
    private TextAdapter mAdapter;
    private LongCallBack mLongCallBack;


    public LongPressDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_long_press);
        mListView = (ListView) findViewById(R.id.list_long_press);
        mCloseTxt = (TextView) findViewById(R.id.txt_close);
        mCloseTxt.setOnClickListener(this);
        mAdapter = new TextAdapter(getContext(), mList, R.layout.item_txt);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
    }

    public void setDataList(List<String> list, LongCallBack longCallBack) {
        this.mLongCallBack = longCallBack;
        // Appends instead of replacing. Two calls with 3 labels give 6 rows, and then no branch in
        // onItemClick matches.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_close:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no rows or no callback, the tap is ignored and the dialog stays open.
        if (ListUtils.isEmpty(mList))
            return;
        if (mLongCallBack == null)
            return;
        // The dialog is dismissed before the callback runs.
        this.dismiss();
        // The label text is never read; the action depends only on the row count and position, so
        // labels must be supplied in this order.
        if (3 == mList.size()) {
            switch (position) {
                case 0:
                    mLongCallBack.share2Friends();
                    break;
                case 1:
                    mLongCallBack.decodeImage();
                    break;
                case 2:
                    mLongCallBack.save2Local();
                    break;
            }
        } else if (2 == mList.size()) {
            switch (position) {
                case 0:
                    mLongCallBack.share2Friends();
                    break;
                case 1:
                    mLongCallBack.save2Local();
                    break;
            }
        }

    }

    public interface LongCallBack {
        void share2Friends();

        void decodeImage();

        void save2Local();
    }
}
