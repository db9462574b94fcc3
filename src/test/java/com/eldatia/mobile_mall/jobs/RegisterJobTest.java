package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Button;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.user_mag.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: registering by phone, SMS code and password (a mismatched password first). */
@RunWith(MallTestRunner.class)
public class RegisterJobTest {

    @Test
    public void registerByPhoneAndCode() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/sms-v2/app/v2/getCode", "{\"result\":\"000\",\"desc\":\"验证码已发送\"}");
        backend.put("POST", "/app-user/apis/v2/users/mobile/userRegisterMobile", "{\"result\":\"000\",\"desc\":\"注册成功\"}");
        RegisterActivity register = Session.open(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.phone)).setText("13900139000");
        register.findViewById(R.id.btn_sendCode).performClick();
        Session.settle(10);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/sms-v2/app/v2/getCode").get(0).body.contains("13900139000"));

        ((EditText) register.findViewById(R.id.gbCode)).setText("1234");
        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        ((EditText) register.findViewById(R.id.password1)).setText("secret2");
        ((CheckBox) register.findViewById(R.id.id_agree)).setChecked(true);
        button(register.getWindow().getDecorView(), "注册").performClick();
        Session.settle(3);
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/app-user/apis/v2/users/mobile/userRegisterMobile").isEmpty());

        ((EditText) register.findViewById(R.id.password)).setText("secret1");
        ((EditText) register.findViewById(R.id.password1)).setText("secret1");
        button(register.getWindow().getDecorView(), "注册").performClick();
        Session.settle(10);
        String body = backend.requests("/app-user/apis/v2/users/mobile/userRegisterMobile").get(0).body;
        assertTrue(body, body.contains("\"phone\":\"13900139000\"") && body.contains("\"code\":\"1234\""));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals("注册成功", next.getStringExtra("title"));
        assertTrue(register.isFinishing());
    }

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
}
