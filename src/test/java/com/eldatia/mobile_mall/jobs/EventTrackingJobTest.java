/*
 * Robolectric tests for event tracking: page and tap events stored in greenDAO by Monitor, events
 * kept by RecordService, and their upload to the stubbed trace-log endpoints. Monitor.init is
 * called by hand before pages open, and GreenDaoUtils.queryCount is compared before and after an
 * upload to see whether stored events were removed. Uploads are started by building
 * RecordIntentService with an exit intent, by invoking MyJobService's onHandleWork through
 * reflection, or by recording events to a created RecordService. bodies and waitFor read and wait
 * on the v2 endpoint used by the exit runs; RecordService's batches go to v1.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.eldatia.mobile_mall.Monitor.RecordIntentService;
import com.eldatia.mobile_mall.Monitor.MyJobService;
import java.lang.reflect.Method;
import com.eldatia.mobile_mall.app_manager.EventManager;
import com.eldatia.mobile_mall.service.RecordService;
import com.torsanix.model.common_entity.RecordEntity;
import com.eldatia.mobile_mall.Monitor.Monitor;
import com.eldatia.mobile_mall.greendao.GreenDaoUtils;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.partner.activity.PartnerManagerActivity;
import com.eldatia.mobile_mall.page_speed.Speed2Activity;

import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.page_speed.SpeedActivity;
import com.snail.antifake.deviceid.deviceid.DeviceIdUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 46: events stored (greenDAO by the monitor, preferences by RecordService), then uploaded. */
@RunWith(MallTestRunner.class)
public class EventTrackingJobTest {

    /**
     * The exit runs post to the v2 path and RecordService to v1; each test stubs only the path it
     * waits on.
     */
    private static final String LOGS_V2 = "/collection/apis/v2/appTrace/logs";
    private static final String LOGS_V1 = "/collection/apis/v1/appTrace/logs";

    @Test
    public void pageEventsAreStoredThenUploaded() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", LOGS_V2, "{\"result\":\"000\",\"desc\":\"ok\"}");
        // SplashActivity registers the monitor (ApplicationHelper.initApplication) only once the signature
        // check passes, which it never does on this build: register it as an official build would.
        Monitor.init(RuntimeEnvironment.getApplication(), true);
        Session.open(Speed2Activity.class, new Intent());
        Session.settle(5);
        // Baseline after one page: an accepted upload must leave fewer stored events than this.
        long stored = GreenDaoUtils.queryCount();
        assertTrue(stored > 0);

        // the first run on a device sends the install record, later runs send the stored events
        for (int run = 0; run < 2 && !bodies(backend).contains("eventList"); run++) {
            // Each run builds a fresh service with a higher start id; a second run happens only if
            // the first run's bodies held no eventList.
            Intent exit = new Intent().putExtra(RecordIntentService.EXTRA_TYPE, RecordIntentService.TYPE_EXIT);
            Robolectric.buildService(RecordIntentService.class, exit).create().startCommand(0, run + 1);
            // waitFor is given run + 1, the number of v2 requests expected once this run has sent.
            waitFor(backend, run + 1);
        }
        String body = bodies(backend);
        assertTrue(body, body.contains("\"eventList\"") && body.contains("进入页面") && body.contains("\"pageTitle\":\"商城\""));
        Session.settle(2);
        assertTrue(GreenDaoUtils.queryCount() < stored);
    }

    @Test
    public void recordedEventsAreUploadedByRecordService() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", LOGS_V1, "{\"result\":\"000\",\"desc\":\"ok\"}");
        // Only create() is run; the events recorded afterwards are expected at v1 without any
        // start command.
        Robolectric.buildService(RecordService.class).create();
        // Six enter events, one page name each, with a settle round after each; exactly one v1
        // request is expected, naming at least page1 and page5.
        for (int i = 1; i <= 6; i++) {
            EventManager.record(RecordEntity.RecordEvent.generateEnterEvent("1", "page" + i, ""));
            Session.settle(1);
        }
        // Up to 50 settle rounds, stopping as soon as any v1 request has been recorded.
        for (int i = 0; i < 50 && backend.requests(LOGS_V1).isEmpty(); i++) {
            Session.settle(1);
        }
        assertEquals(1, backend.requests(LOGS_V1).size());
        String body = backend.requests(LOGS_V1).get(0).body;
        assertTrue(body, body.contains("page1") && body.contains("page5"));
    }

    @Test
    public void eventsStayStoredWhenTheUploadIsRefused() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The answer's result is 500, and the stored count must stay exactly as it was before the
        // exit run.
        backend.put("POST", LOGS_V2, "{\"result\":\"500\",\"desc\":\"busy\"}");
        Monitor.init(RuntimeEnvironment.getApplication(), true);
        Session.open(Speed2Activity.class, new Intent());
        // Two pages give at least two enter events, so the body must name the enter event more
        // than once, shown by its first and last index differing.
        Session.open(SpeedActivity.class, new Intent());
        Session.settle(5);
        long stored = GreenDaoUtils.queryCount();
        assertTrue(stored >= 2);
        // a known device: the exit run uploads the stored events, not the install record
        ConfigOperation.getInstance().setDeviceId(DeviceIdUtil.getDeviceIdV2(RuntimeEnvironment.getApplication()));
        // Requests made before the exit run are counted so the body read below is the exit run's
        // own.
        int before = backend.requests(LOGS_V2).size();
        Intent exit = new Intent().putExtra(RecordIntentService.EXTRA_TYPE, RecordIntentService.TYPE_EXIT);
        Robolectric.buildService(RecordIntentService.class, exit).create().startCommand(0, 1);
        waitFor(backend, before + 1);
        String body = backend.requests(LOGS_V2).get(before).body;
        assertTrue(body, body.contains("\"eventList\"") && body.indexOf("进入页面") != body.lastIndexOf("进入页面"));
        assertEquals(stored, GreenDaoUtils.queryCount());
    }

    @Test
    public void theJobServiceUploadsTheStoredEventsOnExit() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", LOGS_V2, "{\"result\":\"000\",\"desc\":\"ok\"}");
        GreenDaoUtils.getDaoSession().getEventBeanDao().deleteAll(); // taps of earlier tests in this JVM
        Monitor.init(RuntimeEnvironment.getApplication(), true);
        Session.open(Speed2Activity.class, new Intent());
        // a tap on a tracking view, the partner home's share icon, as the window dispatches it
        Activity partners = Session.open(PartnerManagerActivity.class, new Intent());
        // The tap lands one pixel inside the view's top-left corner and goes through the
        // activity's dispatchTouchEvent, a down and an up, rather than a direct click.
        int[] at = new int[2];
        partners.findViewById(R.id.search).getLocationOnScreen(at);
        partners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        partners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        Session.settle(5);
        assertTrue(GreenDaoUtils.queryCount() >= 2);
        ConfigOperation.getInstance().setDeviceId(DeviceIdUtil.getDeviceIdV2(RuntimeEnvironment.getApplication()));
        // on Android O and later the upload is MyJobService's work, which the job scheduler (a device part
        // that runs no jobs here) hands over: the work as it would arrive
        Method work = MyJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        // getDeclaredMethod finds the method whatever its access; setAccessible lets it be invoked
        // on a created service with the exit intent.
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(MyJobService.class).create().get(), new Intent().putExtra(MyJobService.EXTRA_TYPE, MyJobService.TYPE_EXIT));
        String body = bodies(backend);
        assertTrue(body, body.contains("\"eventList\"") && body.indexOf("进入页面") != body.lastIndexOf("进入页面")
                && body.contains("\"elementType\":\"ImageView\""));
        // Here every stored event must be gone after the accepted upload.
        assertEquals(0, GreenDaoUtils.queryCount());
    }

    /**
     * Joins every recorded v2 body, so a check passes if the text is in any of them, the install
     * record or an event upload.
     */
    private static String bodies(BackendStub backend) {
        StringBuilder all = new StringBuilder();
        for (BackendStub.Request request : backend.requests(LOGS_V2)) {
            all.append(request.body);
        }
        return all.toString();
    }

    /**
     * Settles until the v2 endpoint has at least count requests or 50 rounds pass, then two more
     * rounds; it never fails by itself, leaving that to the caller's asserts.
     */
    private static void waitFor(BackendStub backend, int count) throws InterruptedException {
        for (int i = 0; i < 50 && backend.requests(LOGS_V2).size() < count; i++) {
            Session.settle(1);
        }
        Session.settle(2);
    }

    @Test
    public void aTapOnATypedFieldKeepsItsTextOutOfTheEvents() throws Exception {
        BackendStub.start().clear();
        // Emptied so only taps from this test are read below.
        GreenDaoUtils.getDaoSession().getEventBeanDao().deleteAll();
        Monitor.init(RuntimeEnvironment.getApplication(), true);
        Activity login = Session.open(com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity.class, new Intent());
        android.widget.EditText password = login.findViewById(R.id.Mima);
        // Text is typed before the tap so any element name captured from the field would contain
        // it.
        password.setText("secret1");
        Session.tap(password);
        org.greenrobot.greendao.query.QueryBuilder<com.eldatia.mobile_mall.greendao.entity.EventBean> taps = GreenDaoUtils.getDaoSession()
                .getEventBeanDao().queryBuilder().where(com.eldatia.mobile_mall.greendao.db.EventBeanDao.Properties.ElementType.eq("text"));
        // Waits for a stored event of element type text; every such event must then have no name
        // or one without the typed text.
        assertTrue(Session.settleUntil(() -> taps.count() > 0, 50));
        for (com.eldatia.mobile_mall.greendao.entity.EventBean tap : taps.list()) {
            assertTrue(tap.getElementName(), tap.getElementName() == null || !tap.getElementName().contains("secret1"));
        }
    }
}
