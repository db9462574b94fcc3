/*
 * Checks the presale list screen against a stubbed product endpoint. The tests cover the category
 * tabs and products from one answer, opening a tapped product, and switching category through the
 * grid. They also cover a server error shown as a toast, and the share screen built from a product
 * bean passed in the intent. Each test puts the answer, opens the activity and lets the looper
 * run. It then reads texts, toasts, request bodies or the started intent.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.module.presell.activity.PresellListActivity;

import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: the presale page shows its category tabs and each category's products. */
@RunWith(MallTestRunner.class)
public class PresaleJobTest {

    @Test
    public void presaleListShowsCategoriesAndProducts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // One answer holds both the category list and the products, which are shown under the
        // first category.
        backend.put("POST", "/promotion/api/mobile/v1/promotion/preOrderProducts", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"categories\":[{\"id\":\"c1\",\"name\":\"Snacks\"},{\"id\":\"c2\",\"name\":\"Tea\"}],"
                + "\"productList\":[{\"productId\":\"p1\",\"shopId\":\"s1\",\"productName\":\"Moon Cake\",\"activityPrice\":12.5,\"marketPrice\":20},"
                + "{\"productId\":\"p2\",\"shopId\":\"s1\",\"productName\":\"Green Tea\",\"activityPrice\":30,\"marketPrice\":45}]}}");
        PresellListActivity activity = Session.open(PresellListActivity.class, new Intent());
        Session.settle(25);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Snacks") && texts.contains("Tea"));
        assertTrue(texts.toString(), texts.contains("Moon Cake") && texts.contains("Green Tea"));
        List<BackendStub.Request> sent = backend.requests("/promotion/api/mobile/v1/promotion/preOrderProducts");
        // The endpoint is called more than once on open. Only the latest call is checked, and it
        // must ask for 20 per page, with pageSize sent as a string.
        assertTrue(sent.toString(), sent.size() >= 2 && sent.get(sent.size() - 1).body.contains("\"pageSize\":\"20\""));

        // The shown view with the list's id must contain the first product. Tapping it must start
        // the detail of p1.
        android.view.View row = Session.shown(activity.getWindow().getDecorView(), com.eldatia.mobile_mall.R.id.rv_presell);
        assertTrue(StartApp.texts(row).toString(), StartApp.texts(row).contains("Moon Cake"));
        Session.tap(row);
        assertEquals("p1", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(
                com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity.EXTRA_PRODUCT_ID));
    }

    @Test
    public void categoryGridSwitchesToTheTappedCategory() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Five categories are returned with no products. Wine is the fourth, at zero-based index
        // 3.
        backend.put("POST", "/promotion/api/mobile/v1/promotion/preOrderProducts", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"categories\":[{\"id\":\"c1\",\"name\":\"Snacks\"},{\"id\":\"c2\",\"name\":\"Tea\"},{\"id\":\"c3\",\"name\":\"Fruit\"},"
                + "{\"id\":\"c4\",\"name\":\"Wine\"},{\"id\":\"c5\",\"name\":\"Nuts\"}],\"productList\":[]}}");
        PresellListActivity activity = Session.open(PresellListActivity.class, new Intent());
        Session.settle(25);
        // The filter button opens the category grid, which must be shown before any cell is looked
        // for.
        Session.tap(activity.findViewById(com.eldatia.mobile_mall.R.id.filter));
        android.view.View grid = activity.findViewById(com.eldatia.mobile_mall.R.id.recycler_category_grid);
        assertTrue(grid.isShown());
        Session.settle(2);
        java.util.ArrayList<android.view.View> names = new java.util.ArrayList<>();
        grid.findViewsWithText(names, "Wine", android.view.View.FIND_VIEWS_WITH_TEXT);
        // The parent of the matched label is the cell that carries the click. Its id is checked
        // before the tap so the tap lands on the cell.
        android.view.View cell = (android.view.View) names.get(0).getParent();
        assertEquals(com.eldatia.mobile_mall.R.id.rv_root, cell.getId());
        Session.tap(cell);
        Session.settle(3);
        // Tapping Wine must move the pager to page 3, matching its index in the category list, and
        // must hide the category bar.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(com.eldatia.mobile_mall.R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        assertEquals(android.view.View.GONE, activity.findViewById(com.eldatia.mobile_mall.R.id.mall_category_bar).getVisibility());
    }

    @Test
    public void presaleErrorShowsDesc() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Result 001 is a failure, so the desc is expected as the toast.
        backend.put("POST", "/promotion/api/mobile/v1/promotion/preOrderProducts", "{\"result\":\"001\",\"desc\":\"Service busy\"}");
        Session.open(PresellListActivity.class, new Intent());
        Session.settle(15);
        // The failure is not retried, so there is only one request.
        assertEquals(1, backend.requests("/promotion/api/mobile/v1/promotion/preOrderProducts").size());
        assertEquals("Service busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preSaleShareShowsProductAndReward() throws Exception {
        BackendStub.start().clear();
        // The share screen takes its product from the serializable data extra, so no backend
        // answer is put.
        com.torsanix.model.product_entity.ProductDetailBean bean = new com.torsanix.model.product_entity.ProductDetailBean();
        bean.setProductName("Green Tea Box");
        bean.setShowPrice(12.5);
        bean.setProductId("p1");
        com.torsanix.model.product_entity.SaleEarningEntity earning = new com.torsanix.model.product_entity.SaleEarningEntity();
        earning.setOrderEarning("3");
        bean.setSaleEarningArea(earning);
        com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity share = Session.open(com.eldatia.mobile_mall.module.presell.activity.PreSaleShareActivity.class,
                new Intent().putExtra("data", bean));
        Session.settle(5);
        List<String> texts = StartApp.texts(share.getWindow().getDecorView());
        // showPrice 12.5 is shown with two decimals after the price prefix. Order earning 3
        // appears in the reward line.
        assertTrue(texts.toString(), texts.contains("Green Tea Box") && texts.contains("优惠价¥12.50") && texts.contains("分享获得的奖励为3元") && texts.contains("微信好友"));
    }
}
