/*
 * Binds a ReceiveAddressBean to a row showing its full address and a check icon. Both the text's
 * selected state and the icon follow the bean's isSelect flag.
 */
package com.eldatia.mobile_mall.module.account.address_mag.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.user_entity.ReceiveAddressBean;

import java.util.List;

public class AddressDialogAdapter extends CommonAdapter<ReceiveAddressBean> {

    public AddressDialogAdapter(Context context, List<ReceiveAddressBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ReceiveAddressBean t, int position) {
        final TextView address_text = (TextView) holder.getView(R.id.txt_address);
        address_text.setSelected(t.isSelect());
        final ImageView select_image = (ImageView) holder.getView(R.id.img_select);

        // When province and city are equal the city is left out, so province "A", city "A", area
        // "B" and detail "C" show as "ABC". Otherwise all four parts are joined with no separator.
        if (t.getProvince().equals(t.getCity())) {
            address_text.setText(t.getProvince() + t.getArea() + t.getDetailAddress());
        } else {
            address_text.setText(t.getProvince() + t.getCity() + t.getArea() + t.getDetailAddress());
        }

        if (t.isSelect()) {
            select_image.setVisibility(View.VISIBLE);
        } else {
            select_image.setVisibility(View.GONE);
        }
    }
}
