/*
 * Drives account screens under MallTestRunner against BackendStub, which answers each method and
 * path with the JSON given to put() and records each request so the test can read its body. Each
 * test clears the stub, signs in through Session, opens a screen, taps or fills its views, and
 * then checks the requests sent, the toasts shown, the stored user data and which screen comes
 * next. The screens covered are account security, renaming, binding an email after one rejected
 * code, changing the phone number, and opening the user agreement.
 */
package com.eldatia.mobile_mall.jobs;

import com.eldatia.mobile_mall.module.account.password_mag.login_password_mag.activity.ChangePhoneNewActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.AccountSafeActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.AccountSettingActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ChangeNameActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.BindEmailActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the account security screen from the server's record, and renaming (an empty name first). */
@RunWith(MallTestRunner.class)
public class AccountSettingsJobTest {

    @Test
    public void accountSafeThenRename() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/member/public/mobile/accountSafe/v1/checkUserSafe", "{\"result\":\"000\",\"desc\":\"ok\","
                + "\"data\":{\"setPayPassword\":\"1\",\"email\":\"tester@mail.example\",\"secretQuestion\":{\"questionId\":\"3\",\"question\":\"q\"}}}");
        backend.put("POST", "/member/public/user/v1/updateNickname", "{\"result\":\"000\",\"desc\":\"修改成功\"}");
        AccountSafeActivity safe = Session.open(AccountSafeActivity.class, new Intent());
        Session.settle(10);
        // Opening the security screen sends exactly one security query.
        assertEquals(1, backend.requests("/member/public/mobile/accountSafe/v1/checkUserSafe").size());
        // The reply marks the pay password as set, so the row for setting it is hidden and the row
        // for changing it is shown.
        assertEquals(View.GONE, safe.findViewById(R.id.tv_set_pay_password).getVisibility());
        assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_change_pay_password).getVisibility());
        assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_email_setting).getVisibility());
        // A secret question is present in the reply, so the status text shows the change label.
        assertEquals("修改", ((TextView) safe.findViewById(R.id.tv_encrypted_status)).getText().toString());
        // The email from the security reply is also written into UserOperation.
        assertEquals("tester@mail.example", UserOperation.getInstance().getEmail());
        Session.tap(safe.findViewById(R.id.linear_set_encrypted_question));
        // Only the class name of the started screen is checked.
        assertTrue(shadowOf(safe).getNextStartedActivity().getComponent().getClassName().endsWith("ChangeEncryptedOneActivity"));

        ChangeNameActivity rename = Session.open(ChangeNameActivity.class, new Intent().putExtra(ChangeNameActivity.E_NAME, "Tester"));
        assertEquals("Tester", ((EditText) rename.findViewById(R.id.name)).getText().toString());
        ((EditText) rename.findViewById(R.id.name)).setText("  ");
        // A name of only spaces counts as empty: the toast appears and no rename request is sent.
        button(rename, "保存").performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.name)).setText("小明");
        button(rename, "保存").performClick();
        Session.settle(10);
        // get(0) holds the new name, which shows the blank attempt sent nothing and this is the
        // first rename request.
        String body = backend.requests("/member/public/user/v1/updateNickname").get(0).body;
        assertTrue(body, body.contains("小明"));
        // On success the screen returns the new name in the nickname extra, with RESULT_OK.
        assertEquals("小明", shadowOf(rename).getResultIntent().getStringExtra("nickname"));
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
    }

    @Test
    public void bindEmailWithAWrongCodeFirst() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/member/public/mobile/accountSafe/v1/sendMailVerifyCode", "{\"result\":\"000\",\"desc\":\"验证码已发送至邮箱\"}");
        backend.put("POST", "/member/public/mobile/accountSafe/v1/bindMail", "{\"result\":\"103\",\"desc\":\"邮箱验证码错误\"}");
        // Built through an ActivityController so the test can run the rest of the lifecycle at the
        // end; the safeKey extra must reach the bind request.
        ActivityController<BindEmailActivity> screen = Robolectric.buildActivity(BindEmailActivity.class,
                new Intent().putExtra("safeKey", "key-5")).setup();
        BindEmailActivity bind = screen.get();
        ((EditText) bind.findViewById(R.id.et_email)).setText("new@mail.example");
        Session.tap(bind.findViewById(R.id.btn_sendCode));
        Session.settle(10);
        // The toast shows the desc from the sendMailVerifyCode reply, and the request carries the
        // typed email.
        assertEquals("验证码已发送至邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/member/public/mobile/accountSafe/v1/sendMailVerifyCode").get(0).body.contains("new@mail.example"));
        Session.tap(bind.findViewById(R.id.btn_commit));
        // A commit with an empty code is refused with a toast before bindMail is called.
        assertEquals("邮箱或验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_code)).setText("000000");
        Session.tap(bind.findViewById(R.id.btn_commit));
        Session.settle(10);
        assertEquals("邮箱验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code leaves the screen open for another try.
        assertFalse(bind.isFinishing());

        // Replacing the reply for the same path makes the next bind succeed.
        backend.put("POST", "/member/public/mobile/accountSafe/v1/bindMail", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"email\":\"new@mail.example\"}}");
        ((EditText) bind.findViewById(R.id.et_code)).setText("424242");
        Session.tap(bind.findViewById(R.id.btn_commit));
        Session.settle(10);
        // get(1) is the retry: the empty-code tap sent nothing and the wrong code was request 0.
        String body = backend.requests("/member/public/mobile/accountSafe/v1/bindMail").get(1).body;
        assertTrue(body, body.contains("424242") && body.contains("key-5"));
        assertEquals("密保邮箱设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new@mail.example", UserOperation.getInstance().getEmail());
        assertTrue(bind.isFinishing());
        // Pauses, stops and destroys the finished screen before the next test starts.
        screen.pause().stop().destroy();
    }

    /**
     * Finds a button by its visible text anywhere in the activity's window.
     */
    private static View button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree; it returns the first matching Button, or null when none
     * matches.
     */
    private static View find(View view, String text) {
        // contentEquals compares the button's CharSequence text with the string character by
        // character.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void changePhoneThenSignInAgain() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        backend.put("POST", "/life-app-user/apis/passed/zdsh_user_updatePhone", "{\"result\":\"000\",\"desc\":\"更换成功\"}");
        // Built through an ActivityController so the screen can be torn down at the end.
        ActivityController<ChangePhoneNewActivity> screen = Robolectric.buildActivity(ChangePhoneNewActivity.class, new Intent().putExtra("key", "K4")).setup();
        ChangePhoneNewActivity phone = screen.get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13700137000");
        Session.tap(phone.findViewById(R.id.btn_sendCode));
        Session.settle(10);
        // The code request carries the new phone number typed above.
        assertTrue(backend.requests("/life-sms-v2/app/v2/getCode").get(0).body.contains("13700137000"));
        Session.tap(phone.findViewById(R.id.btn_commit));
        // A commit with no code is refused with a toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_code)).setText("778899");
        Session.tap(phone.findViewById(R.id.btn_commit));
        Session.settle(10);
        String body = backend.requests("/life-app-user/apis/passed/zdsh_user_updatePhone").get(0).body;
        // The update body carries phone, code and the signed-in user id as JSON fields.
        assertTrue(body, body.contains("\"phone\":\"13700137000\"") && body.contains("\"code\":\"778899\"") && body.contains("\"userId\":\"" + Session.USER_ID + "\""));
        // After the phone change succeeds the user is no longer logged in, and the screen closes.
        assertFalse(UserOperation.getInstance().isUserLogin());
        assertTrue(phone.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void userProtocolRowOpensTheAgreement() throws Exception {
        // This test does not sign in before opening the settings screen.
        BackendStub.start().clear();
        AccountSettingActivity settings = Session.open(AccountSettingActivity.class, new Intent());
        Session.tap(settings.findViewById(R.id.tv_user_protocol));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Fails with a message rather than a NullPointerException when no activity was started.
        assertTrue("nothing opened", next != null);
        assertEquals(ShowHtml5Activity.class.getName(), next.getComponent().getClassName());
        // The agreement page address is passed in the url extra.
        assertEquals("https://m.mall.example/static/registerAgree.html", next.getStringExtra("url"));
    }
}
