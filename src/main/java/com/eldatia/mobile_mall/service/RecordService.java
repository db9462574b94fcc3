/*
 * Collects record events posted on the EventBus tag "tag_record" into local storage through
 * RecordOperation, and uploads them together with app, user and device details as one JSON
 * payload. An upload starts when five or more records are stored, or when anything is posted on
 * "tag_upload_record". While an upload is in flight (mUploadingFlag), new events go to an
 * in-memory list instead of storage. When the request ends, on success or failure, stored records
 * are cleared and the cached events are moved into storage. The service registers with the
 * EventBus in onCreate and unregisters in onDestroy, so events are collected only while it runs.
 */
package com.eldatia.mobile_mall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;
import com.snail.antifake.deviceid.macaddress.MacAddressUtils;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.databases.business.RecordOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.DeviceUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.utils.DateUtils;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.NetWorkUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordService extends Service {
    /**
     * Holds events that arrive during an upload, so the callback's clearLocalRecord does not wipe
     * them.
     */
    private List<RecordEntity.RecordEvent> mCacheEventList = new ArrayList<>();
    private static final String TAG_UPLOADING = "tag_uploading";
    private RecordOperation mRecordOperation;
    /**
     * True from the start of execUploadAction until its request calls back; it decides whether
     * onRecord stores an event or caches it.
     */
    private boolean mUploadingFlag = false;
    @Override
    public void onCreate() {
        super.onCreate();
        mRecordOperation = RecordOperation.getInstance();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * desc 上传本地记录及设备信息
     */
    private void execUploadAction() {
        mUploadingFlag = true;
        // The entity starts from the stored records, and the lines below add session, device and
        // location fields before it is serialized.
        RecordEntity mRecordEntity = mRecordOperation.getLocalRecordInfo();
        // The account is set only for a logged-in user; otherwise it keeps whatever
        // getLocalRecordInfo filled in.
        if (UserOperation.getInstance().isUserLogin()) {
            mRecordEntity.setAccount(UserOperation.getInstance().getUserPhone());
        }
        mRecordEntity.setAppKey("mobile");
        mRecordEntity.setClientChannel(ApplicationHelper.getInstance().getChannelInfo());
        mRecordEntity.setClientUDID(DeviceUtils.getIMEI(ApplicationHelper.getInstance().getContext()));
        mRecordEntity.setClientType("Android");
        mRecordEntity.setDeviceResolution(DeviceUtils.getDeviceResolution(getApplicationContext()));
        mRecordEntity.setDeviceVersion(DeviceUtils.getSystemVersion());
        mRecordEntity.setLoginType("1");
        mRecordEntity.setVersion(AppTools.getVersionName(getApplicationContext()));
        mRecordEntity.setNetworkType(NetWorkUtils.getNetworkTypeName(getApplicationContext()));
        mRecordEntity.setModelType(DeviceUtils.getSystemModel());
        // The launch time is the moment of this upload, not the time of any single record.
        mRecordEntity.setLaunchTime(DateUtils.getCalendarString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()));
        // Province and city come from the TinyDB keys common_province and common_city, with an
        // empty string when a key is unset.
        mRecordEntity.setProvince(ConfigOperation.getInstance().getTinyDB().getString("common_province", ""));
        mRecordEntity.setCity(ConfigOperation.getInstance().getTinyDB().getString("common_city", ""));

        mRecordEntity.setImei(AndroidDeviceIMEIUtil.getDeviceId(getApplicationContext()));
        mRecordEntity.setMac(MacAddressUtils.getMacAddress(getApplicationContext()));
        mRecordEntity.setSn(AndroidDeviceIMEIUtil.getSerialno());
        mRecordEntity.setBaseBand(AndroidDeviceIMEIUtil.getBasebandVer());
        mRecordEntity.setModelBrand(AndroidDeviceIMEIUtil.getBrand());
        mRecordEntity.setCpu(AndroidDeviceIMEIUtil.getCpuAbi());
        mRecordEntity.setIccid(DeviceUtils.getICCID(getApplicationContext()));
        mRecordEntity.setInnerVersion(AndroidDeviceIMEIUtil.getInnerVer());
        mRecordEntity.setKernelVersion(AndroidDeviceIMEIUtil.getLinuxCoreVer());
        mRecordEntity.setLanguage(AndroidDeviceIMEIUtil.getSystemLanguage());
        mRecordEntity.setSDCardSize(AndroidDeviceIMEIUtil.getSDTotalSize(getApplicationContext()));

        String api_url = "https://app.example/collection/apis/v1/appTrace/logs";
        // The entity is posted as a JSON string; the response is parsed as a plain String and
        // otherwise not used.
        RestUtils.postJSONString(getApplicationContext(),api_url, GsonUtils.parseToString(mRecordEntity), new GsonObjectHttpResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final String response) {
                mUploadingFlag = false;
                // Stored records are cleared before the cached events are added back, so only
                // events that arrived during the upload remain for the next batch.
                mRecordOperation.clearLocalRecord();
                if(!ListUtils.isEmpty(mCacheEventList)){
                    mRecordOperation.addLocalRecordList(mCacheEventList);
                    mCacheEventList.clear();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mUploadingFlag = false;
                //clear record information when is failure
                mRecordOperation.clearLocalRecord();
                if(!ListUtils.isEmpty(mCacheEventList)){
                    mRecordOperation.addLocalRecordList(mCacheEventList);
                    mCacheEventList.clear();
                }
            }
        });
    }
    /**
     * desc 收集记录事件
     */
    @Subscriber(tag = "tag_record")
    public void onRecord(RecordEntity.RecordEvent record) {
        // During an upload, events stay only in memory, because anything written to storage now
        // would be erased by clearLocalRecord in the callback.
        if( mUploadingFlag == true ){
            //add to cache list
            mCacheEventList.add(record);
        }else{
            mRecordOperation.addLocalRecord(record);
            //check is enough to upload
            if( mRecordOperation.getLocalRecordCount() >= 5 ){
                execUploadAction();
            }
        }
    }
    /**
     * desc 立即上传记录
     */
    @Subscriber(tag = "tag_upload_record")
    public void onUploadRecord(String record) {
        // Forces an upload whatever the stored count; the String argument is ignored and
        // mUploadingFlag is not consulted here.
        execUploadAction();
    }
}
