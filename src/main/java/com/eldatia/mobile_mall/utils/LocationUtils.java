/*
 * Wraps one map-SDK location client as an app-wide singleton. initLocation builds the client on
 * first use, set for high-accuracy, single-shot fixes with addresses. startLocation stores one
 * callback and restarts the fix, and the SDK's listener hands the result to that callback and
 * clears it.
 */
package com.eldatia.mobile_mall.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;

/**
 * One-shot locating through the map SDK, shared by the whole app. Each startLocation replaces
 * the waiting callback; the result goes to the callback once.
 */
public final class LocationUtils implements AMapLocationListener {

    /**
     * Gets at most one of the two calls per started request, and none if stopLocation or a newer
     * startLocation replaced it first.
     */
    public interface LocationCallbackV2 {
        void onLocationCallback(AMapLocation aMapLocation);

        void onLocationError(String errorMessage);
    }

    private static final LocationUtils INSTANCE = new LocationUtils();

    private AMapLocationClient mClient;
    private LocationCallbackV2 mCallback;

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the location client once. Returns false when the SDK cannot be started.
     */
    public synchronized boolean initLocation() {
        if (mClient != null) {
            return true;
        }
        try {
            mClient = new AMapLocationClient(ApplicationHelper.getInstance().getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            mClient.setLocationOption(option);
            mClient.setLocationListener(this);
            return true;
        } catch (Throwable e) {
            // Clearing the client lets a later call try to create it again instead of keeping a
            // half-configured one.
            mClient = null;
            return false;
        }
    }

    public synchronized void startLocation(LocationCallbackV2 callback) {
        // Stored before init so that a failure to start still reaches this callback through
        // deliverError.
        mCallback = callback;
        if (!initLocation()) {
            deliverError("定位服务不可用");
            return;
        }
        // Stopping first restarts any fix already running, so the new callback gets a fresh
        // result.
        mClient.stopLocation();
        mClient.startLocation();
    }

    public synchronized void stopLocation() {
        mCallback = null;
        if (mClient != null) {
            mClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        LocationCallbackV2 callback;
        // Taking and clearing the callback under the lock means each callback receives at most one
        // result, even if the SDK reports again; the callback itself runs outside the lock.
        synchronized (this) {
            callback = mCallback;
            mCallback = null;
        }
        if (callback == null) {
            return;
        }
        // Error code 0 counts as success; any other code goes to onLocationError with the SDK's
        // error text.
        if (location != null && location.getErrorCode() == 0) {
            callback.onLocationCallback(location);
        } else {
            callback.onLocationError(location == null ? "定位失败" : location.getErrorInfo());
        }
    }

    /**
     * Its only caller is the synchronized startLocation, so it reads and clears mCallback under
     * the lock.
     */
    private void deliverError(String message) {
        LocationCallbackV2 callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onLocationError(message);
        }
    }
}
