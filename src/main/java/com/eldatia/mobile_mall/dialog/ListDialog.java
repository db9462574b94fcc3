/*
 * BaseDialog that shows a list of strings with its bottom layout hidden; tapping a row passes that
 * row's string to OnItemClickListener. setContentList copies the given strings into mContentList
 * and attaches a new adapter on each call.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Dialog
 */
public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private List<String> mContentList = new ArrayList<>();
    private ListView mContentListView;
    private OnItemClickListener itemListener;

    public ListDialog(Context context) {
        super(context);
        this.initDialog();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    private void initDialog() {
        View v = View.inflate(getContext(), R.layout.dialog_list, null);
        mContentListView = (ListView) v.findViewById(R.id.list_dialog);
        mContentListView.setOnItemClickListener(this);
        this.hideBottomLayout();
        this.setContent(v);

    }

    public void setContentList(List<String> list) {
        // A list that ListUtils reports as empty is ignored, so any earlier rows stay on screen.
        if (!ListUtils.isEmpty(list)) {
            // Clearing first means repeated calls replace the rows instead of appending to them.
            mContentList.clear();
            mContentList.addAll(list);
            DialogListAdapter dialogListAdapter = new DialogListAdapter(getContext(), mContentList, R.layout.item_company);
            mContentListView.setAdapter(dialogListAdapter);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.itemListener != null) {
            // The string is read back from the adapter, which is backed by mContentList. The
            // dialog stays open after the tap.
            String item = (String) adapterView.getAdapter().getItem(position);
            this.itemListener.onItemClick(item);
        }
    }

    private class DialogListAdapter extends CommonAdapter<String> {
        public DialogListAdapter(Context context, List<String> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String data, int position) {
            // Each row shows its string in the name TextView of the item_company layout.
            TextView mTxtCompanyName = (TextView) holder.getView(R.id.txt_company_name);
            mTxtCompanyName.setText(data);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
