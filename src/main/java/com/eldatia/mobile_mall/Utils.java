/*
 * Small helpers shared across the app: saving a bitmap to external storage, copying and blurring
 * images through Fresco, swapping a cached action JSON, rounding, lenient number parsing and
 * showing the keyboard. The methods keep no state between calls, and getNewJson reads the cached
 * entries through CacheConfigOperation on each call.
 */
package com.eldatia.mobile_mall;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.mobile_mall.custom_widget.BlurPostprocessor;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.utils.ext.ListUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class Utils {

    /**
     * 存储bitmap至本地
     *
     * @param bm
     * @param fileName 图片名称
     */
    public static String saveBitmap(Bitmap bm, String fileName) {
        // Returns "" when the bitmap is null, external storage is not mounted, or writing fails;
        // otherwise it returns the file's absolute path.
        if (bm == null) {
            return "";
        }
        FileOutputStream fos = null;
        String sdStatus = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) { // 检测sd是否可用
            return "";
        }
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + "2131623966");
        if (!path.exists())
            path.mkdirs();

        File newFile = new File(path, fileName);
        // An existing file with the same name is reused and its path returned, without writing
        // this bitmap.
        if (newFile.exists())
            return newFile.getAbsolutePath();
        try {
            fos = new FileOutputStream(newFile); // 文件输出流
            // PNG is lossless, so the quality value 90 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos); // 压缩bitmap写入流
            fos.flush();
            fos.close();
            return newFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Bitmap fromFresco(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            // A live bitmap is copied with its own config and mutability, so the result does not
            // share pixels with the source; null or recycled input comes back as is.
            return bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        }
        return bitmap;
    }

    public static void handleGrayBitmap(SimpleDraweeView iv_bg, String url, Context context) {
        // The blur runs as a Fresco postprocessor on the decoded image, and passing the old
        // controller lets the view reuse it.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostprocessor(context, 12, 2))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(iv_bg.getController())
                .build();
        iv_bg.setController(controller);
    }

    public static String getNewJson(String json) {
        CacheConfigOperation cacheConfigOperation = new CacheConfigOperation();
        List<CacheEntity.ActionJson> actionJsons = cacheConfigOperation.getActionJSon();
        if (!ListUtils.isEmpty(actionJsons)) {
            Iterator<CacheEntity.ActionJson> iterator = actionJsons.iterator();
            while (iterator.hasNext()) {
                CacheEntity.ActionJson actionJson = iterator.next();
                // The first cached entry whose old JSON equals the input and whose version is at
                // most 101 wins; with no match or no entries, the input is returned.
                if (actionJson.getOldJson().equals(json) && 101 >= actionJson.getVersion()) {
                    return actionJson.getNewJson();
                }
            }
        }
        return json;
    }

    /**
     * 保留两位小数,四舍五入
     */
    public static double changeTwoDot(double f) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
        // 2.675, rounds to 2.67, while 0.125, stored exactly, rounds half up to 0.13.
        BigDecimal b = new BigDecimal(f);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }

    public static double parseDouble(String number) {
        double temp;
        try {
            // Null, blank or malformed input is caught and gives 0, so a real 0 cannot be told
            // apart from a parse failure.
            temp = Double.parseDouble(number.trim());
        } catch (Exception e) {
            temp = 0;
            e.printStackTrace();
        }
        return temp;
    }

    public static int parseInt(String number) {
        int temp;
        try {
            // Same rule as parseDouble; an out-of-range value such as "3000000000" also falls back
            // to 0.
            temp = Integer.parseInt(number.trim());
        } catch (Exception e) {
            temp = 0;
            e.printStackTrace();
        }
        return temp;
    }

    //显示键盘
    public void showKeyboard(EditText editText,Context context) {
        // This is an instance method, unlike the other helpers; a null EditText or Context does
        // nothing.
        if (editText != null && context != null) {
            // The view is made focusable and given focus first so that showSoftInput has a focused
            // target for the keyboard.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }
}
