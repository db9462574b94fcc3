/*
 * Shows the user's QR code image and lets a long press share it or save it to the phone. bindData
 * asks SharePresenter for share info, which comes back through setShareInfo into mInfo. It also
 * loads the image from the URL stored under "qrcode" in the config store into qrUrl and the drawee
 * view. A long press opens LongPressDialog, whose share2Friends and save2Local callbacks both ask
 * LongPressManager for a path to the image at qrUrl. Sharing goes through PdcShareDialog with this
 * activity as the PlatformActionListener, so the result returns as a toast from onComplete,
 * onError or onCancel.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.LongPressManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.dialog.LongPressDialog;
import com.eldatia.mobile_mall.module.personal_center.presenter.SharePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IShareView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;

public class MyQrCodeActivity extends BasicActivity implements IShareView, PlatformActionListener, View.OnLongClickListener, LongPressDialog.LongCallBack {
    /**
     * Activity reference used as the context for the view lookups in initView.
     */
    private Activity context = this;

    private ImageView mBack;
    private TextView mTitle;
    private ImageView mIcon;
    SimpleDraweeView  mQr;
    private TextView  mTvName;
    private String    qrUrl;// 下载二维码

    private String mUserType;

    private final String[] QR_CODE_ARRAY = new String[]{"分享给好友", "扫描二维码", "保存到手机"};
    private final String[] QR_CODE_ARRAY_1 = new String[]{"分享给好友", "扫描二维码", "保存到手机"};
    private RadioGroup     mTabGroup;
    private RadioButton    mDistributorButton;
    private RadioButton    mMallButton;
    private RadioButton    mNormalButton;
    private AgentBean.AgentInfo mAgentInfo;

    private ImageView mImgShare;
    private String    mCurrentCheck = "1";

    private Bitmap mDistributorBitmap, mMallBitmap, mNormalBitmap;
    private AgentBean.AgentInfo.Share mInfo;// 用户自己的分享信息

    private SharePresenter mPresenter;
    private String imgurl;

    /**
     * Titles listed by the dialog that onLongClick builds.
     */
    private final String[] BOTTOM_TITLE_ARRAY = {"分享给好友", "保存到手机"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_qrcode_v2);
    }

    @Override
    public void initView() {
        mBack = Utils.findViewById(context, R.id.back);
        mTitle = Utils.findViewById(context, R.id.title);
        mIcon = Utils.findViewById(context, R.id.icon);
        mQr = Utils.findViewById(context, R.id.qr);
        mTvName = Utils.findViewById(context, R.id.activity_qrcode_name);
        mTitle.setText(getString(R.string.shareqrcode));

        mTabGroup = (RadioGroup) findViewById(R.id.group_qr_tab);
        mDistributorButton = (RadioButton) findViewById(R.id.radio_tab_1);
        mMallButton = (RadioButton) findViewById(R.id.radio_tab_2);
        mNormalButton = (RadioButton) findViewById(R.id.radio_tab_3);
        mTvName.setVisibility(View.VISIBLE);
        mTvName.setText("邀请好友扫码下载蜘点生活app");
    }

    @Override
    public void bindData() {
        // This calls mPresenter directly, so getPresenter must already have created it before
        // bindData runs. The fetched info returns through setShareInfo.
        mPresenter.getShareInfo();
        // The wrapped address is kept in qrUrl because share2Friends and save2Local pass it to
        // LongPressManager, so the shown, shared and saved images come from one source.
        qrUrl = UrlUtil.wrapHttpURL(ConfigOperation.getInstance().getTinyDB().getString("qrcode"));
        mQr.setImageURI(qrUrl);


    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        mQr.setOnClickListener(this);
        // Tap and long press share one image view. onClick has no case for mQr, so only the long
        // press has an effect.
        mQr.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setShareInfo(AgentBean.AgentInfo.Share info) {
        this.mInfo = info;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily so that whichever caller first asks gets the one shared instance, and
        // later calls reuse it.
        if (mPresenter == null) {
            mPresenter = new SharePresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Passes the share fields as string extras under the keys shown, then starts the screen like
     * the one-argument overload.
     */
    public static void startMe(Context mCotext, String userName, String title, String content, String shareLogo, String imgurl, String shareUrl, String trueUserName) {
        Intent mIntent = new Intent(mCotext, MyQrCodeActivity.class);
        mIntent.putExtra("userName", userName);
        mIntent.putExtra("title", title);
        mIntent.putExtra("content", content);
        mIntent.putExtra("logo", shareLogo);
        mIntent.putExtra("imgrul", imgurl);
        mIntent.putExtra("shareUrl", shareUrl);
        mIntent.putExtra("trueUserName", trueUserName);
        mCotext.startActivity(mIntent);
    }

    public static void startMe(Context mCotext) {
        mCotext.startActivity(new Intent(mCotext, MyQrCodeActivity.class));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ToastUtils.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show(this, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(this, "取消分享");
    }

    @Override
    public boolean onLongClick(View v) {
        LongPressDialog pressDialog = new LongPressDialog(MyQrCodeActivity.this);
        pressDialog.setDataList(Arrays.asList(BOTTOM_TITLE_ARRAY), this);
        pressDialog.show();
        // Returning true consumes the long press, so Android does not also deliver a click to mQr
        // afterwards.
        return true;
    }

    private String getUrlString(final AgentBean.AgentInfo.Share info) {
        // Replaces every "userId" in the share URL with "mallUserId", so a URL ending in
        // ?userId=42 becomes ?mallUserId=42. URLs without it come back unchanged. replaceAll reads
        // the first argument as a regex, which here contains no special characters.
        return info.getShareUrl().contains("userId") ? info.getShareUrl().replaceAll("userId", "mallUserId") : info.getShareUrl();
    }

    /**
     * 分享到好友
     */
    @Override
    public void share2Friends() {
        // LongPressManager hands a path for the image behind mQr and qrUrl to the callback. The
        // share dialog then gets that path as the image, an empty string in the fourth slot, and
        // this activity as the result listener.
        LongPressManager.getInstance().getBitmap(this, mQr, qrUrl, new LongPressManager.PressCallback() {
            @Override
            public void onCallback(String path) {
                // Runs inside the callback; nothing is shared until setShareInfo has supplied mInfo.
                if (mInfo == null) {
                    ToastUtils.show(MyQrCodeActivity.this, "分享失败");
                    return;
                }
                new PdcShareDialog(MyQrCodeActivity.this).share(mInfo.getShareTitle(),
                        mInfo.getShareContent(), mInfo.getShareLogo(),
                        "", path, MyQrCodeActivity.this);

            }
        });

    }

    @Override
    public void decodeImage() {

    }

    @Override
    public void save2Local() {
        LongPressManager.getInstance().saveBitmap(this, mQr, qrUrl, new LongPressManager.PressCallback() {
            @Override
            public void onCallback(String path) {
                // Uses the same image source as sharing, and the toast shows the path the manager
                // reports back.
                ToastUtils.show(MyQrCodeActivity.this, "图片已存储到路径:" + path);
            }
        });
    }
}
