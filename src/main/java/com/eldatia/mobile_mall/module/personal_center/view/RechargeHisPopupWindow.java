/*
 * A full-screen popup that lists phone numbers cached by RechargeHisModel. Tapping a row passes
 * that number to OnRechargeHisClick and closes the popup. The clear entry empties the list, stores
 * an empty RechargeHisBean in the model and closes the popup. Tapping the root view also closes
 * it. dataLs is shared by the adapter and both click handlers, so all of them see whichever list
 * it currently references.
 */
package com.eldatia.mobile_mall.module.personal_center.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.personal_center.RechargeHisModel;
import com.torsanix.model.user_entity.RechargeHisBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeHisPopupWindow extends PopupWindow {
    private ListView mListView;
    private TextView mClearHisTv;
    private Context mContext;//上下文环境
    private List<String> dataLs;
    private OnRechargeHisClick itemCallback;
    RechargeHisModel hisModel;
    public RechargeHisPopupWindow(Context context, RechargeHisModel hisModel, final OnRechargeHisClick callback) {
        super(context);
        mContext = context;
        this.hisModel = hisModel;
        // Falls back to a new empty list when there is no cached bean or it has no list.
        if(hisModel.getCachePhones()!=null && hisModel.getCachePhones().getHislist()!=null){
            // dataLs holds the same list object that getHislist returned, so the later clear()
            // calls act on that object.
            dataLs = hisModel.getCachePhones().getHislist();
        }else {
            dataLs = new ArrayList<>();
        }
        initView();
        //设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置外部可触
        this.setOutsideTouchable(true);
        this.update();
        // itemCallback is assigned after initView. That order works because the item listener
        // reads it only when a row is tapped.
        itemCallback = callback;
        // The window background is semi-transparent black behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4c000000")));
    }

    public void setDatalist(List<String> datalist) {
        // The old list object is emptied before the reference is swapped, so anyone else holding
        // it sees it cleared.
        dataLs.clear();
        dataLs = datalist;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Field initializers run before the constructor body, so mAdapter already exists when the
     * constructor calls initView.
     */
    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return dataLs.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row and never reuses convertView.
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_pop,
                    parent, false);
            TextView phone = (TextView) item.findViewById(R.id.item_phone);
            phone.setText(dataLs.get(position));
            return item;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the click handler reads dataLs by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    };

    public interface OnRechargeHisClick{
        void onPhoneClick(String phone);
    }
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popw_rechargehistory, null);
        mListView = (ListView) view.findViewById(R.id.history_recharge);
        mClearHisTv = (TextView) view.findViewById(R.id.pop_recharge_clearhistory);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemCallback.onPhoneClick(dataLs.get(position));
                RechargeHisPopupWindow.this.dismiss();
            }
        });
        mClearHisTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shown list, refreshes it, replaces the cache with an empty bean, then
                // closes the popup.
                dataLs.clear();
                mAdapter.notifyDataSetChanged();
                hisModel.cachePhones(new RechargeHisBean());
                RechargeHisPopupWindow.this.dismiss();
            }
        });
        mListView.setAdapter(mAdapter);
        // Both dimensions are MATCH_PARENT, so pop_root spans the screen, and a tap outside the
        // list rows closes the popup.
        view.findViewById(R.id.pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeHisPopupWindow.this.dismiss();
            }
        });
        setContentView(view);
    }
}
