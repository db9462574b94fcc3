/*
 * Screen for editing a shop's name, notice, logo and background, which reloads the shop from the
 * presenter on every resume so changes made in the child screens show up. Name and notice edits
 * open their own activities with the shop id and the current text. The name editor reports back
 * through onActivityResult, while the notice editor's change appears on the next resume. A logo
 * change runs the image picker, then the system crop activity, which writes into a temporary file
 * held in imageUri, then the presenter's uploadHead, whose success arrives in changeHeadSuccess.
 * Each completed change is posted on the EventBus under its own tag.
 */
package com.eldatia.mobile_mall.module.shop_manager_business.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.custom_widget.ActionSheetDialog;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerBackgroundActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.presenter.ShopEditBusinessPresenter;
import com.eldatia.mobile_mall.module.shop_manager_business.view.IShopEditBusinessView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.shop_entity.ShopCenter;

import java.io.File;
import java.util.List;

/**
 * 店铺信息编辑
 */
public class ShopEditBusinessActivity extends BasicActivity implements IShopEditBusinessView {

    /**
     * Same value as ShopEditNameBusinessActivity.REQUEST_CODE, so the name editor's result also
     * arrives with this request code and is told apart by its result code.
     */
    public static final int RESULT_BG_REQUEST_CODE = 16;
    private static final int RESULT_REQUEST_CODE = 0;
    /**
     * Output target for the crop step; it is created in openDialog and carried through the saved
     * instance state, because the activity can be recreated while the picker or crop screen is in
     * front.
     */
    private Uri imageUri;
    private static final int CHANGE_ICON = 1;
    private ActionSheetDialog mActionSheetDialog;
    private String mBackground;
    private String mLogo;
    private String mName;
    private TextView mTvName;
    /**
     * Shows the background image, while mIvIcon shows the shop logo.
     */
    private SimpleDraweeView mIvLogo;
    private SimpleDraweeView mIvIcon;
    private ShopEditBusinessPresenter mPresenter;
    private String mShopId;
    private RelativeLayout rlShopNotice;
    private TextView tvShopNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("key_image_uri");
        }
        setContent(R.layout.activity_shop_edit_business);
    }

    @Override
    public void initView() {
        setTitle("店铺信息");
        findViewById(R.id.rl_dz).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_icon).setOnClickListener(this);
        findViewById(R.id.rl_shop_notice).setOnClickListener(this);
        mIvLogo = (SimpleDraweeView) findViewById(R.id.iv_logo);
        mIvIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        tvShopNotice = (TextView) findViewById(R.id.tv_shop_notice);

    }

    @Override
    public void bindData() {
        // When started through the shop-id-only startMe these extras are null, and the views get
        // their real values only once onShopInfo arrives.
        mLogo = getIntent().getStringExtra("key_logo");
        mBackground = getIntent().getStringExtra("key_background");
        mName = getIntent().getStringExtra("key_title_name");
        mShopId = getIntent().getStringExtra("key_shop_id");
        FrescoUtils.showThumb(mBackground, mIvLogo);
        FrescoUtils.showThumb(mLogo, mIvIcon);
        mTvName.setText(mName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a notice saved by
        // ShopEditNoticeBusinessActivity, which returns no result, is shown here.
        mPresenter.requestInfo(mShopId);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily; onResume and onActivityResult use the field directly, so it must already
        // have been created through this method.
        if (mPresenter == null) {
            mPresenter = new ShopEditBusinessPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dz:
                SellerBackgroundActivity.startMe(this, mShopId);
                break;
            case R.id.rl_name:
                // Passes the trimmed name shown on screen; the editor compares against it to
                // decide whether anything changed.
                ShopEditNameBusinessActivity.startMe(this, mShopId, mTvName.getText().toString().trim());
                break;
            case R.id.rl_icon:
                openDialog();
                break;
            case R.id.rl_shop_notice:
                ShopEditNoticeBusinessActivity.startMe(this,mShopId,tvShopNotice.getText().toString());
                break;
        }
    }

    private void openDialog() {
        // The temporary file is created before the picker opens and later receives the cropped
        // image.
        imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
        Intent intent=new Intent(this,MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 选择数量模式
        intent.putExtra("select_count_mode", 0);
        // Single-selection mode; the chosen path is read in onActivityResult from the
        // "select_result" list.
        startActivityForResult(intent,CHANGE_ICON);
    }

    public static void startMe(Context context, String title, String logo, String bac, String shopId) {
        Intent intent = new Intent(context, ShopEditBusinessActivity.class);
        intent.putExtra("key_title_name", title);
        intent.putExtra("key_logo", logo);
        intent.putExtra("key_background", bac);
        intent.putExtra("key_shop_id", shopId);
        context.startActivity(intent);
    }

    public static void startMe(Context context, String shopId) {
        Intent intent = new Intent(context, ShopEditBusinessActivity.class);
        intent.putExtra("key_shop_id", shopId);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name editor finishes with its own result code 17 rather than RESULT_OK, which is why
        // this branch is checked first. For example, request 16 with result 17 is a rename, while
        // request 16 with RESULT_OK falls through to the background branch below.
        if (requestCode == RESULT_BG_REQUEST_CODE && resultCode == ShopEditNameBusinessActivity.RESULT_CODE) {
            //修改完成
            String stringExtra = data.getStringExtra("name");
            mTvName.setText(stringExtra);
            EventBus.getDefault().post(stringExtra, "tag_refresh_shop_name");
        } else if (resultCode == RESULT_OK) {
            if(requestCode == CHANGE_ICON){
                //修改头像，先对选中的图片做裁剪操作
                if (Build.VERSION.SDK_INT > 23) {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    // This local imageUri is the crop input and shadows the field, which stays the
                    // crop output.
                    Uri imageUri = FileProvider.getUriForFile(ShopEditBusinessActivity.this, "com.eldatia.mobile_mall.file_provider", new File(path.get(0)));
                    startPhotoZoom(imageUri);
                } else {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    startPhotoZoom(Uri.fromFile(new File(path.get(0)))); // 开始对图片进行裁剪处理
                }
            }
            // Crop result: the cropped image has already been written to the file behind imageUri,
            // so that file is uploaded rather than anything carried in data.
            if (requestCode == RESULT_REQUEST_CODE) {
                if (data != null) {
                    File file = new File(imageUri.getPath());
                    mPresenter.uploadHead(file,mShopId);
                }
            } else if (requestCode == RESULT_BG_REQUEST_CODE) {
                // A background change comes back with the new image path under "mPath".
                String mPath = data.getStringExtra("mPath");
                FrescoUtils.showThumb(mPath, mIvLogo);
                EventBus.getDefault().post(mPath, "tag_refresh_shop_logo");
            }
        }
    }
    private void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read a content URI passed as its input.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        // Together with the 1:1 aspect, this makes the crop square and scaled to 120 by 120
        // pixels.
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // With return-data false, the crop app writes the image to the output URI instead of
        // returning a bitmap in the result.
        intent.putExtra("return-data", false);// true:不返回uri，false：返回uri
        intent.putExtra("output", imageUri);
        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    @Override
    public void changeHeadSuccess(String imagePath) {
        // Shows the uploaded logo, then posts it under "tag_refresh_shop_iconn", a tag that
        // subscribers must match exactly.
        mIvIcon.setImageURI(UrlUtil.wrapHttpURL(UrlUtil.wrapHttpURL(imagePath)));
        EventBus.getDefault().post(imagePath, "tag_refresh_shop_iconn");
    }

    @Override
    public void onShopInfo(ShopCenter shopCenter) {
        //初始化数据
        FrescoUtils.showThumb(shopCenter.backgroundLogo, mIvLogo);
        FrescoUtils.showThumb(shopCenter.shopLogo, mIvIcon);
        // Replaces the shop id from the intent, so later edits use the id in the loaded shop data.
        mShopId = shopCenter.shopId;
        mTvName.setText(shopCenter.shopName);
        tvShopNotice.setText(shopCenter.shopNotice);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the crop output path survives recreation; onCreate restores it.
        outState.putParcelable("key_image_uri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
