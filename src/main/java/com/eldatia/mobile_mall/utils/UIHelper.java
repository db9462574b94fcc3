/*
 * Static helpers that read screen metrics and resources through the application context held by
 * ApplicationHelper. Most methods return 0 when that context is null instead of throwing;
 * getDrawable and getBitmap do not check it. The unit conversions multiply or divide by the
 * display density or scaled density, then add 0.5 before truncating so the result rounds to the
 * nearest whole number.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;

import java.lang.reflect.Field;

/**
 * UI helper
 */
public class UIHelper {

	/**
	 * Gets the status bar's resource id by reflecting on the platform's internal dimen class, then
	 * resolves that id to pixels; any failure in reflection or lookup is printed and yields 0.
	 */
	public static int getStatusBarHeight() {
		Context ctx = ApplicationHelper.getInstance().getContext();
		if (ctx == null) {
			return 0;
		}
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = ApplicationHelper.getInstance().getContext().getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static Drawable getDrawable(int imgId) {
		Resources res = ApplicationHelper.getInstance().getContext().getResources();
		Drawable drawable = res.getDrawable(imgId);
		// A Drawable draws nothing useful until its bounds are set, so they are set here to its
		// intrinsic width and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;

	}

	public static Bitmap getBitmap(int imgId) {
		Resources res = ApplicationHelper.getInstance().getContext().getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, imgId);
		return bitmap;

	}

	/**
	 * dp转为像素
	 */
	public static int dip2px(float dpValue) {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		final float scale = ApplicationHelper.getInstance().getContext().getResources().getDisplayMetrics().density;
		// Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is cast to 28 px; for
		// positive values the +0.5 rounds instead of truncating.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 像素转为dp
	 */
	public static int px2dip(Context context, float pxValue) {
		if (context == null) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Unlike the other conversions, this one takes its Context from the caller. Example: 45px
		// at density 3 gives 15 + 0.5, which truncates to 15dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 像素转sp
	 */
	public static int px2sp(float pxValue) {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		// scaledDensity includes the user's font scale, so sp conversions differ from dp ones when
		// that setting is not the default.
		final float scale = ApplicationHelper.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Sp转px
	 */
	public static int sp2px(float spValue) {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		final float scale = ApplicationHelper.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * 
	 * 获得设备的分辨率 宽度
	 */
	public static int getDisplayWidth() {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) ApplicationHelper.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 
	 * 获得设备的分辨率 高度
	 */
	public static int getDisplayHeight() {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) ApplicationHelper.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 
	 * 获得设备的DPI
	 */
	public static int getDeviceDpi() {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		return ApplicationHelper.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * 
	 * 获得设备的密度
	 */
	public static float getDeviceDensity() {
		if (ApplicationHelper.getInstance().getContext() == null) {
			return 0;
		}
		return ApplicationHelper.getInstance().getContext().getResources().getDisplayMetrics().density;
	}

	/**
	 * 获取设备分辨率 width * height
	 */
	public static String getResolution() {
		// Gives a string such as "1080x1920"; with no context it gives "0x0".
		return new StringBuilder().append(getDisplayWidth()).append("x").append(getDisplayHeight()).toString();
	}
}
