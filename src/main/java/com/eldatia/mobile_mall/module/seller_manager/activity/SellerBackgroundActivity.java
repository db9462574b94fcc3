/*
 * Lets the user choose a shop background and upload it through SellerBackgroundPresenter. The
 * choice is a preset from a two-column grid, either server-supplied picture URLs or six bundled
 * drawables when that list is empty, or a custom image taken by camera or picked from the gallery
 * and then cut in the system crop activity. The field pos ties grid and confirm together: it
 * indexes the URL list or bgPreview, and -1 marks the cropped file. Results chain through request
 * codes: camera 100 or gallery 1, then crop 0. A successful upload returns the path to the caller
 * and finishes.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.eldatia.mobile_mall.module.seller_manager.adapter.SellerBackgroundAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerBackgroundPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerBackgroundView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.person_entity.GetBgPictureMaterialsBean;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the media scanner client, so a camera shot can be added to the gallery index.
 */
public class SellerBackgroundActivity extends BasicActivity implements MediaScannerConnection.MediaScannerConnectionClient, ISellerBackgroundView {

    private PopupWindow popupWindow;
    private View popupWindowView;
    private Button btnCustomBackground;
    private Button btnMainConfirm;
    private Button btnMainCancel;
    private Button btnCamera;
    private Button btnPhoto;
    private Button btnCancel;
    private SimpleDraweeView myBackgroundShow;
    private TextView title;
    private RecyclerView recyclerView;
    private DividerGridItemDecoration mDividerGrid;
    private SellerBackgroundAdapter adapter;
    /**
     * Bundled previews used when the server gives no picture list; grid positions then index this
     * array, so they must stay below six.
     */
    private int[] bgPreview = {
            R.drawable.icon_bg_big_preview1,
            R.drawable.icon_bg_big_preview2,
            R.drawable.icon_bg_big_preview3,
            R.drawable.icon_bg_big_preview4,
            R.drawable.icon_bg_big_preview5,
            R.drawable.icon_bg_big_preview6
    };
    /**
     * Cropped image chosen as the custom background; it is uploaded when pos is -1.
     */
    private File file;
    /**
     * Camera output file; it is scanned into the gallery after a shot and deleted after any later
     * non-camera result.
     */
    private File mTmpFile;
    /**
     * Starts at 0, so confirming without touching the grid uploads the first preset or URL, which
     * matches the preview shown after loading.
     */
    private int pos;

    private SellerBackgroundPresenter mPresenter;
    private String shopId;
    /**
     * Stays null when the server list is empty, which sends item clicks and confirm to bgPreview
     * instead.
     */
    private List<String> optionalBgPictureList;
    private LinearLayout llView;



    /**
     * Opens the screen with request code 16; on success the caller gets RESULT_OK and the uploaded
     * path under the extra "mPath".
     */
    public static void startMe(Activity context, String shopId) {
        Intent intent = new Intent(context, SellerBackgroundActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivityForResult(intent, 16);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_seller_background);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        shopId = intent.getStringExtra("shopId");
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        btnCustomBackground = (Button) findViewById(R.id.btn_custom_background);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        btnMainConfirm = (Button) findViewById(R.id.btn_confirm);
        btnMainCancel = (Button) findViewById(R.id.btn_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        mDividerGrid = new DividerGridItemDecoration(this);
        //设置间隙
        mDividerGrid.setDrawable(R.drawable.shape_recyclerview_dirver);
        //添加分割线
        recyclerView.addItemDecoration(mDividerGrid);
        adapter = new SellerBackgroundAdapter(this);
        // The popup content is inflated once here and reused by every PopupWindow that initPopData
        // creates.
        popupWindowView = getLayoutInflater().inflate(R.layout.dialog_upload_background, null);
        btnCamera = (Button) popupWindowView.findViewById(R.id.btn_popup_window_camera);
        btnPhoto = (Button) popupWindowView.findViewById(R.id.btn_popup_window_photo);
        btnCancel = (Button) popupWindowView.findViewById(R.id.btn_popup_window_cancel);
        myBackgroundShow = (SimpleDraweeView) findViewById(R.id.sdv_my_background_show);
    }

    @Override
    public void bindData() {
        title.setText("背景设置");
        // Seeds the crop output location with a temp file; onDestroy deletes whichever file
        // imageUri points at last.
        imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
        mPresenter.getBgPictureMaterials(shopId);
    }

    @Override
    public void setListener() {
        btnCustomBackground.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnMainConfirm.setOnClickListener(this);
        btnMainCancel.setOnClickListener(this);

        adapter.setOnItemClickListener(new SellerBackgroundAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,List<String> optionalBgPictureList) {
                // With no server list the position picks a bundled drawable; otherwise it picks a
                // URL that Fresco shows.
                if (ListUtils.isEmpty(optionalBgPictureList)){
                    myBackgroundShow.setImageDrawable(getResources().getDrawable(bgPreview[position]));
                }else {
                    FrescoUtils.showThumb(optionalBgPictureList.get(position), myBackgroundShow);
                }
                pos = position;
                // Both the activity and the adapter are told the new selection, and the full
                // refresh redraws the grid with it.
                adapter.setPos(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_custom_background:
                initPopData(popupWindowView);
                break;
            case R.id.btn_popup_window_cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_confirm:
                // -1 is set only after a crop result, so file is then the cropped image; preset
                // drawables are first written to a file by transformFile, while server entries are
                // uploaded as their URL string.
                if (pos == -1) {
                    mPresenter.uploadBackground(file, shopId);
                } else {
                    if (ListUtils.isEmpty(optionalBgPictureList)){
                        mPresenter.uploadBackground(transformFile(bgPreview[pos]), shopId);
                    }else {
                        mPresenter.uploadBackground(optionalBgPictureList.get(pos), shopId);
                    }
                }
                break;
            case R.id.btn_popup_window_camera:
                if (AppTools.isMarshmallowOrHigher()) {
                    // On Android 6.0 and later the camera permission is checked at run time; if it
                    // is missing it is requested with code 2, and this tap does not open the
                    // camera.
                    if (PermissionManager.getInstance().lacksPermissions(new String[]{Manifest.permission.CAMERA})) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    } else {//有权限直接访问
                        showCameraAction();
                    }
                } else {
                    showCameraAction();
                }
                // The popup is dismissed whichever path ran, and its dismiss listener restores
                // full window brightness.
                popupWindow.dismiss();
                break;
            case R.id.btn_popup_window_photo:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                // Gallery picker without a camera tile; its result arrives under request code 1,
                // and only the first path in select_result is used.
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SellerBackgroundPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onUpdatePictureEvent(String mPath) {
        Intent intent = new Intent();
        intent.putExtra("mPath", mPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getBgPictureMaterialsSuccess(GetBgPictureMaterialsBean bean) {
        llView.setVisibility(View.VISIBLE);
        // The adapter is attached only when loading ends, on success or failure, and the grid
        // container is shown at the same moment.
        recyclerView.setAdapter(adapter);
        // An empty list leaves optionalBgPictureList null, so the grid and confirm use the bundled
        // previews; the first entry is previewed either way.
        if (!ListUtils.isEmpty(bean.getData().getOptionalBgPictureList())) {
            optionalBgPictureList = bean.getData().getOptionalBgPictureList();
            adapter.setData(optionalBgPictureList);
            FrescoUtils.showThumb(optionalBgPictureList.get(0), myBackgroundShow);
        }else {
            myBackgroundShow.setImageDrawable(getResources().getDrawable(bgPreview[0]));
        }

    }

    @Override
    public void getBgPictureMaterialsFail() {
        llView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        myBackgroundShow.setImageDrawable(getResources().getDrawable(bgPreview[0]));
    }

    private void initPopData(View popupWindowView) {
        // A new focusable popup is built on each tap; it spans the screen width and wraps its
        // content height.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置弹框出现的动画
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        //设置弹框的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent background is set so the popup can be closed by an outside touch or
        // the back key.
        popupWindow.setBackgroundDrawable(dw);
        //设置弹框从底部弹出
        View view = getWindow().getDecorView();
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景变暗
        backgroundAlpha(0.4f);
        //当弹出PopupWindow的时候背景变黑，当PopupWindow消失的时候背景业恢复明亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closes.
                backgroundAlpha(1f);
            }
        });
    }

    //修改背景的暗与明
    private void backgroundAlpha(float bgAlpha) {
        // A window alpha of 0.4 while the popup is open dims the screen behind it; 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 裁剪后图片的保存位置
     */
    private Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从相册选择图片之后
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (Build.VERSION.SDK_INT > 23) {
                List<String> list = data.getStringArrayListExtra("select_result");
                Uri uri = FileProvider.getUriForFile(this, "com.eldatia.mobile_mall.file_provider", new File(list.get(0)));
                startPhotoZoom(uri);
            } else {
                List<String> list = data.getStringArrayListExtra("select_result");
                Uri uri = Uri.fromFile(new File(list.get(0)));
                startPhotoZoom(uri);
            }
        }
        // Any result that is not from the camera deletes a leftover camera file, including the
        // crop result that follows a shot; a cancelled camera result keeps the file.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // A camera shot goes on to the crop step and is handed to the media scanner.
                if (mTmpFile != null) {
                    onCameraShot(mTmpFile);
                    startScan();
                }

            }
        } else if (mTmpFile != null && mTmpFile.exists()) {
            mTmpFile.delete();
        }

        //剪切之后的图片
        if (RESULT_REQUEST_CODE == requestCode) {
            // The crop writes to imageUri because return-data is false, so the result intent
            // serves only as a success signal; the crop then becomes the selection, with pos -1 in
            // the activity and the adapter.
            if (data != null) {
                file = new File(imageUri.getPath());
                myBackgroundShow.setImageURI(imageUri); //展示剪切图片
                adapter.setPos(-1);
                pos = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * get photo from camera
     */
    private static final int REQUEST_CAMERA = 100;

    private void showCameraAction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent starts only if some app can handle it; otherwise a toast reports that
        // no camera is available.
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = FileUtils.createTmpFile(this);
            Uri uri = null;
            // Same version rule as the gallery path: a FileProvider content URI on 7.0 and later,
            // a plain file URI before.
            if (Build.VERSION.SDK_INT > 23) {
                uri = FileProvider.getUriForFile(this, "com.eldatia.mobile_mall.file_provider", mTmpFile);
            } else {
                uri = Uri.fromFile(mTmpFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends an image to the system crop action, which writes its output to imageUri and reports
     * back under request code 0.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read grant lets the crop app open a FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//可裁剪
        // Requests a 2:1 selection, scaled to 168 by 68 pixels.
        intent.putExtra("aspectX", 2);//X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        intent.putExtra("outputX", 168);//裁剪区的宽
        intent.putExtra("outputY", 68);
        intent.putExtra("return-data", false);
        // When imageUri already holds a path, as it does after bindData, each crop gets a fresh
        // temp file as output.
        if (!TextUtils.isEmpty(imageUri.getPath())) {
            imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 回调标识
     */
    private static final int RESULT_REQUEST_CODE = 0;

    private static final int CHANGE_ICON = 1;

    /**
     * 在7.0及其以上版本，通过FileProvider获取uri后再裁剪拍摄的图片
     */
    private void onCameraShot(File imageFile) {
        // Rebuilds the URI of the shot file under the same version rule so the crop app can read
        // it.
        if (Build.VERSION.SDK_INT > 23) {
            Uri uri = FileProvider.getUriForFile(this, "com.eldatia.mobile_mall.file_provider", new File(imageFile.getAbsolutePath()));
            startPhotoZoom(uri);
        } else {
            Uri uri = Uri.fromFile(new File(imageFile.getAbsolutePath()));
            startPhotoZoom(uri);
        }
    }
    /**
     * 相当于通知Android系统的图库更新
     */
    MediaScannerConnection conn;

    /**
     * Any earlier connection is dropped and the same object reconnected; the scan itself starts in
     * onMediaScannerConnected.
     */
    private void startScan() {
        if (conn != null) {
            conn.disconnect();
        }
        if (conn == null) {
            conn = new MediaScannerConnection(this, this);
        }
        conn.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Scans the camera file so it shows in the gallery; any error is ignored.
        try {
            conn.scanFile(mTmpFile.getPath(), "image/*");
        } catch (Exception e) {

        }

    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // Disconnects once the scan is done, so a later startScan connects afresh.
        try {
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a bundled drawable into an upload file: it decodes the resource, writes it under
     * filesDir/defaultImage and returns the File.
     */
    public File transformFile(int resId) {
        Resources res = getResources();
        InputStream is = res.openRawResource(resId);
        Bitmap bmp1 = BitmapFactory.decodeStream(is);
        //将drawable 转为bitmap,将bitmap转file
        String dir = getApplicationContext().getFilesDir().getAbsolutePath();
        String defaultDir = dir + "/defaultImage";
        File floder = new File(defaultDir);
        if (!floder.exists()){
            floder.mkdirs();
        }
        // The millisecond timestamp makes each file name unique per millisecond.
        String mName = defaultDir + "/"+ new Date().getTime() + "_background.jpg";
        File file1 = new File(mName);
        try {
            file1.createNewFile();
            FileOutputStream out = new FileOutputStream(file1);
            // PNG is lossless, so the quality value 20 has no effect.
            bmp1.compress(Bitmap.CompressFormat.PNG, 20, out);
            is.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If writing fails, the error is printed and the File is returned anyway, possibly empty.
        return file1;
    }

    @Override
    protected void onDestroy() {
        // Deletes the current crop output file before the activity goes away.
        if (!TextUtils.isEmpty(imageUri.getPath())) {
            new File(imageUri.getPath()).delete();
        }
        super.onDestroy();
    }
}
