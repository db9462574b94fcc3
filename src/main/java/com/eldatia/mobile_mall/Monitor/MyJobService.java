/*
 * Uploads stored events as a JobIntentService worker: each work item carries an optional type, a
 * changed device id turns it into an install request with the device profile, and otherwise
 * routine or exit work sends a batch from the local event table. The request is posted
 * synchronously and, on a result code of "000", the same number of rows is deleted. The static
 * mMessageCount caps how many starts are passed on, and onDestroy closes the database after exit
 * work.
 */
package com.eldatia.mobile_mall.Monitor;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.entity.EventBean;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：处理数据线程
 **/
public class MyJobService extends JobIntentService {

    private static final int MAX_MESSAGE_COUNT = 5;
    /**
     * Static and shared by all instances; raised when a start is accepted and lowered when work
     * begins.
     */
    public static int mMessageCount = 0;

    public static final String EXTRA_TYPE = "type";
    public static final int JOB_ID = 1000;

    public static final int TYPE_EXIT = 0x02;


    private int mType;

    //限制排队的任务数量
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra(EXTRA_TYPE)) {
            mType = intent.getIntExtra(EXTRA_TYPE, 0);
        }
        // Up to MAX_MESSAGE_COUNT starts are passed to the superclass; further ones return
        // START_REDELIVER_INTENT without being queued here.
        if (mMessageCount < MAX_MESSAGE_COUNT) {
            mMessageCount++;
            return super.onStartCommand(intent, flags, startId);
        } else {
            return START_REDELIVER_INTENT;
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {

        if (intent.hasExtra(EXTRA_TYPE)) {
            mType = intent.getIntExtra(EXTRA_TYPE, 0);
        }

        if (intent == null) {
            return;
        }
        mMessageCount--;
        int type = 0;
        if (intent.hasExtra(EXTRA_TYPE)) {
            type = intent.getIntExtra(EXTRA_TYPE, 0);
        }

        String deviceId = DeviceIdUtil.getDeviceIdV2(this);
        // A stored device id that differs from the current one marks a first run: the id is saved,
        // so the next work item is routine, and this one becomes EVENT_INSTALL.
        if (!ConfigOperation.getInstance().getDeviceId().equals(deviceId)) {
            //首次启动
            ConfigOperation.getInstance().setDeviceId(deviceId);
            type = Constant.EVENT_INSTALL;
        }
        Map<String, Object> params = new HashMap<>();

        int requestSize = 0;
        int rows = 0;
        if (type == 0 || type == TYPE_EXIT) {
            List<EventBean> list;
            //弱联网时5个一组采集,退出时，数量不定传，那就还是采集弱联网标准
            int matchSize = 5;
            if (type == TYPE_EXIT) {
                matchSize = 10;
            }
            rows = matchSize;
            try {
                list = GreenDaoUtils.queryEventList(matchSize);
            } catch (Exception e) {
                list = null;
            }
            if (ListUtils.isEmpty(list)) {
                return;
            }
            // Routine uploads wait for a full batch: with 3 rows stored, routine work returns and
            // exit work sends the 3.
            if (list.size() < rows && type != TYPE_EXIT) {
                return;
            }
            // putAll copies the shared global map into this request's own map.
            params.putAll(EventTypeManager.getGlobalParams());
            params.put("eventList", list);
            requestSize = list.size();
        } else if (type == Constant.EVENT_INSTALL) {
            //第一次请求
            params.putAll(EventTypeManager.getFirstParams());
        }

        LogUtil.d("md", GsonUtils.parseToString(params.get("eventList")));
        // Blocking call on the service's worker thread; a null reply leaves the rows stored for a
        // later run.
        String json = OkRestUtils.postJsonSyn(this, "https://collect.example/collection/apis/v2/appTrace/logs", params);
        if (null == json) {
            return;
        }

        if (json.contains("result")) {
            BaseEntity entity = GsonUtils.parseFromString(json, BaseEntity.class);
            if (entity != null && "000".equals(entity.getResult())) {
                // Deletes requestSize rows to match the batch just sent; for an install request it
                // stays 0.
                GreenDaoUtils.delete(requestSize);
            }
        }
    }

    // 退出时关闭数据库
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mType holds the type of the last intent this instance saw.
        if (mType == TYPE_EXIT) {
            GreenDaoUtils.close();
        }
    }
}
