/*
 * Exercises the product detail screen and the comment list against a stubbed backend. Most tests
 * use the shared DETAIL answer: one product with stock 5, one sale attribute size with 1kg and
 * 2kg, and two SKUs, k1 and k2, each with its own price, stock and price id. Some tests derive
 * variants from it by string replacement, adding recommendations, group-buy fields, or a batch
 * sale type with a second attribute. The flows open the SKU dialog from add-to-cart or buy-now, or
 * from joining a group, and read the dialog's texts. They then check what the cart request or the
 * settlement intent carries.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;

import com.eldatia.mobile_mall.module.comment.activity.CommentListActivity;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: product detail with its SKU dialog, adding to the cart and buying now. */
@RunWith(MallTestRunner.class)
public class ProductDetailJobTest {

    /**
     * k1 costs 12.5 with stock 5, and k2 costs 22 with stock 3. Switching SKU therefore changes
     * price, stock and price id. The substrings "saleType":1, and "list":[] and
     * "stock":5,"price":12.5, are what later tests replace. Editing them here would turn those
     * replacements into no-ops.
     */
    static final String DETAIL = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"product\":{\"productId\":\"p1\","
            + "\"productName\":\"Green Tea Box\",\"shopId\":\"s9\",\"shopName\":\"Tea Shop\",\"stock\":5,\"showPrice\":12.5,"
            + "\"price\":12.5,\"saleType\":1,\"minSale\":1,\"bigPicture\":[],"
            + "\"saleattr\":[{\"key\":\"size\",\"value\":[\"1kg\",\"2kg\"]}],"
            + "\"skus\":[{\"key\":\"1kg\",\"value\":{\"skuId\":\"k1\",\"stock\":5,\"price\":12.5,\"saleType\":\"1\",\"priceId\":\"pr1\",\"minSale\":1,\"attrValueDesc\":[\"1kg\"]}},"
            + "{\"key\":\"2kg\",\"value\":{\"skuId\":\"k2\",\"stock\":3,\"price\":22,\"saleType\":\"1\",\"priceId\":\"pr2\",\"minSale\":1,\"attrValueDesc\":[\"2kg\"]}}]},"
            + "\"promise\":[],\"list\":[]}}";

    @Test
    public void detailShowsProductAndBuys() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", DETAIL);
        // The cart count is stubbed alongside the detail, and addCar answers a new total.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/getTotalCarQty", "{\"result\":\"000\",\"data\":{\"totalQty\":2}}");
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/addCar", "{\"result\":\"000\",\"data\":{\"totalQty\":3}}");

        Intent intent = new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1");
        ProductDetailActivity detail = Session.open(ProductDetailActivity.class, intent);
        Session.settle(15);
        // The product id from the intent extra must be sent in the detail request.
        assertTrue(backend.requests("/commodityInfo/api/v1/mobile/detail").get(0).body.contains("\"productId\":\"p1\""));
        List<String> texts = StartApp.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Green Tea Box"));

        // The first add-to-cart tap opens the SKU dialog listing both sizes. Closing it with
        // iv_close must hide it before a second tap opens it again.
        Session.tap(detail.findViewById(R.id.tv_add_cart));
        Session.settle(3);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        texts = StartApp.texts(dialog);
        assertTrue(texts.toString(), texts.contains("1kg") && texts.contains("2kg"));
        Session.tap(dialog.findViewById(R.id.iv_close));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Session.tap(detail.findViewById(R.id.tv_add_cart));
        Session.settle(3);
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // No size is tapped before adding, and the cart request must still name k1.
        Session.tap(dialog.findViewById(R.id.btn_add_to_cart));
        Session.settle(5);
        String body = backend.requests("/life-h2h/order/apis/unity/v1/car/addCar").get(0).body;
        assertTrue(body, body.contains("k1"));

        // Buy-now opens the dialog again. Its buyNow button must start settlement with k1 in the
        // params.
        Session.tap(detail.findViewById(R.id.tv_buy_now));
        Session.settle(3);
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buyNow));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(O2oSettlementActivity.class.getName(), next.getComponent().getClassName());
        // The whole extras bundle is turned to a string, so the JSON params can be found whatever
        // key holds them.
        assertTrue(next.getStringExtra("params"), String.valueOf(next.getExtras()).contains("\"skuId\":\"k1\""));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the recommendations sit at the foot of the detail
    public void recommendedProductOpensItsDetail() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The second recommendation has activityPrice 18 below its price 20. 18 is the price
        // expected on its row, as ¥18.00.
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", DETAIL.replace("\"list\":[]", "\"list\":["
                + "{\"tPid\":\"r1\",\"tTitle\":\"Oolong Tin\",\"price\":30,\"shopId\":\"s1\"},"
                + "{\"tPid\":\"r2\",\"tTitle\":\"Jasmine Jar\",\"price\":20,\"activityPrice\":18,\"shopId\":\"s2\"}]"));
        ProductDetailActivity detail = Session.open(ProductDetailActivity.class, new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1"));
        Session.settle(15);
        View root = detail.getWindow().getDecorView();
        List<String> texts = StartApp.texts(root);
        assertTrue(texts.toString(), texts.contains("Oolong Tin") && texts.contains("Jasmine Jar") && texts.contains("¥18.00"));
        java.util.ArrayList<View> names = new java.util.ArrayList<>();
        root.findViewsWithText(names, "Jasmine Jar", View.FIND_VIEWS_WITH_TEXT);
        // The title's parent must be lin_body, the row that opens a product. Tapping it opens the
        // detail again with tPid r2 as the product id.
        View row = (View) names.get(0).getParent();
        assertEquals(R.id.lin_body, row.getId());
        Session.tap(row);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r2", next.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID));
    }

    @Test
    public void groupBuyProductShowsItsTeamAndStartsOne() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Group-buy fields are inserted after saleType: grouponSaleType 17, with peopleGrouponNum
        // 3 and activitySales 7. These become the 3-person team label and the count of 7 sold.
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", DETAIL.replace("\"saleType\":1,", "\"saleType\":1,\"grouponSaleType\":\"17\","
                + "\"saleEarningArea\":{\"peopleGrouponNum\":\"3\",\"activitySales\":\"7\",\"currentTime\":1,\"endTime\":60000},"));
        ProductDetailActivity detail = Session.open(ProductDetailActivity.class, new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1"));
        Session.settle(15);
        List<String> texts = StartApp.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("3人团 (≥3人即可成团)") && texts.contains("已拼7件"));
        // The start-group button is revealed before the tap. The started intent must carry
        // productId p1.
        Session.tap(Session.reveal(detail.findViewById(R.id.tv_start_group_buy)));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("p1", next.getStringExtra("productId"));
    }

    @Test
    public void commentListShowsCountsAndComments() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/life-mobile-mall/apis/v1/commodityEvalution/list", "{\"result\":\"000\",\"data\":{\"totalNum\":\"2\","
                + "\"goodCommentNum\":\"1\",\"middleCommentNum\":\"1\",\"badCommentNum\":\"0\",\"picCommentNum\":\"0\",\"commentList\":["
                + "{\"userName\":\"Amy\",\"commentTime\":\"2024-01-02\",\"commentContent\":\"Tasty tea\",\"commentPicList\":[]},"
                + "{\"userName\":\"Bob\",\"commentTime\":\"2024-01-03\",\"commentContent\":\"Fine box\",\"commentPicList\":[]}]}}");

        // filterFlag 0 goes in as a string extra. The request sends startPage as the number 1, not
        // a string.
        Intent intent = new Intent().putExtra("productId", "p1").putExtra("filterFlag", "0");
        CommentListActivity comments = Session.open(CommentListActivity.class, intent);
        Session.settle(15);
        String body = backend.requests("/life-mobile-mall/apis/v1/commodityEvalution/list").get(0).body;
        assertTrue(body, body.contains("\"productId\":\"p1\"") && body.contains("\"startPage\":1"));
        List<String> texts = StartApp.texts(comments.getWindow().getDecorView());
        // The good-comment count of 1 appears in its tab label, and both comment texts appear in
        // the list.
        assertTrue(texts.toString(), texts.contains("好评(1)") && texts.contains("Tasty tea") && texts.contains("Fine box"));
    }

    @Test
    public void detailErrorShowsDesc() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", "{\"result\":\"001\",\"desc\":\"Service busy\"}");
        Session.open(ProductDetailActivity.class, new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1"));
        // A late answer of an earlier test may toast too, so the desc is looked for among the toasts.
        assertTrue(Session.settleUntil(() -> ShadowToast.showedToast("Service busy"), 150));
        // The failure is not retried, so there is only one detail request.
        assertEquals(1, backend.requests("/commodityInfo/api/v1/mobile/detail").size());
    }

    @Test
    public void skuChoiceChangesPriceStockAndCartLine() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", DETAIL);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/addCar", "{\"result\":\"000\",\"data\":{\"totalQty\":3}}");
        ProductDetailActivity detail = Session.open(ProductDetailActivity.class, new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1"));
        Session.settle(15);
        Session.tap(detail.findViewById(R.id.tv_add_cart));
        Session.settle(3);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> chips = new java.util.ArrayList<>();
        // The 2kg chip is found by its text and clicked to pick SKU k2.
        dialog.findViewsWithText(chips, "2kg", View.FIND_VIEWS_WITH_TEXT);
        chips.get(0).performClick();
        Session.settle(2);
        List<String> texts = StartApp.texts(dialog);
        // After the pick, the dialog names the chosen size, shows k2's price 22 as ¥22.00 and
        // shows its stock 3.
        assertTrue(texts.toString(), texts.contains("已选择：\"2kg\"  ") && texts.contains("¥22.00")
                && ((android.widget.TextView) dialog.findViewById(R.id.tv_stock)).getText().toString().startsWith("(库存3"));
        // Starting from 1, plus twice and minus once gives 2 (1+1+1-1).
        Session.tap(dialog.findViewById(R.id.iv_add));
        Session.tap(dialog.findViewById(R.id.iv_add));
        Session.tap(dialog.findViewById(R.id.iv_reduce));
        assertEquals("2", ((android.widget.EditText) dialog.findViewById(R.id.tv_num)).getText().toString());
        Session.tap(dialog.findViewById(R.id.btn_add_to_cart));
        Session.settle(5);
        String body = backend.requests("/life-h2h/order/apis/unity/v1/car/addCar").get(0).body;
        // The cart line must carry k2's sku id and price id, with quantity 2 sent as a string.
        assertTrue(body, body.contains("\"skuId\":\"k2\"") && body.contains("\"priceId\":\"pr2\"") && body.contains("\"quantity\":\"2\""));
    }

    @Test
    public void batchSaleQuantityGoesDownBeforeASkuIsChosen() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Sale type 11 is used, and a colour attribute is put before size. The dialog therefore
        // opens with no SKU chosen.
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", DETAIL.replace("\"saleType\":1,", "\"saleType\":11,")
                .replace("\"saleattr\":[", "\"saleattr\":[{\"key\":\"colour\",\"value\":[\"red\",\"green\"]},"));
        ProductDetailActivity detail = Session.open(ProductDetailActivity.class, new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1"));
        Session.settle(15);
        Session.tap(detail.findViewById(R.id.tv_add_cart));
        Session.settle(3);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.EditText num = (android.widget.EditText) dialog.findViewById(R.id.tv_num);
        // A typed 3 followed by minus must give 2, even though no SKU has been chosen yet.
        num.setText("3");
        Session.tap(dialog.findViewById(R.id.iv_reduce));
        assertEquals("2", num.getText().toString());
    }

    @Test
    public void buyNowAfterAnUnboughtJoinStartsANewGroup() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The group product also gets grouponStock 5, both on the product and on the k1 SKU.
        backend.put("POST", "/commodityInfo/api/v1/mobile/detail", DETAIL.replace("\"saleType\":1,", "\"saleType\":1,\"grouponSaleType\":\"17\",\"grouponStock\":5,"
                + "\"saleEarningArea\":{\"peopleGrouponNum\":\"3\",\"activitySales\":\"7\",\"currentTime\":1,\"endTime\":60000},")
                .replace("\"stock\":5,\"price\":12.5,", "\"stock\":5,\"grouponStock\":5,\"price\":12.5,"));
        ProductDetailActivity detail = Session.open(ProductDetailActivity.class, new Intent().putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "p1"));
        // This waits for the product name to show rather than a fixed step count. The result is
        // not asserted.
        Session.settleUntil(() -> StartApp.texts(detail.getWindow().getDecorView()).contains("Green Tea Box"), 150);

        // Amy's open group t7 is joined (the call that the open-group views' join button makes; their
        // dialogs do not lay out under the host), which opens the SKU dialog; it is closed unbought.
        detail.joinGroup("t7");
        Session.settle(3);
        // The SKU dialog opened by the join is the latest dialog. Closing it must hide it without
        // buying.
        android.app.Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        Session.tap(buy.findViewById(R.id.iv_close));
        assertFalse(buy.isShowing());

        // Buy-now on the group product then starts a group of the buyer's own.
        Session.tap(detail.findViewById(R.id.tv_buy_now));
        Session.settle(3);
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buyNow));
        // Settlement must name k1 and not t7, so the earlier join that was left unbought does not
        // carry into this order.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(O2oSettlementActivity.class.getName(), next.getComponent().getClassName());
        String params = String.valueOf(next.getExtras());
        assertTrue(params, params.contains("\"skuId\":\"k1\"") && !params.contains("t7"));
        detail.finish();
    }
}
