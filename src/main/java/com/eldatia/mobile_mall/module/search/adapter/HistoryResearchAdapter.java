/*
 * Binds plain-string search history rows. Tapping the text hands that keyword to the listener
 * through addHis, and tapping the delete icon hands the row's bound position to deleteHis. The
 * constructor flag decides for all rows whether the delete icon is shown.
 */
package com.eldatia.mobile_mall.module.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;

import java.util.List;

public class HistoryResearchAdapter extends CommonAdapter<String> {
    private HisUpdateListener mListener;
    boolean isShowDel;

    public HistoryResearchAdapter(Context context, List<String> datas, int layoutId, HisUpdateListener mListener, boolean isShow) {
        super(context, datas, layoutId);
        this.mListener = mListener;
        this.isShowDel = isShow;
    }

    @Override
    public void convert(ViewHolder holder, final String item, final int position) {
        TextView textView = (TextView) holder.getView(R.id.txt_history_key);
        textView.setText(item);
        holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.deleteHis(position);
            }
        });
        holder.getView(R.id.txt_history_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.addHis(item);
            }
        });
        // Hiding uses INVISIBLE, so the icon keeps its space in the row and the text does not
        // shift.
        if (!isShowDel) holder.getView(R.id.img_del).setVisibility(View.INVISIBLE);
    }


    /**
     * Callbacks the host implements; positon is the adapter position of the row whose delete icon
     * was tapped.
     */
    public interface HisUpdateListener {
        void addHis(String value);

        void deleteHis(int positon);
    }
}
