/*
 * Shows the user's avatar and nickname, loaded by the presenter into setDataForView, and lets the
 * user change either. Tapping the nickname opens the rename screen, whose result is matched on
 * request code CHANGE_ICON + 1. Changing the avatar takes three steps: the image selector returns
 * a path, the system crop intent writes a 120×120 square into the temp file behind imageUri, and
 * that file is uploaded through the presenter. changeHeadSuccess then shows the new image. The
 * temp file is deleted when the screen is destroyed.
 */
package com.eldatia.mobile_mall.module.personal_center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ChangeNameActivity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.eldatia.mobile_mall.module.personal_center.presenter.PersonInfoPersenter;
import com.eldatia.mobile_mall.module.personal_center.view.IPersonInfoView;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.person_entity.MyPersonBean;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BasicActivity implements IPersonInfoView {
    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mChangeIcon;
    private RelativeLayout mChangeName;
    private SimpleDraweeView mIcon;
    private TextView mName;
    /**
     * Activity reference used for view lookups and intents; it is this screen itself.
     */
    private Activity context = this;
    /**
     * Picker request code; the rename result is checked against this plus one, so 2.
     */
    private static final int CHANGE_ICON = 1;
    /**
     * Crop request code; its result triggers the upload.
     */
    private static final int RESULT_REQUEST_CODE = 0;
    private Uri imageUri;
    PersonInfoPersenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_xinxi);
    }

    @Override
    public void initView() {
        mBack = ((ImageView) Utils.findViewById(context, R.id.back));
        mTitle = ((TextView) Utils.findViewById(context, R.id.title));
        mTitle.setText("个人信息");
        mChangeIcon = ((LinearLayout) Utils.findViewById(context, R.id.changeIcon));
        mChangeName = ((RelativeLayout) Utils.findViewById(context, R.id.changeName));
        mIcon = ((SimpleDraweeView) Utils.findViewById(context, R.id.icon));
        mName = ((TextView) Utils.findViewById(context, R.id.name));
    }

    @Override
    public void bindData() {
        // Creates the temp file up front so imageUri is never null when onDestroy reads it.
        imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
        mPresenter.getPersonInfo();
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        mChangeIcon.setOnClickListener(this);
        mChangeName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.changeIcon:
                // Each avatar change gets a fresh temp file, which becomes the crop output.
                imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 设置模式：单选
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, CHANGE_ICON);
                break;
            case R.id.changeName:
                ChangeNameActivity.startMe(this, mName.getText().toString());
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonInfoPersenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CHANGE_ICON) {
                // From API 24 on, the picked file is handed to the crop app as a FileProvider
                // content URI, because plain file URIs cannot be shared with other apps there.
                // Older versions use a file URI. Single-select mode means only the first path is
                // used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    startPhotoZoom(FileProvider.getUriForFile(context, "com.eldatia.mobile_mall.file_provider", new File(path.get(0))));
                } else {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    startPhotoZoom(Uri.fromFile(new File(path.get(0))));
                }
            }
            if (requestCode == CHANGE_ICON + 1) {
                String nickName = data.getStringExtra("nickname");
                mName.setText(nickName);
            }

            // A crop result without data uploads nothing. Otherwise the file written at imageUri,
            // not anything in the intent, is uploaded.
            if (requestCode == RESULT_REQUEST_CODE) {
                if (data == null) {
                    return;
                } else {
                    File f = new File(imageUri.getPath());
                    mPresenter.uploadHead(f);
                }
            }
        }
    }

    @Override
    public void setDataForView(MyPersonBean bean) {
        System.out.println("--------" + UrlUtil.wrapHttpURL(UrlUtil.wrapHttpURL(bean.getUserImage())));
        this.mIcon.setImageURI(UrlUtil.wrapHttpURL(bean.getUserImage()));
        this.mName.setText(bean.getUserNickName());
    }

    @Override
    public void changeHeadSuccess(String image) {
        System.out.println("--------" + UrlUtil.wrapHttpURL(UrlUtil.wrapHttpURL(image)));
        // Shows the avatar URL returned after the upload succeeds.
        this.mIcon.setImageURI(UrlUtil.wrapHttpURL(UrlUtil.wrapHttpURL(image)));
    }

    public static void startMe(Context context) {
    }

    /**
     * Launches the system crop activity on the picked image and reports back under
     * RESULT_REQUEST_CODE.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        //授予裁剪应用读取uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX, outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // With return-data false, the cropped bitmap goes only to EXTRA_OUTPUT and is not sent
        // back in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Removes the temp file that the crop wrote so it does not stay in storage.
        if (!TextUtils.isEmpty(imageUri.getPath())) {
            File file = new File(imageUri.getPath());
            file.delete();
        }
        super.onDestroy();
    }
}
