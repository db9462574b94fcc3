/*
 * Saves bitmaps to the device gallery and scales them. saveImage2Phone takes the MediaStore route
 * on Android 10 and later and a direct file write before that, then shows a toast with the
 * outcome; write streams the JPEG into the inserted MediaStore entry.
 */
package com.torsanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Saves the bitmap as a JPEG to the phone's pictures and tells the user how it went.
     * Returns whether it was saved.
     */
    public static boolean saveImage2Phone(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        // The current time in ms makes names differ between saves.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        boolean saved;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // On Android 10 and later the image goes into the shared Pictures collection through
            // MediaStore, without a file path.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Bytes are written only when the insert returned an entry.
            saved = uri != null && write(context, uri, bitmap);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            // A folder that could not be made shows up as a failed stream open, caught below as an
            // IOException.
            dir.mkdirs();
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 100.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                saved = false;
            }
            if (saved) {
                // The scan broadcast lets the gallery pick up the new file.
                context.sendBroadcast(new android.content.Intent(
                        android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
        // The toast shows for every attempt that gets past the null check.
        ToastUtils.show(context, saved ? "图片已保存到相册" : "图片保存失败");
        return saved;
    }

    private static boolean write(Context context, Uri uri, Bitmap bitmap) {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A null stream counts as a failure.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The bitmap scaled to width x height. With keepRatio it is scaled by one factor so that it
     * fits inside; without, it is stretched to exactly that size. Zero sizes give the bitmap back.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int width, int height, boolean keepRatio) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (keepRatio) {
            // Keeping the ratio takes the smaller factor; e.g. 400 x 200 into 100 x 100 gives
            // min(0.25, 0.5) = 0.25 and a 100 x 50 result, each side at least 1 px.
            float scale = Math.min(width / (float) bitmap.getWidth(),
                    height / (float) bitmap.getHeight());
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
