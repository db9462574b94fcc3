/*
 * Robolectric tests of the category page, the sales-promotion notices and the module second page,
 * each against a cleared backend stub. The second page loads a JSON page description by GET from
 * the path of the extra's URL, builds its title, tabs and floors from it, and may ask further POST
 * endpoints named by those floors. Tests wait with settle or settleUntil, then check drawn texts,
 * recorded request bodies or the next started activity. firstOf finds the first shown view of a
 * given class for the title-image test.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.module_category.ModuleCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: a module's category page lists its categories and shows the picked one's sub-categories. */
@RunWith(MallTestRunner.class)
public class CategoriesJobTest {

    /**
     * Runs without signing in. The first category's sub-categories show at once, and picking
     * another category replaces them.
     */
    @Test
    public void moduleCategoriesShowAndSwitch() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mobile-mall/apis/v1/commodity/queryCategoryListByModule", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"categoryVoList\":["
                + "{\"categoryName\":\"Fruit\",\"categoryList\":[{\"secondCategoryId\":\"31\",\"secondCategoryName\":\"Apples\"},{\"secondCategoryId\":\"32\",\"secondCategoryName\":\"Pears\"}]},"
                + "{\"categoryName\":\"Drinks\",\"categoryList\":[{\"secondCategoryId\":\"41\",\"secondCategoryName\":\"Juice\"}]}]}}");
        ModuleCategoryActivity activity = Session.open(ModuleCategoryActivity.class,
                new Intent().putExtra("moduleId", "m7"));
        Session.settle(15);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Fruit") && texts.contains("Drinks") && texts.contains("Apples") && texts.contains("Pears"));
        // The module id from the extra must be sent in the category request.
        assertTrue(backend.requests("/mobile-mall/apis/v1/commodity/queryCategoryListByModule").get(0).body.contains("\"moduleId\":\"m7\""));

        ListView list = activity.findViewById(R.id.listview);
        // Position 1 is "Drinks", the second entry of categoryVoList.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Session.settle(5);
        texts = StartApp.texts(activity.getWindow().getDecorView());
        // Juice is drawn and Apples is gone, so the right-hand side was replaced, not appended to.
        assertTrue(texts.toString(), texts.contains("Juice") && !texts.contains("Apples"));

        android.view.View juice = Session.shown(activity.getWindow().getDecorView(), R.id.linear_container_one);
        assertEquals("[Juice]", StartApp.texts(juice).toString());
        juice.performClick();
        // The clicked sub-category's secondCategoryId, "41", is passed on as categoryId_three.
        assertEquals("41", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("categoryId_three"));
        Session.tap(activity.findViewById(R.id.linear_search));
        assertEquals(com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity.class.getName(), org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salesPromotionListsNoticesAfterRefresh() throws Exception {
        // Promotion notices arrive on a pull refresh. The notices field is a JSON string, escaped
        // as in the logistics test, and endTime is drawn as the "结束时间：" line asserted below.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String notices = "[{\\\"id\\\":\\\"a1\\\",\\\"title\\\":\\\"Tea week\\\",\\\"content\\\":\\\"20% off\\\",\\\"expired\\\":\\\"0\\\",\\\"startTime\\\":\\\"1767600000000\\\",\\\"endTime\\\":\\\"1767960000000\\\"},"
                + "{\\\"id\\\":\\\"a2\\\",\\\"title\\\":\\\"Rice fair\\\",\\\"content\\\":\\\"Buy 2 get 1\\\",\\\"expired\\\":\\\"0\\\",\\\"startTime\\\":\\\"1767600000000\\\",\\\"endTime\\\":\\\"1767960000000\\\"}]";
        backend.put("POST", "/mallapi/api/notice/listNoticePromotion", "{\"result\":\"000\",\"data\":{\"type\":\"2\",\"maxId\":\"a2\",\"notices\":\"" + notices + "\"}}");
        com.eldatia.mobile_mall.module.common.activity.SalesPromotionActivity sales = Session.open(com.eldatia.mobile_mall.module.common.activity.SalesPromotionActivity.class, new Intent());
        Session.settle(5);
        ((com.lee.pullrefresh.ui.PullToRefreshBase<?>) sales.findViewById(R.id.pullRecyclerView)).doPullRefreshing(false, 0);
        Session.settle(10);
        // The refresh request must carry a maxActivityId key.
        assertTrue(backend.requests("/mallapi/api/notice/listNoticePromotion").get(0).body.contains("maxActivityId"));
        List<String> texts = StartApp.texts(sales.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Tea week") && texts.contains("Buy 2 get 1") && texts.contains("结束时间：2026-01-09"));
    }

    @Test
    public void secondPageShowsTabsRefreshesAndSwitches() throws Exception {
        // The page description gives a title, refresh and search buttons, three tabs and a notice
        // floor. The cart count answer of 4 is the "4" expected on screen.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("GET", "/zos/page1.json", "{\"result\":\"000\",\"data\":{\"headInfo\":{\"titleName\":\"Spring Fair\",\"naTypes\":[\"refresh\",\"search\"]},"
                + "\"channelList\":{\"tabList\":[{\"linkType\":\"normal\"},{\"linkType\":\"category\"},{\"linkType\":\"shopping_car\"}]},"
                + "\"floorList\":[{\"template\":\"notice\",\"annConfig\":{\"noticeList\":[{\"noticeContent\":\"Free shipping over 99\"},{\"noticeContent\":\"New user 10 off\"}]}}]}}");
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/getTotalCarQty", "{\"result\":\"000\",\"data\":{\"count\":4}}");
        backend.put("POST", "/life-mobile-mall/apis/v2/commodity/queryProductCategoryList", "{\"result\":\"000\",\"data\":["
                + "{\"categoryId\":\"c1\",\"categoryName\":\"Rice\"},{\"categoryId\":\"c2\",\"categoryName\":\"Fruit\"}]}");
        com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity page = Session.open(com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity.class,
                new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/page1.json"));
        Session.settle(20);
        List<String> texts = StartApp.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Spring Fair") && texts.contains("Free shipping over 99") && texts.contains("4"));
        Session.tap(page.findViewById(R.id.btn1));
        Session.settle(10);
        // Tapping btn1, the refresh button, fetches the page description a second time.
        assertTrue(backend.requests("/zos/page1.json").size() == 2);
        // The second radio child is the "category" tab, whose page lists the product categories
        // answered above.
        Session.tap(((android.view.ViewGroup) page.findViewById(R.id.rg_container)).getChildAt(1));
        Session.settle(15);
        texts = StartApp.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Rice") && texts.contains("Fruit"));
    }

    @Test
    public void pickupCodeOfAnotherSiteOpensWithoutTheSession() throws Exception {
        // Builds a page whose second tab is a category tab, then scans a code from another site.
        // The scanned URL must be handed on unchanged as the "url" extra.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String code = "https://pickup.example/take.html?action=qrCode&code=67487";
        backend.put("GET", "/zos/scan.json", "{\"result\":\"000\",\"data\":{\"channelList\":{\"tabList\":[{\"linkType\":\"normal\"},{\"linkType\":\"category\"}]},\"floorList\":[]}}");
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/getTotalCarQty", "{\"result\":\"000\",\"data\":{\"count\":4}}");
        backend.put("POST", "/life-mobile-mall/apis/v2/commodity/queryProductCategoryList", "{\"result\":\"000\",\"data\":[{\"categoryId\":\"c1\",\"categoryName\":\"Rice\"}]}");
        com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity page = Session.open(com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity.class,
                new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/scan.json"));
        // Waits until both tabs from the description have been added before tapping the second
        // one.
        Session.settleUntil(() -> ((android.view.ViewGroup) page.findViewById(R.id.rg_container)).getChildCount() == 2, 50);
        Session.tap(((android.view.ViewGroup) page.findViewById(R.id.rg_container)).getChildAt(1));
        Session.settleUntil(() -> StartApp.texts(page.getWindow().getDecorView()).contains("Rice"), 50);
        // The camera permission is granted before the scan button is tapped.
        org.robolectric.Shadows.shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Session.tap(Session.shown(page.getWindow().getDecorView(), R.id.img_scan));
        Session.scan(page, code);
        assertEquals(code, org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void secondPageBottomGridProductWithoutSalesShows() throws Exception {
        // Runs without signing in. The bottom_product floor names its own API, which the stub
        // answers by path, and a product with no sales field must still be drawn.
        BackendStub backend = BackendStub.start().clear();
        backend.put("GET", "/zos/bottom.json", "{\"result\":\"000\",\"data\":{\"channelList\":{\"tabList\":[{\"linkType\":\"activity_product\"}]},"
                + "\"floorList\":[{\"template\":\"bottom_product\",\"api\":\"https://app.mall.example/mallapi/api/activity/bottomProducts\",\"requestParams\":\"{}\",\"style\":\"7\"}]}}");
        backend.put("POST", "/mallapi/api/activity/bottomProducts", "{\"result\":\"000\",\"data\":{\"productList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Green tea\",\"showPrice\":12.5}]}}");
        com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity page = Session.open(com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity.class,
                new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/bottom.json"));
        assertTrue(Session.settleUntil(() -> StartApp.texts(page.getWindow().getDecorView()).contains("Green tea"), 50));
        // The floor's first request asks for page "1".
        assertTrue(backend.requests("/mallapi/api/activity/bottomProducts").get(0).body.contains("\"startPage\":\"1\""));
    }

    @Test
    public void secondPageTitleImageWithoutAdsIgnoresTap() throws Exception {
        // A title image with an empty adsList must ignore taps: the notice below stays drawn and
        // no screen is started.
        BackendStub backend = BackendStub.start().clear();
        backend.put("GET", "/zos/title.json", "{\"result\":\"000\",\"data\":{\"channelList\":{\"tabList\":[{\"linkType\":\"normal\"}]},"
                + "\"floorList\":[{\"template\":\"act_title\",\"width\":750,\"height\":100,\"adsList\":[]},"
                + "{\"template\":\"notice\",\"annConfig\":{\"noticeList\":[{\"noticeContent\":\"Free shipping over 99\"}]}}]}}");
        com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity page = Session.open(com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity.class,
                new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/title.json"));
        assertTrue(Session.settleUntil(() -> firstOf(page.getWindow().getDecorView(), com.eldatia.mobile_mall.module.second_page.wdiget.TitleImageView.class) != null, 50));
        Session.tap(firstOf(page.getWindow().getDecorView(), com.eldatia.mobile_mall.module.second_page.wdiget.TitleImageView.class));
        Session.settle(5);
        assertTrue(StartApp.texts(page.getWindow().getDecorView()).contains("Free shipping over 99"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
    }

    /**
     * Searches depth-first and returns the first view of the given type that is shown. A hidden
     * match is passed over, but its children are still searched. Returns null when nothing
     * matches.
     */
    private static <T> T firstOf(android.view.View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = firstOf(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void secondPageTabRefusedAnswerOffersRetry() throws Exception {
        // The host page's single tab links to its own description. The first answer, result "500",
        // must show the reload button; after the answer is replaced, reload must draw the tab's
        // notice floor.
        BackendStub backend = BackendStub.start().clear();
        backend.put("GET", "/zos/host.json", "{\"result\":\"000\",\"data\":{\"channelList\":{\"tabList\":[{\"linkType\":\"normal\",\"link\":\"https://img2.mall.example/zos/tab.json\"}]},\"floorList\":[]}}");
        backend.put("GET", "/zos/tab.json", "{\"result\":\"500\",\"desc\":\"busy\"}");
        com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity page = Session.open(com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity.class,
                new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/host.json"));
        assertTrue(Session.settleUntil(() -> Session.shown(page.getWindow().getDecorView(), R.id.txt_reload) != null, 50));
        backend.put("GET", "/zos/tab.json", "{\"result\":\"000\",\"data\":{\"floorList\":[{\"template\":\"notice\",\"annConfig\":{\"noticeList\":[{\"noticeContent\":\"Free shipping over 99\"}]}}]}}");
        Session.tap(Session.shown(page.getWindow().getDecorView(), R.id.txt_reload));
        assertTrue(Session.settleUntil(() -> StartApp.texts(page.getWindow().getDecorView()).contains("Free shipping over 99"), 50));
    }
}
