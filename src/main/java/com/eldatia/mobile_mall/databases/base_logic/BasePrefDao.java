package com.eldatia.mobile_mall.databases.base_logic;

import android.text.TextUtils;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.network_helper.GsonUtils;

/**
 * Base of the *Operation stores: one preferences file per cache name, holding values of type T as
 * JSON text under keys. The file remembers the version it was written with; when a store is opened
 * with another version, onUpgrade clears it first.
 */
public class BasePrefDao<T> {
    private static final String VERSION_KEY = "pref_dao_version";
    private final TinyDB mTinyDB;
    private final String mCacheName;
    private final int mVersion;
    private final Class<T> mClazz;

    public BasePrefDao(String cacheName, int version, Class<T> clazz) {
        mCacheName = cacheName;
        mVersion = version;
        mClazz = clazz;
        mTinyDB = new TinyDB(ApplicationHelper.getInstance().getContext(), cacheName);
        if (mTinyDB.getInt(VERSION_KEY) != version) {
            onUpgrade();
            setVersionCode();
        }
    }

    /**
     * Clears the store. Callers that keep using it stamp it again with setVersionCode().
     */
    public void onUpgrade() {
        mTinyDB.clear();
    }

    /**
     * Records this store's version, so the next start does not clear it.
     */
    public void setVersionCode() {
        mTinyDB.putInt(VERSION_KEY, mVersion);
    }

    public TinyDB getTinyDB() {
        return mTinyDB;
    }

    public void setCacheWithKey(String key, String value) {
        mTinyDB.putString(key, value);
    }

    /**
     * The value stored under key as T, or null when nothing (valid) is stored.
     */
    public T getFromCacheWithKey(String key) {
        String json = mTinyDB.getString(key);
        return TextUtils.isEmpty(json) ? null : GsonUtils.parseFromString(json, mClazz);
    }

    /**
     * Stores the store's single value (under the cache name).
     */
    public void setCacheWithoutKey(String value) {
        setCacheWithKey(mCacheName, value);
    }

    /**
     * Like setCacheWithoutKey, but the write happens on a background thread.
     */
    public void setCacheWithoutKeyAsy(final String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setCacheWithoutKey(value);
            }
        }, "pref-write").start();
    }

    public T getFromCacheWithoutKey() {
        return getFromCacheWithKey(mCacheName);
    }
}
