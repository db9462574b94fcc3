/*
 * Full-screen translucent red-packet dialog. The constructor inflates the layout, stretches the
 * window to fill the screen, looks up the unopened and opened packet views, and sets the amount
 * text through getSpanString. Tapping the container or the close icon dismisses the dialog. Every
 * dismissal finishes the owner activity, so an owner activity has to be set before the dialog is
 * dismissed.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 * 拆红包Dialog
 */

public class JumpRedPacketDialog extends Dialog implements View.OnClickListener {

    private FrameLayout mFrameContainer;
    private RelativeLayout mRelativePacket;

    private ImageView mIvRedPacketBg;
    private TextView mTvRedPacketTip;
    private RelativeLayout mRelativeOpenPacket;
    private ImageView mIvCloseRedPacket;
    private ImageView mIvOpenRedPacketBg;
    private TextView mTvOpenRedPacketDate;
    private TextView mTvOpenRedPacketNum;
    private TextView mTv_red_packet_money;

    public JumpRedPacketDialog(Context context) {
        super(context, R.style.TranslucentThemeDialog);

        this.setContentView(R.layout.dialog_jump_red_packet);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Filling the screen in both directions lets a tap anywhere outside the packet reach
        // frame_container and close the dialog.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        initView();
        initEvent();
    }

    private void initView() {
        mFrameContainer = this.findViewById(R.id.frame_container);
        mRelativePacket = this.findViewById(R.id.relative_no_open);
        mIvRedPacketBg = this.findViewById(R.id.iv_image_no_open);
        mTvRedPacketTip = this.findViewById(R.id.tv_redPacket_tip);
        mRelativeOpenPacket = this.findViewById(R.id.relative_open);
        mIvCloseRedPacket = this.findViewById(R.id.iv_close_open_redPacket);
        mIvOpenRedPacketBg = this.findViewById(R.id.iv_image_open);
        mTvOpenRedPacketDate = this.findViewById(R.id.tv_date);
        mTvOpenRedPacketNum = this.findViewById(R.id.tv_num);
        mTv_red_packet_money = findViewById(R.id.tv_red_packet_money);
        // The amount is set once here; nothing in this class changes it later.
        mTv_red_packet_money.setText(getSpanString("8888.88"));

    }

    private void initEvent() {
        mFrameContainer.setOnClickListener(this);
        mIvOpenRedPacketBg.setOnClickListener(this);
        mIvRedPacketBg.setOnClickListener(this);
        mIvCloseRedPacket.setOnClickListener(this);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal path: container tap, close icon, and the back key
                // through cancel.
                getOwnerActivity().finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_container:
            case R.id.iv_close_open_redPacket: {
                this.dismiss();
                break;
            }
        }
    }

    /**
     * 获取红包的金额 显示样式
     */
    private SpannableString getSpanString(String money) {
        // Example: "12.50" becomes "共12.50元", which is 7 characters long. The first character
        // (index 0) and the last one (index 6) get 11sp, normal style and a dark red colour, while
        // the amount keeps the TextView's own styling. Passing false to AbsoluteSizeSpan means the
        // size is in pixels, so it is converted with sp2px.
        String source = "共" + money + "元";
        SpannableString sp = new SpannableString(source);
        sp.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(11), false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xFF620E14), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int lastOne = sp.length();
        sp.setSpan(new AbsoluteSizeSpan(UIHelper.sp2px(11), false), lastOne - 1, lastOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.NORMAL), lastOne - 1, lastOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(0xFF620E14), lastOne - 1, lastOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }
}
