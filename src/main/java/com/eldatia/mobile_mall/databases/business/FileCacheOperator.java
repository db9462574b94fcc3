/*
 * Caches one serialized value in its own TinyDB store, either an object or a list of objects as
 * JSON via GsonUtils, together with the time it was saved and a validity period. Reads go through
 * getNativeStr, which first checks expiry and clears the store once the period has passed, so get,
 * getList and isEmpty all treat an expired cache as empty. A read can optionally unwrap a
 * "content" field from the stored JSON.
 */
package com.eldatia.mobile_mall.databases.business;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.mobile_mall.databases.base_logic.TinyDB;
import com.eldatia.mobile_mall.network_helper.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileCacheOperator<T> {
    public static final String CACHE_TAG = "Cache";
    public static final String CONTENT = "content";
    private static final String DATA = "data";
    private static final String MODIFY_TIME = "modifyTime";
    private static final String EFFICACIOUS_TIME = "efficaciousTime";

    /**
     * Class used to parse the stored JSON back into T, taken from the constructor argument.
     */
    private Class<?> mClazz;
    private TinyDB mTinyDb;

    private boolean mIsJustContent = false;


    /**
     * Example store name: clazz User, remarks "list" and userId "42" give "Cache_42_User_list".
     * Empty remarks and userId give "Cache_User". Operators built with the same class, remarks and
     * userId share one store.
     */
    public FileCacheOperator(Context ctx, Class<T> clazz, String remarks, String userId) {
        this.mClazz = clazz;
        String clazzName = clazz.getSimpleName();
        if (!TextUtils.isEmpty(remarks)) {
            clazzName = clazzName + "_" + remarks;
        }
        String key;
        if (!TextUtils.isEmpty(userId))
            key = userId + "_" + clazzName;
        else
            key = clazzName;

        String mCacheName = CACHE_TAG + "_" + key;
        mTinyDb = new TinyDB(ctx, mCacheName);
    }

    public FileCacheOperator(Context ctx,
                             Class<T> clazz, String key, String userId, boolean isJustContent) {

        this(ctx, clazz, key, userId);
        //是否去掉外层的结构，只保留content差结构
        this.mIsJustContent = isJustContent;
    }

    /**
     * 保存磁盘数据
     *
     * @param nativeStr
     */
    public boolean save(String nativeStr) {
        try {
            // The modify time is written before the data, so each save starts a new validity
            // period. Any exception returns false instead of propagating.
            this.setModifyTime(System.currentTimeMillis());
            mTinyDb.putString(DATA, nativeStr);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 获得内容字符
     *
     * @return
     */
    public String getNativeStr() {
        // An expired entry has already been cleared by isExpire, and "" is returned.
        if (!this.isExpire()) {
            String result = mTinyDb.getString(DATA);
            // Example: stored {"content":[1,2],"code":0} yields "[1,2]". Text that is not a JSON
            // object, or that has no "content" key, is returned unchanged.
            if (mIsJustContent) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has(CONTENT)) {
                        result = object.get(CONTENT).toString();
                    }
                } catch (Exception e) {
                }
            }
            return result;
        }
        return "";
    }

    /**
     * 保存数据
     *
     * @param t
     * @return
     */
    public boolean save(T t) {
        this.setModifyTime(System.currentTimeMillis());
        return this.save(GsonUtils.parseToString(t));
    }

    /**
     * 获取数据
     *
     * @return
     */
    public T get() {
        String nativeStr = this.getNativeStr();
        // Empty text means the entry is expired or was never saved. A parse error also yields
        // null.
        if ("".equals(nativeStr)) return null;
        try {
           return  (T) GsonUtils.parseFromString(nativeStr,mClazz);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取数据列表
     *
     * @return
     */
    public List<T> getList() {
        String nativeStr = this.getNativeStr();
        List<T> tList = new ArrayList<>();
        // Empty or non-array text makes the JSONArray constructor throw, giving an empty list. An
        // element that fails to parse stops the loop, and the elements already added are kept.
        try {
            JSONArray array = new JSONArray(nativeStr);
            int length = array.length();
            for (int i = 0; i < length; i++) {
               T t = (T)GsonUtils.parseFromString(array.getString(i), mClazz);
                tList.add(t);
            }
        } catch (Exception ex) { }

        return tList;
    }

    /**
     * 删除缓存
     */
    public boolean delete() {
        mTinyDb.clear();
        return true;
    }

    /**
     * 存储数据实体对象
     *
     * @param t
     * @return
     */
    public boolean saveList(List<T> t) {
        return this.save(GsonUtils.parseToString(t));
    }

    /**
     * 是否为空
     *
     * @return
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.getNativeStr());
    }

    /*设置数据修改时间*/
    public void setModifyTime(long modifyTime) {
        mTinyDb.putLong(MODIFY_TIME, modifyTime);
    }

    /*获取数据修改时间*/
    public long getModifyTime() {
        return mTinyDb.getLong(MODIFY_TIME);
    }

    /*获取数据有效期*/
    public long getEfficaciousTime() {
        return mTinyDb.getLongDefaultMaxValue(EFFICACIOUS_TIME);
    }

    /*设置数据有效期*/
    public void setEfficaciousTime(long efficaciousTime) {
        mTinyDb.putLong(EFFICACIOUS_TIME, efficaciousTime);
    }

    /*是否失效|失效则删除内容*/
    public boolean isExpire() {
        // Example: saved at 1000 with a validity of 500 ms, a read at 1500 is still live (the test
        // is strict >), and one at 1600 is expired. With no validity set, the default from
        // getLongDefaultMaxValue applies.
        long timeSpace = System.currentTimeMillis() - this.getModifyTime();
        boolean result = timeSpace > this.getEfficaciousTime();
        if (result) {
            this.delete();
        }
        return result;
    }
}
