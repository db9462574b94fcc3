/*
 * Static helpers for an Android shopping app. They cover log wrappers, typed SharedPreferences
 * access to a single private "app_config" file, keyboard control, cache directory choice and
 * Fresco image-cache lookups. They also build TextView spans that place icons or tags around text,
 * check formats, do time and number arithmetic, and share a shop to WeChat through ShareSDK. The
 * class keeps no mutable state, so methods can be called in any order. Most helpers are
 * independent. hasCache relies on getCachedImageOnDisk, and shareSmallProgram relies on the two
 * shop-type classifiers below it.
 */
package com.eldatia.mobile_mall.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.cloud_shop_entity.ShareSmallProgramBean;
import com.torsanix.model.common_entity.TagBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    public static final String QRCODE = "qrcode";

    /**
     * Read only by hasExternalStoragePermission, which decides whether getOwnCacheDirectory may
     * use shared external storage.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the result is assigned, not inside this method.
     */
    public static <T extends View> T findViewById(Activity context, int resId) {
        return (T) context.findViewById(resId);
    }

    public static <T extends View> T findViewById(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * Each single-argument log wrapper uses the fixed tag "test"; the two-argument overloads pass
     * the caller's tag straight through.
     */
    public static void Logv(String msg) {
        Log.v("test", msg);
    }

    public static void Logv(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void Logd(String msg) {
        Log.d("test", msg);
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Logi(String msg) {
        Log.i("test", msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Both Logw overloads write at info level through Log.i, not at warning level.
     */
    public static void Logw(String msg) {
        Log.i("test", msg);
    }

    public static void Logw(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Loge(String msg) {
        Log.e("test", msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Loga also writes at info level.
     */
    public static void Loga(String msg) {
        Log.i("test", msg);
    }

    public static void Loga(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Every sp* method reads or writes this one preferences file in private mode, so any key
     * written by one method is visible to all the others.
     */
    public static final String PREFERENCE_NAME = "app_config";

    /**
     * A null context falls back to the application context from ApplicationHelper. commit writes
     * synchronously and returns whether the write reached disk, so this blocks the calling thread
     * for the write.
     */
    public static boolean spPutBoolean(Context context, String key, boolean value) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        return sp.commit();
    }

    /**
     * Returns false for a missing key. Reading a key that was stored with another type throws
     * ClassCastException from SharedPreferences.
     */
    public static boolean spGetBoolean(Context context, String key) {
        return spGetBoolean(context, key, false);
    }

    public static boolean spGetBoolean(Context context, String key, boolean defValue) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static boolean spPutFloat(Context context, String key, float value) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putFloat(key, value);
        return sp.commit();
    }

    /**
     * Missing keys read as -1f, so a stored -1f cannot be told apart from an absent key; spGetInt
     * and spGetLong use -1 in the same way.
     */
    public static float spGetFloat(Context context, String key) {
        return spGetFloat(context, key, -1f);
    }

    public static float spGetFloat(Context context, String key, float defValue) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static boolean spPutInt(Context context, String key, int value) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        return sp.commit();
    }

    public static int spGetInt(Context context, String key) {
        return spGetInt(context, key, -1);
    }

    public static int spGetInt(Context context, String key, int defValue) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static boolean spPutLong(Context context, String key, long value) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putLong(key, value);
        return sp.commit();
    }

    public static long spGetLong(Context context, String key) {
        return spGetLong(context, key, -1l);
    }

    public static long spGetLong(Context context, String key, long defValue) {
        if (context == null)
            context = ApplicationHelper.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * SharedPreferences treats putString with a null value as removing the key, so a later
     * spGetString returns the default.
     */
    public static boolean spPutString(Context context, String key, String value) {
        if (context == null) {
            context = ApplicationHelper.getInstance().getContext();
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(key, value);
        return spe.commit();
    }

    public static String spGetString(Context context, String key) {
        // Returns null when the key is absent.
        return spGetString(context, key, null);
    }

    public static String spGetString(Context context, String key, String defValue) {
        if (context == null) {
            context = ApplicationHelper.getInstance().getContext();
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * Hiding only works while the given view is attached to a window, since its window token
     * identifies which input connection to close.
     */
    public static void hideKeyboard(Context context, View etName) {

        ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(etName.getWindowToken(),
                        0);// 隐藏输入法键盘
    }

    public static void hideKeyBoard(Context context, Window window) {
        // peekDecorView returns null if the window has no decor view yet, in which case nothing is
        // hidden instead of failing.
        View viewFocus = window.peekDecorView();
        if (viewFocus != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context ctx, EditText editText) {
        if (ctx == null || editText == null) {
            return;
        }
        // The input method shows the keyboard for the focused view, so the field is made focusable
        // and given focus before showSoftInput; SHOW_FORCED keeps it up until it is hidden
        // explicitly.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Prefers a folder named cacheDir at the root of external storage when the media is mounted
     * and write permission is held. For example, with "images" mounted and granted, the result is
     * that folder, created if needed.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        // If external storage was not usable, or the folder does not exist and mkdirs fails, the
        // app's internal cache directory is returned instead, so the result is never null.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission also counts the app's own grant, so this is true whenever
        // this app holds the permission.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 显示Toast
     * @param msg
     */
    public static void showToast(String msg) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), msg);
    }

    /**
     * Only the trimmed length is checked: any 11-character string passes, and null or empty gives
     * false.
     */
    public static boolean isMobileNum(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.trim().length() == 11;
        }
    }

    /**
     * 打电话
     * @param context
     * @param mobile
     */
    public static void callPhone(Context context, String mobile) {
        // Without a ready SIM card the method returns silently, with no toast.
        if (!isTelephonyEnabled(context)) {
            return;
        }
        if (!TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so it needs no call permission.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobile));
            context.startActivity(intent);
        } else {
            Utils.showToast("暂无商家联系方式!");
        }
    }

    /**
     * Returns true if the SIM card reported by the {@link TelephonyManager} is ready
     */
    private static boolean isTelephonyEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static int getAppVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) {
        // An empty string is returned when the lookup fails.
        String name = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }

    /**
     * @param packagename
     * @return 返回application是否在运行
     */
    public static boolean isAppRunning(Context context, String packagename) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by the package of each task's base activity, ignoring case. From Android 5.0 on,
        // getRunningTasks mostly reports only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (packagename.equalsIgnoreCase(info.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Title: startActivity
     * @param context
     * @param intent
     * @param isNeedLogin
     * @return void
     */
    public static void startActivity(Context context, Intent intent, boolean isNeedLogin) {
        // A null intent is ignored entirely.
        if (null == intent)
            return;

        if (isNeedLogin) {
            if (!UserOperation.getInstance().isUserLogin()) {
                // When login is required and no user is logged in, the login screen opens and the
                // requested intent is not started or passed on; the caller must start it again
                // after login.
                LoginActivity.startMe(context);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Looks in Fresco's main disk cache first and only then in the small-image disk cache. Returns
     * null for a null key or when neither cache holds it.
     */
    public static File getCachedImageOnDisk(CacheKey cacheKey) {
        File localFile = null;
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getMainFileCache().getResource(cacheKey);
                // The cast assumes the disk cache hands back file-backed resources, which is what
                // lets a File be returned.
                if (resource != null)
                    localFile = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getSmallImageFileCache().getResource(cacheKey);
                if (resource != null)
                    localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    public static boolean hasCache(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        ImagePipeline pipeline = Fresco.getImagePipeline();
        final Uri uri = Uri.parse(url);
        // A decoded bitmap already in memory counts as cached without touching disk.
        if (pipeline.isInBitmapMemoryCache(uri)) {
            return true;
        }
        // The key must be built the same way Fresco builds it for an encoded request, or the disk
        // lookup would miss entries that are present.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        File localFile = getCachedImageOnDisk(cacheKey);
        if (localFile != null) {
            return true;
        }
        return false;
    }

    public static void hasAsyCache(String url, final IHasCache listener) {
        if (TextUtils.isEmpty(url) || listener == null)
            return;
        ImagePipeline pipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(url);
        // A memory hit calls the listener at once on the caller's thread. Otherwise the answer
        // comes later from the disk-cache data source.
        if (pipeline.isInBitmapMemoryCache(uri)) {
            listener.hasCache(true);
            return;
        }
        DataSource<Boolean> dataSource = pipeline.isInDiskCache(uri);
        // Results are delivered through the UI-thread executor, so the listener runs on the main
        // thread.
        dataSource.subscribe(new BaseDataSubscriber<Boolean>() {
            @Override
            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                // An unfinished result reports false, so the listener can be called more than once
                // and should let a later call override an earlier one.
                if (!dataSource.isFinished()) {
                    // data source not completed yet
                    listener.hasCache(false);
                    return;
                }
                Boolean isInCache = dataSource.getResult();
                listener.hasCache(isInCache);
            }

            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
                listener.hasCache(false);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Callback for hasAsyCache, receiving whether the image at the URL is in memory or on disk.
     */
    public interface IHasCache {

        void hasCache(boolean has);
    }

    public static final void setImageSpan(TextView tv, Context context, String content) {
        // Two leading spaces are added: the first is replaced by the icon span and the second
        // leaves a gap before the text.
        String str = "  " + content;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new MiddleImageSpan(context, R.drawable.ic_directly), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public static final void setImageSpan(TextView tv, int resId, String content) {
        String str = "  " + content;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new MiddleImageSpan(tv.getContext(), resId), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public static void setImageSpanAfter(TextView tv, int resId, String content) {
        String str = content + "  ";
        SpannableString spannableString = new SpannableString(str);
        // For content "hello", str is "hello  " with length 7, so the icon covers index 6, the
        // second trailing space, leaving one space as a gap.
        spannableString.setSpan(new MiddleImageSpan(tv.getContext(), resId), content.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public static final void setSalePromotionImageSpan(TextView tv, Context context, String content) {
        String str = "  " + content;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new MiddleImageSpan(context, R.drawable.ic_sale_promotion), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Formats the price to two decimals after the prefix. The currency prefix is drawn smaller,
     * the integer part full size and the decimals smaller, and the tag icon follows after four
     * spaces.
     */
    public static final void setHighReturnImageSpan(TextView tv, Context context, double max_price, String prefix) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String priceText = prefix + df.format(max_price);
        String str = priceText + "    ";
        SpannableString spannableString = new SpannableString(str);
        try {
            if (!TextUtils.isEmpty(priceText) && priceText.contains(".")) {
                // Example: prefix "¥" and 12.5 give "¥12.50", length 6 with the dot at 3. Spans:
                // 0.6 on [0,1), 1.0 on [1,4), 0.8 on [3,6) and the icon on [7,10). The format uses
                // the default locale, so if its decimal separator is not a dot, no spans are set
                // and only plain text is shown.
                spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1f), 1, priceText.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), priceText.indexOf("."), priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new MiddleImageSpan(context, R.drawable.ic_tag_high_return), priceText.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv.setText(spannableString);
    }

    /**
     * 校验邮箱格式
     * @param email
     * @return 格式正确返回true
     */
    public static boolean checkEmail(String email) {
        boolean flag = false;
        try {
            // Requires a local part of letters or digits with single separators, ending in a
            // letter or digit, then "@", one or more dot-ended domain labels, and a final label of
            // two or more letters. A null input throws inside the try and yields false.
            Pattern regex = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            flag = regex.matcher(email).matches();
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 获取今天指定时刻（时、分）的时间戳
     * @param hourOfDay
     * @param minute
     * @return
     */
    public static long getAppointTime(int hourOfDay, int minute) {
        // Uses today's date in the default time zone. The calendar is lenient, so an hour of 25
        // rolls over to 1:00 the next day rather than failing.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 设置图片等标签
     * @param tv
     * @param content
     * @param drawableIds
     */
    public static void setImageSpans(TextView tv, String content, List<Integer> drawableIds) {
        // An empty or null list shows the plain text with no reserved spaces.
        if (ListUtils.isEmpty(drawableIds)) {
            tv.setText(content);
            return;
        }

        // 往字符串前添加空格，准备容纳标签
        int size = drawableIds.size();
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            builder.append("  ");
        }
        builder.append(content);

        SpannableString spannableString = new SpannableString(builder.toString());

        // Each icon takes two characters, and icon i sits on the first of them at index 2i. With
        // three icons they occupy indices 0, 2 and 4, each followed by a space before the content.
        for (int i = 0; i < size; i++) {
            spannableString.setSpan(new MiddleImageSpan(tv.getContext(), drawableIds.get(i))
                    , i * 2, i * 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    public static void setProductPrefixImageSpans(TextView tv, String content, List<TagBean> tagBeanList) {
        if (ListUtils.isEmpty(tagBeanList)) {
            tv.setText(content);
            return;
        }

        // 往字符串前添加空格，准备容纳标签
        int size = tagBeanList.size();
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            builder.append("  ");
        }
        builder.append(content);

        SpannableString spannableString = new SpannableString(builder.toString());
        for (int i = 0; i < size; i++) {
            // Same layout as setImageSpans, but each icon is loaded from its tag's URL at the
            // tag's width.
            spannableString.setSpan(new UrlMiddleImageSpan(tv, tagBeanList.get(i).getWidth(), tagBeanList.get(i).getUrl())
                    , i * 2, i * 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * 设置商品标题前面的标签
     * @param tv 显示的控件(TextView)
     * @param content 内容（商品标题）
     * @param tagBeanList 标签（url、标签的宽度、背景色、内容）
     */
    public static void setImageUrlSpans(TextView tv, String content, List<TagBean> tagBeanList) {
        if (ListUtils.isEmpty(tagBeanList)) {
            tv.setText(content);
            return;
        }

        // Sets the whole view to 10sp, not just the tags.
        tv.setTextSize(10);

        // 往字符串前添加空格，准备容纳标签
        int size = tagBeanList.size();
        // Maps each tag's start offset in the builder to its text length, with 0 meaning an
        // icon-only tag. Every tag adds at least one character, so the keys rise strictly and
        // keyAt(i) and valueAt(i) belong to tag i.
        SparseArrayCompat<Integer> arrayCompat = new SparseArrayCompat<Integer>();
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            TagBean tagBean = tagBeanList.get(i);
            // The colour is set once per tag, so the last tag's colour applies to the whole view;
            // an unparseable colour string makes Color.parseColor throw.
            tv.setTextColor(Color.parseColor(tagBean.getColor()));

            // 标签只要图片标签，还是需要图片和内容
            arrayCompat.put(builder.length(), TextUtils.isEmpty(tagBean.getContent()) ? 0 : tagBean.getContent().length());
            if (TextUtils.isEmpty(tagBean.getContent())) {
                builder.append("  ");
            } else {
                builder.append(tagBean.getContent()).append(" ");
            }
        }
        builder.append(content);

        SpannableString spannableString = new SpannableString(builder.toString());

        for (int i = 0; i < size; i++) {
            TagBean tagBean = tagBeanList.get(i);
            // Example: tags with content "" and "AB" before "Title" build "  AB Title". The icon
            // covers [0,1) and the text tag covers [2,4).
            if (arrayCompat.valueAt(i) == 0) {
                spannableString.setSpan(new UrlMiddleImageSpan(tv, tagBean.getWidth(), tagBean.getUrl())
                        , arrayCompat.keyAt(i), arrayCompat.keyAt(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The view's tag is set to the converted width just before each background span is
                // built, so at that moment it holds that tag's width and is overwritten by the
                // next one.
                tv.setTag(UIHelper.dip2px(tagBean.getWidth()));
                spannableString.setSpan(new UrlBgImageSpan(tv, tagBean.getContent(), tagBean.getUrl())
                        , arrayCompat.keyAt(i), arrayCompat.keyAt(i) + arrayCompat.valueAt(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spannableString);
    }

    public static double getTwoPoint(double result) {
        // new BigDecimal(double) takes the exact binary value, so 3.14159 becomes 3.14. However,
        // 1.005 becomes 1.0, because its stored value lies just below 1.005.
        BigDecimal bd = new BigDecimal(result);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        result = bd.doubleValue();
        return result;
    }

    /**
     * 计算两个时间点之间的天数
     *
     * @param star
     * @param end
     * @return
     */
    public static long getDistanceDays(long star, long end) {

        long days = 0;
        try {
            long diff;
            diff = end - star;
            // Integer division truncates toward zero, so a 25-hour difference (90,000,000 ms)
            // gives 1. The absolute value makes the argument order irrelevant.
            days = diff / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Math.abs(days);
    }

    /**
     * 将全角字符转换为半角字符
     *
     * @param str
     * @return
     */
    public static String toDBC(String str) {
        char[] nums = str.toCharArray();
        for (int i = 0; i < nums.length; i++) {
            // The full-width space maps to an ASCII space. Full-width characters U+FF01 to U+FF5E
            // shift down by 65248 (0xFEE0) onto ASCII 0x21 to 0x7E, so 'Ａ' (U+FF21) becomes 'A'
            // (U+0041).
            if (nums[i] == '　') {
                nums[i] = ' ';
            } else if (nums[i] > '\uFF00' && nums[i] < '\uFF5F') {
                nums[i] = (char) (nums[i] - 65248);
            }
        }
        return new String(nums);
    }

    /**
     * 分享到微信小程序
     * @param json
     * @param context
     */
    public static void shareSmallProgram(String json, final Context context) {
        // Malformed JSON that parses to null ends the share before the SDK is touched.
        final ShareSmallProgramBean bean = GsonUtils.parseFromString(json, ShareSmallProgramBean.class);
        if (bean == null) {
            return;
        }

        // The Mob SDK is initialised with the given context before the share dialog is built.
        MobSDK.init(context);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.setCallback(null);
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ（新浪微博不需要标题）
        oks.setImageUrl(bean.getShopLogo());
        oks.setTitle(bean.getShopName());
        oks.setText(bean.getShopContent());
        // Without a share URL, both link fields fall back to the company_web string resource.
        if (!TextUtils.isEmpty(bean.getShareUrl())) {
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
            oks.setTitleUrl(bean.getShareUrl());
            // url在微信（包括好友和朋友圈）中使用
            oks.setUrl(bean.getShareUrl());
        } else {
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
            oks.setTitleUrl(context.getResources().getString(R.string.company_web));
            // url在微信（包括好友和朋友圈）中使用
            oks.setUrl(context.getResources().getString(R.string.company_web));
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Runs when the share is sent. Mini-program shops get share type 11, an account
                // name and logo chosen by isWarehouseCloudShop, and a path carrying the shop id.
                // All other shops keep the shop logo as the image.
                if (isEShopOrWarehouseShop(bean.getShopType(), bean.getShopLevel())) {
                    // 分享类型：微信小程序
                    paramsToShare.setShareType(11);
                    // 商户APPID
                    if (isWarehouseCloudShop(bean.getShopType(), bean.getShopLevel())) {
                        paramsToShare.setWxUserName(ShareCommonUtils.getCloudID());
                        paramsToShare.setImageUrl(ShareCommonUtils.getCloudShopLogo());
                    } else {
                        paramsToShare.setWxUserName(ShareCommonUtils.getAppEShopID());
                        paramsToShare.setImageUrl(ShareCommonUtils.getEShopLogo());
                    }
                    // For example, shop id 42 produces the path pages/index/index?shopId=42.
                    paramsToShare.setWxPath(String.format("pages/index/index?shopId=%s", bean.getShopId()));
                } else {
                    paramsToShare.setImageUrl(bean.getShopLogo());
                }

            }
        });

        // 启动分享GUI
        oks.setPlatform(Wechat.NAME);
        // Because setPlatform names WeChat friends, show shares to that platform directly instead
        // of listing platforms to choose from.
        oks.show(context);
    }

    /**
     * 是否为云店或仓库店
     * @param shopType
     * @param shopLevel
     * @return
     */
    public static boolean isEShopOrWarehouseShop(int shopType, int shopLevel) {
        // && binds tighter than ||, so types 2, 6, 7 and 8 match at any level, and type 50 matches
        // only at level 5. For example, (50,5) is true, (50,3) is false and (6,0) is true.
        return shopType == 50 && shopLevel == 5
                || shopType == 2
                || shopType == 6
                || shopType == 7
                || shopType == 8;
    }

    /**
     * 计算两个时刻是否在同一天
     * @param time1 时刻一
     * @param time2 时刻二
     * @return true 表示不在同一天
     */
    public static boolean isOneDay(long time1, long time2) {
        // True only when time2 is at least 86,400,000 ms after time1. Calendar dates are not
        // compared, so 23:00 and 01:00 the next day give false, and time2 earlier than time1 also
        // gives false.
        return time2 - time1 >= 1000 * 60 * 60 * 24;
    }

    /**
     * 是否为云店或仓库店
     * @param shopType
     * @param shopLevel
     * @return
     */
    public static boolean isWarehouseCloudShop(int shopType, int shopLevel) {
        // Matches a subset of isEShopOrWarehouseShop: types 7 and 8, or type 50 at level 5, while
        // types 2 and 6 fall outside.
        return shopType == 7 || shopType == 8 || shopType == 50 && shopLevel == 5;
    }

    public static String toSuffix(int shopType, int shopLevel) {
        // Types 7 and 8 and type 50 at level 5 keep this default suffix. Type 6 gets the second
        // suffix, and every other combination, including type 2 and type 50 at other levels, gets
        // the third.
        String suffix = "的蜘点云店";
        if (shopType != 7 && shopType != 8) {
            if (shopType == 6) {
                suffix = "的e店";
            } else if (shopType != 50 || shopLevel != 5)
                suffix = "的社区e店";
        }
        return suffix;
    }
}
