/*
 * A simple print confirmation dialog. It is centered at three quarters of the display width with a
 * 0.4 dim behind it, and it closes when its confirm text is tapped.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class RrintSureDialog extends Dialog {

    public RrintSureDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        // The layout is inflated by hand so that the confirm listener can be attached before the
        // view becomes the content.
        View view = View.inflate(getContext(), R.layout.dialog_print_sure, null);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_sure);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.4f;
        // The width is three quarters of the display width, so a 1080px display gives a 810px-wide
        // dialog.
        lp.width = UIHelper.getDisplayWidth() * 3 / 4;
        lp.windowAnimations = R.style.CitySelectDialogAnimation; //添加动画
        window.setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


}
