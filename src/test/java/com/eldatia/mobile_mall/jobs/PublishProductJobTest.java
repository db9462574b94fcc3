/*
 * Drives the shop-manager screens for publishing a product under Robolectric against a stubbed
 * backend. Each test clears the stub, registers canned JSON replies by POST path, opens an
 * activity through Session and runs the main looper with settle calls. It then checks both the
 * text on screen and the request bodies the stub recorded. The category tests step through three
 * list levels and expect one list request per level plus a three-item result. The form tests load
 * a draft from the init reply, see which dialog or screen each field opens, and check which taps
 * reach the save path. assertShownAndDismiss is the shared helper that asserts the newest dialog's
 * type and closes it before the next tap.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductActivity;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductCategoryActivity;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishSuccessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: choosing a product's category, level by level, and publishing a product from its form. */
@RunWith(MallTestRunner.class)
public class PublishProductJobTest {

    /**
     * Both category pickers use this path, and one reply is registered for it, so every level
     * shows the same rows and only the request bodies tell the levels apart.
     */
    private static final String LIST = "/mallapi/api/mobile/category/list";

    @Test
    public void categoryIsChosenThroughThreeLevels() throws Exception {
        // clear() comes first so the requests counted below are only those this test causes.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", LIST, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"categoryId\":\"1\",\"categoryNo\":\"C1\",\"categoryName\":\"Drinks\"},"
                + "{\"categoryId\":\"2\",\"categoryNo\":\"C2\",\"categoryName\":\"Food\"}]}");

        // The shopId extra is expected to reappear in the body of the first list request.
        Activity choose = Session.open(PublishProductCategoryActivity.class, new Intent().putExtra("shopId", "S88"));
        Session.settle(10);
        List<String> texts = StartApp.texts(choose.getWindow().getDecorView());
        // The three level headers and both rows of the stubbed reply must be on screen before any
        // tap.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一级类", "二级类", "三级类", "Drinks", "Food")));
        ListView list = (ListView) choose.findViewById(R.id.categoryListView);
        // Row 0 is always C1/Drinks, since each level gets the same reply. The opening request
        // plus one after each of the first two taps makes three requests; the third tap ends the
        // choice instead of asking again.
        for (int level = 0; level < 3; level++) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            Session.settle(10);
        }
        List<BackendStub.Request> asked = backend.requests(LIST);
        assertEquals(3, asked.size());
        // The top level is asked for with an empty categoryNo, and the next level with the number
        // of the row just tapped.
        assertEquals("", new JSONObject(asked.get(0).body).getString("categoryNo"));
        assertEquals("S88", new JSONObject(asked.get(0).body).getString("shopId"));
        assertEquals("C1", new JSONObject(asked.get(1).body).getString("categoryNo"));
        // Finishing hands back RESULT_OK with the three picked categories under the "categorys"
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(3, ((List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("categorys")).size());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void pickerAsksForEachNextLevel() throws Exception {
        // Runs without signing in; only the list reply is stubbed.
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", LIST, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[{\"categoryId\":\"1\",\"categoryNo\":\"C1\",\"categoryName\":\"Drinks\"}]}");
        Activity picker = Session.open(com.eldatia.mobile_mall.module.shop_manager.activity.SelectCategoryActivity.class, new Intent());
        // Each level has its own ListView. The loop waits up to 100 settle steps for rows, because
        // they appear only after the stubbed reply has been delivered.
        int[] levels = {R.id.lv_one, R.id.lv_two, R.id.lv_three};
        for (int level = 0; level < 3; level++) {
            ListView list = picker.findViewById(levels[level]);
            assertTrue("rows in level " + (level + 1), Session.settleUntil(() -> list.getChildCount() > 0, 100));
            Session.tap(list.getChildAt(0));
        }
        // This picker returns its choice under "list", not "categorys", and is waited on rather
        // than checked at once.
        assertTrue(Session.settleUntil(picker::isFinishing, 50));
        List<BackendStub.Request> asked = backend.requests(LIST);
        assertEquals(3, asked.size());
        // The third request carries C1 because the second level's first row again comes from the
        // same one-row reply.
        assertEquals("C1", new JSONObject(asked.get(2).body).getString("categoryNo"));
        assertEquals(3, ((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("list")).size());
    }

    @Test
    public void draftIsCheckedAndPublished() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String save = "/mallapi/api/mobile/commodity/saveOrUpdate";
        // The draft has two freight templates, two group sizes, two big images, a two-level
        // category and a single setting with stock 30.
        backend.put("POST", "/mallapi/api/mobile/commodity/init", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"settlementPriceRule\":0,\"sharePercentRule\":0,"
                + "\"freightTemplateList\":[{\"id\":\"F1\",\"name\":\"Free delivery\",\"valuationMode\":\"1\"},{\"id\":\"F2\",\"name\":\"By weight\",\"valuationMode\":\"2\"}],"
                + "\"groupNum\":[{\"key\":\"2\",\"value\":\"2人团\"},{\"key\":\"3\",\"value\":\"3人团\"}],\"mobileCommodity\":{\"productName\":\"Green tea\","
                + "\"bigImg\":[\"https://img.mall.example/a.png\",\"https://img.mall.example/b.png\"],\"graphicinformationImg\":[\"https://img.mall.example/c.png\"],"
                + "\"category\":[{\"categoryNo\":\"C1\",\"categoryName\":\"Drinks\"},{\"categoryNo\":\"C11\",\"categoryName\":\"Tea\"}],"
                + "\"marketPrice\":8,\"setting\":[{\"sellPrice\":5.5,\"stock\":30,\"combination\":[\"单品\"]}]}}}");
        backend.put("POST", save, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"productId\":\"P9\",\"shopId\":\"S88\"}}");

        PublishProductActivity form = Session.open(PublishProductActivity.class,
                new Intent().putExtra("shopId", "S88").putExtra("productId", "P9").putExtra("draft", true));
        Session.settle(10);
        List<String> texts = StartApp.texts(form.getWindow().getDecorView());
        // The expected texts come from the draft. "Drinks/Tea" joins the two category names with a
        // slash, marketPrice 8 shows as 8.00, and 9/30 matches the nine characters of "Green tea".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "9/30", "Drinks/Tea", "5.5", "8.00", "30", "Free delivery", "2人团")));
        // Opening the form with a productId loads that product through the init request.
        assertEquals("P9", new JSONObject(backend.requests("/mallapi/api/mobile/commodity/init").get(0).body).getString("productId"));

        // The category, specs, freight and group rule are chosen by tapping where they are shown.
        Session.tap(Session.reveal(form.findViewById(R.id.tv_select_category)));
        // The category field opens the category picker as a new screen, not a dialog.
        // getNextStartedActivity removes this intent, so the later check sees the success screen.
        assertEquals(PublishProductCategoryActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        Session.tap(Session.reveal(form.findViewById(R.id.tv_sku)));
        assertShownAndDismiss(com.eldatia.mobile_mall.dialog.TipDialog.class); // a draft's specs are changed on a computer
        Session.tap(Session.reveal(form.findViewById(R.id.tv_select_freight)));
        assertShownAndDismiss(com.eldatia.mobile_mall.module.shop_manager.widiget.PublishFreightDialog.class);
        Session.tap(Session.reveal(form.findViewById(R.id.tv_select_rule)));
        assertShownAndDismiss(com.eldatia.mobile_mall.module.shop_manager.widiget.PublishGroupRuleDialog.class);

        // Clearing the title makes the form refuse to publish before any request is sent. The
        // toast is shown and the save path stays untouched.
        EditText title = form.findViewById(R.id.ev_title);
        title.setText("");
        Session.tap(form.findViewById(R.id.tv_create));
        Session.settle(2);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(save).isEmpty());

        // With a title back in place, the same tap now reaches the save request.
        title.setText("Green tea 500g");
        Session.tap(form.findViewById(R.id.tv_create));
        Session.settle(10);
        JSONObject sent = new JSONObject(backend.requests(save).get(0).body);
        assertEquals("Green tea 500g", sent.getString("productName"));
        assertEquals("S88", sent.getString("shopId"));
        // Both big images are sent back in the draft's order, so b.png stays second.
        assertEquals(2, sent.getJSONArray("bigImg").length());
        assertEquals("https://img.mall.example/b.png", sent.getJSONArray("bigImg").getString(1));
        assertEquals(30, sent.getJSONArray("setting").getJSONObject(0).getInt("stock"));
        // The sent template is F1, the first in the init list, even though the freight dialog
        // above was dismissed without a pick.
        assertEquals("F1", sent.getJSONObject("freightTemplate").getString("id"));
        // A successful save opens PublishSuccessActivity and finishes the form.
        assertEquals(PublishSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /**
     * Fails with the dialog's string form unless the newest dialog is of the given type and
     * showing. It then dismisses the dialog and idles the main looper so the dismissal is handled
     * before the next tap.
     */
    private static void assertShownAndDismiss(Class<?> type) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        dialog.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void skuValuesAreRemovedAndAddedByTheirCells() throws Exception {
        // The spec screen gets all its data from the intent, so neither a sign-in nor any reply is
        // stubbed.
        BackendStub.start().clear();
        // select is a mutable list. The checks below read colour.select itself, so the test relies
        // on the screen editing this very object.
        com.torsanix.model.shop_entity.CommodityReleaseSku colour = new com.torsanix.model.shop_entity.CommodityReleaseSku();
        colour.name = "颜色";
        colour.select = new java.util.ArrayList<>(java.util.Arrays.asList("Red", "Blue"));
        Activity skus = Session.open(com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductSkuActivity.class, new Intent().putExtra(
                com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductSkuActivity.KEY_DATA, new java.util.ArrayList<>(java.util.Arrays.asList(colour))));
        Session.settle(3);
        android.view.View decor = skus.getWindow().getDecorView();
        assertTrue(StartApp.texts(decor).toString(), StartApp.texts(decor).containsAll(java.util.Arrays.asList("Red", "Blue", "添加")));

        // shown picks the first visible delete icon, which belongs to "Red".
        Session.tap(Session.shown(decor, R.id.iv_del)); // the first value's delete icon
        Session.settle(2);
        assertEquals("[Blue]", colour.select.toString());
        assertTrue(StartApp.texts(decor).toString(), !StartApp.texts(decor).contains("Red"));

        // The add label is found by its text, and its parent, the whole cell, is the view that
        // gets tapped.
        java.util.ArrayList<android.view.View> cells = new java.util.ArrayList<>();
        decor.findViewsWithText(cells, "添加", android.view.View.FIND_VIEWS_WITH_TEXT);
        Session.tap((android.view.View) cells.get(0).getParent()); // the "添加" cell
        Session.settle(2);
        // Tapping the add cell opens a dialog for entering a new spec value.
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(add != null && add.isShowing());
        assertTrue(StartApp.texts(add.getWindow().getDecorView()).toString(), StartApp.texts(add.getWindow().getDecorView()).contains("添加规格值"));
    }

    @Test
    public void categoriesAreSearchedByName() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String path = "/mallapi/api/mobile/category/search";
        // The search reply's data is a list of paths. Each path is an array of categories from the
        // top level down, so "Green tea" sits under "Drinks".
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "[{\"categoryName\":\"Drinks\",\"categoryNo\":\"1\"},{\"categoryName\":\"Green tea\",\"categoryNo\":\"11\"}],"
                + "[{\"categoryName\":\"Gifts\",\"categoryNo\":\"2\"},{\"categoryName\":\"Tea sets\",\"categoryNo\":\"21\"}]]}");

        Activity search = Session.open(com.eldatia.mobile_mall.module.shop_manager.activity.SearchCategoryActivity.class, new Intent());
        // Searching with an empty field only shows a toast and sends no request.
        Session.tap(search.findViewById(R.id.tv_search));
        Session.settle(2);
        assertEquals("请输入搜索关键字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(path).isEmpty());

        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText(" tea ");
        // The keyword is sent trimmed, so " tea " goes out as "tea".
        Session.tap(search.findViewById(R.id.tv_search));
        Session.settle(10);
        assertEquals("tea", new JSONObject(backend.requests(path).get(0).body).getString("queryString"));
        String shown = StartApp.texts(search.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Green tea") && shown.contains("Tea sets"));
    }

    @Test
    public void multiSpecGroupBuyIsCheckedAgainstAllSpecStocks() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String save = "/mallapi/api/mobile/commodity/saveOrUpdate";
        // Two specs have stock 10 (Red) and 20 (Blue), and the group-buy activity asks for stock
        // 15 with a purchase number of 2.
        backend.put("POST", "/mallapi/api/mobile/commodity/init", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"settlementPriceRule\":0,\"sharePercentRule\":0,"
                + "\"freightTemplateList\":[{\"id\":\"F1\",\"name\":\"Free delivery\",\"valuationMode\":\"1\"}],"
                + "\"groupNum\":[{\"key\":\"2\",\"value\":\"2人团\"}],\"mobileCommodity\":{\"productName\":\"Green tea\","
                + "\"bigImg\":[\"https://img.mall.example/a.png\"],\"graphicinformationImg\":[\"https://img.mall.example/c.png\"],"
                + "\"category\":[{\"categoryNo\":\"C1\",\"categoryName\":\"Drinks\"}],\"sku\":[{\"name\":\"颜色\",\"select\":[\"Red\",\"Blue\"]}],"
                + "\"setting\":[{\"sellPrice\":5.5,\"stock\":10,\"combination\":[\"Red\"]},{\"sellPrice\":5.5,\"stock\":20,\"combination\":[\"Blue\"]}],"
                + "\"haveActivity\":true,\"activityPrice\":\"4.5\",\"activityStock\":\"15\",\"purchaseNum\":\"2\"}}}");
        backend.put("POST", save, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"productId\":\"P9\",\"shopId\":\"S88\"}}");

        PublishProductActivity form = Session.open(PublishProductActivity.class,
                new Intent().putExtra("shopId", "S88").putExtra("productId", "P9").putExtra("draft", true));
        Session.settle(10);
        // 15 for the group buy out of 10 Red and 20 Blue in stock.
        Session.tap(form.findViewById(R.id.tv_create));
        // Waits up to 100 steps without asserting, so that a refusal is reported below with the
        // latest toast as the failure message.
        Session.settleUntil(() -> !backend.requests(save).isEmpty(), 100);
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 1, backend.requests(save).size());
        JSONObject sent = new JSONObject(backend.requests(save).get(0).body);
        assertEquals("15", sent.getString("activityStock"));
        // The stock of 15 and both spec settings are sent unchanged in the one save request.
        assertEquals(2, sent.getJSONArray("setting").length());
    }
}
