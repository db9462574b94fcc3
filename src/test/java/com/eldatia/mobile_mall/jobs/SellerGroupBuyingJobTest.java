/*
 * Drives the seller's group-buying screens against a stubbed backend: each test starts and clears
 * BackendStub, signs in or sets the shop id on the UserOperation singleton, registers canned JSON
 * answers per method and path, opens a screen, lets pending work run through Session.settle or
 * settleUntil, and then checks the texts under the decor view and the request bodies the backend
 * recorded. Recorded requests are read by path and index, so each assertion depends on the order
 * in which a screen issues its calls. The shop id lives in that singleton, so any test that relies
 * on it sets it itself.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.seller_manager.activity.GroupBuyingActivity;
import com.eldatia.mobile_mall.module.collage.dialog.GroupShareDialog;

import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingProductV2Activity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerGroupShopingOrderDetailActivity;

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

/** Job 34: the seller's group-buying activities, deleting one, and a group-buy order's detail. */
@RunWith(MallTestRunner.class)
public class SellerGroupBuyingJobTest {

    /**
     * Path of the seller's activity list; it is used both to register the answer and to read back
     * the recorded request.
     */
    private static final String LIST = "/mallapi/api/mobile/groupon/searchPromotion";

    @Test
    public void activitiesAreListedAndOneIsDeleted() throws Exception {
        // The later reads by index from 0 assume this backend holds no requests from earlier
        // tests.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Two activities are answered, with G1 first; the delete step later expects G1, so the
        // first delete button found must belong to the first element of this array.
        backend.put("POST", LIST, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"actvityId\":\"G1\",\"productName\":\"Green tea\",\"groupShopBuyCount\":2,\"groupShopRule\":\"3\",\"maxGroupCount\":5,"
                + "\"groupShopValidTime\":\"1\",\"groupShopDate\":\"2024-01-01~2024-01-09\",\"groupShopStatus\":1,\"originalPrice\":\"6.00\"},"
                + "{\"actvityId\":\"G2\",\"productName\":\"Rice\",\"groupShopBuyCount\":1,\"groupShopRule\":\"2\",\"maxGroupCount\":9,"
                + "\"groupShopValidTime\":\"2\",\"groupShopDate\":\"2024-02-01~2024-02-09\",\"groupShopStatus\":1,\"originalPrice\":\"12.00\"}]}");
        backend.put("POST", "/mallapi/api/mobile/groupon/deletePromotion", "{\"result\":\"000\",\"desc\":\"ok\"}");

        Activity groups = Session.open(GroupBuyingActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(groups.getWindow().getDecorView());
        // Worked mapping from the JSON: groupShopBuyCount 2 gives "用户限购数量：2", groupShopRule "3"
        // gives "拼团规则：≥3人成团", groupShopValidTime "1" gives "参团有效时间：1天", and groupShopDate follows
        // its prefix unchanged.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "用户限购数量：2", "拼团规则：≥3人成团", "最大开团数：5",
                "参团有效时间：1天", "活动时间：2024-01-01~2024-01-09", "Rice", "最大开团数：9")));
        // With rows loaded, the list's placeholder text must not be on screen.
        assertFalse(texts.contains("暂无拼团活动"));
        // The first page is requested as startPage "1", sent as a JSON string rather than a
        // number.
        assertTrue(backend.requests(LIST).get(0).body.contains("\"startPage\":\"1\""));
        // No confirmation step stands between this click and the delete request that is asserted
        // after settling.
        Session.shown(groups.getWindow().getDecorView(), R.id.tv_delete).performClick();
        Session.settle(10);
        // The activity's id travels under the key promotionId, not under the key it had in the
        // list answer.
        assertEquals("G1", new JSONObject(backend.requests("/mallapi/api/mobile/groupon/deletePromotion").get(0).body).getString("promotionId"));
        List<String> after = StartApp.texts(groups.getWindow().getDecorView());
        // The list stub still answers with both activities, so "Green tea" can only be absent if
        // the screen removes the row itself instead of showing a fresh list.
        assertFalse(after.toString(), after.contains("Green tea"));
        assertTrue(after.toString(), after.contains("Rice"));
    }


    @Test
    public void groupBuyOrderDetailShowsLogisticsAndConfirms() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String info = "/life-h2h/order/apis/unity/v1/order/grouponInfo";
        // One order in status "100", which the screen shows as "待收货" with a "确认收货" action; the
        // second product has a skuDesc and the first does not.
        backend.put("POST", info, "{\"result\":\"000\",\"data\":{\"orderId\":\"T5\",\"orderStatus\":\"100\",\"shopName\":\"Tea Shop\",\"amount\":\"16.00\","
                + "\"products\":[{\"productName\":\"Green tea\",\"price\":4,\"quantity\":2},{\"productName\":\"Rice\",\"skuDesc\":\"5kg\",\"price\":8,\"quantity\":1}],"
                + "\"receiver\":\"Li Lei\",\"phone\":\"13800000000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"area\":\"南山区\",\"address\":\"科技路1号\"}}");
        // The logistics answer is a plain string in data, shown after the "物流：" prefix.
        backend.put("POST", "/life-mobile-h5/apis/v1/order/logistics", "{\"result\":\"000\",\"data\":\"已签收\"}");
        backend.put("POST", "/life-h2h/order/apis/unity/v2/order/confirmReceipt", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderId\":\"T5\"}}");

        Activity detail = Session.open(SellerGroupShopingOrderDetailActivity.class, new Intent().putExtra(SellerGroupShopingOrderDetailActivity.EXTRA_ORDER_ID, "T5"));
        // The logistics are asked for once the order's answer has come.
        Session.settleUntil(() -> StartApp.texts(detail.getWindow().getDecorView()).contains("物流：已签收"), 150);
        List<String> texts = StartApp.texts(detail.getWindow().getDecorView());
        // Products are joined by newlines, each as name, optional skuDesc and price to two
        // decimals with the quantity: price 4 and quantity 2 give "Green tea  ¥4.00 x2". The
        // address is province, city, area and street concatenated with no separators.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea  ¥4.00 x2\nRice  5kg  ¥8.00 x1", "收货人：Li Lei  13800000000",
                "收货地址：广东省深圳市南山区科技路1号", "物流：已签收", "待收货", "确认收货")));
        // Confirming receipt sends the order id taken from the detail answer.
        Session.tap(detail.findViewById(R.id.tv_confirm_receive));
        Session.settle(10);
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v2/order/confirmReceipt").get(0).body.contains("T5"));
        // Exactly two detail requests are expected: the one made on opening plus a reload after
        // the confirm succeeds.
        assertEquals(2, backend.requests(info).size());
    }

    @Test
    public void platformGroupBuysNotStartedAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The shop id is set before the screen opens because the first request already carries it
        // as shopId.
        UserOperation.getInstance().setShopId("S88");
        String path = "/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions";
        // Mapping checked below: buyPrice becomes "单买价格", activityPrice becomes "拼团价格" and
        // rule.peopleGrouponNum becomes "成团人数:≥N人成团".
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"activityId\":\"G1\",\"activityPrice\":\"4.00\",\"buyPrice\":\"5.00\",\"productId\":\"P1\",\"productName\":\"Green tea\","
                + "\"rule\":{\"id\":1,\"effectiveDay\":1,\"peopleGrouponNum\":3,\"purchaseNum\":2}},"
                + "{\"activityId\":\"G2\",\"activityPrice\":\"9.00\",\"buyPrice\":\"10.50\",\"productId\":\"P2\",\"productName\":\"Rice\","
                + "\"rule\":{\"id\":2,\"effectiveDay\":2,\"peopleGrouponNum\":2,\"purchaseNum\":1}}]}");

        Activity products = Session.open(GBuyingProductV2Activity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(products.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "单买价格:¥5.00", "拼团价格:¥4.00", "成团人数:≥3人成团",
                "Rice", "拼团价格:¥9.00", "成团人数:≥2人成团")));
        JSONObject asked = new JSONObject(backend.requests(path).get(0).body);
        assertEquals("S88", asked.getString("shopId"));
        // The first tab opened by default asks for status "0".
        assertEquals("0", asked.getString("status"));
        // Tapping a product row starts the product detail screen; it is checked by class name as a
        // string, since Robolectric only records the started intent.
        Session.tap(Session.shown(products.getWindow().getDecorView(), R.id.rl_product_container));
        assertEquals("com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity",
                org.robolectric.Shadows.shadowOf(products).getNextStartedActivity().getComponent().getClassName());
        Session.tap(products.findViewById(R.id.tv_gbuy_started)); // the started tab, where its word shows
        Session.settle(10);
        // Index 1 is the request made by the tab switch; it asks for status "1".
        assertEquals("1", new JSONObject(backend.requests(path).get(1).body).getString("status"));
    }

    @Test
    public void pickedProductGoesToTheReleaseScreenWithItsRules() throws Exception {
        // No sign-in here; this screen's requests are checked only for the shop id set on the next
        // line.
        BackendStub backend = BackendStub.start().clear();
        UserOperation.getInstance().setShopId("S88");
        backend.put("POST", "/mallapi/api/mobile/groupon/searchPromotionProducts", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"productId\":\"P1\",\"productName\":\"Green tea\",\"buyPrice\":\"5.00\",\"settlePrices\":[]},"
                + "{\"productId\":\"P2\",\"productName\":\"Rice\",\"buyPrice\":\"10.50\",\"settlePrices\":[]}]}");
        // The rule list is fetched with GET; its first entry, "2人团", is the one expected on the
        // release screen.
        backend.put("GET", "/mallapi/api/mobile/groupon/listRuleConfigs", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"desc\":\"2人团\",\"groupShopRule\":2,\"ruleId\":\"R2\"},{\"desc\":\"3人团\",\"groupShopRule\":3,\"ruleId\":\"R3\"}]}");

        Activity pick = Session.open(com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingProductActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(pick.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "单买价格:  ¥5.00", "Rice", "单买价格:  ¥10.50")));
        assertEquals("S88", new JSONObject(backend.requests("/mallapi/api/mobile/groupon/searchPromotionProducts").get(0).body).getString("shopId"));
        // Confirming with nothing checked only shows a toast, and no screen is started.
        Session.tap(pick.findViewById(R.id.btn_ok));
        assertEquals("请先选择商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // findViewById returns the first cb_check in the hierarchy, which is the first product's.
        Session.tap(pick.findViewById(R.id.cb_check)); // the first product
        Session.tap(pick.findViewById(R.id.btn_ok));
        Intent next = org.robolectric.Shadows.shadowOf(pick).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the release screen is
        // built from that intent by hand.
        Activity release = org.robolectric.Robolectric.buildActivity(
                com.eldatia.mobile_mall.module.seller_manager.activity.GBuyingProductManagerActivity.class, next).setup().get();
        Session.settle(10);
        List<String> shown = StartApp.texts(release.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Green tea", "2人团")));
        // Only the checked product is passed on; the unchecked one must not appear.
        assertFalse(shown.toString(), shown.contains("Rice"));
    }

    @Test
    public void openingAGroupWithoutCountdownShowsTheShareDialog() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("S88");
        // The storage permission is granted up front, so no permission prompt can stand between
        // the tap and the share dialog.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.put("POST", "/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"activityId\":\"G1\",\"activityPrice\":\"4.00\",\"buyPrice\":\"5.00\",\"productId\":\"P1\",\"productName\":\"Green tea\","
                + "\"rule\":{\"id\":1,\"effectiveDay\":1,\"peopleGrouponNum\":3,\"purchaseNum\":2}}]}");
        // The group is opened; its share info has no countdown (no sale earning area).
        backend.put("POST", "/mallapi/api/mobile/groupon/saveAndSharePromotion", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"shareInfo\":{\"shareTitle\":\"Green tea\"},\"activityInfo\":{\"productName\":\"Green tea\",\"activityId\":\"G1\"}}}");

        Activity products = Session.open(GBuyingProductV2Activity.class, new Intent());
        Session.settleUntil(() -> StartApp.texts(products.getWindow().getDecorView()).contains("Green tea"), 100);
        // Tapping the row's open-group button makes the save-and-share request whose answer is
        // registered above.
        Session.tap(Session.shown(products.getWindow().getDecorView(), R.id.btn_play_group));
        Session.settleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GroupShareDialog, 100);
        // The dialog must be both of the share type and still showing, not just created.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GroupShareDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void incomeTabTakesAShortPage() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("S88");
        String path = "/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions";
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"activityId\":\"G1\",\"activityPrice\":\"4.00\",\"buyPrice\":\"5.00\",\"productId\":\"P1\",\"productName\":\"Green tea\","
                + "\"rule\":{\"id\":1,\"effectiveDay\":1,\"peopleGrouponNum\":3,\"purchaseNum\":2}}]}");

        Activity products = Session.open(GBuyingProductV2Activity.class, new Intent());
        Session.settleUntil(() -> StartApp.texts(products.getWindow().getDecorView()).contains("Green tea"), 100);
        // Switching to the income tab issues a second search for the same path.
        Session.tap(products.findViewById(R.id.tv_gbuy_income));
        // The income tab's short page answers; its loading dialog closes as the page is taken.
        assertTrue(Session.settleUntil(() -> backend.requests(path).size() == 2
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 100));
        // The income tab asks for status "2".
        assertEquals("2", new JSONObject(backend.requests(path).get(1).body).getString("status"));
        assertTrue(products.findViewById(R.id.tv_gbuy_income).isSelected());
        // A short page must not make the screen finish.
        assertFalse(products.isFinishing());
    }
}
