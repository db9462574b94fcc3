package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;

import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: checkout (O2oSettlement): the confirm page with address and products, then placing the order. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CheckoutJobTest {

    static final String CONFIRM = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"preOrderId\":\"pre7\",\"amount\":37.5,\"reduceMoney\":0,"
            + "\"address\":{\"receiveId\":\"r1\",\"receiveName\":\"Li Lei\",\"phone\":\"13800138000\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"detailAddress\":\"No. 5 Road\"},"
            + "\"shopList\":[{\"shopId\":\"s9\",\"shopName\":\"Tea Shop\",\"terminal\":\"1\",\"products\":["
            + "{\"skuId\":\"k1\",\"productName\":\"Green Tea Box\",\"price\":12.5,\"quantity\":1,\"saleType\":\"1\",\"inRange\":true,\"haveStock\":true},"
            + "{\"skuId\":\"k2\",\"productName\":\"Black Tea Tin\",\"price\":12.5,\"quantity\":2,\"saleType\":\"1\",\"inRange\":true,\"haveStock\":true}]}]}}";

    @Test
    public void confirmPageAndPlaceOrder() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/confirmPage", CONFIRM);
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/add",
                "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderId\":\"o77\",\"isComplete\":\"1\",\"isGroup\":\"0\",\"needPayAmount\":37.5}}");

        String params = "{\"receiveId\":\"\",\"shopList\":[{\"products\":[{\"skuId\":\"k1\",\"quantity\":1,\"saleType\":1},"
                + "{\"skuId\":\"k2\",\"quantity\":2,\"saleType\":1}],\"shopId\":\"s9\"}],\"source\":2}";
        Intent intent = new Intent().putExtra("params", params).putExtra("source", 2).putExtra("type", 1);
        O2oSettlementActivity settle = Session.open(O2oSettlementActivity.class, intent);
        Session.settle(15);
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v3/order/confirmPage").get(0).body.contains("\"skuId\":\"k2\""));
        List<String> texts = StartApp.texts(settle.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Tea Shop") && texts.contains("共3件") && texts.contains("¥ 37.50"));
        assertTrue(texts.toString(), texts.contains("Li Lei  13800138000"));

        settle.findViewById(R.id.tv_summit).performClick();
        Session.settle(10);
        String body = backend.requests("/life-h2h/order/apis/unity/v3/order/add").get(0).body;
        assertTrue(body, body.contains("\"preOrderId\":\"pre7\"") && body.contains("\"receiveId\":\"r1\""));
        Intent next = shadowOf(settle).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o77", next.getStringExtra(PayActivity.ORDER_ID));
    }

    @Test
    public void chooseAddressListsSavedAddresses() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/user/receive/address/list", "{\"result\":\"000\",\"data\":["
                + "{\"receiveId\":\"r1\",\"receiveName\":\"Li Lei\",\"phone\":\"13800138000\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"detailAddress\":\"No. 5 Road\"},"
                + "{\"receiveId\":\"r2\",\"receiveName\":\"Han Mei\",\"phone\":\"13900139000\",\"province\":\"P\",\"city\":\"C\",\"area\":\"B\",\"detailAddress\":\"No. 9 Street\"}]}");

        ChooseAddressActivity choose = Session.open(ChooseAddressActivity.class, new Intent());
        Session.settle(15);
        assertTrue(backend.requests("/mallapi/api/user/receive/address/list").get(0).body.contains("session-" + Session.USER_ID));
        List<String> texts = StartApp.texts(choose.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Li Lei") && texts.contains("Han Mei") && texts.contains("No. 9 Street"));
    }
}
