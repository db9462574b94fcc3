/*
 * Privacy settings screen listing seven permission groups, each row showing whether its
 * permissions are granted and a description with a tappable link to a policy page. onResume
 * re-evaluates every row through getPermissionState and rebuilds the linked descriptions through
 * setClickListener. Tapping any arrow label calls goSetting, which opens this app's system
 * settings page. Because the check runs in onResume, coming back from that page refreshes the
 * labels. Views are injected by ButterKnife from activity_permission.
 */
package com.eldatia.mobile_mall.module.account.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.PermissionManager;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.torsanix.utils.ext.AppTools;

public class PermissionActivity extends BasicActivity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.forgetZhifu)
    TextView mForgetZhifu;
    @BindView(R.id.iv_right2)
    ImageView mIvRight2;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.txt_num)
    TextView mTxtNum;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_location_arrow)
    TextView mTvLocationArrow;
    @BindView(R.id.tv_location_sub)
    TextView mTvLocationSub;
    @BindView(R.id.tv_camera)
    TextView mTvCamera;
    @BindView(R.id.tv_camera_arrow)
    TextView mTvCameraArrow;
    @BindView(R.id.tv_camera_sub)
    TextView mTvCameraSub;
    @BindView(R.id.tv_audio)
    TextView mTvAudio;
    @BindView(R.id.tv_audio_arrow)
    TextView mTvAudioArrow;
    @BindView(R.id.tv_audio_sub)
    TextView mTvAudioSub;
    @BindView(R.id.tv_contact)
    TextView mTvContact;
    @BindView(R.id.tv_contact_arrow)
    TextView mTvContactArrow;
    @BindView(R.id.tv_contact_sub)
    TextView mTvContactSub;
    @BindView(R.id.tv_bluetooth)
    TextView mTvBluetooth;
    @BindView(R.id.tv_bluetooth_arrow)
    TextView mTvBluetoothArrow;
    @BindView(R.id.tv_bluetooth_sub)
    TextView mTvBluetoothSub;
    @BindView(R.id.tv_storage)
    TextView mTvStorage;
    @BindView(R.id.tv_storage_arrow)
    TextView mTvStorageArrow;
    @BindView(R.id.tv_storage_sub)
    TextView mTvStorageSub;
    @BindView(R.id.tv_phone_state)
    TextView mTvPhoneState;
    @BindView(R.id.tv_phone_state_arrow)
    TextView mTvPhoneStateArrow;
    @BindView(R.id.tv_phone_state_sub)
    TextView mTvPhoneStateSub;

    /**
     * Permission groups passed to getPermissionState; each array is checked as a whole by
     * PermissionManager.lacksPermissions, so a group with two entries such as storage or Bluetooth
     * is judged together.
     */
    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    private static final String[] PHONE_STATE_PERMISSION = new String[]{Manifest.permission.READ_PHONE_STATE};
    private static final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] WRITE_EXTERNAL_STORAGE_PREMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] RECORD_AUDIO_PREMISSION = new String[]{Manifest.permission.RECORD_AUDIO};
    private static final String[] BLUETOOTH_PREMISSION = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
    private static final String[] PHONE_STATE = new String[]{Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that holds every view bound by the @BindView fields.
        setContent(R.layout.activity_permission);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including after the user leaves for system settings,
        // so labels reflect any change made there.
        super.onResume();
        getPermissionState(mTvLocationArrow, LOCATION_PERMISSION);
        getPermissionState(mTvCameraArrow, CAMERA_PERMISSION);
        getPermissionState(mTvAudioArrow, RECORD_AUDIO_PREMISSION);
        // The contact row is checked with the storage array, the same one used for the storage
        // row, and its description links to the pictures-and-videos policy.
        getPermissionState(mTvContactArrow, WRITE_EXTERNAL_STORAGE_PREMISSION);
        getPermissionState(mTvStorageArrow, WRITE_EXTERNAL_STORAGE_PREMISSION);
        getPermissionState(mTvBluetoothArrow, BLUETOOTH_PREMISSION);
        getPermissionState(mTvPhoneStateArrow, PHONE_STATE);

        // Each description is rebuilt so that only the quoted phrase is tappable; the phrase must
        // appear exactly inside the localized tip string or setClickListener cannot place the
        // span.
        setClickListener(mTvLocationSub, getString(R.string.location_tips), "《位置信息》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id1");
            }
        });

        setClickListener(mTvCameraSub, getString(R.string.camera_tips), "《访问相机》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id2");
            }
        });

        setClickListener(mTvAudioSub, getString(R.string.audio_tips), "《语音信息》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id3");
            }
        });

        setClickListener(mTvContactSub, getString(R.string.contact_tips), "《图片与视频》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id4");
            }
        });

        setClickListener(mTvBluetoothSub, getString(R.string.bluetooth_tips), "《蓝牙信息》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id5");
            }
        });

        setClickListener(mTvStorageSub, getString(R.string.storage_tips), "《手机存储信息》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id6");
            }
        });

        setClickListener(mTvPhoneStateSub, getString(R.string.phone_state_tips), "《电话权限信息》", new OnClickEvent() {
            @Override
            public void onClickPosition() {
                ShowHtml5Activity.startMe(PermissionActivity.this, "", "https://m.shop.example/static/privacyAgree.html?id=id7");
            }
        });
    }

    @Override
    public void initView() {
        // Sets the screen title to privacy settings.
        setTitle("隐私设置");
    }

    /**
     * Writes the go-to-settings label when lacksPermissions reports the group missing and the
     * enabled label otherwise. Below Marshmallow there are no runtime permissions and install-time
     * grants stand, so the label is always enabled.
     */
    private void getPermissionState(TextView tv, String[] permission) {
        if (AppTools.isMarshmallowOrHigher()) {
            if (PermissionManager.getInstance().lacksPermissions(permission)) {
                tv.setText("去设置 >");
            } else {
                tv.setText("已开启 >");
            }
        } else {
            tv.setText("已开启 >");
        }
    }

    /**
     * Opens the system details page for this package, identified by a package: URI built from
     * getPackageName, where the user can grant or revoke permissions.
     */
    private void goSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Any failure to start the settings page is printed and swallowed, so the tap simply does
        // nothing and this screen stays open.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for other screens; it starts the activity with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen keeps no presenter; all its work happens in the activity itself.
        return null;
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData() {
    }

    @OnClick({R.id.tv_location_arrow, R.id.tv_camera_arrow, R.id.tv_audio_arrow, R.id.tv_contact_arrow
            , R.id.tv_bluetooth_arrow, R.id.tv_storage_arrow, R.id.tv_phone_state_arrow})
    public void onViewClicked(View view) {
        // All seven arrow labels share one action, since permissions can only be changed from the
        // system settings page and onResume refreshes the labels afterwards.
        switch (view.getId()) {
            case R.id.tv_location_arrow:
            case R.id.tv_camera_arrow:
            case R.id.tv_audio_arrow:
            case R.id.tv_contact_arrow:
            case R.id.tv_bluetooth_arrow:
            case R.id.tv_storage_arrow:
            case R.id.tv_phone_state_arrow:
                goSetting();
                break;
        }
    }

    /**
     * Makes the first occurrence of needClick inside content a blue link that calls listener. It
     * returns silently on a null view or an empty string. needClick must occur in content:
     * otherwise indexOf is -1 and setSpan rejects the negative start.
     */
    private void setClickListener(TextView tv, String content, String needClick, final OnClickEvent listener) {
        if (null == tv || TextUtils.isEmpty(content) || TextUtils.isEmpty(needClick)) return;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Example: content "ab《X》c" with needClick "《X》" gives indexOf 2 and end 2 + 3 = 5, so
        // both spans cover characters 2 to 4; the variable named length is really the end index.
        int indexOf = content.indexOf(needClick);
        int length = indexOf + needClick.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onClickPosition();
            }
        }, indexOf, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_1100ff)),
                indexOf, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the view painting a colored background over the link while
        // it is pressed.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan and
        // the link never fires.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableStringBuilder);
    }

    /**
     * Callback run by the ClickableSpan when its phrase is tapped; each row supplies one that
     * opens its policy page.
     */
    interface OnClickEvent {
        void onClickPosition();
    }
}
