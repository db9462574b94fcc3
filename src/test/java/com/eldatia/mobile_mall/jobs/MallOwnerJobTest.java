/*
 * Drives the shop pages and the mall-owner home screen against stubbed backend answers, and checks
 * what they render and what they request. Each test clears BackendStub and refills it with JSON
 * answers keyed by method and path. It then opens an activity through Session and lets queued work
 * run with Session.settle or settleUntil. After that it reads the window's texts through
 * StartApp.texts and the recorded request bodies. Taps go through Session.tap, and the screens
 * they start are read back from the Robolectric shadows rather than run, unless a test opens one
 * itself.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoV2Activity;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoActivity;

import android.Manifest;
import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.module.mall_owner.index.activity.MallOwnerActivity;
import com.eldatia.mobile_mall.utils.LocationUtils;
import org.robolectric.RuntimeEnvironment;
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
import static org.junit.Assert.assertTrue;

/** Job 45: a mall owner's shop page with its home and category fragments. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MallOwnerJobTest {

    /**
     * Envelope shared by the stubs. It stops right after the data key, so each answer appends its
     * data value plus one closing brace for the outer object: an object answer ends in two braces,
     * an array answer in a bracket and then a brace.
     */
    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void shopPageShowsTheShop() throws Exception {
        // Each test starts from cleared stub answers, and the get(0) body checks below take the
        // first recorded call for a path as this test's.
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/mobile/shop/queryShopConfInfo", OK + "{\"shopConfInfoVo\":{\"shopName\":\"Corner Shop\",\"notice\":\"Open late\","
                + "\"shopAddress\":\"1 Main St\",\"phone\":\"02100000000\",\"openTime\":\"08:00-22:00\",\"distanceStr\":\"1.2km\"},"
                + "\"shopInfoExt\":{\"shopBanner\":\"b.png\",\"selfProductStock\":1}}}");
        backend.put("POST", "/search/api/v1/business/getPreferenceCommodityList", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Rye bread\",\"showPrice\":4.5,\"productIcon\":\"r.png\",\"sales\":\"3\"},"
                + "{\"productId\":\"p2\",\"productName\":\"Ice cream\",\"showPrice\":2,\"productIcon\":\"i.png\",\"sales\":\"9\"}]}}");
        backend.put("POST", "/search/api/v2/periphery/shopCategory", OK + "[{\"id\":\"c1\",\"name\":\"Bakery\",\"categories\":[{\"id\":\"c11\",\"name\":\"Bread\",\"icon\":\"b.png\"}]},"
                + "{\"id\":\"c2\",\"name\":\"Frozen\",\"categories\":[{\"id\":\"c21\",\"name\":\"Ice\",\"icon\":\"i.png\"}]}]}");

        // The shop id passed in this intent is what the first two requests must carry, as the body
        // checks below show.
        Activity mall = Session.open(MallInfoV2Activity.class, new Intent().putExtra("shopId", "SHOP3").putExtra("shopType", "1"));
        Session.settle(15);
        List<String> texts = StartApp.texts(mall.getWindow().getDecorView());
        // The distance is matched with a prefix the app puts before distanceStr. A showPrice of 2
        // must come out as the currency sign joined to two decimals, while the 4.5 product is only
        // checked by its name.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Shop", "Open late", "距离1.2km", "Rye bread", "¥2.00")));
        assertTrue(backend.requests("/mallapi/api/mobile/shop/queryShopConfInfo").get(0).body.contains("\"shopId\":\"SHOP3\""));

        // Switching to the category view loads the shop's categories. Only the top-level names are
        // asserted, not the nested Bread and Ice.
        Session.tap(mall.findViewById(R.id.img_mall_category));
        Session.settle(10);
        texts = StartApp.texts(mall.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bakery", "Frozen")));
        assertTrue(backend.requests("/search/api/v2/periphery/shopCategory").get(0).body.contains("\"shopId\":\"SHOP3\""));

        Session.tap(Session.shown(mall.getWindow().getDecorView(), R.id.rel_category)); // Bakery: the shop's goods of that category
        // getNextStartedActivity hands back the intent the tap recorded without running that
        // screen, or null if nothing was started; the assertion message then prints that value.
        Intent search = org.robolectric.Shadows.shadowOf(mall).getNextStartedActivity();
        assertTrue(String.valueOf(search), search != null && search.getComponent().getClassName().endsWith("SearchShopProductResultActivity"));
        // The search bean carries the top-level id c1 of the tapped category, not a nested id such
        // as c11, together with the shop id from the starting intent.
        com.torsanix.model.cloud_shop_entity.CsProductSearchBean bean = (com.torsanix.model.cloud_shop_entity.CsProductSearchBean) search.getSerializableExtra("bean");
        assertEquals("c1", bean.getCategoryId1());
        assertEquals("SHOP3", bean.getShopId());
    }

    @Test
    public void ownerHomeListsTheShopsNearTheLocatedPlace() throws Exception {
        // An empty user id is what this test treats as signed out, and the cart tap at the end
        // depends on it.
        UserOperation.getInstance().setUserId(""); // signed out
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/search/api/v1/periphery/index", OK + "{\"shopTotal\":\"2\",\"mobileShops\":["
                + "{\"shopId\":\"S1\",\"shopName\":\"Bakery One\",\"distanceStr\":\"300m\",\"shopType\":\"7\",\"shopProductList\":[{\"productId\":\"p1\",\"productName\":\"Bun\",\"showPrice\":1.5}]},"
                + "{\"shopId\":\"S2\",\"shopName\":\"Fruit Two\",\"distanceStr\":\"900m\",\"shopType\":\"7\",\"shopProductList\":[]}],"
                + "\"categories\":[{\"id\":\"c1\",\"name\":\"Food\"},{\"id\":\"c2\",\"name\":\"Fruit\"}]}}");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The stored keys keep their spelling as written. The request check below finds 31.23 from
        // the fix delivered later, not this stored 31.2, so the request is built from the
        // delivered fix.
        ConfigOperation.getInstance().getTinyDB().putString("common_latitude", "31.2");
        ConfigOperation.getInstance().getTinyDB().putString("common_lontitude", "121.4");
        Activity owner = Session.open(MallOwnerActivity.class, new Intent());
        Session.settle(5);
        // the location service's answer (no fix can be had here)
        AMapLocation place = new AMapLocation("gps");
        place.setLatitude(31.23);
        place.setLongitude(121.47);
        place.setPoiName("People Square");
        place.setCity("Shanghai");
        // The home screen reacts to this call on the LocationUtils singleton. After it, the
        // periphery index is requested with this fix's latitude and city, and the place's POI name
        // is shown.
        LocationUtils.getInstance().onLocationChanged(place);
        Session.settle(15);
        List<String> texts = StartApp.texts(owner.getWindow().getDecorView());
        // This screen puts a space after the currency sign, so 1.5 shows as "¥ 1.50", unlike the
        // shop page in the first test. The second shop has an empty product list, yet its name
        // still shows.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("People Square", "Food", "Bakery One", "300m", "Bun", "¥ 1.50", "Fruit Two")));
        String body = backend.requests("/search/api/v1/periphery/index").get(0).body;
        // The periphery request sends the coordinates and the city as strings and asks for the
        // first page.
        assertTrue(body, body.contains("\"latitude\":\"31.23\"") && body.contains("\"city\":\"Shanghai\"") && body.contains("\"startPage\":\"1\""));

        // With no user id, the cart tab starts a screen whose class name contains Login instead of
        // the cart.
        Session.tap(owner.findViewById(R.id.tv_tab_cart));
        assertTrue(org.robolectric.Shadows.shadowOf(owner).getNextStartedActivity().getComponent().getClassName().contains("Login"));
        owner.finish();
    }

    @Test
    public void firstShopPageAndOwnerCategoryTab() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/mobile/shop/info", OK + "{\"shopInfo\":{\"shopName\":\"Corner Shop\",\"distanceStr\":\"1.2km\",\"hasProducts\":\"1\",\"userId\":\"U1\"},"
                + "\"notice\":{\"noticeContent\":\"Open late\"},\"shopDiscountList\":[{\"discountContent\":\"10 off 100\"},{\"discountContent\":\"20 off 150\"}]}}");
        backend.put("POST", "/search/api/v2/commodity/searchByPromotion", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Rye bread\",\"showPrice\":4.5},{\"productId\":\"p2\",\"productName\":\"Ice cream\",\"showPrice\":2}]}}");
        backend.put("POST", "/search/api/v1/periphery/category", OK + "[{\"id\":\"c1\",\"name\":\"Bakery\",\"categories\":[{\"id\":\"c11\",\"name\":\"Bread\","
                + "\"categories\":[{\"id\":\"c111\",\"name\":\"Rye\"},{\"id\":\"c112\",\"name\":\"Bun\"}]}]},{\"id\":\"c2\",\"name\":\"Frozen\"}]}");
        backend.put("POST", "/search/api/v1/periphery/index", OK + "{\"mobileShops\":[],\"categories\":[]}}");
        StartApp.install();
        // A controller-built activity needs an explicit component, set here with setClassName.
        // setup() runs create, start and resume before any settling.
        org.robolectric.android.controller.ActivityController<MallInfoActivity> shop = org.robolectric.Robolectric.buildActivity(MallInfoActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MallInfoActivity.class.getName()).putExtra("shopId", "SHOP3").putExtra("shopType", "7")).setup();
        Session.settle(15);
        List<String> texts = StartApp.texts(shop.get().getWindow().getDecorView());
        // Two of the expected labels appear in no stubbed answer, so they come from the page
        // itself. Of the two discounts, only the first is asserted.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Shop", "距离1.2km", "Open late", "10 off 100", "商超预售", "拼团专区", "Rye bread", "Ice cream")));
        assertTrue(backend.requests("/search/api/v2/commodity/searchByPromotion").get(0).body.contains("\"shopId\":\"SHOP3\""));
        // The shop page is taken through the rest of its lifecycle before the owner screen opens.
        shop.pause().stop().destroy();

        Activity owner = Session.open(MallOwnerActivity.class, new Intent());
        Session.tap(owner.findViewById(R.id.tv_tab_category));
        Session.settle(10);
        texts = StartApp.texts(owner.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bakery", "Frozen", "Bread", "Rye", "Bun")));
        // Exactly one category request must result from the tab switch and the settling after it.
        assertTrue(backend.requests("/search/api/v1/periphery/category").size() == 1);
        // The first right-hand container holds the first third-level category under the first
        // second-level one: c111 under Bread under Bakery. It becomes the categoryId_three extra.
        Session.tap(owner.findViewById(R.id.linear_container_one));
        assertEquals("c111", org.robolectric.Shadows.shadowOf(owner).getNextStartedActivity().getStringExtra("categoryId_three"));
        owner.finish();
    }

    @Test
    public void collectTapOnShopPageCollectsTheShop() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/mobile/shop/info", OK + "{\"shopInfo\":{\"shopName\":\"Corner Shop\",\"hasProducts\":\"0\",\"userId\":\"U1\"},\"shopDiscountList\":[]}}");
        // isCollection "0" marks the shop as not yet collected, and that state decides that the
        // tap below adds rather than deletes.
        backend.put("POST", "/mallapi/api/shopcollection/v1/checkOne", OK + "{\"isCollection\":\"0\"}}");
        backend.put("POST", "/mallapi/api/shopcollection/v1/add", "{\"result\":\"000\",\"desc\":\"ok\"}");
        MallInfoActivity shop = Session.open(MallInfoActivity.class, new Intent().putExtra("shopId", "SHOP3").putExtra("shopType", "7"));
        // Waits, up to a limit of 100, for the collection check to be sent, then settles more so
        // its answer is applied before the tap. A tap made earlier would not test the state that
        // answer sets.
        Session.settleUntil(() -> !backend.requests("/mallapi/api/shopcollection/v1/checkOne").isEmpty(), 100);
        Session.settle(5);
        Session.tap(shop.findViewById(R.id.collectionShop)); // not yet collected: the tap collects it
        Session.settleUntil(() -> !backend.requests("/mallapi/api/shopcollection/v1/add").isEmpty(), 100);
        assertTrue(backend.requests("/mallapi/api/shopcollection/v1/add").get(0).body.contains("\"shopId\":\"SHOP3\""));
        // No delete call shows that the not-collected state led only to an add.
        assertTrue(backend.requests("/mallapi/api/shopcollection/v1/delete").isEmpty());
        shop.finish();
    }

    @Test
    public void ownerCategoryWithoutSubcategoriesEmptiesTheRightList() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Frozen has no categories array at all, while Bakery nests Bread with one third-level
        // Rye.
        backend.put("POST", "/search/api/v1/periphery/category", OK + "[{\"id\":\"c1\",\"name\":\"Bakery\",\"categories\":[{\"id\":\"c11\",\"name\":\"Bread\","
                + "\"categories\":[{\"id\":\"c111\",\"name\":\"Rye\"}]}]},{\"id\":\"c2\",\"name\":\"Frozen\"}]}");
        backend.put("POST", "/search/api/v1/periphery/index", OK + "{\"mobileShops\":[],\"categories\":[]}}");
        Activity owner = Session.open(MallOwnerActivity.class, new Intent());
        Session.tap(owner.findViewById(R.id.tv_tab_category));
        // settleUntil returns whether its condition came true within the limit, which is why the
        // result can be asserted.
        assertTrue(Session.settleUntil(() -> StartApp.texts(owner.getWindow().getDecorView()).contains("Rye"), 50));
        // The left category list is the first child of the container with this id. Its child 1 is
        // the second top-level category.
        android.view.ViewGroup left = (android.view.ViewGroup) ((android.view.ViewGroup) owner.findViewById(R.id.preson_normal_ly_zichan)).getChildAt(0);
        Session.tap(left.getChildAt(1)); // Frozen
        // Picking a category without subcategories must clear the right side, so Rye, left over
        // from Bakery, disappears.
        assertTrue(Session.settleUntil(() -> !StartApp.texts(owner.getWindow().getDecorView()).contains("Rye"), 30));
        List<String> texts = StartApp.texts(owner.getWindow().getDecorView());
        // Frozen stays in the left list while Bread, from Bakery, is gone.
        assertTrue(texts.toString(), texts.contains("Frozen") && !texts.contains("Bread"));
        owner.finish();
    }

    @Test
    public void pickupCodeOfAnotherSiteOpensWithoutTheSession() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The scanned text is a link to another site, with its query parameters.
        String code = "https://pickup.example/take.html?action=qrCode&code=67487";
        backend.put("POST", "/search/api/v1/periphery/category", OK + "[{\"id\":\"c1\",\"name\":\"Bakery\"}]}");
        backend.put("POST", "/search/api/v1/periphery/index", OK + "{\"mobileShops\":[],\"categories\":[]}}");
        Activity owner = Session.open(MallOwnerActivity.class, new Intent());
        Session.tap(owner.findViewById(R.id.tv_tab_category));
        Session.settleUntil(() -> StartApp.texts(owner.getWindow().getDecorView()).contains("Bakery"), 50);
        // Camera permission is granted only after the category tab has loaded and before the scan
        // button is tapped.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Session.tap(Session.shown(owner.getWindow().getDecorView(), R.id.img_scan));
        // Session.scan hands the code to the owner screen as a scan result. The started screen's
        // url extra must equal it exactly, so nothing, such as session data, is added to the link.
        Session.scan(owner, code);
        assertEquals(code, org.robolectric.Shadows.shadowOf(owner).getNextStartedActivity().getStringExtra("url"));
        owner.finish();
    }
}
