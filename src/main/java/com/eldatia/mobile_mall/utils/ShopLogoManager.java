/*
 * Loads shop logos bundled as JPEG assets by module id and rescales bitmaps to a target size.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * Logo 管理类
 */

public class ShopLogoManager {

    public static Bitmap getFromAssetsByName(Context context, String moduleId) {
        if(TextUtils.isEmpty(moduleId)){
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Reads "shop_logo/<moduleId>.jpg" from assets. A missing file is caught, and the
            // method returns null.
            InputStream inputStream = context.getAssets().open("shop_logo/" + String.format("%s",moduleId)+".jpg");
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap scale(Bitmap bitmap,float width,float height){
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The factors are target over source. For example, a 200×100 bitmap scaled to 100,100 uses
        // factors 0.5 and 1.0 and gives 100×100.
        matrix.postScale(width / bitWidth,height / bitHeight);
        return Bitmap.createBitmap(bitmap,0,0,bitWidth,bitHeight,matrix,true);
    }

}
