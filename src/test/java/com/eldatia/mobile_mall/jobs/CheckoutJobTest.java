/*
 * Robolectric tests of the checkout screens. Each test registers canned JSON replies on a
 * BackendStub by method and path, opens one screen through Session with the extras that screen
 * reads, and lets it settle. It then checks the texts gathered from the window and the request
 * bodies the stub recorded. CONFIRM is the shared confirm-page reply. Several tests derive
 * variants from it with String.replace, which changes nothing if the searched fragment is absent,
 * so edits to CONFIRM must keep those fragments. Screens started by taps are not launched; the
 * tests read the started intent from the activity's shadow instead.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;

import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.eldatia.mobile_mall.dialog.OneSelfNewDialog;
import com.eldatia.mobile_mall.module.order.activity.InvoiceActivity;
import com.eldatia.mobile_mall.module.order.activity.ShopProductListActivity;
import android.widget.ListView;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: checkout (O2oSettlement): the confirm page with address and products, then placing the order. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CheckoutJobTest {

    /**
     * One shop with two products at 12.5 each, in quantities 1 and 2. That gives 12.5 + 25.0 =
     * 37.5, which matches amount and totalProductAmount. The address carries receiveId r1, which
     * the order request must echo back.
     */
    static final String CONFIRM = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"preOrderId\":\"pre7\",\"amount\":37.5,\"totalProductAmount\":37.5,\"reduceMoney\":0,"
            + "\"address\":{\"receiveId\":\"r1\",\"receiveName\":\"Li Lei\",\"phone\":\"13800138000\",\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"detailAddress\":\"No. 5 Road\"},"
            + "\"shopList\":[{\"shopId\":\"s9\",\"shopName\":\"Tea Shop\",\"terminal\":\"1\",\"products\":["
            + "{\"skuId\":\"k1\",\"productName\":\"Green Tea Box\",\"price\":12.5,\"quantity\":1,\"saleType\":\"1\",\"inRange\":true,\"haveStock\":true},"
            + "{\"skuId\":\"k2\",\"productName\":\"Black Tea Tin\",\"price\":12.5,\"quantity\":2,\"saleType\":\"1\",\"inRange\":true,\"haveStock\":true}]}]}}";

    @Test
    public void confirmPageAndPlaceOrder() throws Exception {
        // Each test starts the stub and clears it, so routes and recorded requests from earlier
        // tests do not leak in.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The confirm page and order add are both stubbed before the screen opens, because the
        // screen requests the confirm page as soon as it starts.
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/confirmPage", CONFIRM);
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/add",
                "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderId\":\"o77\",\"isComplete\":\"1\",\"isGroup\":\"0\",\"needPayAmount\":37.5}}");

        // The params extra sends an empty receiveId, so the address shown must come from the
        // confirm reply rather than from the request.
        String params = "{\"receiveId\":\"\",\"shopList\":[{\"products\":[{\"skuId\":\"k1\",\"quantity\":1,\"saleType\":1},"
                + "{\"skuId\":\"k2\",\"quantity\":2,\"saleType\":1}],\"shopId\":\"s9\"}],\"source\":2}";
        Intent intent = new Intent().putExtra("params", params).putExtra("source", 2).putExtra("type", 1);
        O2oSettlementActivity settle = Session.open(O2oSettlementActivity.class, intent);
        Session.settle(15);
        // The confirm request must carry the products from params, checked here through the second
        // sku.
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v3/order/confirmPage").get(0).body.contains("\"skuId\":\"k2\""));
        List<String> texts = StartApp.texts(settle.getWindow().getDecorView());
        // The piece count 3 is the sum of the quantities 1 + 2, and the total is CONFIRM's 37.5
        // formatted to two decimals after a currency sign and a space.
        assertTrue(texts.toString(), texts.contains("Tea Shop") && texts.contains("共3件") && texts.contains("¥ 37.50"));
        // The address row joins receiver name and phone with two spaces.
        assertTrue(texts.toString(), texts.contains("Li Lei  13800138000"));
        Session.tap(settle.findViewById(R.id.rl_address));
        // Tapping the address row starts the address list screen; only the class name's ending is
        // checked.
        assertTrue(shadowOf(settle).getNextStartedActivity().getComponent().getClassName().endsWith("AddressListActivity"));

        // Self-pickup: the date sheet confirms the shop's first date, taken at its store (way 2).
        backend.put("POST", "/life-h2h/order/apis/v1/order/drawInfo", DRAW);
        // Calls the activity's pickup handler directly with 0 instead of tapping a view, then
        // confirms the date sheet that follows.
        settle.onZiTiClick(0);
        Session.settle(5);
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_sure));
        Session.tap(settle.findViewById(R.id.tv_summit));
        Session.settle(10);
        // The first recorded add request is the one the submit tap produced.
        String body = backend.requests("/life-h2h/order/apis/unity/v3/order/add").get(0).body;
        assertTrue(body, body.contains("\"preOrderId\":\"pre7\"") && body.contains("\"receiveId\":\"r1\""));
        // logisticsType 2 is the pickup way. drawTimes is DRAW's date and hour strings joined with
        // no separator between them.
        assertTrue(body, body.contains("\"logisticsType\":2") && body.contains("\"drawTimes\":\"06-0110:00\""));
        // getNextStartedActivity consumes the recorded intent, so this reads the screen started
        // after the order reply, which is the pay screen carrying the returned order id.
        Intent next = shadowOf(settle).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o77", next.getStringExtra(PayActivity.ORDER_ID));
    }

    @Test
    public void storeRowChoosesPickupAndOpensItsRows() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The replace inserts two delivery types into the shop. Type 2 carries the pickup location
        // and one time, which the pickup sheet must show.
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/confirmPage", CONFIRM.replace("\"terminal\":\"1\",", "\"terminal\":\"1\",\"deliveryTypes\":[{\"typeCode\":1},"
                + "{\"typeCode\":2,\"selfTakeInfo\":{\"selfTakeLocation\":\"North Gate\",\"selfTakeTimes\":[{\"timeDesc\":\"06-01 10:00\"}]}}],"));
        // A single product is enough here, since this test only checks the rows, not amounts.
        String params = "{\"receiveId\":\"\",\"shopList\":[{\"products\":[{\"skuId\":\"k1\",\"quantity\":1,\"saleType\":1}],\"shopId\":\"s9\"}],\"source\":2}";
        O2oSettlementActivity settle = Session.open(O2oSettlementActivity.class, new Intent().putExtra("params", params).putExtra("source", 2).putExtra("type", 1));
        Session.settle(15);

        // The store row's 配送/自提 choice hides and shows its pickup row; the pickup row opens the
        // pickup sheet at the shop's place, set to store pickup by the 自提 choice.
        Session.tap(Session.reveal(settle.findViewById(R.id.cb_peisong)));
        // Choosing delivery hides the pickup row.
        assertEquals(View.GONE, settle.findViewById(R.id.ll_delivery_type).getVisibility());
        Session.tap(settle.findViewById(R.id.cb_ziti));
        Session.tap(settle.findViewById(R.id.ll_delivery_type));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The dialog itself is the failure message, so a null or wrong dialog shows up in the
        // report.
        assertTrue(String.valueOf(sheet), sheet instanceof OneSelfNewDialog && sheet.isShowing());
        assertEquals("North Gate", ((TextView) sheet.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((RadioButton) sheet.findViewById(R.id.rb_dczj)).isChecked());
        sheet.dismiss();

        // The products row lists the shop's products; the invoice row opens the invoice form.
        Session.tap(Session.reveal(settle.findViewById(R.id.rl_product_list)));
        // Each getNextStartedActivity call consumes one intent, so each assertion sees only the
        // screen started by the tap just before it.
        assertEquals(ShopProductListActivity.class.getName(), shadowOf(settle).getNextStartedActivity().getComponent().getClassName());
        Session.tap(Session.reveal(settle.findViewById(R.id.rl_invoice)));
        assertEquals(InvoiceActivity.class.getName(), shadowOf(settle).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * One date with one hour. Confirming the date sheet yields these two strings joined, as
     * asserted in the order body and the result intent.
     */
    static final String DRAW = "{\"result\":\"000\",\"data\":{\"address\":\"No. 5 Road\",\"drawTimes\":[{\"date\":\"06-01\",\"hourList\":[{\"hour\":\"10:00\"}]}]}}";

    @Test
    public void deliveryMethodSwitchesToSelfPickup() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // No sign-in here; the chooser screen is tested on its own with a shop built in code.
        backend.put("POST", "/mall-h2h/order/apis/v1/order/drawInfo", DRAW);
        com.torsanix.model.order_entity.OrderMessageBean.ShopMessage shop = new com.torsanix.model.order_entity.OrderMessageBean.ShopMessage();
        shop.setShopId("s9");
        // The shop starts on method 1, so the assertions below show that picking pickup changes
        // the returned way to 2.
        shop.setPsMehtod(1);
        // The shop travels to the chooser in the e_info extra.
        android.app.Activity choose = Session.open(com.eldatia.mobile_mall.module.o2o.order.activity.ChooseDeliveryMethodActivity.class, new Intent().putExtra("e_info", shop));
        Session.settle(5);
        Session.tap(choose.findViewById(R.id.cb_ziti));
        Session.tap(choose.findViewById(R.id.tv_selecttime));
        Session.settle(2);
        Dialog dates = ShadowDialog.getLatestDialog();
        Session.tap(dates.findViewById(R.id.tvok_dg_areachose));
        // The dialog's confirm button closes it.
        assertFalse(dates.isShowing());
        Session.tap(choose.findViewById(R.id.tv_summit));
        // The result intent reports the chosen way and the joined time; 0 is only the default if
        // the extra were missing.
        assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra("send_way", 0));
        assertEquals("06-0110:00", shadowOf(choose).getResultIntent().getStringExtra("time"));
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
        // The address request must carry the string formed from "session-" and Session.USER_ID,
        // which ties it to the signed-in user.
        assertTrue(backend.requests("/mallapi/api/user/receive/address/list").get(0).body.contains("session-" + Session.USER_ID));
        List<String> texts = StartApp.texts(choose.getWindow().getDecorView());
        // Both saved addresses must be listed, checked by names and one street.
        assertTrue(texts.toString(), texts.contains("Li Lei") && texts.contains("Han Mei") && texts.contains("No. 9 Street"));
    }

    @Test
    public void voucherChoiceGoesIntoOrder() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Two vouchers that exclude each other. v1 takes 5 off once the order reaches 30, and v2
        // takes 3 off with no threshold.
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/confirmPage", CONFIRM.replace("\"reduceMoney\":0,", "\"reduceMoney\":0,"
                + "\"ticketInfo\":{\"ticketList\":[{\"voucherId\":\"v1\",\"type\":2,\"fullMoney\":30,\"subtractMoney\":5,\"voucherRemark\":\"Full cut\"},"
                + "{\"voucherId\":\"v2\",\"type\":1,\"subtractMoney\":3,\"voucherRemark\":\"Red buy\"}],\"exclude\":{\"v1\":[\"v2\"],\"v2\":[\"v1\"]}},"));
        // The stubbed amount to pay, 34.5, is 37.5 minus v2's 3.
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/add",
                "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderId\":\"o77\",\"isComplete\":\"1\",\"isGroup\":\"0\",\"needPayAmount\":34.5}}");
        String params = "{\"receiveId\":\"\",\"shopList\":[{\"products\":[{\"skuId\":\"k1\",\"quantity\":1,\"saleType\":1},"
                + "{\"skuId\":\"k2\",\"quantity\":2,\"saleType\":1}],\"shopId\":\"s9\"}],\"source\":2}";
        O2oSettlementActivity settle = Session.open(O2oSettlementActivity.class, new Intent().putExtra("params", params).putExtra("source", 2).putExtra("type", 1));
        Session.settle(15);
        List<String> texts = StartApp.texts(settle.getWindow().getDecorView());
        // On load one voucher is already applied: 37.5 − 5 = 32.5, which is v1, since 37.5 meets
        // its threshold of 30.
        assertTrue(texts.toString(), texts.contains("- ¥ 5.00") && texts.contains("已选1张") && texts.contains("¥ 32.50"));

        // The dialog lists both vouchers; picking the second clears the first, which excludes it.
        Session.tap(settle.findViewById(R.id.tv_voucher));
        Session.settle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.listview)).getChildAt(1).performClick();
        texts = StartApp.texts(dialog.getWindow().getDecorView());
        // v1's threshold shows as 30.0, the number formatted as a double. With v2 picked, only one
        // voucher counts and the discount shown is 3.00.
        assertTrue(texts.toString(), texts.contains("满30.0元可用") && texts.contains("已选1张，代金券不可兑换现金") && texts.contains("¥ 3.00"));
        Session.tap(dialog.findViewById(R.id.btn_ok));
        texts = StartApp.texts(settle.getWindow().getDecorView());
        // After confirming, the page applies v2 instead: 37.5 − 3 = 34.5.
        assertTrue(texts.toString(), texts.contains("- ¥ 3.00") && texts.contains("¥ 34.50"));

        Session.tap(settle.findViewById(R.id.tv_summit));
        Session.settle(10);
        String body = backend.requests("/life-h2h/order/apis/unity/v3/order/add").get(0).body;
        // Only v2 goes into the order, since v1 was cleared by the exclusion.
        assertTrue(body, body.contains("\"vouchers\":[\"v2\"]"));
        // The pay screen's total is 34.5, which agrees with both the page total and the stubbed
        // amount to pay.
        assertEquals(34.5, shadowOf(settle).getNextStartedActivity().getDoubleExtra(PayActivity.TOTAL_PAY, 0), 0.001);
    }

    @Test
    public void invoiceChecksTaxNumberThenReturnsIt() throws Exception {
        // The invoice form needs no sign-in or routes; the stub is only cleared.
        BackendStub.start().clear();
        // The bean is parsed from JSON with fastjson. Its three-digit tax number is too short to
        // pass the form's check.
        Object bean = com.alibaba.fastjson.JSON.parseObject("{\"invoiceRequired\":true,\"invoiceUnit\":\"1\",\"invoiceCategory\":\"1\","
                + "\"invoiceTitle\":\"Tea Co\",\"invoiceTaxPayerNumber\":\"123\",\"invoiceEmail\":\"tea@shop.cn\",\"invoiceContactPhone\":\"13800138000\"}",
                com.torsanix.model.order_entity.InvoiceBean.class);
        // The bean goes in as a Serializable extra, along with a position the form must hand back
        // unchanged.
        com.eldatia.mobile_mall.module.order.activity.InvoiceActivity invoice = Session.open(com.eldatia.mobile_mall.module.order.activity.InvoiceActivity.class,
                new Intent().putExtra("bean", (java.io.Serializable) bean).putExtra("position", 1));
        Session.settle(3);
        List<String> texts = StartApp.texts(invoice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Tea Co") && texts.contains("tea@shop.cn") && texts.contains("接收邮箱"));
        Session.tap(invoice.findViewById(R.id.btn_commit));
        // The first commit is refused because the tax number has 3 digits, while the toast allows
        // only lengths 15, 18 or 20.
        assertEquals("纳税人识别号长度需为15、18、20位才可确认提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) invoice.findViewById(R.id.et_taxpayer_number)).setText("123456789012345");
        // With 15 digits the commit goes through and sets a result.
        Session.tap(invoice.findViewById(R.id.btn_commit));
        Intent result = shadowOf(invoice).getResultIntent();
        // The latest toast is the failure message, so a refused commit shows its reason.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), result != null);
        com.torsanix.model.order_entity.InvoiceBean back = (com.torsanix.model.order_entity.InvoiceBean) result.getSerializableExtra("bean");
        assertEquals("123456789012345", back.getInvoiceTaxPayerNumber());
        // Fields not edited, such as the invoice unit, come back as they were sent.
        assertEquals("1", back.getInvoiceUnit());
        assertEquals(1, result.getIntExtra("position", 0));
    }

    @Test
    public void eCardAndVoucherWithoutExclusionsLowerTheTotal() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // An E-card of 10 and one voucher of 5 that excludes nothing: both come off the 37.50.
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/confirmPage", CONFIRM.replace("\"reduceMoney\":0,", "\"reduceMoney\":0,\"ECardAmount\":10,"
                + "\"ticketInfo\":{\"ticketList\":[{\"voucherId\":\"v1\",\"type\":2,\"fullMoney\":30,\"subtractMoney\":5}],\"exclude\":{}},"));
        // Same two products as CONFIRM, totalling 37.5.
        String params = "{\"receiveId\":\"\",\"shopList\":[{\"products\":[{\"skuId\":\"k1\",\"quantity\":1,\"saleType\":1},"
                + "{\"skuId\":\"k2\",\"quantity\":2,\"saleType\":1}],\"shopId\":\"s9\"}],\"source\":2}";
        O2oSettlementActivity settle = Session.open(O2oSettlementActivity.class, new Intent().putExtra("params", params).putExtra("source", 2).putExtra("type", 1));
        // Waits until the shop name appears, for at most 150 settle steps, instead of settling a
        // fixed number of times.
        Session.settleUntil(() -> StartApp.texts(settle.getWindow().getDecorView()).contains("Tea Shop"), 150);
        List<String> texts = StartApp.texts(settle.getWindow().getDecorView());
        // 37.50 − 5.00 − 10.00 = 22.50. Each discount is shown as its own negative line.
        assertTrue(texts.toString(), texts.contains("- ¥ 5.00") && texts.contains("- ¥ 10.00") && texts.contains("¥ 22.50"));
    }
}
