/*
 * A full-width dialog, pinned to the bottom of the screen, that offers sharing to WeChat friends
 * or WeChat Moments through the ShareSDK one-key share UI. The constructor inflates the layout,
 * then configures the window, looks up the views and attaches click handlers, in that order. A
 * caller prepares the share payload with share(), which then shows the dialog, and can fill the
 * coloured earnings line with setShareContent(). Tapping a WeChat option hands the prepared
 * OnekeyShare to that platform and dismisses the dialog, while the login option opens the login
 * screen instead.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;

public class WxShareDialog extends Dialog implements View.OnClickListener {
    private ImageView mLoginIv;
    private TextView mShareDescTv;
    private TextView mWxFriendsTv;
    private TextView mWxTimeLineTv;
    private Context mContext;
    private String mUrl;
    /**
     * Built by share() and null until then; a WeChat option tapped on a dialog that was shown
     * without share() only dismisses it.
     */
    private OnekeyShare mOnekeyShare;

    public WxShareDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    public WxShareDialog(Context context, int themeResId) {

        super(context, themeResId);
        this.mContext = context;
        // Initialises the Mob SDK with the given context before any share object exists; share()
        // repeats the call each time it runs.
        MobSDK.init(context);
        setContentView(R.layout.dialog_share_wx);
        initWindow();
        // setContentView must come first so that findViewById finds the ids, and initView must run
        // before initEvent, because initEvent sets listeners on the view fields that initView
        // assigns.
        initView();
        initEvent();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Stretches the window to the full screen width and anchors it to the bottom edge.
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }


    private void initEvent() {
        mLoginIv.setOnClickListener(this);
        mWxFriendsTv.setOnClickListener(this);
        mWxTimeLineTv.setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }


    private void initView() {
        // The login row is only switched to visible here when no user is logged in; nothing in
        // this class hides it, so in the other case its state comes from the layout.
        if (!UserOperation.getInstance().isUserLogin()) {
            LinearLayout llShareLogin = (LinearLayout) findViewById(R.id.ll_share_login);
            llShareLogin.setVisibility(View.VISIBLE);
        }

        mLoginIv = (ImageView) findViewById(R.id.tv_share_login);
        mShareDescTv = (TextView) findViewById(R.id.tv_share_desc);
        mWxFriendsTv = (TextView) findViewById(R.id.tv_wx_friends);
        mWxTimeLineTv = (TextView) findViewById(R.id.tv_wx_time_line);
    }

    @Override
    public void onClick(View v) {

        // Each share branch sends the payload built by share() to the named platform using the
        // stored context, then closes this dialog.
        if (v.getId() == R.id.tv_wx_friends) {
            //分享到微信好友
            shareToPlatform(Wechat.NAME);
            dismiss();
        } else if (v.getId() == R.id.tv_wx_time_line){
            shareToPlatform(WechatMoments.NAME);
            dismiss();
        } else if (v.getId() == R.id.tv_share_login) {
            LoginActivity.startMe(mContext);
            dismiss();
        } else if (v.getId() == R.id.tv_share_cancel) {
            dismiss();
        }
    }

    /**
     * 设置分享描述内容
     *
     * @param perEarning
     * @param orderEarning
     */
    public void setShareContent(String perEarning, String orderEarning) {
        // Example: with "5" and "2" the text is 17 characters long, and the two spans cover
        // indexes 4 to 6 ("¥5") and 15 to 17 ("¥2").
        String textInfo = "分享获得¥" + perEarning + ",分享成交每单即赚¥" + orderEarning;
        SpannableString spannableString = new SpannableString(textInfo);
        // The first span starts at index 4, the currency sign after the four-character prefix, and
        // covers that sign plus perEarning; the second covers the sign before orderEarning through
        // the end. Both arguments must be non-null, because their length() is read.
        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), 4, 4 + perEarning.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xffde3428), textInfo.length() - orderEarning.length() - 1,
                textInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShareDescTv.setText(spannableString);
    }

    /**
     * 分享
     *
     * @param title       分享的标题
     * @param text        分享的内容
     * @param defaultPic  分享网络图片
     * @param path        本地图片分享路径
     * @param url         分享链接
     * @param callBack    回调
     *
     */
    public void share(String title, String text, String defaultPic, String path, String url,final PlatformActionListener callBack) {

        mUrl = url;
        MobSDK.init(mContext);
        // A new OnekeyShare replaces any earlier one, so the WeChat options always use the payload
        // from the most recent share() call.
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(callBack);
        // 关闭sso授权
        mOnekeyShare.disableSSOWhenAuthorize();
        mOnekeyShare.setTitle(title);
        mOnekeyShare.setText(text);
        // The network image and the local image path are each set only when non-empty, and both
        // may be set together.
        if (!TextUtils.isEmpty(defaultPic)) {
            mOnekeyShare.setImageUrl(defaultPic);
        }
        if (!TextUtils.isEmpty(path)) {
            mOnekeyShare.setImagePath(path);  //本地的图片
        }
        // With a null or empty url, both the title link and the content link fall back to the
        // company_web string resource.
        if(!TextUtils.isEmpty(url)){
            mOnekeyShare.setTitleUrl(url);
            mOnekeyShare.setUrl(url);

        }else{
            //地址为空的情况
            mOnekeyShare.setTitleUrl(mContext.getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(mContext.getResources().getString(R.string.company_web));
        }

        // The dialog is shown only after the payload is complete, so a WeChat tap that follows
        // finds mOnekeyShare set.
        show();
    }

    public void shareToPlatform(String platformName) {
        if(mOnekeyShare !=null){
            mOnekeyShare.setPlatform(platformName);
            mOnekeyShare.show(mContext);
        }

    }



}
