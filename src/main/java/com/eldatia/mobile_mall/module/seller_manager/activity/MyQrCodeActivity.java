/*
 * Shows the seller's own chat number and QR code and, when the extra shopType is not 7, a second
 * tab with their tutor's number and QR code. bindData picks the layout and asks the presenter for
 * the data. The presenter callbacks showMyChat, showLeaderChat and showMyChatCode store
 * myWxcodepath, qrUrl and leaderWeChatNo, which the click handlers later read to upload, save or
 * copy. To change the QR image, the user picks a file with MultiImageSelectorActivity;
 * onActivityResult uploads the first selected file, and the returned path is sent with the number
 * when the upload button is tapped.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.image_select.utils.FileUtils;
import com.eldatia.mobile_mall.module.seller_manager.presenter.MyQrCodePresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IMyQrCodeView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.MyWeChatBean;
import com.torsanix.utils.LogUtil;

import java.io.File;
import java.util.List;

public class MyQrCodeActivity extends BasicActivity implements IMyQrCodeView {
    @BindView(R.id.img_my_wxcode)
    SimpleDraweeView imgMyWxcode;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.tv_tutor)
    TextView tvTutor;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.view_tutor)
    View viewTutor;
    @BindView(R.id.view_mine)
    View viewMine;
    @BindView(R.id.view_tutor_bg)
    View viewTutorBg;
    @BindView(R.id.view_mine_bg)
    View viewMineBg;
    @BindView(R.id.img_add_code)
    ImageView imgAddCode;
    @BindView(R.id.ed_wx_name)
    EditText edWxName;
    @BindView(R.id.rl_tutor_wx)
    LinearLayout llTutorWx;
    @BindView(R.id.ll_top_tab)
    LinearLayout llTopTab;
    @BindView(R.id.tv_tutor_wx)
    TextView tvTutorWx;
    @BindView(R.id.img_tutor_wxcode)
    SimpleDraweeView imgTutorWxcode;
    @BindView(R.id.rl_my_wx)
    LinearLayout llMyWx;
    @BindView(R.id.ll_defult_code)
    LinearLayout llDefultCode;
    @BindView(R.id.tv_save_locally)
    TextView tvSaveLocally;
    @BindView(R.id.tv_goto_wx)
    TextView tvGotowx;

    private MyQrCodePresenter mPresenter;
    /**
     * Read from the intent in bindData; the value 7 selects the own-only layout, and any other
     * value shows both tabs.
     */
    private int shopType;
    /**
     * Request code for the image picker, handled in onActivityResult.
     */
    public static final int MOMENTS = 98;//选择图片
    /**
     * Request code used by startPhotoZoom when it launches the crop intent.
     */
    public static final int CROP_MOMENTS = 102;//拍照剪切
    /**
     * A fresh temp-file Uri is created each time the picker opens; startPhotoZoom uses it as the
     * crop output target.
     */
    private Uri imageUri;
    /**
     * File name used when saving the tutor's QR bitmap locally.
     */
    private String filename = "LEADER_QR_CODE.jpg";
    /**
     * Holds the server path of the seller's own QR image, set by showMyChat or by a fresh upload,
     * and sent along with setMyChat.
     */
    String myWxcodepath = "";//我的二维码路径
    /**
     * Both stay empty until showLeaderChat runs; while empty they block saving and copying with a
     * toast.
     */
    String qrUrl = "";
    String leaderWeChatNo = "";//导师微信号

    public static void start(Context context, int shopType) {

        Intent intent = new Intent(context, MyQrCodeActivity.class);
        intent.putExtra("shopType", shopType);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqrcode);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {
        // The default is the field's current value, which is 0 on the first bind.
        shopType = getIntent().getIntExtra("shopType", shopType);
        if (shopType == 7) {
            setTitle("我的二维码");
            llTopTab.setVisibility(View.GONE);
            mPresenter.getMyChat();
            llTutorWx.setVisibility(View.GONE);
            llMyWx.setVisibility(View.VISIBLE);
        } else {
            llTopTab.setVisibility(View.VISIBLE);
            setTitle("我的导师");
            mPresenter.getMyChat();
            mPresenter.getLeaderChat();
            llTutorWx.setVisibility(View.VISIBLE);
            llMyWx.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // Only the upload button's background reacts to the text, grey when empty and active
        // otherwise; the click handler still checks for empty input itself.
        edWxName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    tvUpload.setBackgroundResource(R.drawable.my_code_save_gray);
                } else {
                    tvUpload.setBackgroundResource(R.drawable.my_code_save);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) mPresenter = new MyQrCodePresenter(this, this);
        return mPresenter;
    }

    @OnClick({R.id.rl_choose_image, R.id.ll_goto_wx, R.id.img_my_wxcode, R.id.rl_mine, R.id.tv_mine, R.id.rl_tutor, R.id.tv_tutor, R.id.tv_upload, R.id.tv_copy_leadwx, R.id.tv_save_locally, R.id.tv_goto_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_goto_wx:
            case R.id.tv_goto_wx:
                // This explicit launcher intent targets another app's package; if that app is
                // missing, starting it throws, and the catch turns that into a toast.
                try {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                } catch (Exception x) {
                    showToast("无法跳转到微信，请检查您是否安装了微信！");
                }
                break;
            // The selected tab gets orange text and a visible underline, and the other tab gets
            // grey text; the matching content panel is swapped in.
            case R.id.rl_mine:
            case R.id.tv_mine:
                llTutorWx.setVisibility(View.GONE);
                llMyWx.setVisibility(View.VISIBLE);
                tvMine.setTextColor(Color.parseColor("#ff4800"));
                tvTutor.setTextColor(Color.parseColor("#333333"));
                viewMine.setVisibility(View.VISIBLE);
                viewTutor.setVisibility(View.GONE);

                break;
            case R.id.rl_tutor:
            case R.id.tv_tutor:
                llTutorWx.setVisibility(View.VISIBLE);
                llMyWx.setVisibility(View.GONE);
                tvMine.setTextColor(Color.parseColor("#333333"));
                tvTutor.setTextColor(Color.parseColor("#ff4800"));
                viewMine.setVisibility(View.GONE);
                viewTutor.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_copy_leadwx:
                // Copying needs the tutor's number from showLeaderChat; the text goes to the
                // system clipboard as plain text.
                if (TextUtils.isEmpty(leaderWeChatNo)) {
                    showToast("导师还未填写微信号");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", leaderWeChatNo);
                cm.setPrimaryClip(mClipData);
                showToast("微信号复制成功");
                break;

            case R.id.tv_save_locally:
                if (TextUtils.isEmpty(qrUrl)) {
                    showToast("导师还没有上传二维码");
                    return;
                }
                // Fresco fetches the decoded bitmap, which is saved only if it is non-null and not
                // recycled; a failed fetch does nothing and shows no toast.
                FrescoUtils.getBitmap(this, imgTutorWxcode, qrUrl, new BaseBitmapDataSubscriber() {

                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            PictureUtils.saveBitmap(MyQrCodeActivity.this, bitmap, filename);
                            showToast("保存成功");
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    }
                });

                break;

            case R.id.rl_choose_image:
            case R.id.img_my_wxcode:
                // Opens the picker with no camera, in selection mode 0; a new temp Uri is made on
                // each open.
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                imageUri = Uri.fromFile(FileUtils.createTmpFile(this));
                // whether show camera
                intent.putExtra("show_camera", false);
                // select mode
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, MOMENTS);
                break;

            case R.id.tv_upload:
                // Only the number is required; myWxcodepath may still be an empty string when it
                // is sent.
                if (TextUtils.isEmpty(edWxName.getText().toString())) {
                    showToast("请输入微信号码");
                    return;
                }
                mPresenter.setMyChat(edWxName.getText().toString(), myWxcodepath);
                break;
        }
    }

    @Override
    public void showMyChatCode(String imgpath) {
        // A freshly uploaded path replaces the stored one, so the next upload tap sends the new
        // image.
        myWxcodepath = imgpath;
        FrescoUtils.showThumb(imgpath,
                imgMyWxcode);
    }

    @Override
    public void showMyChat(MyWeChatBean myWeChatBean) {
        // A null bean leaves the screen unchanged. When a number exists, the cursor is hidden and
        // focus moves to the upload button; otherwise the cursor shows and the button stays grey.
        if (myWeChatBean != null) {
            myWxcodepath = myWeChatBean.getWeChatQrCode();
            if (!TextUtils.isEmpty(myWeChatBean.getWeChatNo())) {
                edWxName.setText(myWeChatBean.getWeChatNo());
                tvUpload.setBackgroundResource(R.drawable.my_code_save);
                edWxName.setCursorVisible(false);
                tvUpload.requestFocus();
            } else {
                edWxName.setCursorVisible(true);
                tvUpload.setBackgroundResource(R.drawable.my_code_save_gray);
            }
            // With a QR image, the placeholder background and the add icon are hidden (INVISIBLE
            // keeps their space), and the image is shown at 250x324 dp.
            if (!TextUtils.isEmpty(myWeChatBean.getWeChatQrCode())) {
                viewMineBg.setVisibility(View.GONE);
                imgAddCode.setVisibility(View.INVISIBLE);
                FrescoUtils.showThumb(myWeChatBean.getWeChatQrCode(), imgMyWxcode, UIHelper.dip2px(250), UIHelper.dip2px(324));
            } else {
                viewMineBg.setVisibility(View.VISIBLE);
                imgAddCode.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLeaderChat(MyWeChatBean myWeChatBean) {
        if (myWeChatBean != null) {
            // Values are stored before the views are updated, so the copy and save handlers see
            // exactly what the server returned, including empty values.
            leaderWeChatNo = myWeChatBean.getWeChatNo();
            qrUrl = myWeChatBean.getWeChatQrCode();
            if (!TextUtils.isEmpty(myWeChatBean.getWeChatNo())) {
                tvTutorWx.setText("微信号 : " + myWeChatBean.getWeChatNo());
            } else {
                // With no number, the label is kept and followed by blank spaces.
                tvTutorWx.setText("微信号 :                  ");
            }

            if (!TextUtils.isEmpty(myWeChatBean.getWeChatQrCode())) {
                FrescoUtils.showThumb(myWeChatBean.getWeChatQrCode(), imgTutorWxcode, UIHelper.dip2px(250), UIHelper.dip2px(324));
                llDefultCode.setVisibility(View.INVISIBLE);
                viewTutorBg.setVisibility(View.INVISIBLE);
            } else {
                viewTutorBg.setVisibility(View.VISIBLE);
                llDefultCode.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. For MOMENTS, both branches upload the first
        // selected path with code 102; on API levels above 23 a FileProvider Uri is also built and
        // logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片返回
                case MOMENTS:
                    if (Build.VERSION.SDK_INT > 23) {
                        List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        Uri uri = FileProvider.getUriForFile(MyQrCodeActivity.this, "com.eldatia.mobile_mall.file_provider", new File(mSelectPath.get(0)));
                        LogUtil.d("TAG", "路径是" + uri.getEncodedPath());
                        mPresenter.uploadImage(new File(mSelectPath.get(0)), 102);
                    } else {
                        List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        mPresenter.uploadImage(new File(mSelectPath.get(0)), 102);
                    }
                    break;
            }
        }
    }

    /**
     * 剪裁图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // A null Uri returns at once. The crop asks for a 250:324 aspect ratio matching the
        // displayed size, writes its output to imageUri rather than returning data, and grants
        // read access to the source Uri.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 250);
        intent.putExtra("aspectY", 324);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", UIHelper.dip2px(250));
        intent.putExtra("outputY", UIHelper.dip2px(324));
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CROP_MOMENTS);
    }
}
