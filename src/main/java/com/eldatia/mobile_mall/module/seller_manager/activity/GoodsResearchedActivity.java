/*
 * Runs a camera barcode scan for a goods survey and attaches the device location to whatever is
 * scanned or entered by hand. onCreate starts location through LocationUtils. onLocationCallback
 * stores province, city, district, coordinates and addresses and sets locationFlag, while
 * onLocationError hides the preview and offers the location settings screen. The camera follows
 * the surface lifecycle: onResume creates a CameraManager and opens it at once or in
 * surfaceCreated, initCamera builds the CaptureActivityHandler and maps the on-screen crop frame
 * into camera coordinates, and onPause tears this down. An all-digit decode result becomes a map
 * of code, location, salesman and session fields passed to SurveyInputActivity; once a location is
 * stored, manual entry sends that map to SurveyInputActivity and the record button to
 * QueryGoodsResearchedActivity.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.Result;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.utils.BeepManager;
import com.xys.libzxing.zxing.utils.CaptureActivityHandler;
import com.xys.libzxing.zxing.utils.InactivityTimer;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.profit_manager.SurveyInputActivity;
import com.eldatia.mobile_mall.utils.LocationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class GoodsResearchedActivity extends CaptureActivity implements
        SurfaceHolder.Callback,LocationUtils.LocationCallbackV2, View.OnClickListener {

    private static final String TAG = GoodsResearchedActivity.class.getSimpleName();

    /**
     * Drives preview and decoding; onResume and onPause set it to null and initCamera recreates
     * it, so continuePreview and restartPreviewAfterDelay do nothing while it is null.
     */
    private CaptureActivityHandler handler;

    /**
     * 扫描成功提示音与振动
     */
    private BeepManager beepManager;

    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    private LinearLayout llManually;


    /**
     * Scan frame in camera-resolution coordinates, null until initCamera has succeeded once.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera right away and waiting for the callback.
     */
    private boolean isHasSurface = false;
    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;

    private ImageView back;
    private TextView txtResearchRecord;
    private TextView tvLocationAddress;
    private TextView tvLocationAfresh;

    private String province;
    private String city;
    private String district;
    private double longitude; //经度
    private double latitude; //纬度
    private String detailAddress;//地址
    private String address;//地址

    private String serviceCode;
    private String serviceName;
    /**
     * Set only by a location callback with a non-empty POI name and cleared by a location error;
     * manual entry and the record list require it.
     */
    private boolean locationFlag = false;

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }


    @Override
    public void onLocationCallback(AMapLocation aMapLocation) {
        // A fix without a POI name is ignored entirely, which leaves earlier values and
        // locationFlag unchanged and the address text still showing the in-progress message.
        if (aMapLocation != null&&!TextUtils.isEmpty(aMapLocation.getPoiName())&&!TextUtils.isEmpty(aMapLocation.getPoiName())) {
            province = aMapLocation.getProvince();
            city = aMapLocation.getCity();
            district = aMapLocation.getDistrict();
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            detailAddress = aMapLocation.getAddress();
            address =  aMapLocation.getPoiName();

            scanPreview.setVisibility(View.VISIBLE);
            tvLocationAddress.setText(aMapLocation.getPoiName());
            locationFlag = true;
        }

    }
    @Override
    public void onLocationError(String error) {
        locationFlag = false;
        // The preview is hidden while the camera stays running, so scanning is visually blocked
        // until a later fix makes it visible again.
        scanPreview.setVisibility(View.INVISIBLE);
        tvLocationAddress.setText("无法获取定位，请重新定位");
        final TipDialog dialog = new TipDialog(this);
        dialog.setTitleText("温馨提示");
        dialog.setCancelable(false);
        dialog.setMessage("未授权定位权限，是否去开启");
        // Confirm opens the system location settings, and the result triggers a new location
        // attempt in onActivityResult; cancel leads to a second dialog whose only button closes
        // the activity.
        dialog.setLeftBtnText("取消").setRightBtnText("去开启").setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoLocateServiceSettings();
            }
        }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showTipDailog();
            }
        }).show();
    }

    private void showTipDailog() {
        final TipDialog dialog = new TipDialog(this);
        dialog.setTitleText("温馨提示");
        dialog.setCancelable(false);
        dialog.setMessage("为了准确记录您调研的地区，请开启自动定位后再进行操作");
        dialog.setSingleBtnText("退出").setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * 跳转定位设置界面
     */
    private void gotoLocateServiceSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The request code only serves to restart location when the settings screen returns;
        // resultCode is not checked there.
        startActivityForResult(intent, APPLY_PERMISSION);
    }


    private static final int APPLY_PERMISSION = 0x13;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //保持Activity处于唤醒状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_goods_researched);

        initUI();

        initLocation();

    }

    private void initUI() {
        back = (ImageView) findViewById(R.id.back);
        txtResearchRecord = (TextView) findViewById(R.id.txt_research_record);
        tvLocationAddress = (TextView) findViewById(R.id.tv_location_address);
        tvLocationAfresh = (TextView) findViewById(R.id.tv_location_afresh);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        llManually = (LinearLayout) findViewById(R.id.ll_manually);

        back.setOnClickListener(this);
        llManually.setOnClickListener(this);
        tvLocationAfresh.setOnClickListener(this);
        txtResearchRecord.setOnClickListener(this);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // The scan line slides from the top to 90% of the parent height in 4.5 s, then jumps back
        // and repeats forever.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
        // Salesman code and name from startMe; either is null if the activity was started without
        // those extras, and both go unchanged into every survey map.
        serviceCode = getIntent().getStringExtra("serviceCode");
        serviceName = getIntent().getStringExtra("serviceName");

    }

    private void initLocation() {
        tvLocationAddress.setText("正在定位");
        // Restarts location with this activity as the callback; the address text shows the
        // in-progress message until onLocationCallback or onLocationError replaces it.
        LocationUtils.getInstance().startLocation(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh CameraManager on each resume, since onPause closes the driver of the previous
        // one.
        cameraManager = new CameraManager(getApplication());
        handler = null;

        if (isHasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is stopped before the camera driver is closed, the reverse of the order in
        // which initCamera sets them up.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }

        // Without a surface, the callback added in onResume is still registered and is removed
        // here; with a surface, surfaceDestroyed will still clear isHasSurface later.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 处理扫描结果
     *
     * @param result
     */
    @Override
    public void handleDecode(Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        // Only results made entirely of digits go on to the survey screen; anything else shows a
        // dialog whose confirm resumes scanning and whose cancel closes the activity.
        if(isNumeric(result.getText())){
            verifyCode(result.getText());
        }else{
            final TipDialog dialog = new TipDialog(this);
            dialog.hideTitleText();
            dialog.setMessage("识别错误，请重新识别");
            dialog.setCancelable(false);
            dialog.setLeftBtnText("取消").setRightBtnText("确定").setOnSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    continuePreview();
                }
            }).setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }

    public boolean isNumeric(String str){
        // Because of the star quantifier an empty string also matches, so an empty decode text
        // counts as numeric; e.g. "6901234567892" passes and "ABC-123" fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 打开调研录入界面
     */
    public void verifyCode(String result) {
        SurveyInputActivity.startMe(this,getJsonObject(result));
    }

    /**
     * Builds the request fields for the survey screens; gbCode is the scanned code, or an empty
     * string for manual entry and history. Coordinates go through String.valueOf, so before any
     * fix they read "0.0", and string fields not yet set by a location callback are stored as
     * null.
     */
    private Map<String,String> getJsonObject(String gbCode) {
        Map<String,String> map = new HashMap<>();
        map.put("gbCode",gbCode);
        map.put("province",province);
        map.put("city",city);
        map.put("area",district);
        map.put("address",address);
        map.put("detailAddress",detailAddress);
        map.put("lng",String.valueOf(longitude));
        map.put("lat",String.valueOf(latitude));
        map.put("salesman",serviceName);
        map.put("salesmanCode",serviceCode);
        // sessionId and userId come from the user held by UserOperation at the moment of the call.
        map.put("sessionId", UserOperation.getInstance().getSessionId());
        map.put("userId", UserOperation.getInstance().getUserId());
        return map;
    }
    /**
     * 重新继续进行扫描
     */
    public void continuePreview() {
        if (handler != null) {
            //重新开始扫描
            handler.restartPreviewAndDecode();
        }
    }


    /**
     * 延时重新扫描
     *
     * @param delayMS
     */
    @Override
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * 初始化Camera
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Checked before the try block, so a null holder escapes as an IllegalStateException
        // instead of showing the camera dialog.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a second open when both onResume and surfaceCreated reach this method for
        // the same surface.
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume has already set handler to null, so each successful open after a resume
            // creates a new one.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager,
                        768);
            }
            // Must follow openDriver, since the crop mapping reads getCameraResolution from the
            // opened camera.
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Both failure paths only show a dialog whose button dismisses it; the activity stays
            // open without a camera.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }


    private void displayFrameworkBugMessageAndExit() {
        // camera error
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("获取不到权限");
        builder.setMessage("无法使用相机");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first callback for a surface opens the camera; the flag stays set until
        // surfaceDestroyed.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;

    }

    /**
     * 获取扫描的裁剪框
     *
     * @return
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    private void initCrop() {
        // Resolution x and y are swapped into height and width, so the camera frame is scaled as
        // if rotated against the screen.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        // getLocationInWindow gives the frame's offset inside the window, which is then scaled
        // against the full display size.
        scanCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        int cropTop = location[1];
        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();


        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int height = outSize.y;

        /** 按屏幕尺寸把扫描框换算到相机分辨率 */
        int x = cropLeft * cameraWidth / width;
        // Each edge is scaled by camera size over screen size with integer division; e.g. a
        // 720x1280 screen and a 1920x1080 resolution give cameraWidth 1080 and cameraHeight 1920,
        // so cropLeft 120 becomes x 180 and cropTop 200 becomes y 300.
        int y = cropTop * cameraHeight / height;
        int t = cropWidth * cameraWidth / width;
        int u = cropHeight * cameraHeight / height;

        // Right and bottom are offset by the scaled left and top; e.g. with the numbers above and
        // cropWidth 480, t is 720 and the right edge is 900.
        mCropRect = new Rect(x, y, t+x, u+y);
    }
    /**
     * The two extras are read back in initUI and copied into each survey map.
     */
    public static void startMe(Context context,String serviceCode,String serviceName) {
        Intent intent = new Intent(context, GoodsResearchedActivity.class);
        intent.putExtra("serviceCode",serviceCode);
        intent.putExtra("serviceName",serviceName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_manually:
                // Before a fix, tapping manual entry or the record list only restarts location
                // instead of opening the next screen.
                if(locationFlag){
                    SurveyInputActivity.startMe(this,getJsonObject(""));
                }else{
                    initLocation();
                }
                break;
            case R.id.tv_location_afresh:
                initLocation();
                break;
            case R.id.txt_research_record:
                if(locationFlag){
                    QueryGoodsResearchedActivity.startMe(this,getJsonObject(""));
                }else{
                    initLocation();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reached on return from the location settings screen, whatever the user did there.
            case APPLY_PERMISSION: //开启定位服务
                initLocation();
                break;
            default:
                break;
        }
    }

}
