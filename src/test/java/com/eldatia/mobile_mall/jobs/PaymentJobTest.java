package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;

import com.eldatia.mobile_mall.module.pay.activity.BalancePayActivity;
import com.jungly.gridpasswordview.GridPasswordView;
import org.robolectric.shadows.ShadowDialog;
import com.eldatia.mobile_mall.module.pay.activity.PayOrderResultActivity;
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

    @Test
    public void cardPayWithPassword() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/pay/parketPay", "{\"result\":\"000\",\"desc\":\"ok\"}");

        BalancePayActivity pay = Session.open(BalancePayActivity.class, new Intent().putExtra("order_id", "o77"));
        Session.settle(5);
        ((GridPasswordView) pay.findViewById(R.id.gridPassword)).getmInputView().setText("123456");
        Session.settle(10);
        List<BackendStub.Request> sent = backend.requests("/life-mobile-mall/apis/v1/pay/parketPay");
        assertTrue(sent.toString(), sent.get(0).body.contains("\"orderId\":\"o77\"") && !sent.get(0).body.contains("123456"));
        List<String> texts = StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("您的订单已支付成功!"));
    }

    @Test
    public void payResultShowsPaidAmountAndRecommendations() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/life-mobile-mall/apis/v1/recommendProduct/payAfter", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"payType\":\"Alipay\","
                + "\"payMoney\":\"37.50\",\"productList\":[{\"productId\":\"p5\",\"productName\":\"Honey Jar\",\"showPrice\":18},"
                + "{\"productId\":\"p6\",\"productName\":\"Oat Pack\",\"showPrice\":9.9}]}}");
        backend.put("POST", "/red-packet/apis/v1/clientRedPacket/query", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"packetType\":[]}}");

        Intent intent = new Intent().putExtra(PayOrderResultActivity.EXTRA_ORDER_ID, "o77").putExtra(PayOrderResultActivity.EXTRA_ORDER_TYPE, PayOrderResultActivity.TYPE_O2O);
        PayOrderResultActivity result = Session.open(PayOrderResultActivity.class, intent);
        Session.settle(15);
        String body = backend.requests("/life-mobile-mall/apis/v1/recommendProduct/payAfter").get(0).body;
        assertTrue(body, body.contains("\"orderId\":\"o77\"") && body.contains("\"terminalType\":\"2\""));
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alipay") && texts.contains("¥37.50") && texts.contains("Honey Jar") && texts.contains("Oat Pack"));
    }
}
