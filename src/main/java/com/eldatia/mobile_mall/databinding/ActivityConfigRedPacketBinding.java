/*
 * Holds the views with ids in the red-packet configuration layout, each found once from the root
 * when the binding is built.
 */
package com.eldatia.mobile_mall.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;

/**
 * Binding of layout activity_config_red_packet: its views with ids, looked up from the root.
 */
public class ActivityConfigRedPacketBinding extends ViewDataBinding {
    public final RelativeLayout titleBar;
    public final TextView tvMoneyLabel;
    public final TextView tvTotalMoney;
    public final TextView tvPacketMoney;
    public final TextView tvDescription;
    public final TextView tvEdit;
    public final RecyclerView rvPacketNum;

    /**
     * Each lookup searches the root's tree and yields null if that id is missing from the inflated
     * layout.
     */
    public ActivityConfigRedPacketBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
        tvMoneyLabel = root.findViewById(R.id.tv_money_label);
        tvTotalMoney = root.findViewById(R.id.tv_total_money);
        tvPacketMoney = root.findViewById(R.id.tv_packet_money);
        tvDescription = root.findViewById(R.id.tv_description);
        tvEdit = root.findViewById(R.id.tv_edit);
        rvPacketNum = root.findViewById(R.id.rv_packet_num);
    }
}
