/*
 * Binds one search-history row per SuggestData: the keyword text, a delete icon, and a horizontal
 * row of related-keyword chips built in code. Clicks are forwarded to the HisUpdateListener given
 * to the constructor. The adapter never changes its own list, so the listener is responsible for
 * adding or removing entries and refreshing. The delete-icon visibility flag is fixed at
 * construction and applies to every row.
 */
package com.eldatia.mobile_mall.module.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.SuggestBean;

import java.util.List;

/**
 * <p>
 * 描述： 搜索历史
 */
public class HistoryAdapterV201 extends CommonAdapter<SuggestBean.SuggestData> {
    private HisUpdateListener mListener;
    boolean isShowDel;

    /**
     * isShow decides whether rows show the delete icon; mListener must be non-null because both
     * click handlers call it without a check.
     */
    public HistoryAdapterV201(Context context, List<SuggestBean.SuggestData> datas, int layoutId, HisUpdateListener mListener, boolean isShow) {
        super(context, datas, layoutId);
        this.mListener = mListener;
        this.isShowDel = isShow;
    }

    @Override
    public void convert(ViewHolder holder, final SuggestBean.SuggestData item,final int position) {
        TextView textView = (TextView) holder.getView(R.id.txt_history_key);
        textView.setText(item.getKeyword());
        // The delete click reports the adapter position captured when this row was bound.
        holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.deleteHis(position);
            }
        });
        if (!isShowDel) holder.getView(R.id.img_del).setVisibility(View.INVISIBLE);

        LinearLayout llLayout = (LinearLayout)holder.getView(R.id.ly_hotkey);
        LinearLayoutManager sd=new LinearLayoutManager(mContext);
        sd.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Rows are recycled, so chips added for an earlier item are cleared before this item's
        // chips are built.
        llLayout.removeAllViews();
        if(item.getRelevantKeywords()!=null && item.getRelevantKeywords().size()>0)
        for(int i=0;i<item.getRelevantKeywords().size();i++){
            // An anonymous listener can only capture an effectively final local, hence this
            // per-iteration copy of i.
            final int j=i;
            TextView b=new TextView(mContext);
            b.setBackgroundResource(R.drawable.roundcorner_d5_f4f4f4);
            b.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            b.setPadding(UIHelper.dip2px(9),UIHelper.dip2px(8),UIHelper.dip2px(9),UIHelper.dip2px(8));
            b.setTextSize(11);
            // Related keywords are cast to text here and to String on click, so the list must hold
            // strings.
            b.setText((CharSequence) item.getRelevantKeywords().get(i));
            // The 10dp left margin spaces the chips apart.
            LinearLayout.LayoutParams l=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            l.leftMargin= UIHelper.dip2px(10);
            llLayout.addView(b,l);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip click passes both the parent entry and the chosen related keyword.
                    mListener.addHis(item,(String) item.getRelevantKeywords().get(j));
                }
            });
        }
    }

    public interface HisUpdateListener {
        void addHis(String value);
        void deleteHis(int positon);
        void addHis(SuggestBean.SuggestData item,String value);
    }

}
