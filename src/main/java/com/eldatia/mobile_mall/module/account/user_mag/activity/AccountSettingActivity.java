/*
 * Settings screen with entries for account security, recommender info, favourites, user agreement,
 * version check and about, plus the push-recommendation switch and logout. LoginOutPersenter
 * handles logout, the push flag and saving the referee and salesman; VersionPresenter checks for
 * updates. Both presenters report back through the ISettingView and ILoginOutView callbacks. A
 * version check runs automatically in bindData, but the download dialog opens only after the user
 * taps the version row and the storage permission is granted. The isClicked flag is what separates
 * these two paths.
 */
package com.eldatia.mobile_mall.module.account.user_mag.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.InputRecommenderDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.dialog.UpdateVersionDialog;
import com.eldatia.mobile_mall.module.account.collection_mag.activity.MyCollectionActivity;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.LoginOutPersenter;
import com.eldatia.mobile_mall.module.account.user_mag.presenter.VersionPresenter;
import com.eldatia.mobile_mall.module.account.user_mag.view.ILoginOutView;
import com.eldatia.mobile_mall.module.account.user_mag.view.ISettingView;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.frame.model.ShareModel;
import com.eldatia.mobile_mall.module.personal_center.activity.AboutActivity;
import com.eldatia.mobile_mall.receiver.JpushTagControler;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.common_entity.VersionBean;
import com.torsanix.model.user_entity.UserEntity;

public class AccountSettingActivity extends BasicActivity implements
        ILoginOutView, ISettingView {

    /**
     * True means the next update result was not asked for by the user. passPermission sets it to
     * false, and onShowUpdateDialog shows the download dialog only when it is false, then resets
     * it to true.
     */
    private boolean isClicked = true;
    private TextView mTvSafe;
    private View versionUpdate;
    private TextView mTvAbout;
    private Button mBtnLogout;
    private TextView mTvFav;
    private TextView mTvRecommendInfo;
    private CheckBox mCheckBox;
    LoginOutPersenter mPresenter;
    private InputRecommenderDialog mDialog;
    private TextView mTvVersionDesc;
    VersionPresenter mVersionPresenter;
    private TextView tvVersionTitle;
    private TextView tvVersionContent;
    private TextView mTvProtocal;
    private int usertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_accountsetting);
    }

    public static void startMe(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        mTvSafe = (TextView) findViewById(R.id.tv_safe);
        mTvRecommendInfo = (TextView) findViewById(R.id.tv_recommend_info);
        mTvFav = (TextView) findViewById(R.id.tv_favourite);
        mTvProtocal = (TextView) findViewById(R.id.tv_user_protocol);
        versionUpdate = findViewById(R.id.rv_setting_version);
        mTvAbout = (TextView) findViewById(R.id.tv_about_eldatia);
        mCheckBox = (CheckBox) findViewById(R.id.box_close_push);
        mBtnLogout = (Button) findViewById(R.id.btn_commit);
        mTvVersionDesc = (TextView) findViewById(R.id.tv_setting_version);
        mDialog = new InputRecommenderDialog(this);
        // A single dialog instance is reused for every tap on the recommender row and is updated
        // again by onSetRefereeAndSalesmanOk.
        mDialog.setType(1);

        tvVersionTitle = (TextView) findViewById(R.id.tv_version_title);
        tvVersionContent = (TextView) findViewById(R.id.tv_version_content);
    }

    @Override
    public BasePresenter getPresenter() {
        // Both presenters are created together the first time, so bindData can use
        // mVersionPresenter as soon as mPresenter exists.
        if (mPresenter == null) {
            mPresenter = new LoginOutPersenter(this, this);
            mVersionPresenter = new VersionPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void bindData() {
        setTitle("设置");
        mPresenter.initPushFlag();
        // This automatic check runs while isClicked is still true, so a newer version only updates
        // the row text here and opens no dialog.
        mVersionPresenter.versionUpdate();
        if (UserOperation.getInstance().isUserLogin()) {
            usertype = UserOperation.getInstance().getUserType();
        } else {
            usertype = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so after logging in or out elsewhere the logout button matches
        // the current session.
        mBtnLogout.setVisibility(UserOperation.getInstance().isUserLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListener() {
        mTvSafe.setOnClickListener(this);
        mTvRecommendInfo.setOnClickListener(this);
        mTvFav.setOnClickListener(this);
        mTvProtocal.setOnClickListener(this);
        versionUpdate.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked from onSetPushFlag also fires this listener when the state
                // changes, which resends the flag and shows a toast.
                mPresenter.setPushFlag(isChecked);
                if (isChecked) {
                    showToast("成功开启商品推荐服务");
                } else {
                    showToast("已关闭商品推荐服务");
                }
            }
        });
        mDialog.setContentListener(new InputRecommenderDialog.ContentListener() {
            @Override
            public void message(String messageContent, String saleMan) {
                mPresenter.setRefereeAndSaleMan(messageContent, saleMan);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout asks for confirmation first; the server call is made only from the confirm
            // button, and the dialog is dismissed before it.
            case R.id.btn_commit://退出
                final TipDialog cancelDialog = new TipDialog(AccountSettingActivity.this);
                cancelDialog.hideTitleText();
                cancelDialog.setMessage("确定退出登录？");
                cancelDialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                        mPresenter.loginOut(UserOperation.getInstance()
                                .getUserId());
                    }
                }).show();
                break;
            case R.id.tv_safe://账号安全
                AccountSafeActivity.startMe(AccountSettingActivity.this);
                break;

            case R.id.rv_setting_version://版本更新

                // The version check continues in passPermission once the permission is granted.
                requestNeedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.tv_about_eldatia://关于
                AboutActivity.startMe(this);
                break;
            case R.id.tv_favourite:
                MyCollectionActivity.startMe(this);
                break;
            case R.id.tv_user_protocol://用户协议
                ShowHtml5Activity.startMe(this, "用户服务协议", "https://m.mall.example/static/registerAgree.html");
                break;
            case R.id.tv_recommend_info:
                if (UserOperation.getInstance().isUserLogin()) {
                    String referee = UserOperation.getInstance().getReferee();
                    String saleMan = UserOperation.getInstance().getSaleMan();
                    // Both fields stay editable only while both are empty; once either is set,
                    // both are locked. For example, referee "A" with an empty salesman disables
                    // both fields.
                    if (TextUtils.isEmpty(referee) && TextUtils.isEmpty(saleMan)) {
                        mDialog.setEtRefereeEnable(true);
                        mDialog.setEtSalesmanEnable(true);
                    } else {
                        mDialog.setEtRefereeEnable(false);
                        mDialog.setEtSalesmanEnable(false);
                    }
                    mDialog.setData(referee, saleMan);
                    mDialog.show();
                } else {
                    LoginActivity.startMe(AccountSettingActivity.this);
                }

                break;
            default:
        }


    }


    @Override
    public void passPermission(String permission) {
        // Only the storage permission requested by the version row is handled. It re-runs the
        // check and marks the coming result as user-requested.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            mVersionPresenter.versionUpdate();
            isClicked = false;
        }
    }

    @Override
    public void loginOutSuccess() {
        //删除数据库
        JpushTagControler.getInstance().removeTagAndAlias(AccountSettingActivity.this, UserOperation.getInstance().getUserPhone());
        // Phone and icon are saved before the cache is cleared and written back as a new record
        // holding only those fields.
        String userPhone = UserOperation.getInstance().getUserPhone();
        String userIcon = UserOperation.getInstance().getUserIcon();
        UserOperation.getInstance().onUpgrade();
        //保留手机号
        UserEntity entity = new UserEntity();
        entity.setPhone(userPhone);
        entity.setUserIcon(userIcon);
        UserOperation.getInstance().setUserInfo(entity);
        ShareModel model = new ShareModel();
        // Posts under the "tag_updata_share_info" tag so that subscribers can refresh their share
        // info after logout.
        EventBus.getDefault().post(model.getShareInfoUserId(), "tag_updata_share_info");
        onBackPressed();
    }

    @Override
    public void onUserData(UserEntity bean) {

    }

    @Override
    public void onSetRefereeAndSalesmanOk(final String referee, final String salesman) {
        UserOperation.getInstance().setReferee(referee);
        UserOperation.getInstance().setSalesMan(salesman);
        if (TextUtils.isEmpty(referee) && TextUtils.isEmpty(salesman)) {
            mDialog.setEtRefereeEnable(true);
            mDialog.setEtSalesmanEnable(true);
        } else {
            mDialog.setEtRefereeEnable(false);
            mDialog.setEtSalesmanEnable(false);
        }
        mDialog.dismiss();
    }

    @Override
    public void onSetPushFlag(boolean pushFlag) {
        mCheckBox.setChecked(pushFlag);
    }

    @Override
    public void onShowUpdateDialog(final VersionBean.VersionInfo versionBean) {
        // With versionname "2.1" the content reads "发现新版本 v2.1，请更新版本". The row is enabled so that
        // a tap can start the download.
        tvVersionContent.setText(String.format("发现新版本 v%s，请更新版本", versionBean.getVersionname()));
        versionUpdate.setEnabled(true);
        if (mTvVersionDesc.getVisibility() == View.GONE) {
            mTvVersionDesc.setVisibility(View.VISIBLE);
        }

        if (!isClicked) {
            // Only when the user asked for the check; the file name and directory are fixed, and
            // the URL and version come from the server result.
            new UpdateVersionDialog(this, versionBean.getUrl()
                    , "/eldatia_mobile/zdl_apks", "eldatia_mobile.apk", versionBean.getVersionname()).show();
        }
        isClicked = true;
    }

    @Override
    public void getVersionMessage(VersionBean.VersionInfo versionBean) {
        // No newer version exists, so the row is disabled and the new-version hint is hidden.
        tvVersionTitle.setText(String.format("当前版本为 v%s为最新版本，无需更新", versionBean.getVersionname()));
        versionUpdate.setEnabled(false);

        if (mTvVersionDesc.getVisibility() == View.VISIBLE) {
            mTvVersionDesc.setVisibility(View.GONE);
        }
    }
}
