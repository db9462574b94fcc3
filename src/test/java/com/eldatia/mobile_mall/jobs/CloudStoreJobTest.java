/*
 * Robolectric tests that drive the cloud-store search result screen and the direct-sales product
 * list against a stubbed backend, checking both the texts shown and the JSON the screens post.
 * Each test clears the shared BackendStub, registers canned answers by method and path, opens the
 * screen, then advances with Session.settle until the answers are drawn. The search tests seed a
 * stored latitude and longitude through locatedApp and then hand a fix to the LocationUtils
 * singleton. The first recorded search body shows which place was sent: the fix's coordinates when
 * it carries them, the stored ones for a bare fix. Screens built by hand are paused, stopped and
 * destroyed at the end of their test.
 */
package com.eldatia.mobile_mall.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldatia.mobile_mall.module.cloud_store.activity.CloudStoreSearchResultActivity;

import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.utils.LocationUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: searching the cloud stores for a key lists the stores found with their first product. */
@RunWith(MallTestRunner.class)
public class CloudStoreJobTest {

    /**
     * Path of the store search request; the stub answers it, and the tests read back the body of
     * its first recorded request.
     */
    private static final String SEARCH = "/search/api/v1/cloudstore/allAppIndex";

    /** The app with the location permissions granted and a place stored, which the search sends. */
    private static Application locatedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location permissions are granted on the shadow application, so
        // permission checks made against it pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The keys are used exactly as written; fixWithoutPlaceNameStillListsStores expects this
        // 30.5 to reach the request when the fix carries no coordinates.
        ConfigOperation.getInstance().getTinyDB().putString("common_latitude", "30.5");
        ConfigOperation.getInstance().getTinyDB().putString("common_lontitude", "114.3");
        return app;
    }

    @Test
    public void searchResultListsStores() throws Exception {
        // start() gives the shared stub, and clear() is relied on to leave nothing from earlier
        // tests, so that requests(SEARCH).get(0) below is this test's own first search.
        BackendStub backend = BackendStub.start().clear();
        com.eldatia.mobile_mall.databases.business.UserOperation.getInstance().setUserId(""); // signed out, whatever an earlier test left
        // Two stores with one product each; only the first carries commonShareInfo, and its share
        // icon is the one tapped below. Prices 5 and 10.5 are expected back as "¥ 5.00" and "¥
        // 10.50", with two decimals and a space after the sign.
        backend.put("POST", SEARCH, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"total\":\"2\",\"shopInfoList\":["
                + "{\"shopId\":\"S1\",\"shopName\":\"Tea House\",\"distanceStr\":\"1.2km\",\"shopType\":\"1\",\"commonShareInfo\":{\"shareTitle\":\"Tea House\"},"
                + "\"shopProductList\":[{\"productId\":\"P1\",\"productName\":\"Green tea\",\"showPrice\":5}]},"
                + "{\"shopId\":\"S2\",\"shopName\":\"Rice Store\",\"distanceStr\":\"800m\",\"shopType\":\"1\","
                + "\"shopProductList\":[{\"productId\":\"P2\",\"productName\":\"Rice\",\"showPrice\":10.5}]}]}}");

        Application app = locatedApp();

        StartApp.install();
        // The key extra "tea" is both the term posted as queryString and a text the screen must
        // show; setup() runs the activity through create, start and resume.
        ActivityController<CloudStoreSearchResultActivity> screen = Robolectric.buildActivity(CloudStoreSearchResultActivity.class,
                new Intent().setClassName(app, CloudStoreSearchResultActivity.class.getName()).putExtra("key", "tea").putExtra("search_type", "1")).setup();
        Activity result = screen.get();
        Session.settle(2);
        // The device's fix, as the map SDK hands it to the shared locator.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.6);
        fix.setLongitude(114.4);
        fix.setPoiName("Central Square");
        fix.setProvince("Hubei");
        fix.setCity("Wuhan");
        fix.setDistrict("Jiangan");
        // The fix goes straight into the singleton's listener method, as the map SDK would call
        // it; the request checked below carries 30.6 and Wuhan from this fix rather than the
        // stored 30.5.
        LocationUtils.getInstance().onLocationChanged(fix);
        Session.settle(10);
        // Copied into a mutable list because the second store's texts are added after scrolling.
        List<String> texts = new java.util.ArrayList<>(StartApp.texts(result.getWindow().getDecorView()));
        Session.tap(Session.shown(result.getWindow().getDecorView(), com.eldatia.mobile_mall.R.id.iv_share)); // first store's share, signed out
        // getNextStartedActivity takes the latest started intent off the shadow's queue, so it
        // must be read before anything else starts an activity.
        assertEquals(com.eldatia.mobile_mall.module.account.user_mag.activity.LoginFirstActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // The pull-to-refresh wrapper holds the RecyclerView; only rows bound so far are in the
        // view tree, which is why the list is scrolled to its last item and read again.
        androidx.recyclerview.widget.RecyclerView list = ((com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView)
                result.findViewById(com.eldatia.mobile_mall.R.id.list_warehouse)).getRefreshableView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the second store, below the first
        Session.settle(1);
        texts.addAll(StartApp.texts(list));
        // containsAll ignores any extra or repeated texts; the term "tea" must be among them as
        // well as both stores, their distances, products and prices.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("tea", "Tea House", "1.2km", "Green tea", "¥ 5.00",
                "Rice Store", "800m", "Rice", "¥ 10.50")));
        // Only the first recorded search is read; its body is JSON carrying the term, the fix's
        // latitude as a string and the city.
        JSONObject asked = new JSONObject(backend.requests(SEARCH).get(0).body);
        assertEquals("tea", asked.getString("queryString"));
        assertEquals("30.6", asked.getString("latitude"));
        assertEquals("Wuhan", asked.getString("city"));
        screen.pause().stop().destroy(); // its presenter leaves the EventBus
    }

    @Test
    public void directSalesProductsAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String path = "/search/api/v1/cloudstore/searchCateCommodity";
        // Here data is a bare product array, not a store list; showPrice 4.0 and 9.0 are expected
        // as "¥4.00" and "¥9.00", with no space after the sign, and marketPrice is not asserted.
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"productId\":\"P1\",\"productName\":\"Green tea\",\"showPrice\":4.0,\"marketPrice\":5.0,\"saleType\":1},"
                + "{\"productId\":\"P2\",\"productName\":\"Rice\",\"showPrice\":9.0,\"marketPrice\":10.5,\"saleType\":1}]}");

        // Opened with an empty intent; no location or sign-in is set up for this screen.
        Activity direct = Session.open(com.eldatia.mobile_mall.module.cloud_store.fragment.DirectSalesProductsActivity.class, new Intent());
        Session.settle(10);
        androidx.recyclerview.widget.RecyclerView list = ((com.eldatia.mobile_mall.base_adapter.recyclerview.PullToRefreshRecyclerView)
                direct.findViewById(com.eldatia.mobile_mall.R.id.refreshRecyclerView)).getRefreshableView();
        List<String> texts = new java.util.ArrayList<>();
        // Each position is scrolled to and settled before reading, so rows bound only when on
        // screen are collected too; duplicates in texts do not affect containsAll.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Session.settle(1);
            texts.addAll(StartApp.texts(list));
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Green tea", "¥4.00", "Rice", "¥9.00")));
        JSONObject asked = new JSONObject(backend.requests(path).get(0).body);
        // The first load asks for page 1 of 20 rows.
        assertEquals("1", asked.getString("startPage"));
        assertEquals("20", asked.getString("pageSize"));
        // The search bar opens the product search screen rather than filtering this list.
        Session.tap(direct.findViewById(com.eldatia.mobile_mall.R.id.fl_search));
        assertEquals(com.eldatia.mobile_mall.module.cloud_store.activity.CloudProductSearchActivity.class.getName(), org.robolectric.Shadows.shadowOf(direct).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fixWithoutPlaceNameStillListsStores() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", SEARCH, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"total\":\"1\",\"shopInfoList\":["
                + "{\"shopId\":\"S2\",\"shopName\":\"Rice Store\",\"distanceStr\":\"800m\",\"shopType\":\"1\"}]}}");
        Application app = locatedApp();
        ActivityController<CloudStoreSearchResultActivity> screen = Robolectric.buildActivity(CloudStoreSearchResultActivity.class,
                new Intent().setClassName(app, CloudStoreSearchResultActivity.class.getName()).putExtra("key", "rice").putExtra("search_type", "1")).setup();
        Session.settle(2);
        LocationUtils.getInstance().onLocationChanged(new AMapLocation("network")); // a fix the map SDK gives without a place name
        // The result of settleUntil is asserted, so the test fails if the store name never shows
        // within the given limit of 50.
        assertTrue(Session.settleUntil(() -> StartApp.texts(screen.get().getWindow().getDecorView()).contains("Rice Store"), 50));
        // The bare fix has no coordinates or place name set, and the request carries the stored
        // 30.5 from locatedApp instead.
        assertEquals("30.5", new JSONObject(backend.requests(SEARCH).get(0).body).getString("latitude"));
        screen.pause().stop().destroy();
    }

    @Test
    public void categoryEntryListsStoresOfThatCategory() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", SEARCH, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"total\":\"1\",\"shopInfoList\":["
                + "{\"shopId\":\"S1\",\"shopName\":\"Tea House\",\"distanceStr\":\"1.2km\",\"shopType\":\"1\"}]}}");
        Application app = locatedApp();
        StartApp.install();
        // No search key is given; the category number and name extras drive the search instead,
        // and C7 is read back below.
        ActivityController<CloudStoreSearchResultActivity> screen = Robolectric.buildActivity(CloudStoreSearchResultActivity.class,
                new Intent().setClassName(app, CloudStoreSearchResultActivity.class.getName()).putExtra("extra_category", "C7")
                        .putExtra("extra_ccategory_name", "Tea").putExtra("search_type", "1")).setup();
        Session.settle(2);
        LocationUtils.getInstance().onLocationChanged(new AMapLocation("network"));
        assertTrue(Session.settleUntil(() -> StartApp.texts(screen.get().getWindow().getDecorView()).contains("Tea House"), 50));
        // optString gives an empty string rather than throwing when the field is absent, so a
        // missing category fails on the comparison with C7.
        assertEquals("C7", new JSONObject(backend.requests(SEARCH).get(0).body).optString("categoryNo1MobileArray"));
        screen.pause().stop().destroy();
    }
}
