/*
 * Lists map points of interest so the user can pick one as an address, with the chosen row
 * highlighted. setCheck stores the chosen position and calls notifyDataSetChanged, which rebuilds
 * chooseMap so that only that index maps to true. convert then reads chooseMap to style each row.
 * The first row never shows its snippet line.
 */
package com.eldatia.mobile_mall.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddressAdapter extends CommonAdapter<PoiItem> {
    /**
     * Per-position selection flags, rebuilt on each notifyDataSetChanged for positions 0 to
     * getCount()-1.
     */
    private Map<Integer,Boolean> chooseMap = new HashMap<>();
    public ChooseAddressAdapter(Context mContext, List<PoiItem> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }
    /**
     * -1 selects no row, so after a refresh every flag in range is false.
     */
    private int mCurrentPosition = -1;
    @Override
    public void notifyDataSetChanged() {
        // The flags are rebuilt before super.notifyDataSetChanged so rows rebind against the new
        // selection; a position outside 0..getCount()-1 marks nothing.
        for (int i=0;i<getCount();i++){
            if (i==mCurrentPosition){
                chooseMap.put(i,true);
            }else{
                chooseMap.put(i,false);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PoiItem item, int position) {
        TextView titleTV = holder.getView(R.id.txt_address);
        TextView addressTV = holder.getView(R.id.txt_address_tip);
        ImageView chooseFlag = holder.getView(R.id.img_choose_flag);
        // The null check covers positions that have no entry yet, such as rows bound before any
        // refresh; unboxing a missing Boolean would throw a NullPointerException.
        if (chooseMap.get(position)!=null&&chooseMap.get(position)){
            chooseFlag.setVisibility(View.VISIBLE);
            titleTV.setTextColor(0xfff75b47);
            titleTV.setText("[当前位置]"+item.getTitle());
        }else{
            titleTV.setTextColor(0xff333333);
            titleTV.setText(item.getTitle());
            chooseFlag.setVisibility(View.INVISIBLE);
        }
        // The first row always hides its snippet, whether or not it is selected; every other row
        // shows it.
        if (position==0){
            addressTV.setVisibility(View.GONE);
        }else{
            addressTV.setVisibility(View.VISIBLE);
        }
        addressTV.setText(item.getSnippet());
    }

    public void setCheck(int position){
        this.mCurrentPosition = position;
        notifyDataSetChanged();
    }
}
