/*
 * Checks the message centre, the notice list and push handling against a stubbed notice service.
 * The message centre fetches notices and keeps them in a local store. Reopening it shows the
 * stored titles and sends the stored maxId. The notice centre lists the same stored rows, marks a
 * tapped one read and reports a failed refresh by toast. Push intents go straight to
 * JPushReceiver.onReceive with the application as context, and the activity it starts is read from
 * the application's shadow.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Application;
import android.content.Intent;

import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.receiver.JPushReceiver;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView;
import com.eldatia.mobile_mall.module.common.activity.NoticeCenterActivity;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26, messages: the message centre stores the server's notices in its greenDAO store; a push opens its page. */
@RunWith(MallTestRunner.class)
public class MessagesJobTest {

    @Test
    public void messageCentreStoresNoticesAndPushOpensPage() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Quotes are written backslash-escaped because the notices sit two string levels deep in
        // the answer.
        String notices = "[{\\\"id\\\":\\\"n2\\\",\\\"type\\\":\\\"1\\\",\\\"title\\\":\\\"New season sale\\\",\\\"startTime\\\":\\\"2024-02-01 10:00:00\\\",\\\"isRead\\\":\\\"0\\\"},"
                + "{\\\"id\\\":\\\"n1\\\",\\\"type\\\":\\\"1\\\",\\\"title\\\":\\\"Store opened\\\",\\\"startTime\\\":\\\"2024-01-01 10:00:00\\\",\\\"isRead\\\":\\\"0\\\"}]";
        // The nanoTime stamp makes maxId unique to this run, so the later body check can only
        // match the id stored from this answer.
        long stamp = System.nanoTime();
        // Three parses unwrap it. The replace turns each backslash-quote into three backslashes
        // and a quote. The outer parse leaves data as a string whose notices field holds
        // backslash-quotes. Parsing data yields notices as a string with plain quotes, and parsing
        // that string gives the two notices.
        backend.put("POST", "/mallapi/api/notice/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":\"[{\\\"type\\\":\\\"1\\\",\\\"maxId\\\":\\\"m" + stamp
                + "\\\",\\\"notices\\\":\\\"" + notices.replace("\\\"", "\\\\\\\"") + "\\\"}]\"}");

        MessageCenterActivity centre = Session.open(MessageCenterActivity.class, new Intent());
        Session.settle(15);
        // The first opening sends exactly one notice request.
        assertEquals(1, backend.requests("/mallapi/api/notice/list").size());
        // Opening again reads the stored notices: the newest title and the unread count.
        centre = Session.open(MessageCenterActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(centre.getWindow().getDecorView());
        System.out.println("MESSAGES " + texts);
        assertTrue(texts.contains("New season sale"));
        Session.tap(centre.findViewById(R.id.rl_notice));
        assertEquals(NoticeCenterActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // The second request, sent on reopening, carries the maxId saved from the first answer.
        assertTrue(backend.requests("/mallapi/api/notice/list").get(1).body.contains("m" + stamp));

        // A push of an activity page, opened from the notification, shows that page.
        Application app = RuntimeEnvironment.getApplication();
        // The payload is a JSON string in the EXTRA field. Type activity selects the web page, and
        // link becomes its url.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"activity\",\"title\":\"Spring\",\"link\":\"https://m.mall.example/spring.html\"}");
        // onReceive is called directly with the application, so the activity it starts is recorded
        // on the application's shadow.
        new JPushReceiver().onReceive(app, opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowHtml5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.mall.example/spring.html", started.getStringExtra("url"));

        // An order-status push opens that order's detail in a task of its own.
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"orderStatus\",\"orderId\":\"o77\",\"orderState\":\"50\"}"));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(O2oOrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o77", started.getStringExtra(O2oOrderDetailActivity.EXTRA_ORDER_ID));
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and the
        // order push sets it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noticeCentreListsStoredNoticesMarksReadAndShowsRefreshError() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String notices = "[{\\\"id\\\":\\\"n2\\\",\\\"type\\\":\\\"1\\\",\\\"title\\\":\\\"New season sale\\\",\\\"content\\\":\\\"Half price\\\",\\\"startTime\\\":\\\"2024-02-01 10:00:00\\\",\\\"isRead\\\":\\\"0\\\"},"
                + "{\\\"id\\\":\\\"n1\\\",\\\"type\\\":\\\"1\\\",\\\"title\\\":\\\"Store opened\\\",\\\"content\\\":\\\"Welcome\\\",\\\"startTime\\\":\\\"2024-01-01 10:00:00\\\",\\\"isRead\\\":\\\"0\\\"}]";
        backend.put("POST", "/mallapi/api/notice/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":\"[{\\\"type\\\":\\\"1\\\",\\\"maxId\\\":\\\"m" + System.nanoTime()
                + "\\\",\\\"notices\\\":\\\"" + notices.replace("\\\"", "\\\\\\\"") + "\\\"}]\"}");
        backend.put("POST", "/mallapi/api/notice/read", "{\"result\":\"000\",\"desc\":\"ok\"}");
        // listNotice fails, so the notices the notice centre shows first must come from the store
        // the message centre fills.
        backend.put("POST", "/mallapi/api/notice/listNotice", "{\"result\":\"101\",\"desc\":\"公告服务维护中\"}");
        Session.open(MessageCenterActivity.class, new Intent());
        Session.settle(10);

        // The title extra is an empty string.
        NoticeCenterActivity notice = Session.open(NoticeCenterActivity.class, new Intent().putExtra("title", ""));
        Session.settle(10);
        List<String> texts = StartApp.texts(notice.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("New season sale", "Half price", "Store opened", "Welcome")));
        ViewGroup rows = ((PullToRefreshRecyclerView) notice.findViewById(R.id.pullRecyclerView)).getRefreshableView();
        // The child at index 1 is n2's row, as the asserted body below shows, and tapping it marks
        // that notice read.
        rows.getChildAt(1).performClick();
        Session.settle(10);
        // The read body is checked exactly: an array holding only the tapped notice's id and type.
        assertEquals("[{\"id\":\"n2\",\"type\":\"1\"}]", backend.requests("/mallapi/api/notice/read").get(0).body);

        // The refresh is started by calling the listener method with null instead of pulling. It
        // makes the first listNotice call, and that call's error desc is toasted.
        notice.onPullDownToRefresh(null);
        Session.settle(10);
        assertEquals(1, backend.requests("/mallapi/api/notice/listNotice").size());
        assertEquals("公告服务维护中", ShadowToast.getTextOfLatestToast());
    }
}
