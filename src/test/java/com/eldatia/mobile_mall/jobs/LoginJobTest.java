/*
 * Exercises the login screen and the sign-out in account settings against a backend stub. Each
 * case fills the screen's fields, calls login or taps a button, and lets queued work run with
 * Session.settle. It then checks the toast text, the request bodies the stub recorded and the user
 * data that UserOperation keeps. The password case relies on Session.signIn for the actual
 * sign-in; the SMS case drives the code tab from start to end.
 */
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

    /**
     * An empty password must be refused on the screen before any request is made. A real sign-in
     * then stores the user id, and logging out clears the signed-in state but keeps the phone.
     */
    @Test
    public void passwordLoginThenLogOut() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        LoginActivity login = Session.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.Zhanghao)).setText(Session.PHONE);
        ((EditText) login.findViewById(R.id.Mima)).setText("");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // login is called directly with the button view; the empty password is caught before the
        // login endpoint is reached, as the empty request log shows.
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
        // The commit button only opens a confirm dialog; the logout request goes out after its
        // sure button is tapped.
        Session.tap(settings.findViewById(R.id.btn_commit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Session.tap(confirm.findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        String logout = backend.requests("/passport/api/mobile/logout").get(0).body;
        assertTrue(logout, logout.contains(Session.USER_ID));
        assertFalse(UserOperation.getInstance().isUserLogin());
        // Logging out clears the signed-in flag while the stored phone stays.
        assertEquals(Session.PHONE, UserOperation.getInstance().getUserPhone());
    }

    /**
     * Switches to the code tab, gets a refused send and then a sent one, refuses a login with no
     * code, and signs in with the code.
     */
    @Test
    public void smsCodeLogin() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // A result other than "000" is shown as a toast of its desc text.
        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"101\",\"desc\":\"发送过于频繁\"}");
        LoginActivity login = Session.open(LoginActivity.class, new Intent());
        ((android.view.ViewGroup) login.findViewById(R.id.tab)).getChildAt(1).performClick();
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.msg_login).getVisibility());
        assertEquals(android.view.View.INVISIBLE, login.findViewById(R.id.login_tg4).getVisibility());
        ((EditText) login.findViewById(R.id.msg_Zhanghao)).setText("13900139001");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        Session.tap(login.findViewById(R.id.btn_get_code));
        Session.settle(10);
        assertEquals("发送过于频繁", ShadowToast.getTextOfLatestToast());
        String send = backend.requests("/life-sms-v2/app/v2/getCode").get(0).body;
        // The send request carries the typed phone and the fixed value sms_411.
        assertTrue(send, send.contains("13900139001") && send.contains("sms_411"));

        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        Session.tap(login.findViewById(R.id.btn_get_code));
        Session.settle(10);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The missing code is checked at once, with no settle, so the toast is already set when
        // read.
        login.login(login.findViewById(R.id.btn_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        backend.put("POST", "/passport/api/mobile/codeLogin", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"result\":\"000\","
                + "\"userId\":\"10002\",\"sessionId\":\"s2\",\"token\":\"t2\",\"userName\":\"Sms\",\"accType\":1,\"userType\":1}}");
        backend.put("POST", "/mallapi/apis/mobile/user/index", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"isBindCard\":true,"
                + "\"userInfo\":{\"userNickName\":\"短信用户\",\"userTypeList\":[\"member\"]}}}");
        ((EditText) login.findViewById(R.id.msg_number)).setText("5678");
        login.login(login.findViewById(R.id.btn_login));
        Session.settle(10);
        String body = backend.requests("/passport/api/mobile/codeLogin").get(0).body;
        assertTrue(body, body.contains("\"phone\":\"13900139001\"") && body.contains("\"code\":\"5678\""));
        // A successful code login is followed by exactly one user index request.
        assertEquals(1, backend.requests("/mallapi/apis/mobile/user/index").size());
        assertEquals("10002", UserOperation.getInstance().getUserId());
        assertEquals("13900139001", UserOperation.getInstance().getUserPhone());
        // The name comes from userNickName in the index answer, not from userName "Sms" in the
        // login answer. The id comes from the login answer, and the phone from the typed field.
        assertEquals("短信用户", UserOperation.getInstance().getUserName());
        assertTrue(login.isFinishing());
    }
}
