package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.BasicAdapter;

import java.util.List;

/**
 * One line of text per row, in the row layout given by the caller. The text goes into the view
 * with id tv_text, or into the row itself when the layout is a bare TextView.
 */
public class TextAdapter extends BasicAdapter<String> {
    private final int mLayoutId;

    public TextAdapter(Context context, List<String> list, int layoutId) {
        super(context, list);
        mLayoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return mLayoutId;
    }

    @Override
    public void initView(CommonViewHolder holder, String text, int position) {
        View view = holder.getConvertView().findViewById(R.id.tv_text);
        if (view == null) {
            view = holder.getConvertView();
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
