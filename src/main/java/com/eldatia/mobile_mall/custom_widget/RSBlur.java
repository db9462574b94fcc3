/*
 * Blurs a bitmap in place with the platform RenderScript blur intrinsic and returns that same
 * bitmap.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {


    public static Bitmap blur(Context context, Bitmap image, int blurRadius) throws RSRuntimeException {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(
                    rs, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation copies the input's type, so the result can be copied straight
            // back into the bitmap.
            Allocation output = Allocation.createTyped(rs, input.getType());
            // The U8_4 element means four 8-bit channels per pixel, which matches ARGB_8888
            // bitmaps.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            // The intrinsic accepts radii above 0 and up to 25 and throws for anything else.
            blur.setRadius(blurRadius);
            blur.forEach(output);
            // This overwrites the caller's bitmap; no new bitmap is created.
            output.copyTo(image);

            return image;
        }finally {
            // The context is destroyed in finally, so it is released even when an earlier step
            // throws.
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
