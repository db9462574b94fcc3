/*
 * Tests the shop search screens against a stubbed backend. Each test starts from a cleared stub,
 * registers canned JSON replies by method and path, opens an activity through Session and lets it
 * settle. It then checks the screen texts, the recorded request bodies, the latest toast or the
 * next started activity. The first test chains two screens: clicking a row in the search list
 * produces the intent that is then opened as the shop page. Because of that, the shop page's
 * replies must be registered before the click. A reply whose result is not "000" is expected to
 * surface its desc as a toast.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import android.view.View;

import com.eldatia.mobile_mall.module.shop.activity.ShopActivity;
import com.eldatia.mobile_mall.module.shop.activity.ShopListActivity;

import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: searching shops lists what the server found for the key; a shop opens on its info and asks for its products. */
@RunWith(MallTestRunner.class)
public class ShopsJobTest {

    @Test
    public void shopSearchListsShops() throws Exception {
        // Start from a cleared stub so that only the replies registered below answer this test.
        BackendStub backend = BackendStub.start().clear();
        // Two shops whose names both contain the key; the second, s2, is the one clicked later, so
        // its id is what the shop page's requests must carry.
        backend.put("POST", "/search/api/v1/shop/search", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"shopId\":\"s1\",\"shopName\":\"Tea House\",\"shopType\":\"1\",\"shopProductList\":[],\"shopDiscountList\":[]},"
                + "{\"shopId\":\"s2\",\"shopName\":\"Tea Garden\",\"shopType\":\"1\",\"shopProductList\":[],\"shopDiscountList\":[]}]}");
        // The search key travels in the EXTRA_KEY extra and is expected back as queryString in the
        // search request body.
        ShopListActivity activity = Session.open(ShopListActivity.class,
                new Intent().putExtra(ShopListActivity.EXTRA_KEY, "tea"));
        // The search reply is handled asynchronously, so the text checks only hold after the
        // activity has been given time to settle.
        Session.settle(15);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        // The collected texts are the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(texts.toString(), texts.contains("Tea House") && texts.contains("Tea Garden"));
        assertTrue(backend.requests("/search/api/v1/shop/search").get(0).body.contains("\"queryString\":\"tea\""));

        // Both shop page replies are registered before the click, because the page is opened and
        // settled right after and asks for its info and its products.
        backend.put("POST", "/mallapi/api/mobile/shop/info", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"shopInfo\":{\"shopName\":\"Tea Garden\",\"shopLogo\":\"\",\"status\":\"1\"},\"shopDiscountList\":[]}}");
        backend.put("POST", "/search/api/v2/commodity/searchByShop", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Oolong 250g\",\"price\":58},{\"productId\":\"p2\",\"productName\":\"Jasmine 100g\",\"price\":26}]}}");
        ArrayList<View> names = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text matches; only the
        // s2 row carries this name, so the first match is that row.
        activity.getWindow().getDecorView().findViewsWithText(names, "Tea Garden", View.FIND_VIEWS_WITH_TEXT);
        names.get(0).performClick();
        // Under Robolectric the click only records the intent, so it is read back from the shadow
        // and then opened by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("s2", next.getStringExtra(ShopActivity.SHOP_ID));
        ShopActivity shop = Session.open(ShopActivity.class, next);
        Session.settle(15);
        texts = StartApp.texts(shop.getWindow().getDecorView());
        // The shop name comes from the info reply; "全部商品" is a fixed label of the shop page.
        assertTrue(texts.toString(), texts.contains("Tea Garden") && texts.contains("全部商品"));
        // Both requests must carry s2, showing the id from the intent reached each call.
        assertTrue(backend.requests("/search/api/v2/commodity/searchByShop").get(0).body.contains("\"shopId\":\"s2\""));
        assertTrue(backend.requests("/mallapi/api/mobile/shop/info").get(0).body.contains("\"shopId\":\"s2\""));
        // Only the target class of the started intent is checked, not its extras.
        Session.tap(shop.findViewById(com.eldatia.mobile_mall.R.id.frame_category));
        assertEquals(com.eldatia.mobile_mall.module.shop.activity.ShopCategoryActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopSearchErrorShowsDesc() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // A non-success result code with a desc, which the screen is expected to show verbatim as
        // its latest toast.
        backend.put("POST", "/search/api/v1/shop/search", "{\"result\":\"001\",\"desc\":\"Service busy\"}");
        Session.open(ShopListActivity.class, new Intent().putExtra(ShopListActivity.EXTRA_KEY, "tea"));
        Session.settle(15);
        // Exactly one search request is recorded, so the error reply is not retried.
        assertEquals(1, backend.requests("/search/api/v1/shop/search").size());
        assertEquals("Service busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mallShopSearchListsShopsWithoutEmptyTip() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The second shop's name does not contain the key, so seeing it listed shows the screen
        // lists what the server returned without filtering by the key.
        backend.put("POST", "/search/api/v1/shop/search", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"shopId\":\"s1\",\"shopName\":\"Tea House\",\"shopType\":\"1\",\"shopProductList\":[],\"shopDiscountList\":[]},"
                + "{\"shopId\":\"s2\",\"shopName\":\"Rice Barn\",\"shopType\":\"1\",\"shopProductList\":[],\"shopDiscountList\":[]}]}");
        com.eldatia.mobile_mall.module.shop.activity.MallSearchShopListActivity shops = Session.open(com.eldatia.mobile_mall.module.shop.activity.MallSearchShopListActivity.class,
                new Intent().putExtra(com.eldatia.mobile_mall.module.shop.activity.MallSearchShopListActivity.EXTRA_KEY, "tea"));
        Session.settle(15);
        List<String> texts = StartApp.texts(shops.getWindow().getDecorView());
        // With results present, the empty-result tip must not be on screen.
        assertTrue(texts.toString(), texts.contains("Tea House") && texts.contains("Rice Barn") && !texts.contains("抱歉，没有相关商店"));
        assertTrue(backend.requests("/search/api/v1/shop/search").get(0).body.contains("\"queryString\":\"tea\""));
        // The search box above the list searches again; the arrow beside it goes back.
        Session.tap(shops.findViewById(com.eldatia.mobile_mall.R.id.txt_global_search));
        // The search screen is started for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals(com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity.class.getName(),
                shadowOf(shops).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Session.tap(shops.findViewById(com.eldatia.mobile_mall.R.id.img_search_back));
        // isFinishing shows the back arrow finished the list screen.
        assertTrue(shops.isFinishing());
    }
}
