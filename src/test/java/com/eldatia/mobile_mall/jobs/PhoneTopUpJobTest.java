/*
 * Drives the phone top-up screens through a stubbed backend and checks what they show and send.
 * Each test stubs the carrier lookup, amount list, order or records endpoints it needs, opens an
 * activity and lets the looper run. It then reads the visible texts, the recorded request bodies
 * and the intent the activity started. The first test follows the signed-in number to its carrier
 * label, the amounts, and the order of a picked amount that leads to pay. The others cover an
 * unknown number with the records tab, the recharging page's link to its order, and the
 * typed-number and contacts path of the newer screen.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.phone_recharge.PhoneRechargeActivity;

import android.app.Activity;
import com.eldatia.mobile_mall.module.phone_recharge.NewPhoneRechargeActivity;
import com.eldatia.mobile_mall.module.phone_recharge.PhoneRechargingActivity;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: phone top-up shows the signed-in number's carrier and the amounts; picking one orders it and goes to pay. */
@RunWith(MallTestRunner.class)
public class PhoneTopUpJobTest {

    @Test
    public void topUpOrdersPickedAmountForOwnNumber() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The stub is cleared again after sign-in and before the top-up answers are put. The reads
        // below take index 0 of each request list as this screen's first call.
        backend.clear();
        // The carrier lookup answers with a province and an operator, which the screen is expected
        // to join into the bracketed label checked below.
        backend.put("POST", "/mallapi/api/mobile/recharge/getPhoneAddr", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"province\":\"广东\",\"operator\":\"移动\"}}");
        // Two enabled amounts are returned. Prices 49.8 and 99.5 are expected to show with two
        // decimals, as 49.80 and 99.50.
        backend.put("POST", "/mallapi/api/mobile/recharge/v2/getRechargeCommodity", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"quota\":50,\"price\":49.8,\"isEnable\":\"1\",\"skuId\":\"sku50\"},"
                + "{\"quota\":100,\"price\":99.5,\"isEnable\":\"1\",\"skuId\":\"sku100\"}]}");
        // This is the answer to the order that the amount click sends. Its success result lets the
        // screen go on to start the pay activity.
        backend.put("POST", "/life-h2h/order/apis/order/recharge/add", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"orderCode\":\"R2024\",\"amount\":49.8}}");
        PhoneRechargeActivity activity = Session.open(PhoneRechargeActivity.class, new Intent());
        Session.settle(15);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        // The signed-in number is shown grouped 3-4-4, so 13800138000 reads as 138 0013 8000. The
        // lookup request still carries it without spaces.
        assertTrue(texts.toString(), texts.contains("138 0013 8000") && texts.contains("账号绑定号码(广东移动)"));
        assertTrue(texts.toString(), texts.contains("售价49.80") && texts.contains("售价99.50"));
        assertTrue(backend.requests("/mallapi/api/mobile/recharge/getPhoneAddr").get(0).body.contains("13800138000"));

        RecyclerView amounts = activity.findViewById(R.id.rv_money);
        // Position 0 of the amount list is the 50 entry, so clicking it must order skuId sku50 for
        // the signed-in number.
        View first = amounts.getLayoutManager().findViewByPosition(0);
        first.performClick();
        Session.settle(10);
        String body = backend.requests("/life-h2h/order/apis/order/recharge/add").get(0).body;
        assertTrue(body, body.contains("\"phoneNum\":\"13800138000\"") && body.contains("\"skuId\":\"sku50\""));
        // The shadow records the intent the activity asked to start, and that intent must target
        // the pay screen.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1600dp") // the list scrolls within the screen now; a tall one shows every row
    public void unknownNumberShowsServerTextAndRecordsTabListsTopUps() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        // Result 201 is not the success code 000, so the screen is expected to toast the server's
        // desc instead of showing a carrier.
        backend.put("POST", "/mallapi/api/mobile/recharge/getPhoneAddr", "{\"result\":\"201\",\"desc\":\"Unknown number\"}");
        // The records answer holds a total and two orders. Texts from both rows are expected, the
        // second with another number and an in-progress status.
        backend.put("POST", "/life-h2h/order/apis/order/recharge/checkByParam", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"totalPay\":\"149.30\",\"detail\":["
                + "{\"orderId\":\"R1\",\"phoneNum\":\"13800138000\",\"orderStatus\":\"充值成功\",\"orderDesc\":\"50元话费\",\"amount\":\"49.8\"},"
                + "{\"orderId\":\"R2\",\"phoneNum\":\"13900000001\",\"orderStatus\":\"充值中\",\"orderDesc\":\"100元话费\",\"amount\":\"99.5\"}]}}");
        Activity activity = Session.open(NewPhoneRechargeActivity.class, new Intent());
        Session.settle(15);
        assertEquals("Unknown number", ShadowToast.getTextOfLatestToast());
        // Tapping the mine icon switches to the records tab, and the records request is sent from
        // there.
        Session.tap(activity.findViewById(R.id.iv_mine));
        Session.settle(15);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("充值总支出 : ¥ 149.30", "订单编号 : R1", "充值号码 : 13900000001", "100元话费", "充值中")));
        // startPage goes as the string 1, so the first page of records is asked for.
        assertTrue(backend.requests("/life-h2h/order/apis/order/recharge/checkByParam").get(0).body.contains("\"startPage\":\"1\""));
    }

    @Test
    public void rechargingPageLeadsToItsOrder() throws Exception {
        // No backend is started here, because the page needs only the order id extra R9.
        Activity recharging = Session.open(PhoneRechargingActivity.class, new Intent().putExtra("orderId", "R9"));
        assertTrue(StartApp.texts(recharging.getWindow().getDecorView()).contains("话费充值"));
        Session.tap(recharging.findViewById(R.id.tv_check));
        Session.settle(1); // lets ButterKnife's click debouncer re-enable itself for later tests
        // Checking leads to the order detail with R9 passed on under order_id, and the recharging
        // page finishes itself.
        Intent next = shadowOf(recharging).getNextStartedActivity();
        assertEquals(O2oOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R9", next.getStringExtra("order_id"));
        assertTrue(recharging.isFinishing());
    }

    @Test
    public void topUpTabPricesTheTypedNumberAndOpensContacts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        backend.put("POST", "/mallapi/api/mobile/recharge/getPhoneAddr", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"province\":\"北京\",\"operator\":\"联通\"}}");
        backend.put("POST", "/mallapi/api/mobile/recharge/v2/getRechargeCommodity", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"quota\":30,\"price\":29.9,\"isEnable\":\"1\",\"skuId\":\"sku30\"}]}");
        Activity activity = Session.open(NewPhoneRechargeActivity.class, new Intent());
        String addr = "/mallapi/api/mobile/recharge/getPhoneAddr";
        String amounts = "/mallapi/api/mobile/recharge/v2/getRechargeCommodity";
        // This waits, within a bound of 150, for the first amounts request, which is made for the
        // signed-in number when the screen opens.
        assertTrue(Session.settleUntil(() -> backend.requests(amounts).size() == 1, 150));
        android.widget.EditText phone = activity.findViewById(R.id.et_phone);
        // Typing a full 11-digit number makes the screen look up and price that number again. A
        // second request of each kind is therefore expected, read at index 1.
        phone.setText("13600000002");
        assertTrue(Session.settleUntil(() -> backend.requests(amounts).size() == 2, 150));
        assertTrue(backend.requests(addr).get(1).body.contains("13600000002"));
        String body = backend.requests(amounts).get(1).body;
        assertTrue(body, body.contains("\"phone\":\"13600000002\""));

        // The contacts icon must start a pick intent on the phone-number contacts URI.
        Session.tap(activity.findViewById(R.id.iv_contract));
        Session.settle(1); // lets ButterKnife's click debouncer re-enable itself for later tests
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        activity.finish();
    }
}
