/*
 * Robolectric tests cover ordering for others on a tall 400dp by 1600dp screen. Most tests sign in
 * against a cleared BackendStub, store the shop id, stub JSON answers per POST path, open a screen
 * and check visible texts and recorded request bodies. One long test walks through category, cart,
 * settlement, order list and pay code screens, carrying the settlement intent from the cart into
 * the next screen. The other tests cover the search pages, settlement with an address and a pickup
 * choice, the go-pay summary, adding a SKU through the buy dialog, and a scanned pickup code.
 * buyDialog finds the showing product buy dialog for the tests that wait on it.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfCarActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfCategoryActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfGoPayActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfOrderListActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfSettlementActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.PayQrCodeActivity;
import com.eldatia.mobile_mall.module.order.activity.ShopProductListActivity;

import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfSearchResultActivity;
import com.eldatia.mobile_mall.module.behalf_order.activity.BehalfSearchActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.EditText;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: ordering for others: category and products, search result, cart, order list and the pay code. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BehalfOrderJobTest {

    /**
     * Shared prefix of each stubbed answer. Each use appends the data value plus one "}" to close
     * the outer object.
     */
    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void behalfScreensShowWhatTheServerSent() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The shop id stored in the user store is expected to appear as shopId in the search and
        // settlement bodies.
        UserOperation.getInstance().setShopId("SHOP1");
        backend.put("POST", "/search/api/h1/v4/warehouse/categoryByMyself", OK + "[{\"id\":\"c1\",\"name\":\"Drinks\",\"categories\":[{\"id\":\"c11\",\"name\":\"Tea\"}]},"
                + "{\"id\":\"c2\",\"name\":\"Snacks\",\"categories\":[{\"id\":\"c21\",\"name\":\"Nuts\"}]}]}");
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByMyself", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Green tea\",\"price\":3.5},{\"productId\":\"p2\",\"productName\":\"Oolong\",\"price\":6}]}}");
        // The count comes as a JSON string inside data; its 3 is the badge text checked below.
        backend.put("POST", "/order-manage/apis/unity/v1/car/getTotalCarQty", OK + "\"{\\\"count\\\":3}\"}");
        backend.put("POST", "/order-manage/apis/unity/v1/car/listCart", OK + "{\"skuList\":["
                + "{\"carId\":\"k1\",\"skuId\":\"s1\",\"productId\":\"p1\",\"productName\":\"Green tea\",\"quantity\":2,\"price\":3.5,\"stock\":9,\"saleattr\":\"500g\"},"
                + "{\"carId\":\"k2\",\"skuId\":\"s2\",\"productId\":\"p2\",\"productName\":\"Oolong\",\"quantity\":1,\"price\":6,\"stock\":9,\"saleattr\":\"250g\"}]}}");
        backend.put("POST", "/order-manage/apis/valetOrder/getList", OK + "{\"list\":["
                + "{\"orderId\":\"V1\",\"type\":10,\"amount\":\"13.00\",\"createTime\":1700000000000,\"productPageDto\":[{\"productName\":\"Green tea\",\"image\":\"a.jpg\",\"skuDesc\":\"500g\",\"quantity\":2,\"price\":3.5}]},"
                + "{\"orderId\":\"V2\",\"type\":10,\"amount\":\"6.00\",\"createTime\":1700000100000,\"productPageDto\":[{\"productName\":\"Oolong\",\"image\":\"b.jpg\",\"skuDesc\":\"250g\",\"quantity\":1,\"price\":6}]}]}}");
        backend.put("POST", "/order-manage/apis/valetOrder/preConfirmOrder", OK + "{\"shopId\":\"SHOP1\",\"shopName\":\"My shop\",\"orginalAmount\":13,"
                + "\"orderProductInfoList\":[{\"productName\":\"Green tea\",\"qty\":2,\"price\":3.5},{\"productName\":\"Oolong\",\"qty\":1,\"price\":6}]}}");
        backend.put("POST", "/order-manage/apis/valetOrder/genPayCode", OK + "{\"payPrice\":257.50,\"orderId\":\"V1\",\"payQRCode\":\"https://pay.example/V1\"}}");

        Activity category = Session.open(BehalfCategoryActivity.class, new Intent().putExtra("shopId", "SHOP1"));
        // The first category's goods are asked for once the categories' answer has come.
        Session.settleUntil(() -> StartApp.texts(category.getWindow().getDecorView()).contains("Green tea"), 150);
        List<String> texts = StartApp.texts(category.getWindow().getDecorView());
        // "¥6.00" is the price 6 shown with two decimals, and "3" is the cart count from
        // getTotalCarQty.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Drinks", "Snacks", "Tea", "Green tea", "¥6.00", "3")));
        String body = backend.requests("/search/api/h1/v4/warehouse/searchByMyself").get(0).body;
        // The search asks for c11, the first subcategory of the first category, and sends it in
        // categoryNo3MobileArray.
        assertTrue(body, body.contains("\"shopId\":\"SHOP1\"") && body.contains("\"categoryNo3MobileArray\":[\"c11\"]"));

        Activity car = Session.open(BehalfCarActivity.class, new Intent());
        Session.settle(10);
        texts = StartApp.texts(car.getWindow().getDecorView());
        // The total 13.00 is 2 × 3.5 + 1 × 6. The checkout label counts quantities (2 + 1 = 3),
        // not rows.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "Oolong", "合计:¥ 13.00", "去结算(3)")));
        backend.put("POST", "/order-manage/apis/unity/v1/car/editSku", OK + "{}}");
        // Session.shown returns a visible view with this id, here the first row (k1, quantity 2).
        // Adding one sends editSku with id k1 and qty "3".
        Session.tap(Session.shown(car.getWindow().getDecorView(), R.id.cart_add_num));
        Session.settle(5);
        assertEquals("3", ((android.widget.TextView) Session.shown(car.getWindow().getDecorView(), R.id.cart_item_num)).getText().toString());
        body = backend.requests("/order-manage/apis/unity/v1/car/editSku").get(0).body;
        assertTrue(body, body.contains("\"id\":\"k1\"") && body.contains("\"qty\":\"3\""));
        // Reducing brings the row back to 2, and a second editSku request records qty "2".
        Session.tap(Session.shown(car.getWindow().getDecorView(), R.id.cart_reduce_num));
        Session.settle(5);
        assertEquals("2", ((android.widget.TextView) Session.shown(car.getWindow().getDecorView(), R.id.cart_item_num)).getText().toString());
        assertTrue(backend.requests("/order-manage/apis/unity/v1/car/editSku").get(1).body.contains("\"qty\":\"2\""));
        Session.tap(car.findViewById(R.id.order_details));
        // This settlement intent is kept in next and used later to open the settlement screen.
        Intent next = shadowOf(car).getNextStartedActivity();
        assertEquals(BehalfSettlementActivity.class.getName(), next.getComponent().getClassName());
        // Tapping check-all again clears every check, so checkout then starts nothing.
        Session.tap(car.findViewById(R.id.cart_checkAll));
        Session.tap(car.findViewById(R.id.order_details));
        assertNull("nothing checked, nothing to settle", shadowOf(car).getNextStartedActivity());

        Activity settle = Session.open(BehalfSettlementActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(settle.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("My shop", "¥ 13.00")));
        body = backend.requests("/order-manage/apis/valetOrder/preConfirmOrder").get(0).body;
        // Each cart row is sent as skuId, commodityId and qty; s2 with qty 1 comes from the second
        // cart row.
        assertTrue(body, body.contains("{\"skuId\":\"s2\",\"commodityId\":\"p2\",\"qty\":1}") && body.contains("\"shopId\":\"SHOP1\""));

        Activity orders = Session.open(BehalfOrderListActivity.class, new Intent());
        Session.settle(10);
        texts = StartApp.texts(orders.getWindow().getDecorView());
        // The string amount "13.00" is shown as ¥13.00, and each order offers the pay code button.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "¥13.00", "生成付款码")));
        Session.tap(orders.findViewById(R.id.back));
        assertTrue("the back arrow closes the order list", orders.isFinishing());

        Activity pay = Session.open(PayQrCodeActivity.class, new Intent().putExtra("orderId", "V1"));
        Session.settle(10);
        // payPrice 257.50 is shown with its two decimals.
        assertTrue(StartApp.texts(pay.getWindow().getDecorView()).contains("¥257.50"));
        assertTrue(backend.requests("/order-manage/apis/valetOrder/genPayCode").get(0).body.contains("\"orderId\":\"V1\""));
    }

    @Test
    public void searchResultShowsProducts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("SHOP1");
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByMyself", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Green tea\",\"price\":3.5},{\"productId\":\"p2\",\"productName\":\"Black tea\",\"price\":6}]}}");
        // The keyword extra is both shown on the page and sent as queryString.
        Activity result = Session.open(BehalfSearchResultActivity.class, new Intent().putExtra("keyword", "tea"));
        Session.settle(10);
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("tea", "Green tea", "Black tea")));
        String body = backend.requests("/search/api/h1/v4/warehouse/searchByMyself").get(0).body;
        assertTrue(body, body.contains("\"queryString\":\"tea\"") && body.contains("\"shopId\":\"SHOP1\""));
    }

    @Test
    public void settlementNeedsAddressThenPlacesOrderForPayCode() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("SHOP1");
        backend.put("POST", "/order-manage/apis/valetOrder/preConfirmOrder", OK + "{\"shopId\":\"SHOP1\",\"shopName\":\"My shop\",\"orginalAmount\":13,"
                + "\"deliveryTypeList\":[{\"typeCode\":1,\"defaultOption\":1},{\"typeCode\":3}],"
                + "\"orderProductInfoList\":[{\"productName\":\"Green tea\",\"quantity\":2,\"price\":3.5,\"skuId\":\"s1\"},{\"productName\":\"Oolong\",\"quantity\":1,\"price\":6,\"skuId\":\"s2\"}]}}");
        backend.put("POST", "/order-manage/apis/valetOrder/insertOrUpdate", OK + "{\"orderId\":\"V9\"}}");
        Activity settle = Session.open(BehalfSettlementActivity.class, new Intent().putExtra("params", "{\"shopId\":\"SHOP1\"}"));
        Session.settle(10);
        // Submitting before an address is chosen only shows a toast; the first insertOrUpdate body
        // checked later already carries an address.
        Session.tap(settle.findViewById(R.id.tv_summit));
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());

        // Tapping the address row starts a picker. The test answers it with a ReceiveAddressBean
        // in the bean extra.
        Session.tap(settle.findViewById(R.id.rl_address));
        ReceiveAddressBean address = new ReceiveAddressBean();
        address.setReceiveId("A7");
        address.setReceiveName("Li Lei");
        address.setPhone("13800138000");
        address.setDetailAddress("1 Main St");
        address.setProvince("广东");
        address.setCity("深圳");
        address.setArea("南山");
        // getNextStartedActivity consumes the picker intent, so the call after the product-list
        // tap returns that screen's intent.
        shadowOf(settle).receiveResult(shadowOf(settle).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("bean", address));
        Session.settle(10);
        View screen = settle.getWindow().getDecorView();
        Session.tap(Session.shown(screen, R.id.rl_product_list));
        Intent products = shadowOf(settle).getNextStartedActivity();
        assertEquals(ShopProductListActivity.class.getName(), products.getComponent().getClassName());
        // The products extra is a serializable list holding both products from preConfirmOrder.
        assertEquals(2, ((List<?>) products.getSerializableExtra("products")).size());
        // defaultOption 1 on typeCode 1 pre-checks the delivery button. Picking cb_ziti instead
        // makes logisticsType 3, the typeCode of the second entry.
        assertTrue("the server's default is delivery", ((RadioButton) Session.shown(screen, R.id.cb_peisong)).isChecked());
        Session.tap(Session.shown(screen, R.id.cb_ziti));
        Session.tap(settle.findViewById(R.id.tv_summit));
        Session.settle(10);
        String body = backend.requests("/order-manage/apis/valetOrder/insertOrUpdate").get(0).body;
        // Each product goes out as skuId and qty, with qty taken from the answer's quantity field.
        assertTrue(body, body.contains("\"receiveId\":\"A7\"") && body.contains("{\"skuId\":\"s2\",\"qty\":1}") && body.contains("\"shopId\":\"SHOP1\""));
        assertTrue("现场自提 chosen: " + body, body.contains("\"logisticsType\":3"));
        // After insertOrUpdate answers V9, the screen opens the pay code screen with that order
        // id.
        Intent pay = shadowOf(settle).getNextStartedActivity();
        assertEquals(PayQrCodeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("V9", pay.getStringExtra("orderId"));
    }

    @Test
    public void searchPageNeedsKeywordThenOpensResult() throws Exception {
        // No backend is stubbed; the empty-keyword check happens on the device.
        Activity search = Session.open(BehalfSearchActivity.class, new Intent());
        EditText keyword = search.findViewById(R.id.edit_global_search);
        // A keyword of only spaces counts as empty: it gives the toast and starts nothing.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        keyword.setText("tea");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(BehalfSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tea", next.getStringExtra("keyword"));
    }

    @Test
    public void goPayShowsTheDefaultDeliveryWhenAnotherTypeFollows() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The amount 20 equals 18 for products plus 2 freight and is expected as ¥20.00. The
        // default delivery type is expected to show its logistics label even though a second type
        // follows.
        backend.put("POST", "/life-h2h/order/apis/unity/v3/order/valetOrder", OK + "{\"amount\":20,\"totalProductAmount\":18,\"totalFreight\":2,"
                + "\"shopList\":[{\"shopName\":\"My shop\",\"deliveryTypes\":[{\"typeCode\":1,\"defaultOption\":1},{\"typeCode\":3}],"
                + "\"products\":[{\"productName\":\"Green tea\",\"quantity\":2,\"price\":9}]}]}}");
        // Stores a default-constructed CacheInfo in the config cache before the screen opens.
        new com.eldatia.mobile_mall.databases.business.CacheConfigOperation().cacheConfig(new com.torsanix.model.common_entity.CacheEntity.CacheInfo());
        Activity pay = Session.open(BehalfGoPayActivity.class, new Intent().putExtra("orderId", "V1"));
        Session.settleUntil(() -> String.join("|", StartApp.texts(pay.getWindow().getDecorView())).contains("My shop"), 100);
        List<String> texts = StartApp.texts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("物流") && texts.contains("¥20.00"));
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v3/order/valetOrder").get(0).body.contains("V1"));
    }

    @Test
    public void searchResultAddsTheChosenSkuToTheCart() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("SHOP1");
        String add = "/order-manage/apis/unity/v1/car/addCart";
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByMyself", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Green tea\",\"price\":3.5}]}}");
        backend.put("POST", "/commodityInfo/api/v1/mobile/detailFast", OK + "{\"productId\":\"p1\",\"productName\":\"Green tea\","
                + "\"showPrice\":3.5,\"stock\":9,\"saleType\":1,\"saleattr\":[{\"key\":\"规格\",\"value\":[\"500g\"]}],"
                + "\"skus\":[{\"key\":\"500g\",\"value\":{\"skuId\":\"s1\",\"priceId\":\"pr1\",\"stock\":9,\"price\":3.5,\"attrValueDesc\":[\"500g\"]}}]}}");
        // The addCart answer's data is an empty string.
        backend.put("POST", add, OK + "\"\"}");
        Activity result = Session.open(BehalfSearchResultActivity.class, new Intent().putExtra("keyword", "tea"));
        androidx.recyclerview.widget.RecyclerView list = result.findViewById(R.id.RecyclerView);
        // Waits until the result list has bound at least one row before tapping it.
        Session.settleUntil(() -> list.getChildCount() > 0, 100);

        // Tapping the product is expected to bring up the buy dialog, using the stubbed detailFast
        // answer. If it doesn't, the assertion message prints every recorded request.
        Session.tap(list.getChildAt(0));
        Session.settleUntil(() -> buyDialog() != null, 100);
        assertTrue(backend.requests().toString(), buyDialog() != null);
        Session.tap(buyDialog().findViewById(R.id.btn_add_to_cart));
        Session.settleUntil(() -> !backend.requests(add).isEmpty(), 100);
        String body = backend.requests(add).get(0).body;
        // quantity 1 is the dialog's starting count. skuId and priceId come from the single entry
        // in skus.
        assertTrue(body, body.contains("\"shopId\":\"SHOP1\"") && body.contains("\"skuId\":\"s1\"")
                && body.contains("\"priceId\":\"pr1\"") && body.contains("\"quantity\":1"));
        result.finish();
    }

    @Test
    public void pickupCodeOfAnotherSiteOpensWithoutTheSession() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String code = "https://pickup.example/take.html?action=qrCode&code=67487";
        Activity orders = Session.open(BehalfOrderListActivity.class, new Intent());
        // Camera permission is granted before the scan button is tapped, so the scan path can run
        // in the test.
        shadowOf(orders.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Session.tap(orders.findViewById(R.id.search));
        Session.scan(orders, code);
        // The scanned URL from another site is passed unchanged in the url extra of the next
        // screen.
        assertEquals(code, shadowOf(orders).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Walks Robolectric's shown dialogs in order and returns the first ProductBuyDialog still
     * showing, or null. The settleUntil loops poll this null.
     */
    private static android.app.Dialog buyDialog() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.eldatia.mobile_mall.dialog.ProductBuyDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
