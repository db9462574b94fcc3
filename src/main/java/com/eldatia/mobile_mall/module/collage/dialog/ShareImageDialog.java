/*
 * Shows a centered dialog that shares one local image to WeChat through ShareSDK's one-key share
 * screen. The constructor sets up the Mob SDK, inflates the layout, sizes the window and wires the
 * close and share views. setShareToWxMomment changes the target from a WeChat chat to Moments, so
 * it has to be called before the share view is tapped. A tap on share passes the caller's listener
 * and the image path to OnekeyShare, opens it, and then closes this dialog.
 */
package com.eldatia.mobile_mall.module.collage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;

public class ShareImageDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mImagePath;
    private final TextView mTvShare;
    /**
     * Read at click time: false shares to a WeChat chat, true shares to Moments.
     */
    boolean isShareMonment = false;

    /**
     * Passed unchanged to OnekeyShare, so share results reach the caller only through this
     * listener.
     */
    private PlatformActionListener listener;

    public ShareImageDialog(Context context, String path, PlatformActionListener listener) {
        this(context, R.style.ShareDialogStyle, path, listener);

    }

    public ShareImageDialog(Context context, int themeResId,
                            String imagePath, PlatformActionListener listener) {
        super(context, themeResId);
        mImagePath = imagePath;
        mContext = context;
        this.listener = listener;
        MobSDK.init(context);
        setContentView(R.layout.dialog_collage_share_image);

        Window windowAttr = getWindow();
        WindowManager.LayoutParams lp = windowAttr.getAttributes();

        float scale = mContext.getResources().getDisplayMetrics().density;

        // Window width is the screen width minus 80dp, which leaves 40dp on each side once
        // centered. For example, a 1080px screen at density 3.0 gives 1080 - 240 = 840px.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels - 80 * scale);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        windowAttr.setAttributes(lp);

        findViewById(R.id.iv_close).setOnClickListener(this);
        // Kept as a field so setShareToWxMomment can change its label after construction.
        mTvShare = (TextView) findViewById(R.id.tv_share_weixin);
        mTvShare.setOnClickListener(this);

    }

    /**
     * Changes both the label and the platform flag. Nothing shown ever sets the flag back to
     * false.
     */
    public void setShareToWxMomment() {
        mTvShare.setText("分享到微信朋友圈");
        isShareMonment = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_share_weixin) {
            // Sets up the SDK again with the dialog's own context before the share is built.
            MobSDK.init(getContext());

            OnekeyShare kk = new OnekeyShare();
            kk.setCallback(listener);

            // 关闭sso授权
            kk.disableSSOWhenAuthorize();

            kk.setImagePath(mImagePath);
            if (isShareMonment) {
                kk.setPlatform(WechatMoments.NAME);
            } else
                kk.setPlatform(Wechat.NAME);

            kk.show(getContext());
            // Closes right after the share screen is handed off, so any outcome is reported only
            // through the listener.
            dismiss();
        }
    }
}
