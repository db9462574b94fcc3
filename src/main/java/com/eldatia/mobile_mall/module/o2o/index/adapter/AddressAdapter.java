/*
 * Shows the user's receive addresses in a list that stays collapsed to the first three entries
 * until it is toggled open. getCount caps the row count at three while mExpandFlag is false, so
 * the list only binds those positions. toggle flips the flag, requests a refresh and then reports
 * the new state to the caller. convert marks the default address and hides the neighbourhood row
 * when it has no text.
 */
package com.eldatia.mobile_mall.module.o2o.index.adapter;

import android.content.Context;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import com.torsanix.utils.ext.StringUtils;

import java.util.List;

/**
 * 地址选取的adapter
 */
public class AddressAdapter extends CommonAdapter<ReceiveAddressBean> {

    /**
     * Starts false, so a new adapter shows at most three rows until toggle is called.
     */
    private boolean mExpandFlag = false; //是否展开

    public AddressAdapter(Context context, List<ReceiveAddressBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public int getCount() {
        // Example: with 5 addresses the collapsed count is 3 and the expanded count is 5; with 2
        // addresses both give 2.
        if (mExpandFlag) {
            return super.getCount();
        } else {
            if (mDatas.size() > 3) {
                return 3;
            } else {
                return super.getCount();
            }
        }
    }

    public boolean isOpened() {
        return mExpandFlag;
    }

    /**
     * The listener must be non-null; it is called after the refresh is requested and receives the
     * flag's new value.
     */
    public void toggle(ToggleListener toggleListener) {
        mExpandFlag = !mExpandFlag;
        notifyDataSetChanged();
        toggleListener.onToggle(mExpandFlag);
    }


    @Override
    public void convert(ViewHolder holder, final ReceiveAddressBean t, int position) {
        // An isEnable of "0" shows the default badge; INVISIBLE rather than GONE keeps the badge's
        // space, so the rows stay aligned.
        if ("0".equals(t.getIsEnable())) {
            holder.getView(R.id.img_default_address).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_default_address).setVisibility(View.INVISIBLE);
        }

        holder.setText(R.id.txt_receiver_name, t.getReceiveName());
        holder.setText(R.id.txt_receiver_phone, t.getPhone());
        holder.setText(R.id.txt_pca, StringUtils.convertProvinceCityArea(t.getProvince(), t.getCity(), t.getArea()));
        holder.setText(R.id.txt_detail_address, t.getDetailAddress());
        // The prefixed text is set before the emptiness check, so an empty neighbourhood still
        // gets "小区：" and the view is simply hidden.
        holder.setText(R.id.txt_neighbourhood, "小区：" + t.getNeighbourhood());
        if (StringUtils.isEmpty(t.getNeighbourhood())) {
            holder.getView(R.id.txt_neighbourhood).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.txt_neighbourhood).setVisibility(View.VISIBLE);
        }
    }

    public interface ToggleListener {
        void onToggle(boolean expandFlag);
    }
}
