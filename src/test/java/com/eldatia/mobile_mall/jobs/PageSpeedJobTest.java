/*
 * Opens the timed settings page and its BasicActivity counterpart. It checks that both render the
 * settings texts and that the first logs an INFO line under the tag test with a whole number of
 * milliseconds.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.util.Log;

import com.eldatia.mobile_mall.page_speed.Speed2Activity;
import com.eldatia.mobile_mall.page_speed.SpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertTrue;

/** Job 47: SpeedActivity times its layout inflation (through the tracking inflater); Speed2Activity shows the same page as a BasicActivity. */
@RunWith(MallTestRunner.class)
public class PageSpeedJobTest {

    @Test
    public void bothPagesShowTheSettingsLayoutAndTheTimeIsLogged() throws Exception {
        // Clears the captured log so that only this run's entries are scanned.
        ShadowLog.clear();
        SpeedActivity speed = Session.open(SpeedActivity.class, new Intent());
        Session.settle(2);
        List<String> texts = StartApp.texts(speed.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("关于") && texts.contains("账号安全"));
        boolean timed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            // One matching INFO entry is enough, and the |= keeps the flag true once it has been
            // set.
            timed |= item.type == Log.INFO && item.msg.matches("方法使用时间 \\d+ ms");
        }
        assertTrue(timed);

        Speed2Activity speed2 = Session.open(Speed2Activity.class, new Intent());
        Session.settle(2);
        assertTrue(StartApp.texts(speed2.getWindow().getDecorView()).contains("关于"));
    }
}
