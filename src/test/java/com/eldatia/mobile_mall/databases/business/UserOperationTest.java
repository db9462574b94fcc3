/*
 * Checks that user data saved through UserOperation, and plain values saved through a BasePrefDao,
 * are kept in preferences and read back. It also checks that a store opened under the same name
 * with a higher version number starts empty. The @Before step puts the Robolectric application
 * into ApplicationHelper by reflection before any store is used.
 */
package com.eldatia.mobile_mall.databases.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.user_entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Values written through a BasePrefDao store are kept in its preferences file and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserOperationTest {

    @Before
    public void giveHelperTheApplication() throws Exception {
        // ApplicationHelper normally gets the application from MallApplication.onCreate.
        Field field = ApplicationHelper.class.getDeclaredField("mApplication");
        // setAccessible lets set() write the field even though it is not public.
        field.setAccessible(true);
        field.set(ApplicationHelper.getInstance(), RuntimeEnvironment.getApplication());
    }

    @Test
    public void sessionIsKeptAndReadBack() {
        UserEntity user = GsonUtils.parseFromString(
                "{\"userId\":\"7\",\"sessionId\":\"s-42\",\"phone\":\"13800000000\"}", UserEntity.class);
        UserOperation.getInstance().setUserInfo(user);

        // The session id is the one parsed from the JSON text above.
        assertEquals("s-42", UserOperation.getInstance().getSessionId());
        // Parsed again from the stored JSON, not taken from memory.
        UserEntity stored = UserOperation.getInstance().getFromCacheWithKey("user_info");
        assertEquals("s-42", stored.getSessionId());
        assertEquals("13800000000", stored.getPhone());
    }

    @Test
    public void newVersionClearsTheStore() {
        BasePrefDao<String> v1 = new BasePrefDao<>("test_store", 1, String.class);
        // Values are stored as JSON text, so the String is written with its quotes and read back
        // without them.
        v1.setCacheWithoutKey("\"kept\"");
        // A new BasePrefDao with the same name and version 1 sees the value, so the value lives in
        // the preferences file and not in the first instance.
        assertEquals("kept", new BasePrefDao<>("test_store", 1, String.class).getFromCacheWithoutKey());

        // The same name with version 2 finds nothing, because the version change cleared the
        // store.
        assertNull(new BasePrefDao<>("test_store", 2, String.class).getFromCacheWithoutKey());
    }
}
