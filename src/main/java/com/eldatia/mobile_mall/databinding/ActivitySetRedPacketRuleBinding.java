/*
 * Holds the views with ids in the red-packet rule layout, which include the packet count and the
 * save tip, each found once from the root when the binding is built.
 */
package com.eldatia.mobile_mall.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eldatia.mobile_mall.R;

/**
 * Binding of layout activity_set_red_packet_rule: its views with ids, looked up from the root.
 */
public class ActivitySetRedPacketRuleBinding extends ViewDataBinding {
    public final RelativeLayout titleBar;
    public final TextView tvMoneyLabel;
    public final TextView tvTotalMoney;
    public final TextView tvPacketMoney;
    public final TextView tvPacketNum;
    public final TextView tvDescription;
    public final TextView tvEdit;
    public final TextView tvSaveTip;

    /**
     * Each lookup searches the root's tree and yields null if that id is missing from the inflated
     * layout.
     */
    public ActivitySetRedPacketRuleBinding(View root) {
        super(root);
        titleBar = root.findViewById(R.id.title_bar);
        tvMoneyLabel = root.findViewById(R.id.tv_money_label);
        tvTotalMoney = root.findViewById(R.id.tv_total_money);
        tvPacketMoney = root.findViewById(R.id.tv_packet_money);
        tvPacketNum = root.findViewById(R.id.tv_packet_num);
        tvDescription = root.findViewById(R.id.tv_description);
        tvEdit = root.findViewById(R.id.tv_edit);
        tvSaveTip = root.findViewById(R.id.tv_save_tip);
    }
}
