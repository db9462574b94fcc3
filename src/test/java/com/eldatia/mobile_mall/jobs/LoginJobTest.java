package com.eldatia.mobile_mall.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.AccountSettingActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: signing in on the login screen (an empty password first, then the password path) and logging out. */
@RunWith(MallTestRunner.class)
public class LoginJobTest {

    @Test
    public void passwordLoginThenLogOut() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        LoginActivity login = Session.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.Zhanghao)).setText(Session.PHONE);
        ((EditText) login.findViewById(R.id.Mima)).setText("");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.login(login.findViewById(R.id.btn_login));
        Session.settle(3);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/passport/api/mobile/login").isEmpty());

        Session.signIn(backend);
        String body = backend.requests("/passport/api/mobile/login").get(0).body;
        assertTrue(body, body.contains("\"phone\":\"" + Session.PHONE + "\""));
        assertFalse(body, body.contains("secret1"));
        assertEquals(Session.USER_ID, UserOperation.getInstance().getUserId());

        backend.put("POST", "/passport/api/mobile/logout", "{\"result\":\"000\",\"desc\":\"已退出\"}");
        AccountSettingActivity settings = Session.open(AccountSettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_bottom_sure).performClick();
        Session.settle(10);
        String logout = backend.requests("/passport/api/mobile/logout").get(0).body;
        assertTrue(logout, logout.contains(Session.USER_ID));
        assertFalse(UserOperation.getInstance().isUserLogin());
        assertEquals(Session.PHONE, UserOperation.getInstance().getUserPhone());
    }
}
