/*
 * Lets a seller choose, crop and upload one picture for each of two share slots: friend (request
 * 99) and moments (request 98). A click on a slot first records a fresh temp-file Uri in imageUri,
 * then opens MultiImageSelectorActivity. Its result is passed to startPhotoZoom, which runs a crop
 * whose output goes into imageUri under request 101 or 102. That crop result makes mPresenter
 * upload the file at imageUri. setDataView shows either a placeholder icon or a thumbnail for each
 * slot. mPresenter is only assigned in getPresenter, so the upload step relies on getPresenter
 * having run before a crop result arrives.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.dialog.ShareTipDialog;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ShareConfigPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IShareConfigView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.torsanix.model.seller_entity.ShareConfigBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareWxConfigFragment extends BasicFragment implements IShareConfigView {
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_share_friend)
    TextView mTvShareFriend;
    @BindView(R.id.tv_friend_demo)
    TextView mTvFriendDemo;
    @BindView(R.id.iv_share_friend)
    ImageView mIvShareFriend;
    @BindView(R.id.sdv_friend)
    SimpleDraweeView mSdvFriend;
    @BindView(R.id.rl_share_friend)
    RelativeLayout mRlShareFriend;
    @BindView(R.id.tv_share_timeline)
    TextView mTvShareTimeline;
    @BindView(R.id.tv_timeline_demo)
    TextView mTvTimelineDemo;
    @BindView(R.id.iv_share_timeline)
    ImageView mIvShareTimeline;
    @BindView(R.id.sdv_moments)
    SimpleDraweeView mSdvMoments;
    @BindView(R.id.rl_share_moments)
    RelativeLayout mRlShareMoments;
    /**
     * Holds the binding made in initView; onDestroyView releases it.
     */
    Unbinder unbinder;
    ShareConfigPresenter mPresenter;

    /**
     * The callback goes into a field, not into the empty argument Bundle, so refreshData checks it
     * for null.
     */
    public static ShareWxConfigFragment newInstance(ShareConfigFragment.MyCallBack myCallBack) {

        Bundle args = new Bundle();
        ShareWxConfigFragment fragment = new ShareWxConfigFragment();
        fragment.setCallBack(myCallBack);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(ShareConfigFragment.MyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setListener() {

    }

    /**
     * Forwards the refresh to the parent's callback when one was set.
     */
    @Override
    public void refreshData() {
        if (mCallBack != null) {
            mCallBack.refresh();
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public ShareConfigPresenter getPresenter() {
        // Created on first request and reused afterwards.
        if (mPresenter == null) {
            mPresenter = new ShareConfigPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public View initView() {
        // Inflated without a parent, then bound so the annotated fields and click handler are
        // wired before the view is returned.
        View view = getLayoutInflater().inflate(R.layout.fragment_share_wx_config, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }


    @OnClick({R.id.iv_share_friend, R.id.sdv_friend, R.id.iv_share_timeline, R.id.sdv_moments, R.id.tv_friend_demo, R.id.tv_timeline_demo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share_friend:
            case R.id.sdv_friend:
                Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                // A new temp file is created per click and its Uri replaces the previous one; the
                // crop later writes into it and the upload reads from it.
                imageUri = Uri.fromFile(FileUtils.createTmpFile(getContext()));
                intent.putExtra("show_camera", false);
                // These extras are read by MultiImageSelectorActivity and passed unchanged.
                intent.putExtra("select_count_mode", 0);
                // Request 99 marks the friend slot through the pick, crop and upload steps.
                startActivityForResult(intent, 99);
                break;
            case R.id.iv_share_timeline:
            case R.id.sdv_moments:
                Intent intent1 = new Intent(getContext(), MultiImageSelectorActivity.class);
                imageUri = Uri.fromFile(FileUtils.createTmpFile(getContext()));
                intent1.putExtra("show_camera", false);
                intent1.putExtra("select_count_mode", 0);
                // Request 98 marks the moments slot; startPhotoZoom maps it to 102.
                startActivityForResult(intent1, 98);
                break;
            case R.id.tv_friend_demo:
                ShareTipDialog shareTipDialog = new ShareTipDialog(getContext());
                // Type 1 shows the friend example and type 2 the timeline example.
                shareTipDialog.setType(1);
                shareTipDialog.show();
                break;
            case R.id.tv_timeline_demo:
                ShareTipDialog shareTipDialog1 = new ShareTipDialog(getContext());
                shareTipDialog1.setType(2);
                shareTipDialog1.show();
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Either one shows the placeholder icon and hides
     * the thumbnail view; otherwise the icon hides and the URL loads into the thumbnail.
     */
    public void setDataView(String wxFriendPicUrl, String wxFriendsMomentsPicUrl) {
        if (TextUtils.isEmpty(wxFriendPicUrl)) {
            mIvShareFriend.setVisibility(View.VISIBLE);
            mSdvFriend.setVisibility(View.GONE);
        } else {
            mIvShareFriend.setVisibility(View.GONE);
            mSdvFriend.setVisibility(View.VISIBLE);
            FrescoUtils.showThumb(wxFriendPicUrl, mSdvFriend);
        }
        if (TextUtils.isEmpty(wxFriendsMomentsPicUrl)) {
            mIvShareTimeline.setVisibility(View.VISIBLE);
            mSdvMoments.setVisibility(View.GONE);
        } else {
            mIvShareTimeline.setVisibility(View.GONE);
            mSdvMoments.setVisibility(View.VISIBLE);
            FrescoUtils.showThumb(wxFriendsMomentsPicUrl, mSdvMoments);
        }
    }


    @Override
    public void onShowTemplates(ShareConfigBean shareConfigBean) {

    }

    private ShareConfigFragment.MyCallBack mCallBack;

    private static final int RESULT_REQUEST_CODE = 0;
    /**
     * Shared between the click that creates the temp file, the crop that writes to it and the
     * upload that reads it.
     */
    private Uri imageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pick and crop steps are ignored, so the slot stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99 || requestCode == 98) {
                if (Build.VERSION.SDK_INT > 23) {
                    //通过FileProvider创建一个content类型的Uri
                    List<String> list = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used.
                    Uri contentUri = FileProvider.getUriForFile(getContext(), "com.eldatia.mobile_mall.file_provider", new File(list.get(0)));
                    startPhotoZoom(contentUri, requestCode);
                } else {
                    List<String> list = data.getStringArrayListExtra("select_result");
                    startPhotoZoom(Uri.fromFile(new File(list.get(0))), requestCode);
                }
            }
            // For crop results the image is read from imageUri, not from the returned Intent; data
            // is only checked for non-null.
            if (requestCode == 101 || requestCode == 102) {
                if (data != null) {
                    File file = new File(imageUri.getPath());
                    // requestCode 101 or 102 is passed on so the presenter can tell which slot the
                    // upload belongs to.
                    mPresenter.uploadImage(file, requestCode);
                }
            }
        }
    }

    /**
     * Starts the system crop activity on the picked image and returns at once on a null Uri.
     */
    private void startPhotoZoom(Uri uri, int code) {
        if (uri == null) {
            return;
        }
        final Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read a content Uri created by the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 500:400 (5:4) and output 500×400 pixels, so the crop box and the saved image have
        // the same shape.
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 400);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 400);
        // With return-data false the crop is written to EXTRA_OUTPUT (imageUri) instead of coming
        // back as a bitmap in the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Maps pick codes to crop codes: 99 gives 101, and any other code (here 98) gives 102.
        startActivityForResult(intent, code == 99 ? 101 : 102);
    }

    /**
     * 获取 content uri 文件
     */
    private String handleUriFile(Uri uri) throws IOException {
        // Reads the display name from the content provider, copies the stream into the public DCIM
        // folder under that name, replacing any existing file, and returns the copy's absolute
        // path.
        String filePath = "";
        String fileName;
        Cursor returnCursor = getContext().getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        fileName = returnCursor.getString(nameIndex);
        returnCursor.getLong(sizeIndex);
        InputStream inputStream = getContext().getContentResolver().openInputStream(uri);

        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        File file = new File(fileDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        com.torsanix.utils.ext.FileUtils.writeFile(file, inputStream);
        filePath = file.getAbsolutePath();

        return filePath;
    }
}
