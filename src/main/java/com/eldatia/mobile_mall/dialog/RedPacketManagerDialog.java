/*
 * A full-width dialog anchored to the bottom of the screen. It shows HTML-formatted text and
 * offers a share action. The caller sets the message with setContent and the share target with
 * setData. A tap on the share button hands the stored shop id and share bean to ShareCommonUtils,
 * and the close icon dismisses the dialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.torsanix.model.share_entity.CloudShopShareBean;

import java.lang.ref.WeakReference;

public class RedPacketManagerDialog extends Dialog {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_wx)
    TextView tvWx;


    private String shopId;
    private CloudShopShareBean bean;

    public RedPacketManagerDialog(Activity context) {
        this(context, R.style.ShareDialogStyle);
    }

    private WeakReference<Activity> mActivity;

    /**
     * ButterKnife binds the annotated views and click handler after setContentView, so the bound
     * fields exist only from this point on.
     */
    public RedPacketManagerDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = new WeakReference<Activity>(context);
        setContentView(R.layout.dialog_red_packet_manager);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

    }

    @OnClick({R.id.iv_close, R.id.tv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_wx:
                // The share uses whatever setData last stored. If setData was never called, both
                // arguments are still null.
                ShareCommonUtils.share(getContext(), shopId, bean);
                break;
        }
    }

    public void setContent(String mes) {
        // The message is treated as HTML, so markup in it is rendered rather than shown literally.
        tvContent.setText(Html.fromHtml(mes));
    }

    public void setData(String shopId, CloudShopShareBean bean) {
        this.shopId = shopId;
        this.bean = bean;
    }
}
