/*
 * Shows a prompt about a shop, with its logo, name and a sentence taken from a BindingShopBean,
 * plus refuse, agree and close controls. The constructor sets up the window and fills the views
 * once. Only the close icon dismisses the dialog here; refuse and agree just forward to the
 * BindingShopClick that setClickListener stores.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.BindingShopBean;

/**
 * 自定义dialog
 */
public class BindingShopDialog extends Dialog {
    private Activity context;
    private TextView tv_refuse;
    private TextView tv_agree;
    private TextView tv_shop_name;
    private SimpleDraweeView img_shop_logo;
    private BindingShopClick bindingShopClick;
    private ImageView img_closed;
    private String content;
    private TextView tv_sentence;

    public BindingShopDialog(final Activity context, final BindingShopBean bindingShopBean) {
        super(context, R.style.CitySelectDialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_binding_shop);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 85% of the display width, e.g. 918 px on a 1080 px display.
        lp.width = (UIHelper.getDisplayWidth() * 85) / 100;
        lp.dimAmount = 0.3f;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置背景为半透明;
        // Not cancelable, so the back key and outside touches do not close it. The close icon, or
        // whatever the callback does, is the only way out.
        setCancelable(false);

        img_shop_logo = (SimpleDraweeView) findViewById(R.id.img_shop_logo);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_sentence = (TextView) findViewById(R.id.tv_sentence);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        img_closed = (ImageView) findViewById(R.id.img_closed);
        tv_shop_name.setText(bindingShopBean.getShopName());
        tv_sentence.setText(bindingShopBean.getSentence());

        FrescoUtils.showThumb(bindingShopBean.getShopLogo(), img_shop_logo);
        img_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindingShopDialog.this.dismiss();
            }
        });
        // bindingShopClick is null until setClickListener runs, so it must be set before the
        // dialog is shown. Neither refuse nor agree dismisses the dialog.
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bindingShopClick.refuse();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingShopClick.agree();
            }
        });
    }

    public void setClickListener(BindingShopClick callBack) {
        // Replaces any previous callback. The click handlers read this field when tapped, so it
        // can be set after construction.
        this.bindingShopClick = callBack;
    }

    public interface BindingShopClick {
        void refuse();

        void agree();
    }
}
