// Stand-in for the outside library com.xys.libzxing.zxing: only the members this app calls, written from its callers.
package com.xys.libzxing.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Drives scanning on the scan screen: asks the camera for preview frames, decodes each on a
 * background thread with zxing (within the activity's crop rect) and hands a read code to
 * CaptureActivity.handleDecode. decodeMode picks the formats: BARCODE_MODE (one-dimensional
 * codes), QRCODE_MODE, or both (ALL_MODE). A message whose what is the app's id named
 * "restart_preview" restarts scanning.
 */
public final class CaptureActivityHandler extends Handler {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    private static final int MSG_DECODE = 0x7f0f0001;
    private static final int MSG_DECODE_SUCCEEDED = 0x7f0f0002;
    private static final int MSG_DECODE_FAILED = 0x7f0f0003;
    private static final int MSG_QUIT = 0x7f0f0004;

    private final CaptureActivity mActivity;
    private final CameraManager mCameraManager;
    private final int mRestartPreviewId;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mRunning;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mCameraManager = cameraManager;
        mRestartPreviewId = activity.getResources().getIdentifier("restart_preview", "id", activity.getPackageName());
        mReader.setHints(hints(decodeMode));
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private static Map<DecodeHintType, Object> hints(int decodeMode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0 || decodeMode == 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((decodeMode & QRCODE_MODE) != 0 || decodeMode == 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        if (data != null) {
            Rect crop = mActivity.getCropRect();
            try {
                PlanarYUVLuminanceSource source = crop == null || crop.isEmpty()
                        || crop.right > width || crop.bottom > height
                        ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                        : new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(), crop.height(), false);
                result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException ignored) {
                // nothing readable in this frame
            } finally {
                mReader.reset();
            }
        }
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_DECODE_SUCCEEDED) {
            mRunning = false;
            // The Bundle handed to handleDecode is always empty in this stub, whereas the
            // library's handler passes a thumbnail of the decoded frame and its scale factor in
            // it.
            mActivity.handleDecode((Result) message.obj, new Bundle());
        } else if (message.what == MSG_DECODE_FAILED) {
            if (mRunning) {
                mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            }
        } else if (message.what == mRestartPreviewId && mRestartPreviewId != 0) {
            restartPreviewAndDecode();
        }
    }

    /** Starts asking for frames again, e.g. after a read code was handled. */
    public void restartPreviewAndDecode() {
        mRunning = true;
        mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
    }

    public void quitSynchronously() {
        mRunning = false;
        mCameraManager.stopPreview();
        mDecodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
