/*
 * Shows a shop's profile (logo, name and background picture) and lets the owner change each one.
 * startMe opens it only for a logged-in user and passes the shop id, which every presenter call
 * and child screen then uses. The logo change runs in three steps: the image picker returns a
 * file, a crop activity writes a square copy into the temporary file held in imageUri, and the
 * presenter uploads that file, calling changeHeadSuccess when done. imageUri is shared by the
 * click handler, the crop step, the upload and onDestroy, which deletes the temporary file.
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
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ChangeNameActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.eldatia.mobile_mall.module.personal_center.presenter.PersonInfoShopPresenter;
import com.eldatia.mobile_mall.module.personal_center.view.IPersonInfoShopView;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerBackgroundActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.person_entity.MyShopPersonBean;

import java.io.File;
import java.util.List;

public class PersonalInfoShopActivity extends BasicActivity implements IPersonInfoShopView {

    /**
     * Request code for the image picker; the crop step that follows uses RESULT_REQUEST_CODE (0).
     */
    private static final int CHANGE_ICON = 1;
    private static final int RESULT_REQUEST_CODE = 0;
    private Activity context = this;
    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mChangeIcon;
    private RelativeLayout mChangeName;
    private SimpleDraweeView mIcon;
    private TextView mName;
    /**
     * Temporary file that the crop activity writes its output into; it is read for the upload and
     * deleted in onDestroy.
     */
    private Uri imageUri;
    private PersonInfoShopPresenter mPresenter;
    public static final String TAG_SHOP_ID = "shopId";
    /**
     * Public so the background screen's result can be matched here; that result carries the new
     * image path under "mPath".
     */
    public static final  int RESULT_BG_REQUEST_CODE=16;
    private String shopId;
    private LinearLayout mUpdateBgPicture;
    private SimpleDraweeView mIconUpdateBgPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_xinxi_shop);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        shopId = intent.getStringExtra(TAG_SHOP_ID);
    }

    @Override
    public void initView() {
        mBack = Utils.findViewById(context, R.id.back);
        mTitle = Utils.findViewById(context, R.id.title);
        mTitle.setText("商家信息");
        mChangeIcon = Utils.findViewById(context, R.id.changeIcon);
        mChangeName = Utils.findViewById(context, R.id.changeName);
        mIcon = Utils.findViewById(context, R.id.icon);
        mName = Utils.findViewById(context, R.id.name);
        mUpdateBgPicture= Utils.findViewById(context, R.id.updateBgPicture);
        mIconUpdateBgPicture= Utils.findViewById(context, R.id.icon_updateBgPicture);
    }

    @Override
    public void bindData() {
        // A temporary file is created here so that imageUri is already set when onDestroy reads
        // it, even if the logo is never changed.
        imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
        // The two requests are separate, and their results come back through setDataForView and
        // getBgPicture; mPresenter must already exist, which getPresenter ensures.
        mPresenter.getPersonInfo(shopId);
        mPresenter.getPersonInfoBgPicture(shopId);//获取商家信息背景图
    }

    @Override
    public void setListener() {
        mBack.setOnClickListener(this);
        mChangeIcon.setOnClickListener(this);
        mChangeName.setOnClickListener(this);
        mUpdateBgPicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.changeIcon:
                // Each pick gets a fresh temporary file so that this attempt's crop output has its
                // own target.
                imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 选择模式
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, CHANGE_ICON);
                break;
            case R.id.changeName:
                // The name currently shown is passed as the starting text for editing.
                ChangeNameActivity.startMe(this, mName.getText().toString(), shopId);
                break;
            case R.id.updateBgPicture:
                SellerBackgroundActivity.startMe(this, shopId);//修改背景图
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and then reused, so bindData and onActivityResult talk to the same
        // presenter.
        if (mPresenter == null) {
            mPresenter = new PersonInfoShopPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHANGE_ICON) {
                if (Build.VERSION.SDK_INT > 23) {
                    List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    Uri uri = FileProvider.getUriForFile(context, "com.eldatia.mobile_mall.file_provider",
                            new File(stringArrayListExtra.get(0)));
                    startPhotoZoom(uri);
                } else {
                    List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                    Uri uri = Uri.fromFile(new File(stringArrayListExtra.get(0)));
                    startPhotoZoom(uri);
                }
            }

            if (requestCode == 2) {
                String stringExtra = data.getStringExtra("shopName");
                mName.setText(stringExtra);
            }
            // The crop activity wrote into imageUri, so the file at its path is the cropped logo
            // that gets uploaded for this shop.
            if (requestCode == RESULT_REQUEST_CODE) {
                File file = new File(imageUri.getPath());
                mPresenter.uploadHead(file, shopId);
            }
            if(requestCode == RESULT_BG_REQUEST_CODE){
                FrescoUtils.showThumb(data.getStringExtra("mPath"),mIconUpdateBgPicture);
            }

        }
    }

    @Override
    public void setDataForView(MyShopPersonBean.DataBean dataBean) {
        // The stored logo path is turned into a full URL before Fresco loads it.
        mIcon.setImageURI(UrlUtil.wrapHttpURL(dataBean.getShopLogo()));
        mName.setText(dataBean.getShopName());
    }

    @Override
    public void changeHeadSuccess(String imagePath) {
        mIcon.setImageURI(UrlUtil.wrapHttpURL(UrlUtil.wrapHttpURL(imagePath)));
    }
    @Override
    public void getBgPicture(String path) {
        FrescoUtils.showThumb(path,mIconUpdateBgPicture);
    }

    /**
     * With a null URI no crop is started, and the logo stays unchanged.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        // Requests a 1:1 crop at 120×120 pixels. With return-data false, the image is written to
        // imageUri through EXTRA_OUTPUT rather than returned inside the result intent, and it
        // comes back as RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Grants read access so that the cropping app can open a FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 120);// 输出图片大小
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Removes the temporary crop file before the activity goes away, so that files do not pile
        // up across visits.
        if (!TextUtils.isEmpty(imageUri.getPath())) {
            File file = new File(imageUri.getPath());
            file.delete();
        }
        super.onDestroy();
    }

    public static void startMe(Context context, String id) {
        // Users who are not logged in are sent to the login screen, and this screen is not opened.
        if (UserOperation.getInstance().isUserLogin()) {
            Intent intent = new Intent(context, PersonalInfoShopActivity.class);
            intent.putExtra(TAG_SHOP_ID, id);
            context.startActivity(intent);
        } else {
            LoginActivity.startMe(context);
        }
    }
}
