/*
 * A centered rule dialog whose size is derived from the screen width. Construction runs three
 * steps in a fixed order: size the window, look up the views, and then attach the OK click
 * handler. The handler step needs the button found in the view step. After the first layout pass,
 * the rule scroll area is resized relative to the bottom layout. Touching outside does not close
 * it, so the OK button closes it.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.torsanix.utils.ext.MyDisplayMetrics;

public class RedPacketRuleDialog extends Dialog implements View.OnClickListener{

    private Button mBtnOk;
    private TextView mRuleTv;
    private ScrollView mRuleScrollview;
    private LinearLayout mBottomLayout;

    public RedPacketRuleDialog(Context context) {
        super(context, R.style.TranslucentThemeDialog);
        setContentView(R.layout.dialog_red_packet_rule);
        initWindow();
        initView();
        initEvent();
    }
    public RedPacketRuleDialog(Context context, int themeResId) {
        super(context, R.style.TranslucentThemeDialog);
        setContentView(R.layout.dialog_red_packet_rule);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width is five sevenths of the screen width and the height is 1.5 times that. A
        // 1080px-wide screen gives 771 by 1156.
        wlp.width = MyDisplayMetrics.getDisPlayMetrics().widthPixels * 5/7;
        wlp.height = (int) (wlp.width * 1.5f);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }

    private void initEvent() {
        mBtnOk.setOnClickListener(this);
    }

    private void initView() {
        mBtnOk = (Button)findViewById(R.id.btn_ok);
        mRuleTv = (TextView)findViewById(R.id.tv_red_packet_rule);
        mRuleScrollview = (ScrollView)findViewById(R.id.sv_red_rule_container);
        mBottomLayout = (LinearLayout)findViewById(R.id.ll_red_packet_bottom);
        setCanceledOnTouchOutside(false);
        // The resize is posted because the bottom layout has no measured height until a layout
        // pass has run. The scroll area is set to 72% of that height, and a new layout is
        // requested so the change takes effect.
        mRuleScrollview.post(new Runnable() {
            @Override
            public void run() {
                mRuleScrollview.getLayoutParams().height = (int)(mBottomLayout.getMeasuredHeight() * 0.72f);
                mBottomLayout.requestLayout();
            }
        });
    }

    public void setRuleText(String ruleStr) {
        mRuleTv.setText(ruleStr);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            dismiss();
        }
    }
}
