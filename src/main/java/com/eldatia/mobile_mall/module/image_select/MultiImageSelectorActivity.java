/*
 * Lets the user pick pictures from the media store or take a new one, and returns their paths to
 * the caller. The read permission is requested in bindData, and passPermission then loads the
 * pictures on a worker thread into mImages, which ImageAdapter shows behind an optional camera
 * cell. In multiple mode a tap toggles a path in mSelected; in single mode a tap finishes at once.
 * The commit button returns mSelected. The camera cell asks for the camera permission, writes the
 * shot to a temporary file and, on success, finishes with that file added to the selection.
 */
package com.eldatia.mobile_mall.module.image_select;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.image_select.bean.Image;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain picture picker: a grid of the pictures in the media store, newest first, with an optional
 * camera cell in front. The chosen file paths go back in the result Intent as a string list under
 * {@link #EXTRA_RESULT}.
 * <p>
 * Extras: show_camera (boolean), select_count_mode (0 single, 1 multiple), max_select_count (int,
 * default 9), default_list (paths already chosen, shown as selected in multiple mode).
 */
public class MultiImageSelectorActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Request code of the camera shot; onActivityResult handles results under no other code.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int DEFAULT_MAX = 9;

    private boolean mShowCamera;
    /**
     * Mode, limit and preset selection are read from the Intent in getDataFromIntent; these values
     * are only the defaults.
     */
    private int mMode = MODE_MULTI;
    private int mMaxCount = DEFAULT_MAX;
    /**
     * Chosen paths in the order they were tapped; the returned list keeps this order.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private final List<Image> mImages = new ArrayList<>();
    /**
     * Target file of the camera shot in progress; null when no shot is pending.
     */
    private File mTmpFile;

    private GridView mGridView;
    private TextView mCommitTv;
    private ImageAdapter mAdapter;

    /**
     * Opens the picker in multiple mode with the camera cell, for at most maxNum pictures.
     */
    public static void startMe(Activity activity, int maxNum, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, true);
        intent.putExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        intent.putExtra(EXTRA_SELECT_COUNT, maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_multi_image_selector_e);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX);
        // Zero or negative limits fall back to 9, so a max_select_count of 0 still allows nine
        // pictures.
        if (mMaxCount <= 0) {
            mMaxCount = DEFAULT_MAX;
        }
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Preset paths are kept only in multiple mode, since single mode returns the tapped
        // picture alone.
        if (mMode == MODE_MULTI && defaults != null) {
            mSelected.addAll(defaults);
        }
    }

    @Override
    public void initView() {
        mGridView = (GridView) findViewById(R.id.gv_images);
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public void bindData() {
        setTitle("选择图片");
        mAdapter = new ImageAdapter();
        mGridView.setAdapter(mAdapter);
        updateCommit();
        // From API 33 pictures are read with READ_MEDIA_IMAGES, named here by its string; older
        // versions use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            requestNeedPermissions("android.permission.READ_MEDIA_IMAGES");
        } else {
            requestNeedPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void setListener() {
        mGridView.setOnItemClickListener(this);
        mCommitTv.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void passPermission(String permission) {
        // A granted camera permission starts the shot; any other granted permission loads the
        // picture grid.
        if (Manifest.permission.CAMERA.equals(permission)) {
            openCamera();
        } else {
            loadImages();
        }
    }

    @Override
    public void failPermission(String permission) {
        showToast("没有权限");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_commit) {
            // An empty selection keeps the picker open with a hint instead of returning an empty
            // list.
            if (mSelected.isEmpty()) {
                showToast("请选择图片");
                return;
            }
            finishWithResult(mSelected);
        }
    }

    /**
     * Reads the pictures off the main thread; the grid refreshes when done.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on the new thread; only the list swap and the refresh run on the
                // UI thread, where the adapter reads mImages.
                final List<Image> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A picker that is already finishing skips the refresh.
                        if (isFinishing()) {
                            return;
                        }
                        mImages.clear();
                        mImages.addAll(images);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private List<Image> queryImages() {
        List<Image> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // Rows of size zero are left out and the newest come first by DATE_ADDED; columns are
            // read by index in projection order, which is path, name, time.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose file is gone are left out.
                    if (path != null && new File(path).exists()) {
                        images.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                    }
                }
            }
        } catch (Exception e) {
            // A failing query is printed, and the rows read so far, possibly none, are still
            // returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera cell shown, position 0 is the camera and pictures start at position 1.
        if (mShowCamera && position == 0) {
            // In multiple mode the shot is blocked at the limit, because its result adds one path
            // to the selection; for example, with 9 of 9 chosen the camera does not open.
            if (mMode == MODE_MULTI && mSelected.size() >= mMaxCount) {
                showToast(String.format("最多选择%d张图片", mMaxCount));
                return;
            }
            // The camera itself is opened from passPermission once the permission is granted.
            requestNeedPermissions(Manifest.permission.CAMERA);
            return;
        }
        Image image = mAdapter.getItem(position);
        // Single mode returns the tapped picture straight away.
        if (mMode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<>();
            one.add(image.path);
            finishWithResult(one);
            return;
        }
        // Tapping a chosen picture unselects it even at the limit; a new picture is refused once
        // mSelected holds mMaxCount paths.
        if (mSelected.contains(image.path)) {
            mSelected.remove(image.path);
        } else if (mSelected.size() >= mMaxCount) {
            showToast(String.format("最多选择%d张图片", mMaxCount));
            return;
        } else {
            mSelected.add(image.path);
        }
        // The counter and the check marks are refreshed after every change.
        updateCommit();
        mAdapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app no temporary file is made.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("没有可用的相机");
            return;
        }
        mTmpFile = FileUtils.createTmpFile(this);
        Uri uri;
        // Above API 23 the file is shared through the app's FileProvider authority, with write and
        // read grants for the camera app; older versions pass a file Uri.
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(this, "com.eldatia.mobile_mall.file_provider", mTmpFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mTmpFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and results with no pending shot, are ignored.
        if (requestCode != REQUEST_CAMERA || mTmpFile == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // The new picture is returned at once, together with any already chosen.
            ArrayList<String> result = new ArrayList<>();
            if (mMode == MODE_MULTI) {
                result.addAll(mSelected);
            }
            result.add(mTmpFile.getAbsolutePath());
            // The media scanner is told about the new file so that it shows up in the media store.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));
            finishWithResult(result);
        } else {
            // A cancelled shot leaves an empty file behind; remove it.
            mTmpFile.delete();
            mTmpFile = null;
        }
    }

    /**
     * Returns the paths under EXTRA_RESULT with RESULT_OK and closes the picker.
     */
    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateCommit() {
        // Single mode has no commit button, since a tap ends the picking.
        if (mMode == MODE_SINGLE) {
            mCommitTv.setVisibility(View.GONE);
            return;
        }
        mCommitTv.setVisibility(View.VISIBLE);
        // Shows the chosen and allowed counts, for example 2/9.
        mCommitTv.setText(String.format("完成(%d/%d)", mSelected.size(), mMaxCount));
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell sits in front when the camera is shown, so 5 pictures give 6 cells.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Image getItem(int position) {
            // Shifts past the camera cell: with the camera shown, position 1 maps to mImages index
            // 0, so position 0 must not be passed then.
            return mImages.get(mShowCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so the visibility of every child view is set again on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_multi_image_e, parent, false);
            }
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
            ImageView checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            TextView cameraView = (TextView) convertView.findViewById(R.id.tv_camera);
            // The camera cell hides the picture and the check mark it may carry over from a
            // recycled picture cell.
            if (mShowCamera && position == 0) {
                cameraView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                return convertView;
            }
            cameraView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Image image = getItem(position);
            imageView.setImageURI(Uri.fromFile(new File(image.path)));
            // Check marks appear only in multiple mode and follow mSelected.
            if (mMode == MODE_MULTI) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setImageResource(mSelected.contains(image.path)
                        ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
            } else {
                checkView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
