// Stand-in for the outside library com.xys.libzxing.zxing: only the members this app calls, written from its callers.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.xys.libzxing.zxing.camera.CameraManager;
import com.xys.libzxing.zxing.utils.BeepManager;
import com.xys.libzxing.zxing.utils.CaptureActivityHandler;
import com.xys.libzxing.zxing.utils.InactivityTimer;

import java.io.IOException;

/**
 * The scan screen. {@link #startMe} opens it and hands the text of the first code read to the
 * given callback, then closes. Started as itself it builds a plain screen in code (camera
 * preview, a square scan frame, a hint and a back button) and drives the camera and decoder;
 * subclasses bring their own screen and drive them themselves.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    public interface CaptureCallback {
        void onCallback(String qrcode);
    }

    private static CaptureCallback sCallback;

    private CameraManager mCameraManager;
    private CaptureActivityHandler mHandler;
    private InactivityTimer mInactivityTimer;
    private BeepManager mBeepManager;
    private SurfaceView mPreview;
    private View mCropView;
    private Rect mCropRect;
    private boolean mHasSurface;
    private boolean mOwnScreen;

    public static void startMe(Context context, CaptureCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOwnScreen = getClass() == CaptureActivity.class;
        if (mOwnScreen) {
            // The stub builds this screen in code, where libzxing's CaptureActivity inflates its
            // own layout resource.
            setContentView(buildScreen());
            mInactivityTimer = new InactivityTimer(this);
            mBeepManager = new BeepManager(this);
        }
    }

    private View buildScreen() {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPreview = new SurfaceView(this);
        root.addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int side = (int) (240 * density);
        mCropView = new View(this);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * density), 0xFF2FDF3A);
        mCropView.setBackground(frame);
        root.addView(mCropView, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        TextView hint = new TextView(this);
        hint.setText("将二维码/条码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        hintParams.bottomMargin = (int) (96 * density);
        root.addView(hint, hintParams);

        TextView back = new TextView(this);
        back.setText("\u2039 返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        int pad = (int) (12 * density);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mOwnScreen) {
            return;
        }
        mCameraManager = new CameraManager(getApplication());
        mHandler = null;
        if (mHasSurface) {
            initCamera(mPreview.getHolder());
        } else {
            mPreview.getHolder().addCallback(this);
        }
        mInactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        if (mOwnScreen) {
            if (mHandler != null) {
                mHandler.quitSynchronously();
                mHandler = null;
            }
            mInactivityTimer.onPause();
            mBeepManager.close();
            mCameraManager.closeDriver();
            if (!mHasSurface) {
                mPreview.getHolder().removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mOwnScreen) {
            mInactivityTimer.shutdown();
        }
        if (getClass() == CaptureActivity.class && isFinishing()) {
            sCallback = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder holder) {
        if (mCameraManager.isOpen()) {
            return;
        }
        try {
            mCameraManager.openDriver(holder);
            if (mHandler == null) {
                mHandler = new CaptureActivityHandler(this, mCameraManager, CaptureActivityHandler.ALL_MODE);
            }
            initCrop();
        } catch (IOException | RuntimeException e) {
            finish();
        }
    }

    /** Maps the on-screen scan frame onto the camera's (portrait-turned) preview size. */
    private void initCrop() {
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;
        int[] location = new int[2];
        mCropView.getLocationInWindow(location);
        int width = Math.max(1, mPreview.getWidth());
        int height = Math.max(1, mPreview.getHeight());
        int x = location[0] * cameraWidth / width;
        int y = location[1] * cameraHeight / height;
        int w = mCropView.getWidth() * cameraWidth / width;
        int h = mCropView.getHeight() * cameraHeight / height;
        mCropRect = new Rect(x, y, x + w, y + h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    /** Part of the preview frame that is decoded; null means the whole frame. */
    public Rect getCropRect() {
        return mCropRect;
    }

    /** A code was read: hands its text to the startMe callback and closes the screen. */
    public void handleDecode(Result result, Bundle bundle) {
        if (mInactivityTimer != null) {
            mInactivityTimer.onActivity();
        }
        if (mBeepManager != null) {
            mBeepManager.playBeepSoundAndVibrate();
        }
        // In this stub the text goes only to the startMe callback and no result is set, unlike
        // libzxing's CaptureActivity, which puts the text under the "result" extra and calls
        // setResult(RESULT_OK) before finishing.
        CaptureCallback callback = sCallback;
        sCallback = null;
        if (callback != null && result != null) {
            callback.onCallback(result.getText());
        }
        finish();
    }

    /** Scans again after delayMS. */
    public void restartPreviewAfterDelay(long delayMS) {
        if (mHandler != null) {
            final CaptureActivityHandler handler = mHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.restartPreviewAndDecode();
                }
            }, delayMS);
        }
    }
}
