/*
 * An Android screen where a user applies to open a community shop by entering a shop name, a
 * phone, an SMS code, an optional recommend code and a business licence photo, then submitting
 * through AuditCloudShopPresenter. For a logged-in user it first asks the presenter for any
 * earlier application, and onQueryInfo then shows the form read-only, reopens it for resubmission,
 * or hands off to AuditEshopActivity and finishes. For a logged-out user the code button calls
 * isSubmit instead, and its success opens login for a result; the LOGIN_CODE result then fills the
 * phone and runs the query. The picked photo is scaled, stored in mPath and localPictureMap, and
 * sent with paramsMap by commit.
 */
package com.eldatia.mobile_mall.module.cloud_shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.AuditCloudShopDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.cloud_shop.presenter.AuditCloudShopPresenter;
import com.eldatia.mobile_mall.module.cloud_shop.view.IAuditCloudShopView;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.AuditEshopActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.e_shop_entity.EShopQueryInfoBean;
import com.torsanix.ui.CountDownTextView;
import com.torsanix.utils.FileUtil;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.RegularUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditCloudShopActivity extends BasicActivity implements IAuditCloudShopView {

    private ScrollView scrollView;
    private TextView tvShopNameTitle;
    private TextView tvPhoneTitle;
    private TextView tvVerificationCodeTitle;
    private TextView tvUploadBusinessTitle;
    private RelativeLayout relUploadBusiness;
    private RelativeLayout relVerificationCode;
    private LinearLayout linProtocol;
    private ImageView ivTopBg;
    private EditText mEtShopName;
    private EditText mEtPhone;
    private EditText mEtVerificationCode;
    private EditText mEtRecommendCode;
    private SimpleDraweeView mImgBusiness;
    private CheckBox mCbProtocol;

    private CountDownTextView mGetVerificationCode;
    private Button mBtnUploadBusiness;
    private Button mBtnSubmit;
    private AuditCloudShopPresenter mPresenter;
    /**
     * Request codes that onActivityResult uses to tell the image picker result (CODE) from the
     * login result (LOGIN_CODE).
     */
    public final int CODE = 0x110;
    public final int LOGIN_CODE = 0x120;
    /**
     * Files to upload, keyed by "businessPic"; only onBindImgInfo fills it, and its size decides
     * whether onDestroy clears the camera cache.
     */
    private Map<String, File> localPictureMap;
    /**
     * Reused across submissions; commit overwrites the same keys each time rather than creating a
     * new map.
     */
    private Map<String, String> paramsMap;
    /**
     * Path of the licence image: either the scaled local file from onBindImgInfo or the remote
     * address loaded by onQueryInfo. commit refuses to submit while it is empty.
     */
    private String mPath;
    private AuditCloudShopDialog mDialog;

    /**
     * Both maps are created here, before any lifecycle callback runs, so the rest of the class can
     * use them without null checks.
     */
    public AuditCloudShopActivity() {
        localPictureMap = new HashMap<>();
        paramsMap = new HashMap<>();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_audit_cloud_shop);
        // Only a logged-in user can have an earlier application to look up; a logged-out user gets
        // the form straight away in bindData.
        if (UserOperation.getInstance().isUserLogin())
            /**查询是否申请过*/
            mPresenter.queryInfo();
    }

    @Override
    public void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tvShopNameTitle = (TextView) findViewById(R.id.tv_shop_name_title);
        tvPhoneTitle = (TextView) findViewById(R.id.tv_phone_title);
        tvVerificationCodeTitle = (TextView) findViewById(R.id.tv_verification_code_title);
        tvUploadBusinessTitle = (TextView) findViewById(R.id.tv_upload_business_title);
        relUploadBusiness = (RelativeLayout) findViewById(R.id.rel_upload_business);
        ivTopBg = (ImageView) findViewById(R.id.iv_top_bg);
        relVerificationCode = (RelativeLayout) findViewById(R.id.rel_verification_code);
        linProtocol = (LinearLayout) findViewById(R.id.lin_protocol);
        mEtShopName = (EditText) findViewById(R.id.et_shop_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mEtRecommendCode = (EditText) findViewById(R.id.et_recommend_code);
        mImgBusiness = (SimpleDraweeView) findViewById(R.id.img_business);
        mCbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        mGetVerificationCode = (CountDownTextView) findViewById(R.id.tv_get_verification_code);
        mBtnUploadBusiness = (Button) findViewById(R.id.btn_upload_business);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void bindData() {
        setTitle("示例社区e仓入驻");
        // A logged-in user's phone is filled from the account and locked. For that user the form's
        // visibility is left to onQueryInfo, while a logged-out user sees the form at once.
        if (UserOperation.getInstance().isUserLogin()) {
            mEtPhone.setText(UserOperation.getInstance().getUserPhone());
            mEtPhone.setClickable(false);
            mEtPhone.setFocusable(false);
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
        setTitleColorText("* e仓名称", tvShopNameTitle);
        setTitleColorText("* 联系电话", tvPhoneTitle);
        setTitleColorText("* 验证码", tvVerificationCodeTitle);
        setTitleColorText("* 营业执照", tvUploadBusinessTitle);
        // Starts checked, with the matching enabled background, so the look agrees with the
        // checkbox listener from the start.
        mCbProtocol.setChecked(true);
        mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_shade_audit_cloud_shop_btn_able));
    }

    /**
     * 设置文字颜色
     *
     * @param msg      文字
     * @param textView 显示用的控件
     */
    private void setTitleColorText(String msg, TextView textView) {
        // Colours only the first character, so "* e仓名称" gets a red asterisk and plain black text
        // after it.
        SpannableString ss = new SpannableString(msg);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#de3428")), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
    }

    @Override
    public void setListener() {
        mGetVerificationCode.setOnClickListener(this);
        mBtnUploadBusiness.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        relUploadBusiness.setOnClickListener(this);

        // Only the button's background changes here; the button stays clickable, and commit is
        // what actually rejects an unchecked box.
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_shade_audit_cloud_shop_btn_able));
                } else {
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_shade_audit_cloud_shop_btn_disable));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification_code:
                // These two values are used only in the logged-out branch below, where they go to
                // isSubmit.
                String shopName = mEtShopName.getText().toString().trim();
                String recommendCode = mEtRecommendCode.getText().toString().trim();
                /**获取验证码*/
                if (UserOperation.getInstance().isUserLogin()) {
                    if (validateEdt(mEtPhone, "请输入联系电话")) {
                        if (RegularUtils.isRightPhone(mEtPhone.getText().toString().trim())) {
                            mPresenter.getCode(mEtPhone.getText().toString().trim());
                        }else
                            ToastUtils.show(this,"请输入正确的手机号");
                    }
                } else {
                    if (validateEdt(mEtPhone, "请输入联系电话")) {
                        if (RegularUtils.isRightPhone(mEtPhone.getText().toString().trim())) {
                            mPresenter.isSubmit(shopName, mEtPhone.getText().toString().trim(), recommendCode);
                        }else
                            ToastUtils.show(this,"请输入正确的手机号");
                    }
                }
                break;
            // The button and the layout around it both open the picker with the same request code.
            case R.id.btn_upload_business:
            case R.id.rel_upload_business:
                selectPics(CODE);
                break;
            case R.id.btn_submit:
                /**申请*/
                commit();
                break;

            default:
                break;

        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new AuditCloudShopPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.queryInfo();
    }

    /**
     * 选择照片
     *
     * @param code 请求码
     */
    private void selectPics(int code) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 设置选择模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is read only after a success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN_CODE:
                    // After a successful login the phone is locked to the account and the earlier
                    // application is queried, as onCreate does for a user who was already logged
                    // in.
                    if (UserOperation.getInstance().isUserLogin()) {
                        mEtPhone.setText(UserOperation.getInstance().getUserPhone());
                        mEtPhone.setClickable(false);
                        mEtPhone.setFocusable(false);
                        mPresenter.queryInfo();
                    }
                    mCbProtocol.setChecked(true);
                    mBtnSubmit.setBackground(getResources().getDrawable(R.drawable.shape_shade_audit_cloud_shop_btn_able));
                    break;
                case CODE:
                    // Only the first selected path is used, even if the picker returns several.
                    List<String> pic = data.getStringArrayListExtra("select_result");
                    if (!ListUtils.isEmpty(pic) && pic.size() > 0) {
                        mPath = pic.get(0);
                        onBindImgInfo(mPath, mImgBusiness);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onBindImgInfo(String path, SimpleDraweeView imageView) {
        // An empty path leaves the current image, mPath and the upload map unchanged.
        if (TextUtils.isEmpty(path))
            return;
        FrescoUtils.showThumb("file://" + path, imageView, UIHelper.dip2px(100), UIHelper.dip2px(66));
        // mPath is replaced by the scaled copy's path, so both the upload map and paramsMap carry
        // the scaled file. Picking again overwrites the "businessPic" key, so only the last pick
        // is kept.
        mPath = PictureUtils.scal(path).getAbsolutePath();

        localPictureMap.put("businessPic", new File(mPath));
    }

    private void commit() {
        // The checks run in this order: text fields, then image, then protocol, then phone format.
        // The first one that fails shows its message and stops the submit.
        if (!isPassAll()) {
            return;
        }
        if (StringUtils.isEmpty(mPath)) {
            showToast("请上传营业执照");
            return;
        }
        if (!mCbProtocol.isChecked()) {
            showToast("请同意《社区e仓入驻协议》");
            return;
        }
        String shopName = mEtShopName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String verificationCode = mEtVerificationCode.getText().toString().trim();
        String recommendCode = mEtRecommendCode.getText().toString().trim();
        if (RegularUtils.isRightPhone(phone)) {
            paramsMap.put("shopName", shopName);
            paramsMap.put("phone", phone);
            paramsMap.put("proxyCode", recommendCode);
            paramsMap.put("validateCode", verificationCode);
            // On a resubmission without a new pick, this carries the remote address set by
            // onQueryInfo, and localPictureMap holds no file unless one was picked on this screen.
            if (!TextUtils.isEmpty(mPath))
                paramsMap.put("businessPic", mPath);
            // The presenter reports the outcome through onAdmissionSuccess or onAdmissionFail.
            mPresenter.certification(paramsMap, localPictureMap);
        } else {
            ToastUtils.show(this,"请输入正确的手机号");
        }

    }

    /**
     * Because && stops at the first false, only the first empty field's toast is shown. For
     * example, with the name blank, the phone and code are not checked.
     */
    private boolean isPassAll() {
        return validateEdt(mEtShopName, "请输入e店名称")
                && validateEdt(mEtPhone, "请输入联系电话")
                && validateEdt(mEtVerificationCode, "请输入验证码");
    }

    /**
     * The text is trimmed first, so whitespace-only input counts as empty and shows the given
     * message.
     */
    public boolean validateEdt(TextView textView, String title) {
        String titleValue = textView.getText().toString().trim();
        if (TextUtils.isEmpty(titleValue)) {
            showToast(title);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The cache directory is deleted only when a picture was picked on this screen. An
        // IOException is printed and does not stop the activity from being destroyed.
        if (localPictureMap.size() > 0)
            try {
                FileUtil.deleteFile(Utils.getOwnCacheDirectory(this, getResources().getString(R.string.cache_name) + "/cameraCahce"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        super.onDestroy();

    }

    /**
     * 初始化申请信息
     *
     * @param data 查询结果
     */
    @Override
    public void onQueryInfo(EShopQueryInfoBean data) {
        /** status 1：等待审核中，2：未审核通过，3：已审核通过*/
        if (TextUtils.equals("1", data.getStatus())) {
            // Status "1" (pending): the saved values and image are shown, and setEditState makes
            // the form read-only and hides the submit button.
            scrollView.setVisibility(View.VISIBLE);
            setTitle("申请结果");
            setEditState();
            mEtShopName.setText(data.getShopName());
            mEtPhone.setText(data.getPhone());
            mEtRecommendCode.setText(data.getProxyCode());
            if (!TextUtils.isEmpty(data.getBusinessPic())) {
                FrescoUtils.showThumb(data.getBusinessPic(), mImgBusiness, UIHelper.dip2px(100), UIHelper.dip2px(66));
                mPath = data.getBusinessPic();
            }

        } else if (TextUtils.equals("2", data.getStatus())) {
            // Status "2" (rejected): the same values are shown but the fields stay editable, with
            // a rejection banner and a resubmit label on the button.
            scrollView.setVisibility(View.VISIBLE);
            setTitle("申请结果");
            mEtShopName.setText(data.getShopName());
            mEtPhone.setText(data.getPhone());
            mEtRecommendCode.setText(data.getProxyCode());
            if (!TextUtils.isEmpty(data.getBusinessPic())) {
                FrescoUtils.showThumb(data.getBusinessPic(), mImgBusiness, UIHelper.dip2px(100), UIHelper.dip2px(66));
                mPath = data.getBusinessPic();
            }
            ivTopBg.setBackground(getResources().getDrawable(R.drawable.icon_e_shop_no_audit_bg));
            ivTopBg.setVisibility(View.VISIBLE);
            mBtnSubmit.setText("重新提交");

        } else if (TextUtils.equals("3", data.getStatus())) {
            // Status "3" (approved): the shop id is saved to the user, if present, before moving
            // to AuditEshopActivity and closing this screen.
            if (!TextUtils.isEmpty(data.getShopId())) {
                UserOperation.getInstance().setShopId(data.getShopId());
            }
            AuditEshopActivity.startMe(this, data.getPhone(), data.getTime());
            finish();
        } else {
            // Any other status, for example no earlier application, just shows the empty form.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdmissionFail(String message) {
        // The dialog is created on first failure and reused for later ones, with only its message
        // replaced.
        if (mDialog == null) {
            mDialog = new AuditCloudShopDialog(this);
        }
        mDialog.setContent(message);
        mDialog.show();
    }

    @Override
    public void onAdmissionSuccess() {
        // A successful submission locks the form in the same way as a pending application.
        setEditState();
    }

    /**
     * Hides the code row, the protocol row and the submit button, and disables the text fields and
     * upload button, so the form can no longer be changed or submitted.
     */
    private void setEditState() {
        ivTopBg.setBackground(getResources().getDrawable(R.drawable.icon_e_shop_audit_bg));
        ivTopBg.setVisibility(View.VISIBLE);
        mEtVerificationCode.setVisibility(View.GONE);
        relVerificationCode.setVisibility(View.GONE);
        linProtocol.setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.GONE);
        mEtShopName.setEnabled(false);
        mEtShopName.setFocusable(false);
        mEtPhone.setEnabled(false);
        mEtPhone.setFocusable(false);
        mBtnUploadBusiness.setEnabled(false);
        mEtRecommendCode.setEnabled(false);
        mEtRecommendCode.setFocusable(false);
    }

    @Override
    public void isSubmitSuccess() {
        // This is the next step of the logged-out path; the login result comes back as LOGIN_CODE
        // in onActivityResult.
        LoginActivity.startMeForResult(this, LOGIN_CODE);
    }


    @Override
    public void getCodeSuccess() {
        // The countdown starts only after the presenter confirms that the code was sent, and a
        // failure cancels it.
        mGetVerificationCode.start();
    }

    @Override
    public void getCodeFail() {
        mGetVerificationCode.cancel();
    }

    /**
     * Starts this screen without extras; its state comes from the login status and the query
     * alone.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, AuditCloudShopActivity.class));
    }
}
