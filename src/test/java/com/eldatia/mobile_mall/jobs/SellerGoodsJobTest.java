/*
 * Covers the seller's goods screens: the on-sale list with a take-off-sale confirmation, row share
 * and drop-off actions in the product manager, group-buy goods from a search and from the mall,
 * and the count and list of researched goods. Each test puts replies in BackendStub and opens the
 * screen through Session.open. It reads rendered texts with StartApp.texts, then checks the JSON
 * of the recorded requests, the dialogs shown or the intents started.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsManageActivity;

import com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsSearchResultActivity;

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
import static org.junit.Assert.assertTrue;

/** Job 33: the seller's goods list (on sale), and taking one product off sale. */
@RunWith(MallTestRunner.class)
public class SellerGoodsJobTest {

    /**
     * Path of the seller's goods list request, sent again after each successful update.
     */
    private static final String LIST = "/mallapi/api/mobile/commodity/list";

    @Test
    public void goodsOnSaleAreListedAndOneIsTakenOff() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Both rows are on sale; marketPrice is a bare number and is expected to be formatted as
        // "¥6.00".
        backend.put("POST", LIST, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"activityId\":\"A1\",\"productId\":\"P1\",\"saleType\":1,\"productName\":\"Green tea\",\"price\":\"5.00\",\"marketPrice\":6,\"sales\":\"12\",\"stock\":\"30\",\"createTime\":\"1700000000000\"},"
                + "{\"activityId\":\"A2\",\"productId\":\"P2\",\"saleType\":1,\"productName\":\"Rice\",\"price\":\"10.50\",\"marketPrice\":12,\"sales\":\"4\",\"stock\":\"9\",\"createTime\":\"1700000000000\"}]}");
        backend.put("POST", "/mallapi/api/mobile/commodity/enable/update", "{\"result\":\"000\",\"desc\":\"ok\"}");

        Activity goods = Session.open(GoodsManageActivity.class, new Intent());
        Session.settle(15);
        List<String> texts = StartApp.texts(goods.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "零售价：", "¥5.00", "¥6.00", "12", "30", "下架", "销售中", "已下架")));
        JSONObject asked = new JSONObject(backend.requests(LIST).get(0).body);
        // The list asks for status "1", the on-sale tab, using the user id that the signed-in
        // session carries.
        assertEquals("1", asked.getString("status"));
        assertEquals("10001", asked.getString("userId"));

        // The first shown take-off button belongs to row A1.
        Session.shown(goods.getWindow().getDecorView(), R.id.tv_sold_out).performClick();
        Session.settle(2);
        List<View> windows = StartApp.windows(goods);
        // The confirmation dialog is the last window the activity holds.
        View dialog = windows.get(windows.size() - 1);
        assertTrue(StartApp.texts(dialog).toString(), StartApp.texts(dialog).contains("下架后，买家将无法搜索以及查看本商品，确定下架？"));
        Session.tap(dialog.findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        JSONObject update = new JSONObject(backend.requests("/mallapi/api/mobile/commodity/enable/update").get(0).body);
        assertEquals("A1", update.getString("activityId"));
        // Taking a product off sale sends isEnable "1", with the product ids as a JSON array.
        assertEquals("1", update.getString("isEnable"));
        assertEquals("[\"P1\"]", update.getJSONArray("productIds").toString());
        // A successful update makes the screen request its list again.
        assertTrue("list reloaded", backend.requests(LIST).size() > 1);
    }

    @Test
    public void managedGoodsAreSharedAndTakenOffByTheirRowActions() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String update = "/mallapi/api/warehouse/area/product/status/update";
        backend.put("POST", "/mallapi/api/warehouse/area/product/search", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"productId\":\"P1\",\"productName\":\"Green tea\",\"sellPrice\":\"5.00\",\"price\":\"6.00\",\"sales\":12,\"addTime\":\"2024-05-01\","
                + "\"shareInfo\":{\"shareTitle\":\"Green tea\",\"shareUrl\":\"https://m.mall.example/p/P1\"}}]}");
        backend.put("POST", update, "{\"result\":\"000\",\"desc\":\"ok\"}");

        Activity manager = Session.open(com.eldatia.mobile_mall.module.product.activity.ProductManagerActivity.class, new Intent());
        Session.settle(15);
        View decor = manager.getWindow().getDecorView();
        assertTrue(StartApp.texts(decor).toString(), StartApp.texts(decor).containsAll(Arrays.asList("Green tea", "分享", "下架")));

        // Sharing starts the share screen at once, so no settle is needed before reading the next
        // intent.
        Session.tap(Session.shown(decor, R.id.id_tv_share));
        Intent share = org.robolectric.Shadows.shadowOf(manager).getNextStartedActivity();
        assertTrue(String.valueOf(share), share != null && share.getComponent().getClassName().endsWith("PreSaleShareActivity"));

        Session.tap(Session.shown(decor, R.id.id_tv_drop_off));
        Session.settle(10);
        String body = backend.requests(update).get(0).body;
        // The drop-off action sends the row's productId with status "0".
        assertTrue(body, body.contains("\"productId\":\"P1\"") && body.contains("\"status\":\"0\""));
    }

    @Test
    public void groupBuyGoodsFoundAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String path = "/mallapi/api/mobile/v1/promotion/groupon";
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"productList\":["
                + "{\"productId\":\"P1\",\"activityId\":\"A1\",\"saleType\":\"3\",\"productName\":\"Green tea\",\"showPrice\":\"4.00\",\"marketPrice\":5},"
                + "{\"productId\":\"P2\",\"activityId\":\"A2\",\"saleType\":\"3\",\"productName\":\"Rice\",\"showPrice\":\"9.00\",\"marketPrice\":10.5}]}}");

        // The intent's "queryString" extra is sent unchanged with startPage "1".
        Activity found = Session.open(ExplosiveGoodsSearchResultActivity.class, new Intent().putExtra("queryString", "tea"));
        Session.settle(10);
        List<String> texts = StartApp.texts(found.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "¥4.00", "Rice", "¥9.00")));
        JSONObject asked = new JSONObject(backend.requests(path).get(0).body);
        assertEquals("tea", asked.getString("queryString"));
        assertEquals("1", asked.getString("startPage"));

        // Tapping the first row's layout opens product detail with that row's product id and
        // activity id as extras.
        Session.tap(Session.shown(found.getWindow().getDecorView(), R.id.rel_layout)); // the first row opens its product
        Intent detail = org.robolectric.Shadows.shadowOf(found).getNextStartedActivity();
        assertTrue(String.valueOf(detail), detail != null && detail.getComponent().getClassName().endsWith("ProductDetailActivity"));
        assertEquals("P1", detail.getStringExtra(com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity.EXTRA_PRODUCT_ID));
        assertEquals("A1", detail.getStringExtra(com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity.EXTRA_ACTIVITY_ID));
    }

    @Test
    public void groupBuyGoodsOfTheMallAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String path = "/mallapi/api/mobile/v1/promotion/groupon";
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"productList\":["
                + "{\"productId\":\"P1\",\"activityId\":\"A1\",\"saleType\":\"3\",\"productName\":\"Green tea\",\"showPrice\":\"4.00\",\"marketPrice\":5},"
                + "{\"productId\":\"P2\",\"activityId\":\"A2\",\"saleType\":\"3\",\"productName\":\"Rice\",\"showPrice\":\"9.00\",\"marketPrice\":10.5}]}}");

        Activity goods = Session.open(com.eldatia.mobile_mall.module.seller_manager.activity.ExplosiveGoodsActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(goods.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "¥4.00", "Rice", "¥9.00")));
        List<BackendStub.Request> asked = backend.requests(path);
        // The mall screen first asks for one item to learn whether any exist, and only then loads
        // a page of ten. The last request is therefore the page load.
        assertEquals("1", new JSONObject(asked.get(0).body).getString("pageSize")); // is there any?
        assertEquals("10", new JSONObject(asked.get(asked.size() - 1).body).getString("pageSize")); // then the first page
    }

    @Test
    public void researchedGoodsAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String ok = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";
        // The count is a string, shown inside the sentence "您共调研了2款商品".
        backend.put("POST", "/mallapi/api/productsurvey/v1/count", ok + "{\"productCount\":\"2\"}}");
        backend.put("POST", "/mallapi/api/productsurvey/v1/list", ok + "[{\"gbCode\":\"6901\",\"productName\":\"Green tea\",\"address\":\"Road 1\",\"createTime\":\"2024-05-01\",\"price\":\"4.00\"},"
                + "{\"gbCode\":\"6902\",\"productName\":\"Rice\",\"address\":\"Road 2\",\"createTime\":\"2024-05-02\",\"price\":\"9.00\"}]}");
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("gbCode", "6901");
        params.put("salesmanCode", "SC1");
        // The "tag_resultMap" extra is a HashMap whose gbCode is sent as the list's "key" and
        // whose salesmanCode is passed through unchanged.
        Activity query = Session.open(com.eldatia.mobile_mall.module.seller_manager.activity.QueryGoodsResearchedActivity.class,
                new Intent().putExtra("tag_resultMap", params));
        Session.settle(10);
        List<String> texts = StartApp.texts(query.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("您共调研了2款商品", "6901", "Green tea", "Road 1", "¥4.00", "6902", "Rice", "¥9.00")));
        JSONObject asked = new JSONObject(backend.requests("/mallapi/api/productsurvey/v1/list").get(0).body);
        assertEquals("SC1", asked.getString("salesmanCode"));
        assertEquals("6901", asked.getString("key"));
        assertEquals("1", asked.getString("startPage"));
    }
}
