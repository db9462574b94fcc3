/*
 * Covers the shop statistics screen and the monthly breakdown screen it opens, both fed by
 * endpoints under one path prefix. The statistics screen asks for the shop's sale info using the
 * shop id in its intent and shows the counts and amounts. Its title rows start the breakdown with
 * a type extra, 1 for earnings and 2 for sales, and its order rows start reward lists with an
 * order status. Started intents are read from the shadow and, where needed, opened by hand with
 * Session.open.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.merchant.activity.DataStatisticsActivity;
import com.eldatia.mobile_mall.module.merchant.activity.TotalDataActivity;

import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 44: a shop's statistics and the monthly earnings they lead to. */
@RunWith(MallTestRunner.class)
public class MerchantStatisticsJobTest {

    /**
     * Path prefix shared by every endpoint stubbed in this class.
     */
    private static final String BASE = "/order-manage/apis/unity/v3/orderManage/";

    @Test
    public void statisticsLeadToMonthlyEarnings() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "queryOrderSaleInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"totalSales\":1234.5,"
                + "\"transactionOrders\":7,\"settlementOrders\":3,\"transactionEarning\":45.6,\"settlementEarning\":12.3,\"totalEarning\":57.9}}");
        backend.put("POST", BASE + "queryEarningGroupBy", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[{\"year\":\"2024\",\"allSaleInfo\":["
                + "{\"months\":\"01\",\"amount\":\"20.00\"},{\"months\":\"02\",\"amount\":\"37.90\"}]}]}");

        Activity stats = Session.open(DataStatisticsActivity.class, new Intent().putExtra("shopId", "SHOP9").putExtra("totalCash", "88.00"));
        Session.settle(10);
        List<String> texts = StartApp.texts(stats.getWindow().getDecorView());
        // Amounts come out with two decimals (45.6 as 45.60, 1234.5 as 1234.50), order counts as
        // plain integers, and totalCash exactly as passed in the intent.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("7", "45.60", "3", "12.30", "88.00", "57.90", "1234.50")));
        assertTrue(backend.requests(BASE + "queryOrderSaleInfo").get(0).body.contains("\"shopId\":\"SHOP9\""));

        // Tapping the total-money title starts the breakdown with type 1, the earnings view.
        Session.tap(stats.findViewById(R.id.tv_total_money_title));
        Intent next = shadowOf(stats).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));
        // The breakdown is opened with the exact intent the tap produced, so its extras are the
        // ones the statistics screen set.
        Activity total = Session.open(TotalDataActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(total.getWindow().getDecorView());
        // The earning total shows again, along with each month's amount plus its unit suffix under
        // its year heading.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("57.90", "2024 年", "20.00 元", "37.90 元")));
        // One earnings request from opening, with no repeat.
        assertEquals(1, backend.requests(BASE + "queryEarningGroupBy").size());
    }

    @Test
    public void serverErrorsAreShownAndSalesLeadToMonthlySales() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // A result other than 000 makes the screen toast the server's desc.
        backend.put("POST", BASE + "queryOrderSaleInfo", "{\"result\":\"501\",\"desc\":\"店铺不存在\"}");
        Activity stats = Session.open(DataStatisticsActivity.class, new Intent().putExtra("shopId", "SHOP9").putExtra("totalCash", "88.00"));
        Session.settle(10);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        Session.tap(stats.findViewById(R.id.tv_total_sell_title));
        // With no data loaded, the sales title starts nothing.
        assertEquals(null, shadowOf(stats).getNextStartedActivity());

        // The stub gets a good answer and the screen is opened again to follow the sales path.
        backend.put("POST", BASE + "queryOrderSaleInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"totalSales\":1234.5,"
                + "\"transactionOrders\":7,\"settlementOrders\":3,\"transactionEarning\":45.6,\"settlementEarning\":12.3,\"totalEarning\":57.9}}");
        backend.put("POST", BASE + "queryAllSaleGroupBy", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[{\"year\":\"2023\",\"allSaleInfo\":[{\"months\":\"12\",\"amount\":\"100.00\"}]},"
                + "{\"year\":\"2024\",\"allSaleInfo\":[{\"months\":\"01\",\"amount\":\"200.00\"},{\"months\":\"02\",\"amount\":\"934.50\"}]}]}");
        stats = Session.open(DataStatisticsActivity.class, new Intent().putExtra("shopId", "SHOP9").putExtra("totalCash", "88.00"));
        Session.settle(10);
        Session.tap(stats.findViewById(R.id.tv_total_sell_title));
        Intent next = shadowOf(stats).getNextStartedActivity();
        // type 2 selects the sales breakdown, which queries queryAllSaleGroupBy instead of the
        // earnings endpoint.
        assertEquals(2, next.getIntExtra("type", 0));
        Activity total = Session.open(TotalDataActivity.class, next);
        Session.settle(10);
        List<String> texts = StartApp.texts(total.getWindow().getDecorView());
        // Both years in the answer appear as headings, each with its months' amounts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1234.50", "2023 年", "100.00 元", "2024 年", "934.50 元")));
        assertTrue(backend.requests(BASE + "queryAllSaleGroupBy").get(0).body.contains("\"shopId\":\"SHOP9\""));
    }

    @Test
    public void orderRowsOpenTheShopsRewardLists() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "queryOrderSaleInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"totalSales\":10,"
                + "\"transactionOrders\":2,\"settlementOrders\":1,\"transactionEarning\":4,\"settlementEarning\":1,\"totalEarning\":5}}");
        Activity stats = Session.open(DataStatisticsActivity.class, new Intent().putExtra("shopId", "SHOP9").putExtra("totalCash", "1.00"));
        Session.settle(10);
        Session.tap(stats.findViewById(R.id.layout_data_statistics_trading));
        Intent next = shadowOf(stats).getNextStartedActivity();
        // The regex strips everything up to the last dot, leaving the bare class name whatever the
        // package.
        assertEquals("OrderRewardListActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Shop id and status are joined with a bar so one assertion checks both. The trading row
        // passes status 50; the settled row below passes 150.
        assertEquals("SHOP9|50", next.getStringExtra("shop_id") + "|" + next.getStringExtra("orderStatus"));
        Session.tap(stats.findViewById(R.id.layout_data_statistics_settles));
        assertEquals("150", shadowOf(stats).getNextStartedActivity().getStringExtra("orderStatus"));
    }

    @Test
    public void failedRefreshOfMonthlyEarningsStopsTheSpinner() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "queryEarningGroupBy", "{\"result\":\"501\",\"desc\":\"busy\"}");
        // Opened directly with type 1, a money string and the shop id as extras.
        Activity total = Session.open(TotalDataActivity.class, new Intent().putExtra("type", 1).putExtra("money", "57.90").putExtra("shopId", "SHOP9"));
        Session.settle(5);
        ((com.lee.pullrefresh.ui.PullToRefreshBase<?>) total.findViewById(R.id.recyclerView)).doPullRefreshing(false, 0);
        // The first request comes from opening and the second from the forced pull refresh; both
        // get the failing answer.
        assertTrue(Session.settleUntil(() -> backend.requests(BASE + "queryEarningGroupBy").size() == 2, 50));
        // The refresh header's in-progress label must go away, so a failed answer still ends the
        // refresh.
        assertTrue(Session.settleUntil(() -> !StartApp.texts(total.getWindow().getDecorView()).contains("正在刷新..."), 30));
    }
}
