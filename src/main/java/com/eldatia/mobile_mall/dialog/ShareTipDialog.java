/*
 * Shows a full-width dialog with one of two share-rule images and a close button that dismisses
 * it. init() inflates the layout and sizes the window, and it must have run before setType, which
 * swaps the image for type 1 or 2 and leaves it unchanged for any other value.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

/**
 *
 * Description:分享规则对话框
 */
public class ShareTipDialog extends Dialog {

    /**
     * Type codes matched by setType.
     */
    private static final int friends = 1;
    private static final int timeline = 2;
    private ImageView contentIv;
    private int type;

    public ShareTipDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
        init();
    }

    public ShareTipDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    protected ShareTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_share_config);
        //怎么让dialog宽度占满整个屏幕
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the display height minus the status bar, for example 1920 − 72 = 1848 px.
        lp.height = UIHelper.getDisplayHeight()-UIHelper.getStatusBarHeight();
        window.setAttributes(lp);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        contentIv = (ImageView) findViewById(R.id.iv_share_content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ShareTipDialog.this.dismiss();
            }
        });

    }

    /**
     * Values other than friends or timeline fall to default and keep whatever image is already
     * showing.
     */
    public void setType(int type) {
        switch (type) {
        case friends:
            contentIv.setImageResource(R.drawable.pic_share_friends);
            break;
        case timeline:
            contentIv.setImageResource(R.drawable.pic_share_moments);
            break;
        default:
            break;
        }

    }

}
