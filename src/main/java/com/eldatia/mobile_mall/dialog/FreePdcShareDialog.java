/*
 * Bottom-sheet share dialog that sends a link to QQ, QZone, WeChat, WeChat Moments or Weibo
 * through the OnekeyShare SDK, copies it to the clipboard, or hands off to a ShareItemView for
 * image-based sharing. share() must run first: it builds the OnekeyShare instance and stores mUrl
 * and gurl, which the platform buttons in onClick later read and, in dev-share mode, rewrite into
 * an authorization link carrying agentInfo. setRemainValue shows a tip bar whose countdown is
 * driven by a Handler that ticks once a second over the shared hour, minute and second fields.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.module.collage.widget.ShareItemView;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Click handling is shared: the cancel button and every linear_* row found in the layout route to
 * onClick.
 */
public class FreePdcShareDialog  extends Dialog implements View.OnClickListener {
    private LinearLayout mLinearShareType;
    private TextView mBtn_cancel;
    /**
     * Held weakly so the dialog does not keep the Activity alive; every use checks get() for null
     * first.
     */
    private WeakReference<Activity> mActivity;
    private Context mContext;
    private OnekeyShare mOnekeyShare;
    private RelativeLayout mTipsLayout;
    private TextView mRemainNumTv;
    private TextView mRemainTimeTv;
    private ShareItemView mShareItemView;
    private PlatformActionListener callBack;
    /**
     * Read only when setShareInfoBean runs, so setType must be called before it to have any
     * effect.
     */
    private String mType;
    private AgentBean.AgentInfo agentInfo;
    /**
     * When true, the four QQ and WeChat buttons replace the shared link with an authorization URL
     * built from agentInfo.
     */
    private boolean isDevShare = false;

    public void setCallBack(IExtendsCallBack callBack) {
        mCallBack = callBack;
    }

    private IExtendsCallBack mCallBack;

    public FreePdcShareDialog(Context context) {
        this(context, R.style.ShareDialogNewStyle);
    }

    public FreePdcShareDialog setDevShare(boolean devShare) {
        isDevShare = devShare;
        return this;
    }

    public FreePdcShareDialog setAgentInfo(AgentBean.AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
        return this;
    }

    /**
     * Replaces every occurrence of "userId" in the share URL, so "a?userId=5" becomes
     * "a?mallUserId=5"; URLs without it are returned unchanged.
     */
    private String getUrlString(AgentBean.AgentInfo.Share share_devp) {
        return share_devp.getShareUrl().contains("userId") ? share_devp.getShareUrl().replaceAll(
                "userId", "mallUserId") : share_devp.getShareUrl();
    }

    /**
     * Ids absent from the inflated layout are skipped instead of throwing.
     */
    private void registerClick(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast to one below for the weak reference. The
     * window is stretched to full width and pinned to the bottom.
     */
    public FreePdcShareDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        MobSDK.init(context);
        setContentView(R.layout.dialog_free_pdc_share_new);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x252525));
        mActivity = new WeakReference<>((Activity) context);

        mLinearShareType = (LinearLayout) findViewById(R.id.linear_share_container);
        mBtn_cancel = (TextView) findViewById(R.id.btn_1);
        mTipsLayout = (RelativeLayout) findViewById(R.id.rl_tips);
        // INVISIBLE rather than GONE, so the tip bar's space stays reserved until setRemainValue
        // shows it.
        mTipsLayout.setVisibility(View.INVISIBLE);
        mRemainNumTv = (TextView) findViewById(R.id.tv_remain_people);
        mRemainTimeTv = (TextView) findViewById(R.id.tv_remain_time);
        mBtn_cancel.setOnClickListener(this);
        registerClick(R.id.linear_1, R.id.linear_2, R.id.linear_3, R.id.linear_4,
                R.id.linear_5, R.id.linear_6, R.id.linear_7);
        mShareItemView = (ShareItemView) findViewById(R.id.shareItemView);
        // Bridges the ShareItemView's image and short-URL work to the host Activity's loading
        // dialog, which exists only on a BasicActivity.
        mShareItemView.setClickShareItem(new ShareItemView.ClickShareItem() {

            @Override
            public void clickShare(String shareType, String content) {
                dismiss();
            }

            @Override
            public void createStart() {
                // The share sheet closes before the loading dialog appears, so the two never
                // overlap.
                dismiss();
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity)mActivity.get()).showLoadingDialog();
                }
            }
            @Override
            public void createFail() {
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
            }
            @Override
            public void createSuccess(String bitmapPath) {
                if (mActivity.get() == null) {
                    return;
                }
                if (mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
                // isDestroyed() exists only from API 17, so older devices check isFinishing()
                // alone; a dead Activity cannot host the ShareImageDialog.
                if (Build.VERSION.SDK_INT < 17) {
                    if (mActivity.get().isFinishing()) {
                        return;
                    }
                } else if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
                    return;
                }
                // Opens a second dialog to preview and share the generated image file at
                // bitmapPath.
                ShareImageDialog dialog = new ShareImageDialog(getContext(), bitmapPath, null);
                dialog.show();
            }

            @Override
            public void createShortUrl() {
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity)mActivity.get()).showLoadingDialog();
                }
            }

            @Override
            public void completeShortUrl() {
                if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
                    ((BasicActivity)mActivity.get()).hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each platform branch needs share() to have run, since it writes into mOnekeyShare;
        // dev-share mode also needs setAgentInfo().
        if (v.getId() == R.id.linear_1) {
            if (isDevShare) {
                String urlPrefix = getContext().getString(R.string.share_auth_qq) + "&redirect_uri=";
                // The state parameter carries userName and userId joined by an underscore, so user
                // "li" with id 42 gives state=li_42. mUrl is inserted after redirect_uri in
                // encoded form.
                String urlSuffix = "&response_type=code&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId();
                String url = urlPrefix + Uri.encode(mUrl) + urlSuffix;
                mOnekeyShare.setTitleUrl(url);
                mOnekeyShare.setUrl(url);
            }
            shareToPlatform(QQ.NAME);
            dismiss();
        } else if (v.getId() == R.id.linear_2) {
            if (isDevShare) {
                String urlPrefix = getContext().getString(R.string.share_auth_qq) + "&redirect_uri=";
                String urlSuffix = "&response_type=code&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId();
                String url = urlPrefix + Uri.encode(mUrl) + urlSuffix;
                mOnekeyShare.setTitleUrl(url);
                mOnekeyShare.setUrl(url);
            }
            shareToPlatform(QZone.NAME);
            dismiss();
        } else if (v.getId() == R.id.linear_3) {
            if (isDevShare) {
                // WeChat's authorization link also asks for scope=snsapi_userinfo and ends with
                // the #wechat_redirect fragment, unlike the QQ form.
                String urlPrefix = getContext().getString(R.string.share_auth_wechat) + "&redirect_uri=";
                String urlSuffix = "&response_type=code&scope=snsapi_userinfo&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId()+ "#wechat_redirect";
                String url = urlPrefix + Uri.encode(mUrl) + urlSuffix;
                mOnekeyShare.setTitleUrl(url);
                mOnekeyShare.setUrl(url);
            }
            shareToPlatform(Wechat.NAME);
            dismiss();
        } else if (v.getId() == R.id.linear_4) {
            if (isDevShare) {
                String urlPrefix = getContext().getString(R.string.share_auth_wechat) + "&redirect_uri=";
                String urlSuffix = "&response_type=code&scope=snsapi_userinfo&state=" + agentInfo.getUserName() + "_" + agentInfo.getUserId()+ "#wechat_redirect";
                String url = urlPrefix + Uri.encode(mUrl) + urlSuffix;
                mOnekeyShare.setTitleUrl(url);
                mOnekeyShare.setUrl(url);
            }
            shareToPlatform(WechatMoments.NAME);
            dismiss();
        } else if (v.getId() == R.id.linear_5) {
            // Copies mUrl, not gurl, so when share() got an empty URL nothing is copied and no
            // toast appears.
            copy(mUrl);
            dismiss();
        } else if (v.getId() == R.id.linear_6) {
            if (mOnekeyShare != null) {
                // Weibo gets the link appended to the body text, because the link must sit in the
                // text itself; gurl holds the fallback site URL when no link was given.
                String url = gurl;
                if (!TextUtils.isEmpty(url)) {
                    mOnekeyShare.setText(mOnekeyShare.getText() + url);
                }
            }
            shareToPlatform(SinaWeibo.NAME);
            dismiss();

        } else if (v.getId() == R.id.btn_1) {
            dismiss();
        }else if(v.getId() == R.id.linear_7){
            // The only action button that leaves the dialog open; closing is left to the callback.
            if(mCallBack != null){
                mCallBack.onExtendsClick();
            }
        }
    }

    public void showShareType() {
        mLinearShareType.setVisibility(View.VISIBLE);
    }

    public void hideShareType() {
        mLinearShareType.setVisibility(View.GONE);
    }


    /**
     * Turns on the tip bar with the number of friends still needed and starts the countdown from
     * remainTime, given in milliseconds.
     */
    public void setRemainValue(long remainTime,String remainPeople,String good_sale_mode){
        mTipsLayout.setVisibility(View.VISIBLE);
        mRemainNumTv.setText("再邀请"+remainPeople+"位好友即可一分购");
        startCounting(remainTime);
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Hands the data to the ShareItemView with a listener that only shows a toast on success,
     * error or cancel, then displays the dialog even when the item view is missing.
     */
    public void setShareInfoBean(ShareInfoBean shareInfoBean) {
        if (mShareItemView != null) {
            mShareItemView.setType(mType);
            mShareItemView.setShareData(shareInfoBean, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    ToastUtils.show(getContext(), "分享成功");
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.show(getContext(), "分享失败,请稍后重试");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastUtils.show(getContext(), "取消分享");
                }
            });
        }
        show();
    }

    /**
     * Link appended to Weibo text; set by share() to the given URL or, when it is empty, to the
     * company_web resource.
     */
    private String gurl = "";

    public interface IExtendsCallBack{
        void onExtendsClick();
    }

    /**
     * Raw URL from share(), kept even when empty; used for copying and as the redirect target of
     * authorization links.
     */
    String mUrl;
    /**
     * Countdown state shared by startCounting, the handler and setTimeValue; day is only ever held
     * at zero, so hours are not wrapped into days.
     */
    private long day;
    private long hour;
    private long minute;
    private long second;

    /**
     * Builds a new OnekeyShare each call, replacing any earlier one, and shows the dialog. Image
     * URL and local cover path are set only when non-empty.
     */
    public void share(String title, String content, String imgUrl, String imgCover, String url, PlatformActionListener mCallBack) {
        mUrl = url;
        MobSDK.init(mContext);
        mOnekeyShare = new OnekeyShare();
        mOnekeyShare.setCallback(mCallBack);
        mOnekeyShare.disableSSOWhenAuthorize();

        mOnekeyShare.setTitle(title);
        mOnekeyShare.setText(content);
        if (!TextUtils.isEmpty(imgUrl)) {
            mOnekeyShare.setImageUrl(imgUrl);
        }
        if (!TextUtils.isEmpty(imgCover)) {
            mOnekeyShare.setImagePath(imgCover);
        }
        // An empty URL falls back to the company_web string for both link fields and gurl, while
        // mUrl keeps the empty value.
        if (!TextUtils.isEmpty(url)) {
            mOnekeyShare.setTitleUrl(url);
            mOnekeyShare.setUrl(url);
            gurl = url;
        } else {
            mOnekeyShare.setTitleUrl(mContext.getResources().getString(R.string.company_web));
            mOnekeyShare.setUrl(mContext.getResources().getString(R.string.company_web));
            gurl = mContext.getResources().getString(R.string.company_web);
        }
        show();
    }

    /**
     * Does nothing until share() has created mOnekeyShare.
     */
    public void shareToPlatform(String platform) {
        if (null != mOnekeyShare) {
            // 设置平台
            mOnekeyShare.setPlatform(platform);
            mOnekeyShare.show(mContext);
        }
    }

    /**
     * Empty or null input returns early, without a toast.
     */
    public void copy(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("url", url);
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Example: 3,725,000 ms gives hour 1,
     * minute (3,725,000 − 3,600,000) / 60,000 = 2 and second 5, shown as 01:02:05; 30 hours shows
     * as 30:00:00.
     */
    public void startCounting(long time) {
        hour = time / (1000 * 60 * 60);
        minute = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (1000 * 60);
        second = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        setTimeValue();
        // A zero or negative time shows 00:00:00 and schedules no tick.
        if (hour > 0 || minute > 0 || second > 0) {
            handler.sendEmptyMessageDelayed(999, 1000);
        }
    }


    /**
     * Bound to the looper of the thread that builds the dialog. Each 999 message lowers the time
     * by one second and schedules the next tick until every unit reaches zero.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (999 == msg.what) {
                // Seconds borrow from minutes and minutes from hours, so 01:00:00 becomes
                // 00:59:59.
                second--;
                if (second < 0) {
                    minute--;
                    second = 59;
                }
                if (minute < 0) {
                    hour--;
                    if (hour >= 0) {
                        minute = 59;
                    }
                }

                if (hour < 0) {
                    day--;
                    hour = 23;
                    minute = 59;
                    second = 59;
                }
                if (day < 0) {
                    day = 0;
                }
                // At 00:00:00 the view is not refreshed again and any pending tick is removed,
                // which ends the countdown.
                if (!(day == 0 && 0 == hour && minute == 0 && second == 0)) {
                    setTimeValue();
                    handler.sendEmptyMessageDelayed(999, 1000);
                } else {
                    handler.removeMessages(999);
                }
            }
        }
    };
    /**
     * Clamps negative units to zero and pads each to two digits; only hours, minutes and seconds
     * are shown.
     */
    private void setTimeValue() {
        if (day < 0) {
            day = 0;
        }
        if (hour < 0) {
            hour = 0;
        }
        if (minute < 0) {
            minute = 0;
        }
        if (second < 0) {
            second = 0;
        }
        String dayStr = day + "";//天数

        String hour2;//小时
        if (hour < 10) {
            hour2 = "0" + hour;
        } else {
            hour2 = hour + "";
        }
        String minute2;//分钟
        if (minute < 10) {
            minute2 = "0" + minute;
        } else {
            minute2 = minute + "";
        }
        String second2;//秒
        if (second < 10) {
            second2 = "0" + second;
        } else {
            second2 = second + "";
        }
        mRemainTimeTv.setText("剩余" + hour2 + ":" + minute2 + ":" + second2);
    }


    /**
     * Forwards the type keys so the ShareItemView hides the matching share items.
     */
    public void hideByType(String... shareIdentifyType) {
        if (mShareItemView != null) {
            mShareItemView.hideByType(shareIdentifyType);
        }
    }
}
