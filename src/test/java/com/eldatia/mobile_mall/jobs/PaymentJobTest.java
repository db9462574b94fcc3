/*
 * Exercises the payment screens against the stubbed backend: the order cashier with its two
 * payment channels, balance payment by password, the paid-result page with recommendations, the
 * refund result with its cancel action, and the virtual-goods cashier together with the WeChat
 * result screen. Each test registers canned JSON per route, opens the screen with the extras it
 * reads, settles queued work, and checks the amounts shown, request bodies, toasts and dialogs.
 * The payment clients themselves give no answer here. The tests stop where the app hands over to
 * them and then feed the outcome in directly: a Message to the cashier's handleMessage for Alipay,
 * and the WXPayEntryActivity screen for WeChat.
 */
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
        // The answer's data.query is the order string the app passes to Alipay; the test checks
        // only the orderId it sent.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/pay/alipay", "{\"result\":\"000\",\"data\":{\"query\":\"partner=\\\"1\\\"&out_trade_no=\\\"o77\\\"\"}}");

        // TOTAL_PAY of 37.5 must be shown to two decimal places, as ¥37.50; IS_O2O_ORDER and
        // IS_GROUP choose the kind of order.
        Intent intent = new Intent().putExtra(PayActivity.ORDER_ID, "o77").putExtra(PayActivity.TOTAL_PAY, 37.5)
                .putExtra(PayActivity.IS_O2O_ORDER, true).putExtra(PayActivity.IS_GROUP, "0");
        PayActivity pay = Session.open(PayActivity.class, intent);
        Session.settle(10);
        List<String> texts = StartApp.texts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("¥37.50"));

        // WeChat is tried first; with no client installed it ends in the toast checked below
        // before Alipay is tapped.
        Session.tap(pay.findViewById(R.id.rl_wxpay));
        assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());

        Session.tap(pay.findViewById(R.id.rl_alipay));
        Session.settle(20);
        String body = backend.requests("/life-h2h/order/apis/unity/v1/pay/alipay").get(0).body;
        // The order id from the ORDER_ID extra is what the alipay request carries.
        assertTrue(body, body.contains("\"orderId\":\"o77\""));
        // The served Alipay SDK gets no answer from its servers here; its "cancelled by the user" result is handed over as it would post it.
        android.os.Message answer = android.os.Message.obtain();
        // The message is shaped as the Alipay result reaches the cashier: what 0 and the raw
        // result string in obj, whose status must lead to the payment-cancelled toast.
        answer.what = 0;
        answer.obj = "resultStatus={6001};memo={cancelled};result={}";
        pay.handleMessage(answer);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardPayWithPassword() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // parketPay is the route the balance payment posts to once the password is complete.
        backend.put("POST", "/life-mobile-mall/apis/v1/pay/parketPay", "{\"result\":\"000\",\"desc\":\"ok\"}");

        BalancePayActivity pay = Session.open(BalancePayActivity.class, new Intent().putExtra("order_id", "o77"));
        Session.settle(5);
        ((GridPasswordView) pay.findViewById(R.id.gridPassword)).getmInputView().setText("123456");
        Session.settle(10);
        List<BackendStub.Request> sent = backend.requests("/life-mobile-mall/apis/v1/pay/parketPay");
        // The order id comes from the "order_id" extra, and the password must not appear in the
        // body as typed.
        assertTrue(sent.toString(), sent.get(0).body.contains("\"orderId\":\"o77\"") && !sent.get(0).body.contains("123456"));
        // Success is shown in a dialog, so its texts are read from the latest dialog's window
        // rather than the activity.
        List<String> texts = StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("您的订单已支付成功!"));
    }

    @Test
    public void payResultShowsPaidAmountAndRecommendations() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The answer gives the pay type, the paid amount as a string, and two recommended
        // products; the page must show each.
        backend.put("POST", "/life-mobile-mall/apis/v1/recommendProduct/payAfter", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"payType\":\"Alipay\","
                + "\"payMoney\":\"37.50\",\"productList\":[{\"productId\":\"p5\",\"productName\":\"Honey Jar\",\"showPrice\":18},"
                + "{\"productId\":\"p6\",\"productName\":\"Oat Pack\",\"showPrice\":9.9}]}}");
        // An empty packetType list gives the page a valid answer for its red-packet lookup.
        backend.put("POST", "/red-packet/apis/v1/clientRedPacket/query", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"packetType\":[]}}");

        Intent intent = new Intent().putExtra(PayOrderResultActivity.EXTRA_ORDER_ID, "o77").putExtra(PayOrderResultActivity.EXTRA_ORDER_TYPE, PayOrderResultActivity.TYPE_O2O);
        PayOrderResultActivity result = Session.open(PayOrderResultActivity.class, intent);
        Session.settle(15);
        String body = backend.requests("/life-mobile-mall/apis/v1/recommendProduct/payAfter").get(0).body;
        // Besides the order id, the request carries terminalType "2", which the app adds on its
        // own.
        assertTrue(body, body.contains("\"orderId\":\"o77\"") && body.contains("\"terminalType\":\"2\""));
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alipay") && texts.contains("¥37.50") && texts.contains("Honey Jar") && texts.contains("Oat Pack"));
    }

    @Test
    public void refundResultShowsAndCancelsOrder() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/v1/award/queryRefundedAward", "{\"result\":\"000\",\"data\":{\"allMoney\":\"37.50\",\"refundTypeName\":\"原路退回\",\"refundedtime\":\"2026-01-05 10:00\"}}");
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/cancel", "{\"result\":\"000\",\"data\":{}}");
        com.eldatia.mobile_mall.module.pay.activity.RefundResultActivity refund = Session.open(com.eldatia.mobile_mall.module.pay.activity.RefundResultActivity.class,
                new Intent().putExtra("orderid", "o77").putExtra("type", 1).putExtra("o2o", true));
        Session.settle(10);
        List<String> texts = StartApp.texts(refund.getWindow().getDecorView());
        // This page formats the amount with a space after the sign, ¥ 37.50, unlike the cashier's
        // ¥37.50.
        assertTrue(texts.toString(), texts.contains("¥ 37.50") && texts.contains("原路退回") && texts.contains("2026-01-05 10:00"));
        // The continue button posts an order cancel for the same order id and then closes the
        // page.
        Session.tap(refund.findViewById(R.id.btn_continue_refund));
        Session.settle(10);
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v1/order/cancel").get(0).body.contains("\"orderId\":\"o77\""));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void virtualPayRunsUpToServicesAndTakesWeChatAnswer() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mobile-account-service/userAccount/alipay", "{\"result\":\"000\",\"data\":{\"query\":\"partner=\\\"1\\\"&out_trade_no=\\\"v88\\\"\"}}");
        // StartApp.install is called before the screen is built, and the Intent names its class
        // against the Robolectric application.
        StartApp.install();
        Intent intent = new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity.class.getName())
                .putExtra("orderId", "v88").putExtra("payMoney", 50.0).putExtra("payType", com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity.TYPE_PAY_FROM_CARD_VOUCHER);
        org.robolectric.android.controller.ActivityController<com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity> screen =
                org.robolectric.Robolectric.buildActivity(com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity.class, intent).setup();
        com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity pay = screen.get();
        Session.settle(5);
        assertTrue(StartApp.texts(pay.getWindow().getDecorView()).contains("¥50.00"));
        Session.tap(pay.findViewById(R.id.rl_wxpay));
        assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        Session.tap(pay.findViewById(R.id.rl_alipay));
        Session.settle(10);
        assertTrue(backend.requests("/mobile-account-service/userAccount/alipay").get(0).body.contains("\"orderId\":\"v88\""));

        // The WeChat stand-in answers the result screen as unpaid; closing its dialog tells the cashier.
        com.eldatia.mobile_mall.wxapi.WXPayEntryActivity wx = Session.open(com.eldatia.mobile_mall.wxapi.WXPayEntryActivity.class, new Intent());
        Session.settle(3);
        android.app.Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(failed.getWindow().getDecorView()).contains("支付失败"));
        // Dismissing the dialog, not a button tap, is what finishes the screen and sends the
        // broadcast.
        failed.dismiss();
        Session.settle(3);
        assertTrue(wx.isFinishing());
        List<Intent> sent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent by the application is the one the result screen just made.
        Intent answer = sent.get(sent.size() - 1);
        // isok is read with a default of true, so the check passes only when the extra is present
        // and false.
        assertTrue(answer.toString(), "com.torsanix.weixinpay".equals(answer.getAction()) && !answer.getBooleanExtra("isok", true));
        // A failed outcome is delivered to the cashier without closing it.
        assertTrue(!pay.isFinishing());
        screen.pause().stop().destroy();
    }
}
