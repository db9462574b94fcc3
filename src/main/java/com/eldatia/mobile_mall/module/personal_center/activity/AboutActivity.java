/*
 * Shows the about page: app name and version, a QR image taken from stored config, and links that
 * open the agreement pages in ShowHtml5Activity. SharePresenter fetches share info into mInfo
 * through setShareInfo. share() and share2Friends both depend on mInfo and request it again while
 * it is missing. A long press on the QR opens LongPressDialog, whose LongCallBack answers with
 * share2Friends or save2Local. Both fetch the image at qrUrl through LongPressManager.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.app_manager.LongPressManager;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.LongPressDialog;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.personal_center.presenter.SharePresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IShareView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.home_entity.AgentBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;

public class AboutActivity extends BasicActivity implements View.OnClickListener, PlatformActionListener, IShareView, View.OnLongClickListener, LongPressDialog.LongCallBack {
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mShareIv;
    private ImageView mIcon;
    private TextView mVersion;
    private TextView tvPrivacyAgreement;
    private TextView tvUserProtocol;
    private PdcShareDialog mShareDialog;
    private SharePresenter mPresenter;
    private AgentBean.AgentInfo.Share mInfo;
    SimpleDraweeView mQr;

    /**
     * The order of the long-press dialog entries: share with friends first, save to phone second.
     */
    private final String[] BOTTOM_TITLE_ARRAY = new String[]{"分享给好友", "保存到手机"};
    /**
     * Set in bindData and reused by both long-press actions, so they fetch the same QR image that
     * is displayed.
     */
    private String qrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_about);
    }

    @Override
    public void initView() {
        mShareDialog = new PdcShareDialog(this);
        mBack = Utils.findViewById(this, R.id.back);
        mBack.setOnClickListener(this);
        mTitle = Utils.findViewById(this, R.id.title);
        mTitle.setText("关于我们");
        mShareIv = Utils.findViewById(this, R.id.search);
        // The share icon starts hidden. Its clicks still reach share() through the R.id.search
        // case in onClick.
        mShareIv.setVisibility(View.GONE);
        mShareIv.setImageResource(R.drawable.ic_share);
        mShareIv.setOnClickListener(this);
        tvPrivacyAgreement = Utils.findViewById(this, R.id.tv_privacy_agreement);
        tvUserProtocol = Utils.findViewById(this, R.id.tv_user_protocol);
        tvPrivacyAgreement.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);

        mIcon = Utils.findViewById(this, R.id.icon);
        mVersion = Utils.findViewById(this, R.id.version);
        // The version text is the app name followed by " V" and the version name; for example,
        // version name 2.3.1 gives "<app name> V2.3.1".
        mVersion.setText(getString(R.string.app_name) + " V" + Utils.getVersionName(this));
        mQr = Utils.findViewById(this, R.id.qr);
    }

    @Override
    public void bindData() {
        // The QR address is read from stored config under the key qrcode and wrapped by UrlUtil
        // before the Fresco view loads it.
        qrUrl = ConfigOperation.getInstance().getTinyDB().getString("qrcode");
        qrUrl = UrlUtil.wrapHttpURL(qrUrl);
        mQr.setImageURI(qrUrl);
        // mPresenter is read directly, so getPresenter() must already have created it before
        // bindData runs. The reply arrives in setShareInfo.
        mPresenter.getShareInfo();
    }

    @Override
    public void setListener() {
        mQr.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search:
                share();
                break;
            case R.id.tv_cert_info:
                ShowHtml5Activity.startMe(this,"证照信息","https://m.mall.example/license.html#/list");
                break;
            case R.id.tv_privacy_agreement:
                ShowHtml5Activity.startMe(this,"隐私协议","https://m.mall.example/static/privacyAgree.html");
                break;
            case R.id.tv_user_protocol:
                ShowHtml5Activity.startMe(this,"用户服务协议","https://m.mall.example/static/registerAgree.html");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        LongPressDialog dialog = new LongPressDialog(this);
        dialog.setDataList(Arrays.asList(BOTTOM_TITLE_ARRAY), this);
        dialog.show();

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public SharePresenter getPresenter() {
        // Created on the first call and reused afterwards; the activity serves as both the context
        // and the IShareView.
        if (mPresenter == null) {
            mPresenter = new SharePresenter(this, this);
        }
        return mPresenter;
    }

    private void share() {
        // Without share info, the method falls back to bindData, which reloads the QR and asks for
        // share info again. The user must tap again after setShareInfo has filled mInfo.
        if (mInfo != null) {
            mShareDialog.hideShareType();
            String shareUrl = mInfo.getShareUrl();
            // For a logged-in user the id is appended as mallUserId, with & when the URL already
            // contains ? or & and with ? otherwise. For example, share/a?id=1 becomes
            // share/a?id=1&mallUserId=42, and share/a becomes share/a?mallUserId=42.
            if (UserOperation.getInstance().isUserLogin()) {
                if (shareUrl.contains("&") || shareUrl.contains("?")) {
                    shareUrl = shareUrl + "&mallUserId=" + UserOperation.getInstance().getUserId();
                } else {
                    shareUrl = shareUrl + "?mallUserId=" + UserOperation.getInstance().getUserId();
                }
            }
            // The activity is passed as the PlatformActionListener, so onComplete, onError and
            // onCancel below report the outcome as toasts.
            mShareDialog.share(mInfo.getShareTitle(), mInfo.getShareContent(), mInfo.getShareLogo(), "", shareUrl, this);
        } else {
            bindData();
        }
    }

    @Override
    public void decodeImage() {

    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享失败" + throwable.getMessage());

    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "取消分享");
    }

    @Override
    public void setShareInfo(AgentBean.AgentInfo.Share data) {
        // Share info from the presenter; share() and share2Friends only open a share dialog once
        // this is non-null.
        mInfo = data;
    }

    @Override
    public void share2Friends() {
        // The callback reads mInfo. Until the share info has arrived, it only requests it again.
        LongPressManager.getInstance().getBitmap(this, mQr, qrUrl, new LongPressManager.PressCallback() {
            @Override
            public void onCallback(String bitmap) {
                if (mInfo == null) {
                    getPresenter().getShareInfo();
                    return;
                }
                // A new dialog is built here instead of reusing mShareDialog. The string from
                // getBitmap goes in the argument that share() fills with the page URL.
                PdcShareDialog mShareDialog = new PdcShareDialog(AboutActivity.this);
                mShareDialog.share(mInfo.getShareTitle(), mInfo.getShareContent(), mInfo.getShareLogo(), "", bitmap, AboutActivity.this);
            }
        });
    }

    @Override
    public void save2Local() {
        // The callback receives the path where the QR image was stored, and the toast shows it.
        LongPressManager.getInstance().saveBitmap(this, mQr, qrUrl, new LongPressManager.PressCallback() {
            @Override
            public void onCallback(String path) {
                ToastUtils.show(AboutActivity.this, "图片已存储到路径:" + path);

            }
        });
    }
}
