/*
 * Walks the login password change and reset screens against a backend stub. The change path signs
 * in, checks the SMS code and carries the safe key from that answer into the new-password screen.
 * It then expects the user to be signed out and sent to sign-in. The reset path sends a code for a
 * typed phone and retries a refused reset with another code. Toasts and the request bodies the
 * stub recorded are the main checks.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ChangeLoginPasswordActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ValidataCodeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginFirstActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ForgetLoginPasswordActivity;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: changing the login password after the SMS check (an empty password first). */
@RunWith(MallTestRunner.class)
public class LoginPasswordJobTest {

    /**
     * A correct SMS code yields a safe key that the new-password screen must send. An empty
     * password is refused first, and a saved one signs the user out.
     */
    @Test
    public void smsCheckThenNewPassword() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/member/public/mobile/accountSafe/v1/equalsSMS",
                "{\"result\":\"000\",\"desc\":\"验证成功\",\"data\":{\"safeKey\":\"key-42\"}}");
        backend.put("POST", "/member/public/mobile/accountSafe/v1/updateLoginPassword", "{\"result\":\"000\",\"desc\":\"修改成功\"}");
        // The type extra picks the login password change flow on the code screen.
        ValidataCodeActivity check = Session.open(ValidataCodeActivity.class,
                new Intent().putExtra("type", ValidataCodeActivity.TYPE_CHANGE_LOGIN_PASSWORD));
        assertTrue(((android.widget.TextView) check.findViewById(R.id.tv_top_tips)).getText().toString().contains("8000"));
        ((EditText) check.findViewById(R.id.et_code)).setText("6666");
        // The code check sends the session's phone with the typed code.
        Session.tap(check.findViewById(R.id.btn_commit));
        Session.settle(10);
        String body = backend.requests("/member/public/mobile/accountSafe/v1/equalsSMS").get(0).body;
        assertTrue(body, body.contains(Session.PHONE) && body.contains("6666"));
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(ChangeLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("key-42", next.getStringExtra("key"));

        // Built from the captured intent so the screen receives the "key" extra; setup takes it
        // through create, start and resume.
        ChangeLoginPasswordActivity change = Robolectric.buildActivity(ChangeLoginPasswordActivity.class, next).setup().get();
        Session.tap(change.findViewById(R.id.btn_commit));
        // The empty fields are caught at once, before any request, so no settle is needed.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_new_password)).setText("newpass1");
        ((EditText) change.findViewById(R.id.et_new_password_again)).setText("newpass1");
        Session.tap(change.findViewById(R.id.btn_commit));
        Session.settle(10);
        body = backend.requests("/member/public/mobile/accountSafe/v1/updateLoginPassword").get(0).body;
        // The update body carries the safe key and must not contain the new password as typed.
        assertTrue(body, body.contains("key-42") && !body.contains("newpass1"));
        assertFalse(UserOperation.getInstance().isUserLogin());
        // After a successful change the session is no longer signed in, and the screen opens the
        // first sign-in screen.
        assertEquals(LoginFirstActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A reset refused for a wrong code leaves the screen open with the error toast. The same
     * fields with another code then succeed and close it.
     */
    @Test
    public void forgottenPasswordWithAWrongCodeFirst() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        // The first reset answer is a refusal; it is replaced below before the retry.
        backend.put("POST", "/member/public/mobile/accountSafe/v1/findLoginPassword", "{\"result\":\"102\",\"desc\":\"验证码错误\"}");
        // Built through an ActivityController instead of Session.open, so the test holds the
        // controller and can tear the screen down at the end.
        ActivityController<ForgetLoginPasswordActivity> screen = Robolectric.buildActivity(ForgetLoginPasswordActivity.class, new Intent()).setup();
        ForgetLoginPasswordActivity forget = screen.get();
        ((EditText) forget.findViewById(R.id.phone)).setText("13900139005");
        Session.tap(forget.findViewById(R.id.btn_sendCode));
        Session.settle(10);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/life-sms-v2/app/v2/getCode").get(0).body.contains("13900139005"));

        ((EditText) forget.findViewById(R.id.gbCode)).setText("1111");
        ((EditText) forget.findViewById(R.id.password)).setText("newpass2");
        ((EditText) forget.findViewById(R.id.password1)).setText("newpass2");
        // getPassword is called directly, with null for the clicked view.
        forget.getPassword(null);
        Session.settle(10);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        backend.put("POST", "/member/public/mobile/accountSafe/v1/findLoginPassword", "{\"result\":\"000\",\"desc\":\"密码已重置\"}");
        ((EditText) forget.findViewById(R.id.gbCode)).setText("2222");
        forget.getPassword(null);
        Session.settle(10);
        // Index 1 is the retry; the first request, with code 1111, sits at index 0.
        String body = backend.requests("/member/public/mobile/accountSafe/v1/findLoginPassword").get(1).body;
        assertTrue(body, body.contains("13900139005") && body.contains("2222") && !body.contains("newpass2"));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // Takes the screen through pause, stop and destroy in order, ending its lifecycle within
        // the test.
        screen.pause().stop().destroy();
    }
}
