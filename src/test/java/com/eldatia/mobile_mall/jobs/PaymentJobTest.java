package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: the cashier (PayActivity): Alipay up to the SDK stand-in, WeChat not installed. */
@RunWith(MallTestRunner.class)
public class PaymentJobTest {

    @Test
    public void cashierRunsUpToThePaymentServices() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/pay/alipay", "{\"result\":\"000\",\"data\":{\"query\":\"partner=\\\"1\\\"&out_trade_no=\\\"o77\\\"\"}}");

        Intent intent = new Intent().putExtra(PayActivity.ORDER_ID, "o77").putExtra(PayActivity.TOTAL_PAY, 37.5)
                .putExtra(PayActivity.IS_O2O_ORDER, true).putExtra(PayActivity.IS_GROUP, "0");
        PayActivity pay = Session.open(PayActivity.class, intent);
        Session.settle(10);
        List<String> texts = StartApp.texts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("¥37.50"));

        pay.findViewById(R.id.rl_wxpay).performClick();
        assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.rl_alipay).performClick();
        Session.settle(20);
        String body = backend.requests("/life-h2h/order/apis/unity/v1/pay/alipay").get(0).body;
        assertTrue(body, body.contains("\"orderId\":\"o77\""));
        // The served Alipay SDK gets no answer from its servers here; its "cancelled by the user" result is handed over as it would post it.
        android.os.Message answer = android.os.Message.obtain();
        answer.what = 0;
        answer.obj = "resultStatus={6001};memo={cancelled};result={}";
        pay.handleMessage(answer);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
