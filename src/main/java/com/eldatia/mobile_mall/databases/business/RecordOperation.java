/*
 * Keeps one RecordEntity, holding device, app and user details plus a list of events, under the
 * single key KEY_LOCAL_RECORD, reached through a lazily created singleton. setLauncherTime starts
 * a new record and replaces whatever was stored, including events. addLocalRecord and
 * addLocalRecordList read the stored record, append to it and write the whole record back as JSON.
 * getLocalRecordInfo returns the stored record, or a freshly generated one, stamped with the
 * current time. After clearLocalRecord the stored entity is blank but not null, so
 * getLocalRecordInfo returns it as is rather than generating device details.
 */
package com.eldatia.mobile_mall.databases.business;

import android.text.TextUtils;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.utils.DeviceUtils;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.utils.ext.AppTools;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.NetWorkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordOperation extends BasePrefDao<RecordEntity>{

    private final static String cacheName = "cache_record";
    private static RecordOperation instance;
    private static final String KEY_LOCAL_RECORD = "key_local_record";

    private RecordOperation() {
        super(cacheName, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), RecordEntity.class);
    }

    public static RecordOperation getInstance() {
        // Locking on the class means concurrent first calls still create just one instance.
        synchronized (RecordOperation.class) {
            if (null == instance) {
                instance = new RecordOperation();
            }
            return instance;
        }
    }

    /**
     * Gives 0 both when nothing is stored and when the stored record has no events.
     */
    public int getLocalRecordCount() {
        RecordEntity entity = getFromCacheWithKey(KEY_LOCAL_RECORD);
        if (null == entity || ListUtils.isEmpty(entity.getEventList())) {
            return 0;
        } else {
            return entity.getEventList().size();
        }
    }

    public void clearLocalRecord() {
        setCacheWithKey(KEY_LOCAL_RECORD, GsonUtils.parseToString(new RecordEntity()));
    }

    public void addLocalRecord(RecordEntity.RecordEvent eventBean) {
        List<RecordEntity.RecordEvent> cacheRecordList = null;
        RecordEntity recordEntity = getFromCacheWithKey(KEY_LOCAL_RECORD);
        if (null != recordEntity) {
            cacheRecordList = recordEntity.getEventList();
            // An empty stored list is replaced by a new ArrayList before the event is appended.
            if (ListUtils.isEmpty(cacheRecordList)) {
                cacheRecordList = new ArrayList<>();
            }
        } else {
            recordEntity = new RecordEntity();
            cacheRecordList = new ArrayList<>();
        }
        // The new event goes at the end, so events keep the order they were added in.
        cacheRecordList.add(eventBean);
        recordEntity.setEventList(cacheRecordList);
        setCacheWithKey(KEY_LOCAL_RECORD, GsonUtils.parseToString(recordEntity));
    }

    public void addLocalRecordList(List<RecordEntity.RecordEvent> cacheRecordList) {
        List<RecordEntity.RecordEvent> eventList = null;
        RecordEntity recordEntity = getFromCacheWithKey(KEY_LOCAL_RECORD);
        if (null != recordEntity) {
            eventList = recordEntity.getEventList();
            if (ListUtils.isEmpty(eventList)) {
                eventList = new ArrayList<>();
            }
            // Events from the argument go after those already stored, in their own order.
            eventList.addAll(cacheRecordList);
        } else {
            recordEntity = new RecordEntity();
            // With no stored record, the caller's list becomes the event list as is; for example,
            // passing two events gives a record of exactly those two.
            eventList = cacheRecordList;
        }
        recordEntity.setEventList(eventList);
        setCacheWithKey(KEY_LOCAL_RECORD, GsonUtils.parseToString(recordEntity));
    }

    /**
     * Fills the fixed fields (login type "1", app key "mobile", client type "Android") and the
     * app, channel, device and network details. The account and session id are set only when
     * UserOperation has non-empty values. The login time is the moment of generation.
     */
    private RecordEntity generateEntity() {
        RecordEntity recordEntity = new RecordEntity();
        recordEntity.setLoginType("1");
        recordEntity.setAppKey("mobile");
        recordEntity.setVersion(AppTools.getVersionName(ApplicationHelper.getInstance().getContext()));
        recordEntity.setClientType("Android");
        recordEntity.setClientChannel(ApplicationHelper.getInstance().getChannelInfo());
        recordEntity.setModelType(DeviceUtils.getSystemModel());
        recordEntity.setNetworkType(NetWorkUtils.getNetworkTypeName(ApplicationHelper.getInstance().getContext()));
        recordEntity.setClientUDID(DeviceUtils.getIMEI(ApplicationHelper.getInstance().getContext()));
        recordEntity.setDeviceVersion(DeviceUtils.getSystemVersion());
        recordEntity.setDeviceResolution(DeviceUtils.getDeviceResolution(ApplicationHelper.getInstance().getContext()));
        if (!TextUtils.isEmpty(UserOperation.getInstance().getUserPhone())) {
            recordEntity.setAccount(UserOperation.getInstance().getUserPhone());
        }
        if (!TextUtils.isEmpty(UserOperation.getInstance().getSessionId())) {
            recordEntity.setSessionId(UserOperation.getInstance().getSessionId());
        }
        recordEntity.setLoginTime(TimeUtils.date2String(new Date()));
        return recordEntity;
    }

    public void setLauncherTime() {
        String launchTime = TimeUtils.date2String(new Date());
        RecordEntity entity = generateEntity();
        entity.setLaunchTime(launchTime);
        // Overwriting the key drops any events logged before this launch.
        setCacheWithKey(KEY_LOCAL_RECORD, GsonUtils.parseToString(entity));
    }

    public RecordEntity getLocalRecordInfo() {
        RecordEntity recordEntity = getFromCacheWithKey(KEY_LOCAL_RECORD);
        if (null == recordEntity) {
            recordEntity = generateEntity();
        }
        // The timestamp is set on the returned object only and is not written back to the cache.
        recordEntity.setTimestamp(TimeUtils.date2String(new Date()));
        return recordEntity;
    }
}
