/*
 * Shows the red packet activity rules in a dialog with the CitySelectDialogStyle theme. The
 * constructor inflates the layout, makes the close icon dismiss the dialog, and reads the rule
 * text once from the cached config.
 */
package com.eldatia.mobile_mall.module.red_packet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.torsanix.utils.ext.StringUtils;

/**
 * 红包活动规则Dialog
 */

public class RedPacketRuleDialog extends Dialog {

    private ImageView mImgClose;
    private TextView mTvRule;

    public RedPacketRuleDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_redpacket_rule);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The rule text goes into the view with id label_dialog_title. bindData runs only here, so
        // a dialog that is kept and shown again keeps the text it read at construction.
        mTvRule = (TextView) findViewById(R.id.label_dialog_title);
        bindData();
    }

    private void bindData() {
        String content = new CacheConfigOperation().getRedPacketRule();
        // If the cached rule is empty, the text defined in the layout stays.
        if (!StringUtils.isEmpty(content)) {
            mTvRule.setText(content);
        }
    }
}
