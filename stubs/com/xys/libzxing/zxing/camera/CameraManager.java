// Stand-in for the outside library com.xys.libzxing.zxing: only the members this app calls, written from its callers.
package com.xys.libzxing.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scan screen's camera. The camera is a device, so this is a plain stand-in: it opens and
 * closes, reports a preview resolution (the display size in landscape order, as cameras report
 * it) and answers preview-frame requests only with frames handed to it through
 * {@link #deliverFrame}.
 */
public class CameraManager {
    private final Context mContext;
    private SurfaceHolder mHolder;
    private boolean mOpen;
    private boolean mPreviewing;
    private Handler mPreviewHandler;
    private int mPreviewMessage;

    public CameraManager(Context context) {
        mContext = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        mHolder = holder;
        mOpen = true;
    }

    public synchronized boolean isOpen() {
        return mOpen;
    }

    public synchronized void closeDriver() {
        stopPreview();
        mOpen = false;
        mHolder = null;
    }

    public synchronized void startPreview() {
        mPreviewing = mOpen;
    }

    public synchronized void stopPreview() {
        mPreviewing = false;
        mPreviewHandler = null;
    }

    /** Preview size as (long side, short side). */
    public Point getCameraResolution() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return new Point(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
    }

    /** Asks for the next preview frame, sent to handler as message (obj = byte[] NV21, arg1 = width, arg2 = height). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = message;
        }
    }

    /** Feeds one NV21 preview frame to whoever asked for it last. */
    public synchronized boolean deliverFrame(byte[] data, int width, int height) {
        if (mPreviewHandler == null) {
            return false;
        }
        mPreviewHandler.obtainMessage(mPreviewMessage, width, height, data).sendToTarget();
        mPreviewHandler = null;
        return true;
    }
}
