/*
 * Runs the same event upload as MyJobService on an IntentService worker for older devices, and
 * provides the startMe entry points that choose between the two by SDK level. The typed startMe
 * waits for pending greenDAO async writes: it queues the type, listens for a count operation on
 * the shared AsyncSession, and 2 seconds after that completes starts the upload if the session has
 * no work left. mMessageCount caps accepted starts at five and is lowered as each intent is
 * handled.
 */
package com.eldatia.mobile_mall.Monitor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.greendao.entity.EventBean;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class RecordIntentService extends IntentService {


    private static final int MAX_MESSAGE_COUNT = 5;
    public static int mMessageCount = 0;

    // Types waiting for their queued count, in the order the counts were queued.
    private static final Queue<Integer> sPendingTypes = new ArrayDeque<>();

    public RecordIntentService() {
        super("recordIntent");
    }

    public static final String EXTRA_TYPE = "type";

    public static final int TYPE_FIRST = 0x01;
    public static final int TYPE_EXIT = 0x02;

    private int mType;

    //限制排队的任务数量
    @Override
    public void onStart(Intent intent, int startId) {
        if (intent.hasExtra(EXTRA_TYPE)) {
            mType = intent.getIntExtra(EXTRA_TYPE, 0);
        }
        if (mMessageCount < MAX_MESSAGE_COUNT) {
            mMessageCount++;
            super.onStart(intent, startId);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mMessageCount--;
        // A missing extra means a routine upload, type 0.
        int type = intent.hasExtra(EXTRA_TYPE) ? intent.getIntExtra(EXTRA_TYPE, 0) : 0;

        String deviceId = DeviceIdUtil.getDeviceIdV2(this);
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
            // A short batch is sent only on exit; routine work leaves it for a later run.
            if (list.size() < rows && type != TYPE_EXIT) {
                return;
            }
            params.putAll(EventTypeManager.getGlobalParams());
            params.put("eventList", list);
            requestSize = list.size();
        } else if (type == Constant.EVENT_INSTALL) {
            //第一次请求
            params.putAll(EventTypeManager.getFirstParams());
        }

        LogUtil.d("md", GsonUtils.parseToString(params.get("eventList")));
        String json = OkRestUtils.postJsonSyn(this, "https://collect.example/collection/apis/v2/appTrace/logs", params);
        if (null == json) {
            return;
        }

        if (json.contains("result")) {
            BaseEntity entity = GsonUtils.parseFromString(json, BaseEntity.class);
            if (entity != null && "000".equals(entity.getResult())) {
                GreenDaoUtils.delete(requestSize);
            }
        }
    }

    // 退出时关闭数据库
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database only when the last intent this instance saw was an exit upload.
        if (mType == TYPE_EXIT) {
            GreenDaoUtils.close();
        }
    }


    /**
     * Sends no type extra, so the work is handled as a routine upload. On Oreo and later it goes
     * to MyJobService through enqueueWork, since background services cannot be started freely
     * there.
     */
    public static void startMe(Context context) {
        if (mMessageCount < MAX_MESSAGE_COUNT) {
            Intent intent = new Intent(context, RecordIntentService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MyJobService.enqueueWork(context, MyJobService.class, MyJobService.JOB_ID, intent);
            } else {
                context.startService(intent);
            }
        }
    }

    public static void startMe(final Context context, final int type) {
        //等异步写库完成后再上传
        AsyncSession async = GreenDaoUtils.getAsyncSession();
        // Types and count operations pair in FIFO order: startMe(ctx, 2) then startMe(ctx, 0)
        // queues [2, 0]; the first count completion takes 2, the second takes 0 and removes the
        // listener.
        synchronized (sPendingTypes) {
        sPendingTypes.add(type);
        async.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // Other async operations, such as the event inserts, also reach this listener and
                // are skipped.
                if (operation.getType() != AsyncOperation.OperationType.Count) {
                    return;
                }
                final Integer pending;
                synchronized (sPendingTypes) {
                    pending = sPendingTypes.poll();
                    if (sPendingTypes.isEmpty()) {
                        // The listener is cleared once every queued type has been taken.
                        async.setListenerMainThread(null);
                    }
                }
                if (pending == null) {
                    return;
                }
                final int pendingType = pending;
                // Built on the main thread, where this listener runs, so it uses the main looper;
                // the upload is tried 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the session still has queued operations the upload is skipped; the
                        // type was already taken from the queue.
                        if (async.isCompleted()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // The target class is given to enqueueWork, so this plain Intent
                                // only carries the type.
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_TYPE, pendingType);
                                MyJobService.enqueueWork(context, MyJobService.class, MyJobService.JOB_ID, intent);
                            } else {
                                Intent intent = new Intent(context, RecordIntentService.class);
                                intent.putExtra(EXTRA_TYPE, pendingType);
                                context.startService(intent);
                            }
                        }
                    }
                }, 2000);
            }
        });
        }
        // Queued after the listener and pending type are in place, so its completion finds a type
        // to take.
        async.count(EventBean.class);
    }
}
