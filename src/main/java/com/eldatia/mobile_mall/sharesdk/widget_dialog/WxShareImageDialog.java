/*
 * Bottom sheet that sends one bitmap image through OnekeyShare to WeChat friends or Moments. share
 * builds the request and sends it to Wechat at once without showing the sheet. Once the caller
 * shows the sheet, its buttons resend that same request to the tapped platform and close it.
 */
package com.eldatia.mobile_mall.sharesdk.widget_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.sharesdk.onekeyshare.OnekeyShare;

public class WxShareImageDialog extends Dialog implements View.OnClickListener{
    private OnekeyShare mOnekeyShare;
    private Context mContext;
    private TextView mWxFriendsTv;
    private TextView mWxTimeLineTv;
    public WxShareImageDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }
    public WxShareImageDialog(Context context,  int themeResId) {
        super(context, themeResId);
        mContext=context;
        MobSDK.init(context);
        setContentView(R.layout.dialog_share_wx);
        initWindow();
        initView();
        initEvent();
    }

    /**
     * Sets only width and bottom gravity; height stays as the theme and layout give it.
     */
    private void initWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void initEvent() {
        mWxFriendsTv.setOnClickListener(this);
        mWxTimeLineTv.setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    private void initView() {
        mWxFriendsTv = (TextView) findViewById(R.id.tv_wx_friends);
        mWxTimeLineTv = (TextView) findViewById(R.id.tv_wx_time_line);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_wx_friends){
            // Each option reuses the request built by share; before share has run, a tap only
            // dismisses.
            shareToPlatform(Wechat.NAME);
            dismiss();
        }
        else if(view.getId()==R.id.tv_wx_time_line){
            shareToPlatform(WechatMoments.NAME);
            dismiss();
        }
        else if (view.getId()==R.id.tv_share_cancel){
            dismiss();
        }
    }

    public void share(Bitmap bitmap, PlatformActionListener callBack) {
        MobSDK.init(mContext);
        // Replaces any earlier request, so later button taps send this bitmap.
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(callBack);
        mOnekeyShare.disableSSOWhenAuthorize();
        mOnekeyShare.setImageBitmap(bitmap);
        // Sends to WeChat friends right away; this method never calls show().
        shareToPlatform(Wechat.NAME);
    }

    public void shareToPlatform(String platformName) {
        // No-op until share has built a request.
        if (mOnekeyShare != null) {
            mOnekeyShare.setPlatform(platformName);
            mOnekeyShare.show(mContext);
        }
    }
}
