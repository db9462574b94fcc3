/*
 * Drives the app's registration screens, and its phone binding after a third-party login, against
 * a local BackendStub that answers each method and path with canned JSON. Each test puts its
 * replies, opens a screen, sets field text and taps views, then lets queued work run with
 * Session.settle before checking results. The checks cover the latest toast, the request bodies
 * the stub recorded, the intent started next and the user id held by UserOperation. The
 * three-screen flow builds each later screen from the intent its predecessor started for a result,
 * so the screens must be driven in order.
 */
package com.eldatia.mobile_mall.jobs;

import java.util.HashMap;
import com.eldatia.mobile_mall.module.account.user_register.activity.BindPhoneActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Button;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.RegisterActivity;
import com.eldatia.mobile_mall.module.account.user_register.activity.InputCodeActivity;
import com.eldatia.mobile_mall.module.account.user_register.activity.InputPasswordActivity;
import com.eldatia.mobile_mall.module.account.user_register.activity.RegisterPhoneActivity;
import com.torsanix.ui.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: registering by phone, SMS code and password (a mismatched password first). */
@RunWith(MallTestRunner.class)
public class RegisterJobTest {

    @Test
    public void registerByPhoneAndCode() throws Exception {
        // The stub is cleared before any reply is put, so the clear cannot drop the replies this
        // test relies on.
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        backend.put("POST", "/app-user/apis/v2/users/mobile/userRegisterMobile", "{\"result\":\"000\",\"desc\":\"注册成功\"}");
        RegisterActivity register = Session.open(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.phone)).setText("13900139000");
        // The send-code button sits on the same screen as the form, so a code is asked for before
        // the rest of the fields are filled.
        Session.tap(register.findViewById(R.id.btn_sendCode));
        // Settling lets the getCode request go out and its reply come back before the toast is
        // read. The toast text is the reply's desc.
        Session.settle(10);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The recorded body must carry the phone typed above, proving the request reads the field
        // at tap time.
        assertTrue(backend.requests("/sms-v2/app/v2/getCode").get(0).body.contains("13900139000"));

        ((EditText) register.findViewById(R.id.gbCode)).setText("1234");
        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        ((EditText) register.findViewById(R.id.password1)).setText("secret2");
        ((CheckBox) register.findViewById(R.id.id_agree)).setChecked(true);
        // The register button is found through its label by the helper below rather than through
        // an id, and it is clicked directly.
        button(register.getWindow().getDecorView(), "注册").performClick();
        Session.settle(3);
        // The two password fields differ ("secret1" against "secret2"), so the screen rejects the
        // form with a mismatch toast.
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // No register request was recorded, so the mismatch check runs before any network call.
        assertTrue(backend.requests("/app-user/apis/v2/users/mobile/userRegisterMobile").isEmpty());

        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        ((EditText) register.findViewById(R.id.password1)).setText("secret1");
        // The same button is clicked again once both password fields match; the agree box is still
        // checked from the first attempt.
        button(register.getWindow().getDecorView(), "注册").performClick();
        Session.settle(10);
        String body = backend.requests("/app-user/apis/v2/users/mobile/userRegisterMobile").get(0).body;
        // The body is checked as raw JSON text for the phone and code keys, and it is passed as
        // the message so a failure prints it.
        assertTrue(body, body.contains("\"phone\":\"13900139000\"") && body.contains("\"code\":\"1234\""));
        Intent next = shadowOf(register).getNextStartedActivity();
        // The next screen gets the register reply's desc ("注册成功") as its "title" extra.
        assertEquals("注册成功", next.getStringExtra("title"));
        assertTrue(register.isFinishing());
    }

    /**
     * Searches depth first from the given view and returns the first Button whose text equals the
     * given text. Children are visited in index order, so the earliest match in layout order wins.
     * contentEquals compares against any CharSequence, so styled button text still matches. It
     * returns null when nothing matches, and the caller would then fail on performClick.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registerByPhoneCodeAndPassword() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The account check first answers "009", which the phone screen turns into an
        // already-registered toast instead of moving on.
        backend.put("POST", "/member/public/mobile/register/check/account", "{\"result\":\"009\",\"desc\":\"已注册\"}");
        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        backend.put("POST", "/member/public/mobile/register/check/code", "{\"result\":\"000\",\"desc\":\"验证通过\",\"data\":{\"safeKey\":\"key-3\"}}");
        backend.put("POST", "/member/public/mobile/register/secondMobileMall", "{\"result\":\"000\",\"desc\":\"注册成功\"}");
        backend.put("POST", "/passport/api/mobile/login", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"result\":\"000\","
                + "\"userId\":\"10003\",\"sessionId\":\"s3\",\"token\":\"t3\",\"accType\":1,\"userType\":1}}");
        backend.put("POST", "/mallapi/apis/mobile/user/index", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"userInfo\":{\"userNickName\":\"新用户\",\"userTypeList\":[\"member\"]}}}");
        StartApp.install();
        // setup() takes the activity through create, start and resume. The controllers are kept so
        // each screen can be torn down at the end.
        ActivityController<RegisterPhoneActivity> first = Robolectric.buildActivity(RegisterPhoneActivity.class, new Intent()).setup();
        RegisterPhoneActivity phone = first.get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13900139002");
        Session.tap(phone.findViewById(R.id.tv_next));
        Session.settle(10);
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        // The same path is put again with "000". The count of two check requests below shows that
        // the second tap sent a fresh check that received this reply.
        backend.put("POST", "/member/public/mobile/register/check/account", "{\"result\":\"000\",\"desc\":\"可以注册\"}");
        Session.tap(phone.findViewById(R.id.tv_next));
        Session.settle(10);
        assertEquals(2, backend.requests("/member/public/mobile/register/check/account").size());

        // Robolectric records the started intent but does not launch it, so the code screen is
        // built from the intent the phone screen started for a result.
        ActivityController<InputCodeActivity> second = Robolectric.buildActivity(InputCodeActivity.class,
                shadowOf(phone).getNextStartedActivityForResult().intent).setup();
        InputCodeActivity code = second.get();
        // No tap comes before this: settling after setup is enough for the code screen to send
        // getCode with the phone carried over from the first screen.
        Session.settle(10);
        assertTrue(backend.requests("/life-sms-v2/app/v2/getCode").get(0).body.contains("13900139002"));
        ((PasswordView) code.findViewById(R.id.passwordView)).setPassword("246810");
        Session.settle(15);
        String body = backend.requests("/member/public/mobile/register/check/code").get(0).body;
        assertTrue(body, body.contains("246810"));

        // The password screen is built from the intent the code screen started once the code
        // check's reply came back.
        ActivityController<InputPasswordActivity> third = Robolectric.buildActivity(InputPasswordActivity.class,
                shadowOf(code).getNextStartedActivityForResult().intent).setup();
        InputPasswordActivity password = third.get();
        ((EditText) password.findViewById(R.id.et_password_one)).setText("secret9");
        ((EditText) password.findViewById(R.id.et_password_tow)).setText("secret9");
        Session.tap(password.findViewById(R.id.btn_complete));
        // The toast is read with no settle, so the unchecked agree box is caught at tap time with
        // no request sent.
        assertEquals("同意条款才能注册", ShadowToast.getTextOfLatestToast());
        ((CheckBox) password.findViewById(R.id.id_agree)).setChecked(true);
        Session.tap(password.findViewById(R.id.btn_complete));
        // The new user is signed in once the registration's answer has come, and the screen closes with the login's answer.
        Session.settleUntil(() -> "10003".equals(UserOperation.getInstance().getUserId()) && password.isFinishing(), 150);
        body = backend.requests("/member/public/mobile/register/secondMobileMall").get(0).body;
        // The register body carries the phone and the code but must not contain the typed password
        // text "secret9".
        assertTrue(body, body.contains("13900139002") && body.contains("246810") && !body.contains("secret9"));
        assertTrue(backend.requests("/passport/api/mobile/login").get(0).body.contains("13900139002"));
        assertEquals("10003", UserOperation.getInstance().getUserId());
        assertEquals("新用户", UserOperation.getInstance().getUserName());
        assertTrue(password.isFinishing());
        // Teardown runs in reverse order of creation, from the last screen back to the first.
        third.pause().stop().destroy();
        second.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void bindPhoneAfterThirdPartyLogin() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/life-sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        backend.put("POST", "/passport/api/mobile/thirdBind", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"result\":\"000\","
                + "\"userId\":\"10005\",\"sessionId\":\"s5\",\"token\":\"t5\",\"accType\":1,\"userType\":1}}");
        backend.put("POST", "/mallapi/apis/mobile/user/index", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"userInfo\":{\"userNickName\":\"微信用户\",\"userTypeList\":[\"member\"]}}}");
        HashMap<String, String> platform = new HashMap<>();
        platform.put("openId", "wx-open-1");
        // The "message" extra is a HashMap holding the third-party openId, and the bind request
        // must echo it.
        ActivityController<BindPhoneActivity> screen = Robolectric.buildActivity(BindPhoneActivity.class, new Intent().putExtra("message", platform)).setup();
        BindPhoneActivity bind = screen.get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("1390013");
        Session.tap(bind.findViewById(R.id.tv_send_code));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900139005");
        Session.tap(bind.findViewById(R.id.tv_send_code));
        Session.settle(10);
        assertTrue(backend.requests("/life-sms-v2/app/v2/getCode").get(0).body.contains("13900139005"));
        ((EditText) bind.findViewById(R.id.et_code)).setText("123456");
        Session.tap(bind.findViewById(R.id.btn_complete));
        Session.settle(15);
        String body = backend.requests("/passport/api/mobile/thirdBind").get(0).body;
        assertTrue(body, body.contains("\"openId\":\"wx-open-1\"") && body.contains("\"phone\":\"13900139005\"") && body.contains("\"code\":\"123456\""));
        // The user id comes from the thirdBind reply's data, so a successful bind also signs the
        // user in.
        assertEquals("10005", UserOperation.getInstance().getUserId());
        // The bind screen reports RESULT_OK to its caller before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
        screen.pause().stop().destroy();
    }
}
