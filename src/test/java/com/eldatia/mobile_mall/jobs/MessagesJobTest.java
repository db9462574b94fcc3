package com.eldatia.mobile_mall.jobs;

import android.app.Application;
import android.content.Intent;

import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.receiver.JPushReceiver;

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
        String notices = "[{\\\"id\\\":\\\"n2\\\",\\\"type\\\":\\\"1\\\",\\\"title\\\":\\\"New season sale\\\",\\\"startTime\\\":\\\"2024-02-01 10:00:00\\\",\\\"isRead\\\":\\\"0\\\"},"
                + "{\\\"id\\\":\\\"n1\\\",\\\"type\\\":\\\"1\\\",\\\"title\\\":\\\"Store opened\\\",\\\"startTime\\\":\\\"2024-01-01 10:00:00\\\",\\\"isRead\\\":\\\"0\\\"}]";
        long stamp = System.nanoTime();
        backend.put("POST", "/mallapi/api/notice/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":\"[{\\\"type\\\":\\\"1\\\",\\\"maxId\\\":\\\"m" + stamp
                + "\\\",\\\"notices\\\":\\\"" + notices.replace("\\\"", "\\\\\\\"") + "\\\"}]\"}");

        MessageCenterActivity centre = Session.open(MessageCenterActivity.class, new Intent());
        Session.settle(15);
        assertEquals(1, backend.requests("/mallapi/api/notice/list").size());
        // Opening again reads the stored notices: the newest title and the unread count.
        centre = Session.open(MessageCenterActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(centre.getWindow().getDecorView());
        System.out.println("MESSAGES " + texts);
        assertTrue(texts.contains("New season sale"));
        assertTrue(backend.requests("/mallapi/api/notice/list").get(1).body.contains("m" + stamp));

        // A push of an activity page, opened from the notification, shows that page.
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"activity\",\"title\":\"Spring\",\"link\":\"https://m.mall.example/spring.html\"}");
        new JPushReceiver().onReceive(app, opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowHtml5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.mall.example/spring.html", started.getStringExtra("url"));
    }
}
