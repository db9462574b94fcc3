/*
 * Bottom-anchored share sheet that builds one OnekeyShare request from an AgentBean.AgentInfo and
 * sends it to the platform the user taps. Callers pass the info through shareByType, or through
 * setAgentInfo plus share. Either way one of the info's Share entries is chosen, its URL is stored
 * in mUrl and the dialog is shown. The radio group can later switch to another entry and rebuild
 * the request. When isDevShare is true, the QQ, QZone and WeChat buttons replace the page URL with
 * an authorization link built from mUrl and the agent's name and id; Weibo and the copy entry use
 * mUrl as it stands.
 */
package com.eldatia.mobile_mall.sharesdk.widget_dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.sharesdk.onekeyshare.OnekeyShare;
import com.torsanix.model.home_entity.AgentBean;

public class PdcShareDialog extends Dialog implements View.OnClickListener {
    private OnekeyShare mOnekeyShare;
    private Context mContext;
    /**
     * When true, the QQ, QZone, WeChat and Moments clicks swap in an authorization link; the radio
     * listener and setDevShare set it, and the other radio selections clear it.
     */
    private boolean isDevShare = false;
    private RadioGroup mRgShareType;
    private LinearLayout mLinearShareType;
    /**
     * Source of all three Share entries; it must be set before the radio selection changes or
     * before onClick builds an authorization link, as both dereference it directly.
     */
    private AgentBean.AgentInfo agentInfo;
    /**
     * Raw shareUrl from the latest share call, possibly empty; copy, the Weibo text and the
     * authorization links read it, never the company_web fallback.
     */
    String mUrl;
    /**
     * Kept by shareByType so the radio listener can rebuild the share with the same listener.
     */
    private PlatformActionListener callBack;
    private View mViewCopy;
    private LinearLayout mLinear_qq;
    private LinearLayout mLinear_qzone;
    private LinearLayout mLinear_wx_friend;
    private LinearLayout mLinear_friend_quan;
    private LinearLayout mLinear_wx_collect;
    private LinearLayout mLinear_sina;
    private TextView mBtn_cancel;
    private LinearLayout mLinear_qr_code;
    private IExtendsCallBack mCallBack;

    public PdcShareDialog(Context context) {
        this(context,R.style.ShareDialogStyle);
    }

    public PdcShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
        // Initialises the Mob SDK before any OnekeyShare is built; share repeats this call.
        MobSDK.init(context);
        setContentView(R.layout.dialog_pdc_share);
        Window dialogWindow = getWindow();
        // Full width, content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        mViewCopy=findViewById(R.id.share_copy);
        mLinearShareType=(LinearLayout)findViewById(R.id.linear_share_container);
        mRgShareType=(RadioGroup)findViewById(R.id.rd_share_type);
        mLinear_qq=(LinearLayout)findViewById(R.id.linear_1);
        mLinear_qzone=(LinearLayout)findViewById(R.id.linear_2);
        mLinear_wx_friend=(LinearLayout)findViewById(R.id.linear_3);
        mLinear_friend_quan=(LinearLayout)findViewById(R.id.linear_4);
        mLinear_wx_collect=(LinearLayout)findViewById(R.id.linear_5);
        mLinear_sina=(LinearLayout)findViewById(R.id.linear_6);
        mLinear_qr_code=(LinearLayout)findViewById(R.id.linear_7);
        mBtn_cancel=(TextView)findViewById(R.id.btn_1);
        mLinear_qq.setOnClickListener(this);
        mLinear_qzone.setOnClickListener(this);
        mLinear_sina.setOnClickListener(this);
        mLinear_wx_collect.setOnClickListener(this);
        mLinear_wx_friend.setOnClickListener(this);
        mLinear_friend_quan.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);
        mLinear_qr_code.setOnClickListener(this);
        mRgShareType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch rebuilds and reshows the share from a different Share entry:
                // devpShare and devpMallShare get their URL through getUrlString, while mallShare
                // keeps its URL as is. Only the devp branch turns on authorization links and hides
                // the copy view.
                if(checkedId==R.id.rb_share_devp){
                    isDevShare = true;
                    mViewCopy.setVisibility(View.GONE);
                    AgentBean.AgentInfo.Share devpShareBean = agentInfo.getDevpShare();
                    share(devpShareBean.getShareTitle(),devpShareBean.getShareContent(),devpShareBean.getShareLogo(),"",getUrlString(devpShareBean),callBack);
                }else if(checkedId==R.id.rb_share_owner){
                    isDevShare = false;
                    mViewCopy.setVisibility(View.VISIBLE);
                    AgentBean.AgentInfo.Share devpMallShareBean = agentInfo.getDevpMallShare();
                    share(devpMallShareBean.getShareTitle(),devpMallShareBean.getShareContent(),devpMallShareBean.getShareLogo(),"",getUrlString(devpMallShareBean),callBack);
                }

                else{
                    isDevShare = false;
                    mViewCopy.setVisibility(View.VISIBLE);
                    AgentBean.AgentInfo.Share devpShare = agentInfo.getMallShare();
                    share(devpShare.getShareTitle(),devpShare.getShareContent(),devpShare.getShareLogo(),"",devpShare.getShareUrl(),callBack);
                }
            }
        });
    }

    /**
     * 设置扩展功能
     * @param callback
     * 设置扩展功能回调接口
     */
    public void setCallBack(IExtendsCallBack callback){
        mCallBack=callback;
        // The linear_7 entry becomes visible here, once a callback exists to receive its click.
        mLinear_qr_code.setVisibility(View.VISIBLE);
    }

    /**
     *设置是否是开发商分享链接，true开发商，false为自己
     */
    public PdcShareDialog setDevShare(boolean isDevShare){
        this.isDevShare=isDevShare;
        return this;
    }

    /**
     * 设置分享参数的bean
     */
    public PdcShareDialog setAgentInfo(AgentBean.AgentInfo agentInfo){
        this.agentInfo=agentInfo;
        return this;
    }

    /**
     * Rewrites every occurrence of the text userId as mallUserId, for example "?userId=7" becomes
     * "?mallUserId=7"; a URL without it comes back unchanged. replaceAll takes a regex, but this
     * pattern holds no special characters.
     */
    private String getUrlString(AgentBean.AgentInfo.Share devpShareBean){
        if(devpShareBean.getShareUrl().contains("userId")){
            return devpShareBean.getShareUrl().replaceAll("userId", "mallUserId");
        }
        return devpShareBean.getShareUrl();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.linear_1){
            if(isDevShare){
                // Joins the share_auth_qq string, redirect_uri set to mUrl as is, and a state of
                // name and id joined by an underscore, e.g. name amy and id 12 give state=amy_12.
                // The result replaces both the title URL and the URL on the current request.
                String string = this.getContext().getString(R.string.share_auth_qq) + "&redirect_uri=" +  mUrl  +"&response_type=code&state=" +  agentInfo.getUserName() + "_" + agentInfo.getUserId();
                mOnekeyShare.setTitleUrl(string);
                mOnekeyShare.setUrl(string);
            }
            shareToPlatform(QQ.NAME);
            dismiss();
        }
        else if(view.getId()==R.id.linear_2){
            if(isDevShare){
                // Same link as the QQ branch.
                String string = this.getContext().getString(R.string.share_auth_qq) + "&redirect_uri=" +  mUrl  +"&response_type=code&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId();
                mOnekeyShare.setTitleUrl(string);
                mOnekeyShare.setUrl(string);
            }
            shareToPlatform(QZone.NAME);
            dismiss();
        }
        else if(view.getId()==R.id.linear_3){
            if(isDevShare){
                // WeChat form of the link: share_auth_wechat prefix, an added
                // scope=snsapi_userinfo, and a trailing #wechat_redirect fragment.
                String string = this.getContext().getString(R.string.share_auth_wechat) + "&redirect_uri=" +  mUrl  +"&response_type=code&scope=snsapi_userinfo&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId() + "#wechat_redirect";
                mOnekeyShare.setTitleUrl(string);
                mOnekeyShare.setUrl(string);
            }
            shareToPlatform(Wechat.NAME);
            dismiss();
        }
        else if(view.getId()==R.id.linear_4){
            if(isDevShare){
                String string =this.getContext().getString(R.string.share_auth_wechat) + "&redirect_uri=" +  mUrl  +"&response_type=code&scope=snsapi_userinfo&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId() + "#wechat_redirect";
                mOnekeyShare.setTitleUrl(string);
                mOnekeyShare.setUrl(string);
            }
            shareToPlatform(WechatMoments.NAME);
            dismiss();
        }
        else if(view.getId()==R.id.linear_5){
            // This entry only copies mUrl to the clipboard; nothing is shared, and an empty mUrl
            // copies nothing.
            copy(mUrl);
            dismiss();
        }
        else if(view.getId()==R.id.linear_6){
            if(mOnekeyShare!=null){
                String shareUrl = mUrl;
                if(!TextUtils.isEmpty(shareUrl)){
                    // Appends the URL straight after the text with no separator, e.g. text "Hi"
                    // and mUrl "abc" give "Hiabc".
                    mOnekeyShare.setText(mOnekeyShare.getText()+shareUrl);
                }
            }
            shareToPlatform(SinaWeibo.NAME);
            dismiss();
        }
        else if (view.getId()==R.id.btn_1){
            dismiss();
        }
        else if (view.getId()==R.id.linear_7){
            if(mCallBack!=null){
                // Does not dismiss, so the sheet stays open while the callback runs.
                mCallBack.onExtendsClick();
            }
        }
    }

    public void showShareType(){
        mLinearShareType.setVisibility(View.VISIBLE);
    }

    public void hideShareType(){
        mLinearShareType.setVisibility(View.GONE);
    }

    public void share(String title, String content, String imgUrl,String imgPath,String shareUrl, PlatformActionListener callBack) {
        // Stored before any fallback, so an empty shareUrl leaves mUrl empty while the request
        // itself points at company_web.
        mUrl = shareUrl;
        MobSDK.init(mContext);
        // A fresh request on each call, so settings from an earlier share, such as appended Weibo
        // text or an authorization link, do not carry over.
        mOnekeyShare = new OnekeyShare();

        mOnekeyShare.setCallback(callBack);
        mOnekeyShare.disableSSOWhenAuthorize();

        mOnekeyShare.setTitle(title);
        mOnekeyShare.setText(content);
        if (!TextUtils.isEmpty(imgUrl)) {
            mOnekeyShare.setImageUrl(imgUrl);
        }
        if (!TextUtils.isEmpty(imgPath)) {
            mOnekeyShare.setImagePath(imgPath);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            mOnekeyShare.setTitleUrl(shareUrl);
            mOnekeyShare.setUrl(shareUrl);
        }else {
            mOnekeyShare.setTitleUrl(mContext.getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(mContext.getResources().getString(R.string.company_web));
        }

        // Shows this dialog; the share is sent only when a platform button is tapped.
        show();
    }
    public void shareToPlatform(String platformName) {
        // Does nothing until share has built a request.
        if (mOnekeyShare!=null){
            mOnekeyShare.setPlatform(platformName);
            mOnekeyShare.show(mContext);
        }
    }

    public void copy(String data){
        // Null or empty input returns before touching the clipboard, so no toast appears.
        if(TextUtils.isEmpty(data)){
            return;
        }
        ClipData clipData = ClipData.newPlainText("url", data);
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT)
                .show();
    }

    public void shareByType(AgentBean.AgentInfo agentInfo, PlatformActionListener callBack, boolean isShareDevp) {
        // Both fields must be stored before the check call below, since a change of selection runs
        // the radio listener, which reads them.
        this.agentInfo=agentInfo;
        this.callBack=callBack;
        if(isShareDevp){
            // Selects the owner option so the radio group matches the devpMallShare entry shared
            // next.
            mRgShareType.check(R.id.rb_share_owner);
            AgentBean.AgentInfo.Share devpMallShareBean = agentInfo.getDevpMallShare();
            share(devpMallShareBean.getShareTitle(),devpMallShareBean.getShareContent(),devpMallShareBean.getShareLogo(),"",getUrlString(devpMallShareBean),callBack);
            // Both branches show the same three entries; they differ only in which Share entry is
            // used and whether its URL goes through getUrlString.
            mLinear_qq.setVisibility(View.VISIBLE);
            mLinear_qzone.setVisibility(View.VISIBLE);
            mLinear_wx_collect.setVisibility(View.VISIBLE);
        }else {
            mLinear_qq.setVisibility(View.VISIBLE);
            mLinear_qzone.setVisibility(View.VISIBLE);
            mLinear_wx_collect.setVisibility(View.VISIBLE);
            AgentBean.AgentInfo.Share devpMallShareBean = agentInfo.getMallShare();
            share(devpMallShareBean.getShareTitle(),devpMallShareBean.getShareContent(),devpMallShareBean.getShareLogo(),"",devpMallShareBean.getShareUrl(),callBack);
        }
    }

    /**
     * Receives clicks on the linear_7 entry once registered with setCallBack.
     */
    public interface  IExtendsCallBack{
        void onExtendsClick();
    }
}
