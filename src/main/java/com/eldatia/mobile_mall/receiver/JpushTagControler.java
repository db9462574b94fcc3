/*
 * Keeps the app's JPush alias and tag set in memory and pushes the whole state to JPush after each
 * change. The public setters and removers edit alias or the static tagSet, then registerTags sends
 * setAlias or deleteAlias and setTags or cleanTags; the result callbacks repeat that send a minute
 * later on two specific error codes. In debug test builds each tag gets a _TEST_ suffix with the
 * current day.
 */
package com.eldatia.mobile_mall.receiver;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.eldatia.mobile_mall.BuildConfig;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * jpush tag和alias操作管理
 */
public class JpushTagControler {
    private static JpushTagControler mControler;
    /**
     * Static and shared; it is always sent whole rather than as single additions or removals.
     */
    private static Set<String> tagSet = new HashSet<>();

    private String alias = "";

    /**
     * Sequence numbers passed to JPush calls and echoed back by getSequence in the result
     * callbacks, where they are only logged.
     */
    private static final int sClearTag = 0x01;
    private static final int sSetTag = 0x02;
    private static final int sDeleteAlias = 0x03;
    private static final int sSetAlias = 0x04;

    /**
     * Debug-test tag suffix format: tag vip becomes vip_TEST_ followed by year, month and day as
     * eight digits.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    /**
     * A no-argument Handler binds to the looper of the thread that first calls getInstance, which
     * must have one; retries run on that thread.
     */
    private Handler delaySendHandler = new Handler();

    public static JpushTagControler getInstance() {
        if (mControler == null) {
            mControler = new JpushTagControler();
        }
        return mControler;
    }


    /**
     * 注册jpush tag和alias
     */
    private void registerTags(Context context) {
        // An empty or null alias deletes the server alias instead of setting it; an empty tagSet
        // likewise clears tags.
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(context, 0x03);
        } else {
            JPushInterface.setAlias(context, 0x04, alias);
        }

        if (CollectionUtils.isEmpty(tagSet)) {
            JPushInterface.cleanTags(context, sClearTag);
        } else {
            JPushInterface.setTags(context, 0x02, tagSet);
        }
    }

    public void onTagOperatorResult(final Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        LogUtil.d("jpush", "errorCode=" + errorCode + ";sequence=" + jPushMessage.getSequence());
        if (errorCode == 6002 || errorCode == 6014) {//安卓jpush服务器异常，1分钟后再次传输
            delaySendHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads tagSet when the retry runs, so changes made during that minute are
                    // what get sent.
                    if (CollectionUtils.isEmpty(tagSet)) {
                        JPushInterface.cleanTags(context, sClearTag);
                    } else {
                        JPushInterface.setTags(context, 0x02, tagSet);
                    }
                }
            }, 60 * 1000);
        }
    }

    public void onAliasOperatorResult(final Context context, JPushMessage jPushMessage) {
        int errorCode = jPushMessage.getErrorCode();
        LogUtil.d("jpush", "errorCode=" + errorCode + ";sequence=" + jPushMessage.getSequence());
        if (errorCode == 6002 || errorCode == 6014) {//安卓jpush服务器异常，1分钟后再次传输
            delaySendHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(alias)) {
                        JPushInterface.deleteAlias(context, 0x03);
                    } else {
                        JPushInterface.setAlias(context, 0x04, JpushTagControler.this.alias);
                    }
                }
            }, 60 * 1000);
        }
    }

    /**
     * Clears alias and tags on the server only; alias and tagSet stay in memory, so the next
     * registerTags sends them again.
     */
    public void clear(final Context context) {
        JPushInterface.deleteAlias(context, sSetAlias);
        JPushInterface.cleanTags(context, sSetTag);
    }

    public String getAlias() {
        return alias;
    }

    public void setAliasAndTag(Context context, String alias, String tag) {
        this.alias = alias;
        if (BuildConfig.DEBUG_TEST) {
            // Adds two tags per call: a bare _TEST_ date tag and the given tag with the same
            // suffix.
            tagSet.add("_TEST_" + format.format(new Date()));
            tagSet.add(tag + "_TEST_" + format.format(new Date()));
        } else {
            tagSet.add(tag);
        }
        registerTags(context);
    }

    public void setVersionTag(Context context, String versionTag) {
        if (BuildConfig.DEBUG_TEST) {
            tagSet.add(versionTag + "_TEST_" + format.format(new Date()));
        } else {
            tagSet.add(versionTag);
        }
        registerTags(context);
    }

    public void removeTag(Context context, String tag) {
        if (BuildConfig.DEBUG_TEST) {
            // The suffix uses today's date, so removal matches only a tag added on the same day.
            tagSet.remove(tag + "_TEST_" + format.format(new Date()));
        } else {
            tagSet.remove(tag);
        }
        registerTags(context);
    }

    public void removeTagAndAlias(Context context, String tag) {
        alias = "";

        if (BuildConfig.DEBUG_TEST) {
            tagSet.remove(tag + "_TEST_" + format.format(new Date()));
        } else {
            tagSet.remove(tag);
        }
        registerTags(context);
    }
}
