/*
 * Informational dialog opened from AuthenticationDialog. It is five sixths of the display wide
 * (900 px on a 1080 px display) and is dismissed by its txt_i_know button.
 */
package com.eldatia.mobile_mall.module.o2o.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class ReadAuthenticationDialog extends Dialog implements View.OnClickListener {
    public ReadAuthenticationDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_readauthentication);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying before dividing keeps integer division from discarding the fraction early.
        lp.width = UIHelper.getDisplayWidth() * 5 / 6;
        getWindow().setAttributes(lp);

        findViewById(R.id.txt_i_know).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.txt_i_know == v.getId())
            dismiss();
    }
}
