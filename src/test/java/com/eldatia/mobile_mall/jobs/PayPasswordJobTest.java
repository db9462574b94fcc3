/*
 * Drives the pay-password screens end to end under Robolectric against a stubbed backend: setting
 * a new pay password over two screens, changing it once the old one is accepted, and recovering it
 * through the bound safety email. Each test clears the stub, signs in, registers canned JSON
 * answers per route, and only then opens a screen. It then taps buttons, lets queued work run with
 * Session.settle, and checks toasts, dialogs, recorded request bodies and the next started Intent.
 * A safe key passes from step to step in the "key" extra: it comes in with a screen, is sent to
 * the server, and the key from the server's answer goes on to the next screen.
 */
package com.eldatia.mobile_mall.jobs;

import android.widget.EditText;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.CodeEmailActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.FindPayPasswordActivityNew;
import android.app.Dialog;
import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.SetPayPasswordOneActivity;
import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.SetPayPasswordTwoActivity;
import com.jungly.gridpasswordview.GridPasswordView;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: setting the pay password in two steps (a mismatched confirmation first). */
@RunWith(MallTestRunner.class)
public class PayPasswordJobTest {

    @Test
    public void setPayPasswordInTwoSteps() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The flag starts at "0" so the final check that it reads "1" shows that closing the
        // success dialog recorded the new password.
        UserOperation.getInstance().setPayPassword("0");
        backend.put("POST", "/member/public/mobile/accountSafe/v1/setPayPassword", "{\"result\":\"000\",\"desc\":\"设置成功\"}");
        // The "key" extra is the safe key that must show up later in the setPayPassword request
        // body.
        SetPayPasswordOneActivity one = Session.open(SetPayPasswordOneActivity.class, new Intent().putExtra("key", "key-7"));
        ((GridPasswordView) one.findViewById(R.id.gridPassword)).getmInputView().setText("135790");
        // The first screen only passes the digits on; its next Intent is read here rather than
        // launched, because Robolectric starts no activity by itself.
        Session.tap(one.findViewById(R.id.btn_next));
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(SetPayPasswordTwoActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured Intent hands the second screen whatever extras the first one
        // put in, which the confirmation is compared against.
        SetPayPasswordTwoActivity two = Robolectric.buildActivity(SetPayPasswordTwoActivity.class, next).setup().get();
        GridPasswordView grid = (GridPasswordView) two.findViewById(R.id.gridPassword);
        // One digit differs from the first entry (135791 against 135790), so commit must stop at
        // the mismatch toast.
        grid.getmInputView().setText("135791");
        Session.tap(two.findViewById(R.id.btn_commit));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        grid.getmInputView().setText("135790");
        Session.tap(two.findViewById(R.id.btn_commit));
        // The matching entry goes to the server; settling lets the request and its answer's
        // callback run before the body and dialog are read.
        Session.settle(10);
        String body = backend.requests("/member/public/mobile/accountSafe/v1/setPayPassword").get(0).body;
        // The body must carry the key and user id but not the typed digits, so the password is
        // sent in some transformed form.
        assertTrue(body, body.contains("key-7") && body.contains(Session.USER_ID) && !body.contains("135790"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(String.join("|", StartApp.texts(done.getWindow().getDecorView())).contains("支付提现密码设置成功"));
        // Only the dialog's single button closes the screen and records the password as set.
        Session.tap(done.findViewById(R.id.btn_single));
        Session.settle(2);
        assertTrue(two.isFinishing());
        assertEquals("1", UserOperation.getInstance().getSetPayPassword());
    }

    @Test
    public void changePayPasswordWrongOldPasswordFirst() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/member/public/mobile/accountSafe/v1/isPayPasswordWithUpdateQuestion", "{\"result\":\"105\",\"desc\":\"支付密码错误\"}");
        ActivityController<ChangePayPasswordOneActivity> screen = Robolectric.buildActivity(ChangePayPasswordOneActivity.class,
                new Intent().putExtra("type", ChangePayPasswordOneActivity.SET_PAY_PASSWORD)).setup();
        ChangePayPasswordOneActivity old = screen.get();
        assertEquals("请输入您旧的支付提现密码", ((android.widget.TextView) old.findViewById(R.id.tv_tips)).getText().toString());
        Session.tap(old.findViewById(R.id.btn_next));
        // Tapping next with an empty grid is refused with the incomplete-password toast before any
        // check.
        assertEquals("请输入完整的密码", ShadowToast.getTextOfLatestToast());
        GridPasswordView grid = (GridPasswordView) old.findViewById(R.id.gridPassword);
        grid.getmInputView().setText("111111");
        Session.tap(old.findViewById(R.id.btn_next));
        Session.settle(10);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // After the server rejects the password the grid is emptied, so the next attempt starts
        // from nothing.
        assertEquals("", grid.getPassWord());

        // Registering the same route again replaces its answer, so the second attempt is accepted
        // and returns a new safe key.
        backend.put("POST", "/member/public/mobile/accountSafe/v1/isPayPasswordWithUpdateQuestion", "{\"result\":\"000\",\"desc\":\"验证通过\",\"data\":{\"safeKey\":\"key-9\"}}");
        grid.getmInputView().setText("135790");
        Session.tap(old.findViewById(R.id.btn_next));
        Session.settle(10);
        // Index 1 because the rejected attempt was recorded first; the body has a password field,
        // though not the typed digits.
        String body = backend.requests("/member/public/mobile/accountSafe/v1/isPayPasswordWithUpdateQuestion").get(1).body;
        assertTrue(body, !body.contains("135790") && body.contains("password"));
        Intent next = shadowOf(old).getNextStartedActivity();
        assertEquals(SetPayPasswordOneActivity.class.getName(), next.getComponent().getClassName());
        // The key from the verification answer, not the one the screen came with, is what the
        // set-password screen receives.
        assertEquals("key-9", next.getStringExtra("key"));
        assertTrue(old.isFinishing());
        // Built through a controller so the test can run the rest of the lifecycle and tear the
        // screen down.
        screen.pause().stop().destroy();
    }

    @Test
    public void findPayPasswordThroughSafetyEmail() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setEmail("me@mail.example");
        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        backend.put("POST", "/member/public/mobile/accountSafe/v1/checkBindEmailSK", "{\"result\":\"000\",\"desc\":\"验证通过\",\"data\":{\"safeKey\":\"K2\"}}");
        FindPayPasswordActivityNew find = Session.open(FindPayPasswordActivityNew.class, new Intent().putExtra("key", "K1"));
        Session.tap(find.findViewById(R.id.relative_validate_email));
        // The email row starts its screen for a result, so the Intent is taken from
        // getNextStartedActivityForResult.
        ActivityController<CodeEmailActivity> screen = Robolectric.buildActivity(CodeEmailActivity.class,
                shadowOf(find).getNextStartedActivityForResult().intent).setup();
        CodeEmailActivity email = screen.get();
        assertTrue(StartApp.texts(email.getWindow().getDecorView()).contains("验证您已绑定的密保邮箱：me@mail.example"));
        Session.tap(email.findViewById(R.id.btn_sendCode));
        Session.settle(10);
        // The code request goes out for the signed-in phone number, not for the email.
        assertTrue(backend.requests("/life-sms-v2/app/v2/getCode").get(0).body.contains(Session.PHONE));
        Session.tap(email.findViewById(R.id.btn_commit));
        // The email field starts empty, and commit checks it before asking the server.
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) email.findViewById(R.id.et_email)).setText("me@mail.example");
        Session.tap(email.findViewById(R.id.btn_commit));
        Session.settle(10);
        String body = backend.requests("/member/public/mobile/accountSafe/v1/checkBindEmailSK").get(0).body;
        // The incoming key K1 is sent as safeKey together with the typed email; the K2 from the
        // answer is passed on.
        assertTrue(body, body.contains("\"safeKey\":\"K1\"") && body.contains("me@mail.example"));
        Intent next = shadowOf(email).getNextStartedActivityForResult().intent;
        assertEquals(SetPayPasswordOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K2", next.getStringExtra("key"));
        screen.pause().stop().destroy();
    }
}
