/*
 * Drives the O2O warehouse screens under Robolectric against a stubbed backend. Each test
 * registers canned JSON answers for the POST paths a screen calls, opens the activity with its
 * intent extras and lets pending work settle. It then checks the texts rendered in the window and
 * the request bodies the screen sent. Navigation is followed by reading the next started intent
 * from the current activity's shadow and opening it as the next screen, so one test walks from the
 * category grid to product results, or from the join page to the audit page. Tests whose screens
 * act for a user call Session.signIn first, and a stored user state such as the warehouse state is
 * set just before a tap to choose which branch that tap takes.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SearchWarehouseProductResultActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseCategoryActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchResultActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.AuditIntegrateStoreActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SpreadQrCodeActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.MatchIntegrateStoreActivity;
import org.robolectric.shadows.ShadowDialog;
import com.amap.api.location.AMapLocation;
import com.eldatia.mobile_mall.module.o2o.index.activity.ChooseAddressActivity;
import com.eldatia.mobile_mall.module.o2o.index.activity.O2oHomeActivity;
import com.eldatia.mobile_mall.utils.LocationUtils;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import android.widget.ListView;
import org.robolectric.RuntimeEnvironment;
import android.Manifest;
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
import static org.robolectric.Shadows.shadowOf;

/** Job 40: a warehouse's categories lead to its products; the O2O search result, the warehouse application state and giving it up. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class O2oWarehouseJobTest {

    /**
     * Holds the shared envelope of a successful answer: result code, description and an open data
     * field. Each caller appends the payload and one closing brace, which is why every stubbed
     * body below ends with an extra brace.
     */
    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void categoriesLeadToProducts() throws Exception {
        // Starts from an emptied stub, so the routes served and the requests read back below are
        // this test's own.
        BackendStub backend = BackendStub.start().clear();
        // Two top-level categories, each with children. The grid click at position 1 below expects
        // c12, the second child of the first category.
        backend.put("POST", "/search/api/h1/category/warehouse", OK + "[{\"id\":\"c1\",\"name\":\"Fruit\",\"categories\":["
                + "{\"id\":\"c11\",\"name\":\"Apples\",\"icon\":\"a.png\"},{\"id\":\"c12\",\"name\":\"Pears\",\"icon\":\"p.png\"}]},"
                + "{\"id\":\"c2\",\"name\":\"Dairy\",\"categories\":[{\"id\":\"c21\",\"name\":\"Milk\",\"icon\":\"m.png\"}]}]}");
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByShop", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Red apple\",\"showPrice\":2.5,\"sales\":\"5\",\"productIcon\":\"r.png\"},"
                + "{\"productId\":\"p2\",\"productName\":\"Green apple\",\"showPrice\":3,\"sales\":\"7\",\"productIcon\":\"g.png\"}]}}");

        // The shop id enters as the shopId extra and must reach the category request body, as the
        // next assertions check.
        Activity category = Session.open(WarehouseCategoryActivity.class, new Intent().putExtra("shopId", "SHOP2"));
        Session.settle(10);
        List<String> texts = StartApp.texts(category.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Fruit", "Dairy", "Apples", "Pears")));
        assertTrue(backend.requests("/search/api/h1/category/warehouse").get(0).body.contains("\"shopId\":\"SHOP2\""));

        GridView grid = category.findViewById(R.id.gridview);
        // Position 1 maps to child category c12, whose id the category screen passes on as the
        // categoryId_three extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals("c12", next.getStringExtra("categoryId_three"));
        // The captured intent is replayed to open the result screen, so the extras the category
        // screen set decide the product query.
        Activity result = Session.open(SearchWarehouseProductResultActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(result.getWindow().getDecorView());
        // The chosen category name shows on the result screen together with both stubbed products.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Pears", "Red apple", "Green apple")));
        String body = backend.requests("/search/api/h1/v4/warehouse/searchByShop").get(0).body;
        // The third-level category id is sent as categoryId3MobileArray, and the shop id kept from
        // the category screen goes with it.
        assertTrue(body, body.contains("\"categoryId3MobileArray\":\"c12\"") && body.contains("\"shopId\":\"SHOP2\""));
    }

    @Test
    public void searchResultAndAuditState() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The search, audit and delete screens below run with a signed-in user.
        Session.signIn(backend);
        backend.put("POST", "/search/api/h1/commodity/search", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Red apple\",\"showPrice\":2.5},"
                + "{\"productId\":\"p2\",\"productName\":\"Green apple\",\"showPrice\":3}]}}");
        // auditState 2, its description and its message are what the audit screen must render.
        // applyId A1 is later sent back in the delete call.
        backend.put("POST", "/mallapi/appsubwarehouse/v1/appWarehouseMarryStatus", OK + "{\"applyId\":\"A1\",\"auditState\":\"2\","
                + "\"auditStateDesc\":\"审核未通过\",\"auditMessage\":\"地址不全\",\"auditTime\":\"2024-01-02\",\"applyAccount\":\"13800138000\","
                + "\"applyIntegrateStoreName\":\"North store\"}}");
        // The delete route answers with only the success code and a description, with no data
        // field.
        backend.put("POST", "/mallapi/appsubwarehouse/v1/delete", "{\"result\":\"000\",\"desc\":\"已放弃\"}");

        // The key extra reaches the search request as queryString.
        Activity result = Session.open(GlobalO2oSearchResultActivity.class, new Intent().putExtra("key", "apple").putExtra("search_type", 1));
        Session.settle(10);
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        // Prices come back as 2.5 and 3 and are shown with a yuan sign and two decimals: 2.5 →
        // ¥2.50 and 3 → ¥3.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Red apple", "¥2.50", "Green apple", "¥3.00")));
        assertTrue(backend.requests("/search/api/h1/commodity/search").get(0).body.contains("\"queryString\":\"apple\""));

        Activity join = Session.open(com.eldatia.mobile_mall.module.o2o.warehouse.activity.JoinPlatActivity.class, new Intent());
        assertTrue(StartApp.texts(join.getWindow().getDecorView()).containsAll(Arrays.asList("加盟分仓", "加盟e店")));
        // With the stored state at 1, the join tap goes straight to the audit screen. The next
        // test stores 0 so that the same tap takes the status-query branch instead.
        com.eldatia.mobile_mall.databases.business.UserOperation.getInstance().setWarehouseState("1"); // applied already
        Session.tap(join.findViewById(R.id.linear_join_sub_warehouse));
        // The intent the tap started is opened as the audit screen, which loads the marry status
        // stubbed above.
        Activity audit = Session.open(AuditIntegrateStoreActivity.class, shadowOf(join).getNextStartedActivity());
        Session.settle(10);
        texts = StartApp.texts(audit.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("审核未通过", "2024-01-02", "地址不全", "申请账号：13800138000", "挂靠综合仓：North store")));
        // Giving up raises a dialog. The test confirms through its btn_bottom_cancel button, and
        // the assertions after it show that this button is the one that sends the delete request.
        Session.tap(audit.findViewById(R.id.btn_give_up_audit));
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_cancel));
        Session.settle(10);
        assertTrue(backend.requests("/mallapi/appsubwarehouse/v1/delete").get(0).body.contains("A1"));
        // After giving up, the audit screen moves on to the store matching screen.
        assertEquals(MatchIntegrateStoreActivity.class.getName(), shadowOf(audit).getNextStartedActivity().getComponent().getClassName());

        // Only the fixed title text of the QR screen is checked, and no route is stubbed for it.
        Activity qr = Session.open(SpreadQrCodeActivity.class, new Intent());
        assertTrue(StartApp.texts(qr.getWindow().getDecorView()).contains("门店二维码"));
    }

    @Test
    public void joinSubWarehouseAsksTheStateBeforeMatching() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // With state 0, the join tap asks selectWarehouseStatus first. This answer, with
        // integrateStoresStatus 1 and code 0, leads to the matching screen.
        backend.put("POST", "/mallapi/appsubwarehouse/v1/selectWarehouseStatus", OK + "{\"integrateStoresStatus\":\"1\",\"code\":\"0\"}}");
        Activity join = Session.open(com.eldatia.mobile_mall.module.o2o.warehouse.activity.JoinPlatActivity.class, new Intent());
        com.eldatia.mobile_mall.databases.business.UserOperation.getInstance().setWarehouseState("0"); // not applied yet
        Session.tap(join.findViewById(R.id.linear_join_sub_warehouse));
        // The test treats the join row becoming enabled again as the sign that the status answer
        // has been handled. It passes 100 as the bound for settleUntil.
        Session.settleUntil(() -> join.findViewById(R.id.linear_join_sub_warehouse).isEnabled(), 100);
        // Exactly one status query is expected for the single tap.
        assertEquals(1, backend.requests("/mallapi/appsubwarehouse/v1/selectWarehouseStatus").size());
        assertEquals(MatchIntegrateStoreActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWithoutLocationLoadsWarehousesForPickedAddress() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Two saved addresses. The second one, A2, is picked below, and its id, latitude and city
        // must reappear in the index request.
        backend.put("POST", "/mallapi/api/user/receive/address/list", OK + "[{\"receiveId\":\"A1\",\"receiveName\":\"Li\",\"detailAddress\":\"1 Main St\","
                + "\"latitude\":22.5,\"longitude\":114.0,\"province\":\"广东\",\"city\":\"深圳\"},{\"receiveId\":\"A2\",\"receiveName\":\"Han\",\"detailAddress\":\"2 Side St\","
                + "\"latitude\":23.1,\"longitude\":113.3,\"province\":\"广东\",\"city\":\"广州\"}]}");
        // The index answer holds two warehouses, whose distances are rendered with the 距离 prefix.
        backend.put("POST", "/search/api/h1/index", OK + "{\"shopTotal\":\"2\",\"warehouseList\":["
                + "{\"warehouseId\":\"W1\",\"warehouseName\":\"North warehouse\",\"warehouseDistance\":\"1.2km\",\"warehouseProductList\":[{\"productName\":\"Apple\"}]},"
                + "{\"warehouseId\":\"W2\",\"warehouseName\":\"South warehouse\",\"warehouseDistance\":\"2.5km\",\"warehouseProductList\":[{\"productName\":\"Pear\"}]}]}}");
        // Both location permissions are granted before the home screen opens, so its permission
        // check passes when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        O2oHomeActivity home = Session.open(O2oHomeActivity.class, new Intent());
        Session.settle(5);
        // no device location here: the location SDK's callback reports a failure, as it would on a device without a fix
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        // Feeding the failed location straight into the shared LocationUtils listener drives the
        // home screen's failure branch, and that branch opens the address picker.
        LocationUtils.getInstance().onLocationChanged(failed);
        Session.settle(2);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseAddressActivity.class.getName(), pick.getComponent().getClassName());
        Activity choose = Session.open(ChooseAddressActivity.class, pick);
        Session.settle(10);
        ListView addresses = choose.findViewById(R.id.addressList);
        // Position 1 picks the second address, A2.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        Session.settle(10);
        String body = backend.requests("/search/api/h1/index").get(0).body;
        // The picked address becomes the index query: its id goes in as receiverId, its latitude
        // as the string 23.1, and its city alongside.
        assertTrue(body, body.contains("\"receiverId\":\"A2\"") && body.contains("\"latitude\":\"23.1\"") && body.contains("\"city\":\"广州\""));
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        // The home header shows the picked detail address, and each warehouse distance gets its
        // prefix: 1.2km → 距离1.2km.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2 Side St", "North warehouse", "距离1.2km", "South warehouse", "距离2.5km")));
        // a warehouse row tapped where its shop container is opens that warehouse
        java.util.ArrayList<android.view.View> names = new java.util.ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(names, "North warehouse", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = names.get(0);
        // Climbs from the name text view to the row that is a direct child of the ListView, so the
        // container lookup below stays inside that one row.
        while (!(row.getParent() instanceof ListView)) {
            row = (android.view.View) row.getParent();
        }
        // Tapping the row's shop container opens WarehouseV3Activity with that row's warehouse id,
        // W1, as shopId.
        Session.tap(Session.shown(row, R.id.rl_shop_container));
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("W1", shop.getStringExtra("shopId"));
        // The order tab icon switches the home screen to the fragment tagged order.
        Session.tap(home.findViewById(R.id.img_o2o_order));
        Session.settle(5);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("order").isVisible());
        home.finish();
    }

    @Test
    public void warehouseV2ShowsShopAndItsDeliveryPage() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The shop name and distance in shopInfo feed the header texts checked below.
        backend.put("POST", "/mallapi/api/mobile/shop/info", OK + "{\"shopInfo\":{\"shopName\":\"North warehouse\",\"distanceStr\":\"1.2km\",\"status\":\"0\"},\"shopDiscountList\":[]}}");
        backend.put("POST", "/search/api/v2/commodity/searchByGroupon", OK + "{\"commodityList\":["
                + "{\"productId\":\"g1\",\"productName\":\"Group pear\",\"showPrice\":4},{\"productId\":\"g2\",\"productName\":\"Group plum\",\"showPrice\":5}]}}");
        backend.put("POST", "/search/api/h1/v2/warehouse/getOwnerCommodityList", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Red apple\",\"showPrice\":2.5},{\"productId\":\"p2\",\"productName\":\"Green apple\",\"showPrice\":3}]}}");
        Activity warehouse = Session.open(WarehouseV2Activity.class, new Intent().putExtra("shopId", "SHOP2"));
        // The group buys are asked for once the shop's answer has come.
        Session.settleUntil(() -> StartApp.texts(warehouse.getWindow().getDecorView()).contains("Group pear"), 150);
        List<String> texts = StartApp.texts(warehouse.getWindow().getDecorView());
        // The header joins the shop name with a fixed suffix (North warehouse → North
        // warehouse的社区e店) and shows a fixed delivery-time text.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("距离1.2km", "North warehouse的社区e店", "2小时送达", "Group pear")));
        String groupQuery = backend.requests("/search/api/v2/commodity/searchByGroupon").get(0).body;
        // The group-buy query carries the shop id and searchType 1.
        assertTrue(groupQuery, groupQuery.contains("\"shopId\":\"SHOP2\"") && groupQuery.contains("\"searchType\":\"1\""));
        ((ViewPager) warehouse.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        // After the pager moves to its second page, an owner commodity list request with the shop
        // id is expected.
        Session.settle(10);
        assertTrue(backend.requests("/search/api/h1/v2/warehouse/getOwnerCommodityList").get(0).body.contains("\"shopId\":\"SHOP2\""));
        texts = StartApp.texts(warehouse.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Red apple", "Green apple")));
        // The cart container opens the single-shop O2O cart.
        Session.tap(warehouse.findViewById(R.id.frame_cart_container));
        assertEquals(com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity.class.getName(), shadowOf(warehouse).getNextStartedActivity().getComponent().getClassName());
        warehouse.finish();
    }

    @Test
    public void warehouseHomeTabsSwitchPages() throws Exception {
        // Nothing is stubbed, because this test only checks that the tabs switch pages.
        BackendStub.start().clear();
        com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity home =
                Session.open(com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity.class, new Intent().putExtra("shopId", "SHOP3"));
        Session.settle(5);
        // The tab icons at the bottom switch the home, category and message pages.
        Session.tap(home.findViewById(R.id.img_warehouse_category));
        Session.settle(3);
        // Pages are looked up by tag in the activity's base fragment manager. The category page
        // must be visible and its icon selected.
        assertTrue(home.getBaseFragmentManager().findFragmentByTag("category").isVisible());
        assertTrue(home.findViewById(R.id.img_warehouse_category).isSelected());
        Session.tap(home.findViewById(R.id.img_warehouse_message));
        Session.settle(3);
        assertTrue(home.getBaseFragmentManager().findFragmentByTag("message").isVisible());
        // Once the message page shows, the category page is no longer visible.
        assertTrue(!home.getBaseFragmentManager().findFragmentByTag("category").isVisible());
        home.finish();
    }

    @Test
    public void o2oHomeCategoryTabShowsCategories() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Two categories, only the first with children. Both top-level names must be shown.
        backend.put("POST", "/search/api/h1/category", OK + "[{\"id\":\"c1\",\"name\":\"Dairy\",\"categories\":[{\"id\":\"c11\",\"name\":\"Milk\"}]},"
                + "{\"id\":\"c2\",\"name\":\"Snacks\"}]}");
        // The stored common_city value is what the category request sends as city.
        ConfigOperation.getInstance().getTinyDB().putString("common_city", "深圳");
        O2oHomeActivity home = Session.open(O2oHomeActivity.class, new Intent());
        Session.tap(home.findViewById(R.id.img_o2o_category));
        // Waits until the second category name has appeared, which means the tab's load has been
        // rendered.
        Session.settleUntil(() -> StartApp.texts(home.getWindow().getDecorView()).contains("Snacks"), 100);
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Dairy", "Snacks")));
        assertTrue(backend.requests("/search/api/h1/category").get(0).body.contains("\"city\":\"深圳\""));
        home.finish();
    }

    @Test
    public void warehouseHomeWithoutExtraShopInfoShowsItsPages() throws Exception {
        // The answer carries shopConfInfoVo only and has no shopInfoExt field at all, unlike the
        // next test.
        BackendStub.start().clear().put("POST", "/mallapi/api/mobile/shop/queryShopConfInfo", OK + "{\"shopConfInfoVo\":{\"shopName\":\"East warehouse\",\"openTimeStatus\":\"1\"}}}");
        com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity home =
                Session.open(com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity.class, new Intent().putExtra("shopId", "SHOP4"));
        // No extra shop info: the brand and activity pages, under their own titles.
        Session.settleUntil(() -> StartApp.texts(home.getWindow().getDecorView()).contains("店铺活动"), 100);
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        // Without shopInfoExt, the pages are titled 品牌专区 and 店铺活动, and the 臻品优选 title must not
        // appear.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("East warehouse", "品牌专区", "店铺活动")) && !texts.contains("臻品优选"));
        home.finish();
    }

    @Test
    public void warehouseActivityPageShowsSalesCounts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Here shopInfoExt is present but empty, and the activity page at pager index 1 is the one
        // exercised.
        backend.put("POST", "/mallapi/api/mobile/shop/queryShopConfInfo", OK + "{\"shopInfoExt\":{},\"shopConfInfoVo\":{\"shopName\":\"East warehouse\",\"openTimeStatus\":\"1\"}}}");
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByActivity", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Plum jam\",\"showPrice\":6,\"displaySales\":5}]}}");
        com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity home =
                Session.open(com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity.class, new Intent().putExtra("shopId", "SHOP5"));
        // Waits until the pager exists and has an adapter, because setting the page before then
        // would have nothing to switch.
        Session.settleUntil(() -> home.findViewById(R.id.viewpager) != null && ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null, 100);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Waits until the activity search answer has been rendered on the second page.
        Session.settleUntil(() -> StartApp.texts(home.getWindow().getDecorView()).contains("Plum jam"), 100);
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        // displaySales 5 is shown as 已售5件.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Plum jam", "已售5件")));
        home.finish();
    }
}
