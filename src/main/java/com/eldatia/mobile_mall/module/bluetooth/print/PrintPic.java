package com.eldatia.mobile_mall.module.bluetooth.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the ESC/POS raster command (GS v 0), one bit per dot, dark pixels printed.
 * Usage: init(bitmap), then printDraw(). The bitmap may be recycled after init.
 */
public class PrintPic {
    /** Printable dots per line of a 58 mm printer. */
    private static final int MAX_WIDTH = 384;
    private static PrintPic sInstance;

    private int mWidth;
    private int mHeight;
    private byte[] mBits;

    public static synchronized PrintPic getInstance() {
        if (sInstance == null) {
            sInstance = new PrintPic();
        }
        return sInstance;
    }

    /**
     * Scales the bitmap down to the paper width if wider and keeps its dots. A null bitmap leaves
     * an empty picture.
     */
    public void init(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            mWidth = 0;
            mHeight = 0;
            mBits = new byte[0];
            return;
        }
        Bitmap source = bitmap;
        if (bitmap.getWidth() > MAX_WIDTH) {
            int h = bitmap.getHeight() * MAX_WIDTH / bitmap.getWidth();
            source = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, Math.max(h, 1), true);
        }
        mWidth = source.getWidth();
        mHeight = source.getHeight();
        int bytesPerLine = (mWidth + 7) / 8;
        mBits = new byte[bytesPerLine * mHeight];
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                int c = source.getPixel(x, y);
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                // Transparent pixels count as paper (white).
                if (Color.alpha(c) > 127 && gray < 128) {
                    mBits[y * bytesPerLine + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        if (source != bitmap) {
            source.recycle();
        }
    }

    /**
     * GS v 0 m xL xH yL yH followed by the dot rows.
     */
    public byte[] printDraw() {
        int bytesPerLine = (mWidth + 7) / 8;
        byte[] data = new byte[8 + mBits.length];
        data[0] = 0x1d;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerLine & 0xff);
        data[5] = (byte) ((bytesPerLine >> 8) & 0xff);
        data[6] = (byte) (mHeight & 0xff);
        data[7] = (byte) ((mHeight >> 8) & 0xff);
        System.arraycopy(mBits, 0, data, 8, mBits.length);
        return data;
    }
}
