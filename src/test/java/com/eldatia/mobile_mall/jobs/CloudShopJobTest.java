/*
 * Robolectric tests of the cloud shop screens: red packet totals and rules, monthly sales, the
 * shop home, the shop list and an early tap on the rule edit. Each test stubs the routes a screen
 * calls, opens the screen, and checks both the rendered texts and the JSON bodies the stub
 * recorded. Where one screen starts another, the test takes the started intent from the shadow and
 * opens that screen itself. For result-based screens it also delivers the result back with
 * receiveResult.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.R;

import com.eldatia.mobile_mall.module.cloud_shop.activity.RedPacketManagerActivity;

import com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopSellV2Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 38: a cloud shop's red packets: the totals and the packets handed out. */
@RunWith(MallTestRunner.class)
public class CloudShopJobTest {

    /**
     * Shared prefix of every red packet route used below.
     */
    private static final String BASE = "/mallapi/api/mobile/cloudshop/redpacket/";

    @Test
    public void redPacketsAreCountedAndListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The amount comes as the number 120.5 and must render as 120.50; the surplus fields come
        // as strings and are shown as given.
        backend.put("POST", BASE + "statistics", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"amount\":120.5,\"count\":30,\"surplusAmount\":\"20.00\",\"surplusCount\":\"4\"}}");
        backend.put("POST", BASE + "info/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"userName\":\"Ann\",\"createTime\":\"2024-05-01 10:00\",\"status\":\"1\",\"amount\":\"2.50\"},"
                + "{\"userName\":\"Bob\",\"createTime\":\"2024-05-02 11:00\",\"status\":\"2\",\"amount\":\"3.00\"}]}");

        Activity packets = Session.open(RedPacketManagerActivity.class, new Intent().putExtra("shopId", "S88"));
        Session.settle(10);
        List<String> texts = StartApp.texts(packets.getWindow().getDecorView());
        // The row with status 1 gets the received label with its amount and the row with status 2
        // gets the returned label; each amount is tied to its user.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("120.50", "20.00", "30", "4",
                "Ann", "2024-05-01 10:00", "领取红包：2.50元", "Bob", "退回红包：3.00元")));
        // Both requests carry the shopId from the intent extra, and the list asks for page 1.
        assertEquals("S88", new JSONObject(backend.requests(BASE + "statistics").get(0).body).getString("shopId"));
        JSONObject list = new JSONObject(backend.requests(BASE + "info/list").get(0).body);
        assertEquals("S88", list.getString("shopId"));
        assertEquals("1", list.getString("startPage"));

        // The promotion packet rule: its edit opens the count options; the one picked is sent.
        backend.put("POST", BASE + "config/detail", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"totalRedPacketAmount\":50,\"canConfig\":\"1\","
                + "\"selectConfig\":{\"redPacketCount\":5,\"singleRedPacketAmount\":10},\"configuration\":[{\"redPacketCount\":5,\"singleRedPacketAmount\":10},"
                + "{\"redPacketCount\":10,\"singleRedPacketAmount\":5}]}}");
        backend.put("POST", BASE + "config/update", "{\"result\":\"000\",\"desc\":\"ok\"}");
        // Clicks the view directly; the rule screen is then opened with the intent that click
        // started, because Robolectric does not launch it.
        packets.findViewById(com.eldatia.mobile_mall.R.id.tv_tui_packet).performClick();
        Activity rule = Session.open(com.eldatia.mobile_mall.module.cloud_shop.activity.SetRedPacketRuleActivity.class, shadowOf(packets).getNextStartedActivity());
        Session.settle(10);
        rule.findViewById(com.eldatia.mobile_mall.R.id.tv_edit).performClick();
        // The rule screen starts the options for a result, so the intent is kept to match the
        // result delivered later.
        Intent edit = shadowOf(rule).getNextStartedActivityForResult().intent;
        Activity config = Session.open(com.eldatia.mobile_mall.module.cloud_shop.activity.ConfigRedPacketActivity.class, edit);
        androidx.recyclerview.widget.RecyclerView counts = config.findViewById(com.eldatia.mobile_mall.R.id.rv_packet_num);
        // Row 1 is the second configuration entry, whose count is 10.
        assertEquals("10", ((android.widget.TextView) counts.getChildAt(1)).getText().toString());
        counts.getChildAt(1).performClick();
        config.findViewById(com.eldatia.mobile_mall.R.id.tv_edit).performClick();
        Session.settle(10);
        // The update sends the picked count together with the shop id handed down from the packet
        // screen.
        JSONObject sent = new JSONObject(backend.requests(BASE + "config/update").get(0).body);
        assertEquals("10", sent.getString("redPacketCount"));
        assertEquals("S88", sent.getString("shopId"));
        // Hands the options screen's result back to the rule screen. The rule screen then shows
        // the count followed by two spaces and its unit.
        shadowOf(rule).receiveResult(edit, Activity.RESULT_OK, shadowOf(config).getResultIntent());
        assertTrue(StartApp.texts(rule.getWindow().getDecorView()).contains("10  个"));
    }

    @Test
    public void salesOfTheMonthAreShown() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The order route is kept in a variable because it is both stubbed and read back.
        String orders = "/order-manage/apis/unity/v1/orderManage/queryProduceByOrderList";
        backend.put("POST", "/account-query/api/cloudShopEarningInfo/queryCloudShopAmount", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"totalEarning\":\"321.00\",\"totalOrders\":\"15\"}}");
        backend.put("POST", orders, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"monthEarning\":\"100.00\",\"monthOrders\":\"2\",\"list\":["
                + "{\"orderId\":\"OC1\",\"finishDate\":1700000000000,\"amount\":\"15.00\",\"earning\":\"1.50\",\"productList\":[{\"productName\":\"Green tea\",\"skuDes\":\"500g\",\"qty\":\"3\"}]},"
                + "{\"orderId\":\"OC2\",\"finishDate\":1700000000000,\"amount\":\"10.50\",\"earning\":\"1.00\",\"productList\":[{\"productName\":\"Rice\",\"skuDes\":\"5kg\",\"qty\":\"1\"}]}]}}");

        // The sales screen reads both shopId and userId extras.
        Activity sales = Session.open(CloudShopSellV2Activity.class, new Intent().putExtra("shopId", "S88").putExtra("userId", Session.USER_ID));
        Session.settle(10);
        // The list is scrolled through, because rows out of view are not in the view tree and
        // their texts would be missed.
        String texts = scrolledTexts(sales, sales.findViewById(com.eldatia.mobile_mall.R.id.recyclerView)).toString();
        // Texts may appear more than once in the gathered string, which contains() tolerates.
        for (String shown : Arrays.asList("321.00", "15", "100.00", "订单号 : OC1", "收益：+1.50元", "Green tea", "数量 : 3", "成交金额 : 15.00",
                "订单号 : OC2", "Rice", "成交金额 : 10.50")) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        JSONObject asked = new JSONObject(backend.requests(orders).get(0).body);
        // The orders request names the shop under the key userShopId, not shopId.
        assertEquals("S88", asked.getString("userShopId"));
        assertEquals("1", asked.getString("startPage"));
    }

    /** The texts shown while the list is scrolled through each of its rows. */
    private static List<String> scrolledTexts(Activity activity, androidx.recyclerview.widget.RecyclerView list) throws Exception {
        // Collects texts at every scroll position, duplicates included; an empty adapter gives an
        // empty list. The list must already have an adapter.
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Gives the list a settle step after each scroll so the newly visible row is laid out
            // before its texts are read.
            Session.settle(1);
            texts.addAll(StartApp.texts(activity.getWindow().getDecorView()));
        }
        return texts;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void cloudShopHomeShowsTheShopAndAsksForItsGoods() throws Exception {
        // No sign-in here; the home screen is driven only by the stubbed routes.
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/cloudstore/v1/shop/getIndexShop", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shopId\":\"S88\","
                + "\"shopName\":\"Cloud Corner\",\"shopType\":8,\"noticeContent\":\"New teas this week\"}}");
        String goods = "/search/api/v1/cloudstore/searchCommodity";
        backend.put("POST", goods, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"commodityList\":["
                + "{\"productId\":\"P1\",\"productName\":\"Green tea\",\"showPrice\":4.0,\"saleType\":1},"
                + "{\"productId\":\"P2\",\"productName\":\"Rice\",\"showPrice\":9.0,\"saleType\":1}],\"filterList\":[]}}");
        // Two categories; the first, K1, is the one the later tap must pass on.
        backend.put("POST", "/search/api/v1/cloudstore/categoryByCloudStoreCommodity", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"id\":\"K1\",\"name\":\"Tea\"},{\"id\":\"K2\",\"name\":\"Grain\"}]}");

        // This test builds the activity itself rather than through Session.open, so the app setup
        // is installed first.
        StartApp.install();
        // The explicit component is set with the application as context, so the intent names the
        // screen it starts.
        Intent intent = new Intent().putExtra("shopId", "S88").setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopV2Activity.class.getName());
        // setup() runs create, start and resume; the controller is kept so the screen can be torn
        // down at the end.
        org.robolectric.android.controller.ActivityController<com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopV2Activity> screen =
                org.robolectric.Robolectric.buildActivity(com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopV2Activity.class, intent).setup();
        Session.settle(15);
        List<String> texts = StartApp.texts(screen.get().getWindow().getDecorView());
        // Prices 4.0 and 9.0 render with two decimals after the currency sign, alongside the
        // shop's name, notice and tab labels.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Cloud Corner", "New teas this week", "商品", "上新", "活动", "Green tea", "¥4.00", "Rice", "¥9.00")));
        assertEquals("S88", new JSONObject(backend.requests("/mallapi/api/cloudstore/v1/shop/getIndexShop").get(0).body).getString("shopId"));
        JSONObject asked = new JSONObject(backend.requests(goods).get(0).body);
        assertEquals("S88", asked.getString("shopId"));
        assertEquals("1", asked.getString("startPage"));
        Session.tap(screen.get().findViewById(R.id.img_cloud_category));
        // Tapping the category tab selects it and deselects the home tab.
        assertTrue("category tab picked", screen.get().findViewById(R.id.img_cloud_category).isSelected());
        assertFalse(screen.get().findViewById(R.id.img_cloud_home).isSelected());
        Session.settle(5);
        Session.tap(Session.shown(screen.get().getWindow().getDecorView(), R.id.rel_category)); // Tea: the shop's goods of that category
        Intent results = shadowOf(screen.get()).getNextStartedActivity();
        assertTrue(String.valueOf(results), results != null && results.getComponent().getClassName().endsWith("CsProductResultActivity"));
        // The results screen gets a search bean with the first category's id and the shop id.
        com.torsanix.model.cloud_shop_entity.CsProductSearchBean bean = (com.torsanix.model.cloud_shop_entity.CsProductSearchBean) results.getSerializableExtra("params");
        assertEquals("K1", bean.getCategoryId1());
        assertEquals("S88", bean.getShopId());
        // Pauses, stops and destroys the screen so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void shopListLoadsOnceFineLocationIsGranted() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String shops = "/search/api/v1/cloudstore/searchChildShop";
        // The shop info route answers with empty data; only the child shop search matters here.
        backend.put("POST", "/mallapi/api/mobile/shop/queryShopInfoAndADLists", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{}}");
        backend.put("POST", shops, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[{\"shopId\":\"S7\",\"shopName\":\"Tea Corner\"}]}");
        // Fine location is granted before the screen opens, so the screen can go on to ask for a
        // location.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        Activity list = Session.open(com.eldatia.mobile_mall.module.cloud_shop.activity.CloudShopListActivity.class, new Intent().putExtra("shopId", "S88"));
        Session.settle(2);
        // A location fix built in code is fed straight into the LocationUtils singleton's
        // listener, which stands in for a real location update.
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLatitude(30.6);
        fix.setLongitude(114.4);
        fix.setCity("Wuhan");
        com.eldatia.mobile_mall.utils.LocationUtils.getInstance().onLocationChanged(fix);
        // settleUntil returns whether the condition held within 30 steps, so a missing request
        // fails here with its own message.
        assertTrue("shops asked for", Session.settleUntil(() -> !backend.requests(shops).isEmpty(), 30));
        assertTrue(Session.settleUntil(() -> StartApp.texts(list.getWindow().getDecorView()).contains("Tea Corner"), 30));
        // The shop search carries the shopId from the intent extra.
        assertEquals("S88", new JSONObject(backend.requests(shops).get(0).body).getString("shopId"));
    }

    @Test
    public void packetRuleEditTappedBeforeItsDataOpensTheOptions() throws Exception {
        BackendStub backend = BackendStub.start().clear(); // the rule's detail does not come
        Session.signIn(backend);
        Activity rule = Session.open(com.eldatia.mobile_mall.module.cloud_shop.activity.SetRedPacketRuleActivity.class, new Intent().putExtra("shopId", "S88"));
        Session.settle(5);
        // The edit is tapped before any rule detail has loaded.
        Session.tap(rule.findViewById(R.id.tv_edit));
        Intent edit = shadowOf(rule).getNextStartedActivityForResult().intent;
        Activity config = Session.open(com.eldatia.mobile_mall.module.cloud_shop.activity.ConfigRedPacketActivity.class, edit);
        Session.tap(config.findViewById(R.id.tv_edit));
        Session.settle(2);
        // With no data behind it, confirming the options neither closes the screen nor sends an
        // update.
        assertFalse(config.isFinishing());
        assertTrue(backend.requests(BASE + "config/update").isEmpty());
    }
}
