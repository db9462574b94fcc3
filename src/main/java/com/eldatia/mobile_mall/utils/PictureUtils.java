package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Pictures: QR codes with a logo in the middle, bitmaps saved as JPEG files, and pictures scaled
 * down before upload.
 */
public final class PictureUtils {
    /** Longest side of a picture after scal. */
    private static final int MAX_SIDE = 1280;
    /** Files up to this size are uploaded as they are. */
    private static final long SMALL_FILE = 200 * 1024;

    private PictureUtils() {
    }

    /** A size x size QR code of the content without a logo. */
    public static Bitmap create2DCode(String content, int size) {
        return createQRCodeWithLogo(content, size, 1, null);
    }

    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
        return createQRCodeWithLogo(content, size, 1, logo);
    }

    /**
     * A size x size QR code of the content with the given quiet-zone margin (in modules), with
     * the logo (when not null) scaled to a fifth of the size in the centre. Null for empty content
     * or a bad size.
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, int margin, Bitmap logo) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && !logo.isRecycled() && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoSize = Math.max(1, width / 5);
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }

    /**
     * A name for uploading a local file: the current time in milliseconds, "_", then the original
     * name, so that uploads of files with the same name do not collide.
     */
    public static String getFilName(String fileName) {
        return System.currentTimeMillis() + "_" + (fileName == null ? "" : fileName);
    }

    /**
     * Saves the bitmap as JPEG under the app's picture folder and returns the file.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        Context context = ApplicationHelper.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        return writeJpeg(bitmap, new File(dir, fileName), 100);
    }

    /**
     * Saves the bitmap as JPEG in the shared picture folder, announces it to the gallery and
     * returns the file.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = writeJpeg(bitmap, new File(dir, fileName), 100);
        if (file.exists()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }

    /**
     * The picture to upload for a local path: small files and files that are no picture are
     * returned as they are; others are scaled so that the longer side is at most 1280 px and
     * written as JPEG (quality 80) to the cache folder.
     */
    public static File scal(String path) {
        File source = new File(path);
        if (!source.exists() || source.length() <= SMALL_FILE) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        File dir = ApplicationHelper.getInstance().getContext().getCacheDir();
        File target = writeJpeg(bitmap, new File(dir, "scaled_" + source.getName()), 80);
        bitmap.recycle();
        return target.exists() ? target : source;
    }

    private static File writeJpeg(Bitmap bitmap, File file, int quality) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
