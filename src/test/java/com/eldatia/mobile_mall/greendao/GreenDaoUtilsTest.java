/*
 * Inserts one message-centre record whose JSON text holds two notices of type 1, then checks what
 * MessageCenterHelper reports for that type and for a type with no rows. DbManager.close() runs
 * before and after each test, and the application is handed to ApplicationHelper by reflection
 * before any database call.
 */
package com.eldatia.mobile_mall.greendao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Message-centre rows stored by GreenDaoUtils.insertDBData and queried through MessageCenterHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreenDaoUtilsTest {

    @Before
    public void giveHelperTheApplication() throws Exception {
        DbManager.close();
        Field field = ApplicationHelper.class.getDeclaredField("mApplication");
        field.setAccessible(true);
        field.set(ApplicationHelper.getInstance(), RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDb() {
        DbManager.close();
    }

    @Test
    public void storesAndQueriesMessageRows() {
        String notices = "[{\"id\":\"11\",\"type\":\"1\",\"title\":\"older\",\"startTime\":\"1700000000000\",\"params\":[\"a\"]},"
                + "{\"id\":\"12\",\"type\":\"1\",\"title\":\"newer\",\"startTime\":\"1700000500000\",\"isRead\":\"1\"}]";
        GreenDaoUtils.insertDBData(Collections.singletonList(new MessageCenterBean("1", "12", notices)));
        // Waits until the async session's queued work has finished, so the queries below see the
        // inserted rows.
        DbManager.getAsyncSession().waitForCompletion();

        // The highest id among the type-1 notices is 12, and a type with no rows gives an empty
        // string rather than null.
        assertEquals("12", MessageCenterHelper.getMaxId("1"));
        assertEquals("", MessageCenterHelper.getMaxId("2"));
        List<MessageCenterListBean> rows = MessageCenterHelper.descList("1");
        assertEquals(2, rows.size());
        // descList puts the notice with the larger startTime, titled newer, first; the params
        // array of the other notice comes back as a one-element list.
        assertEquals("newer", rows.get(0).getTitle());
        assertEquals(Collections.singletonList("a"), rows.get(1).getParams());
        // The latest type-1 entry is reported by its title.
        assertEquals("newer", MessageCenterHelper.queryLastestData("1"));
        // One notice carries isRead 1 and the other has no isRead; the count for these arguments
        // is 1.
        assertEquals(1, MessageCenterHelper.getNnReadNum("1", "0"));
    }
}
