/*
 * Tests the profit screens against endpoints stubbed under one base path. Covered are the home
 * totals, business and sales detail, agents, wholesalers and one wholesaler's commissions. Also
 * covered are the two searches, the bind-agent dialog, the permission asks, sorting and paging.
 * Screens are opened in turn, often with the intent a previous screen started, and checked through
 * texts, toasts, dialogs and request bodies. The helpers collect the tip dialogs still showing,
 * and send a drag through the root view so a list sees a real scroll to its end.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.profit_manager.AgentProfitActivity;
import com.eldatia.mobile_mall.module.profit_manager.BusinessProfitActivity;
import com.eldatia.mobile_mall.module.profit_manager.ProductResearchActivity;
import com.eldatia.mobile_mall.module.profit_manager.ProfitManagerActivity;
import com.eldatia.mobile_mall.module.profit_manager.ProfitProductSearchActivity;
import com.eldatia.mobile_mall.module.profit_manager.ProfitSearchActivity;
import com.eldatia.mobile_mall.module.profit_manager.ProfitSearchResultActivity;
import com.eldatia.mobile_mall.module.profit_manager.WholesaleProfitActivity;
import com.eldatia.mobile_mall.module.profit_manager.WholesalerActivity;

import android.view.View;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 43: profit home, business and sales details, agents, wholesalers, their searches and product research. */
@RunWith(MallTestRunner.class)
public class ProfitsJobTest {

    /**
     * Shared path prefix of the profit endpoints. Each put appends the endpoint name.
     */
    private static final String BASE = "/mobile-account-service/wholesalePushAmount/";
    /**
     * Success envelope up to data. Each answer appends its data and the closing brace.
     */
    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void profitScreensShowWhatTheServerSent() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Home totals are given per kind. Business and sales money shows with ¥, while the
        // wholesale and agent values 77 and 66 show bare.
        backend.put("POST", BASE + "businessHome", OK + "{\"serviceCode\":\"S1\",\"serviceName\":\"North\","
                + "\"business\":{\"todayThing\":\"1.50\",\"weekThing\":\"7.00\",\"allValue\":\"99.00\"},"
                + "\"sell\":{\"todayThing\":\"2.50\",\"weekThing\":\"8.00\",\"allValue\":\"88.00\"},"
                + "\"wholesale\":{\"todayThing\":\"3\",\"weekThing\":\"9\",\"allValue\":\"77\"},"
                + "\"agent\":{\"todayThing\":\"4\",\"weekThing\":\"10\",\"allValue\":\"66\"}}}");
        backend.put("POST", BASE + "businessPushDetail", OK + "{\"totalProfit\":\"123.45\",\"profitList\":["
                + "{\"profitTitle\":\"Order A\",\"profitMoney\":\"10.00\",\"createTime\":\"2024-01-02\",\"orderNum\":\"N1\"},"
                + "{\"profitTitle\":\"Order B\",\"profitMoney\":\"20.00\",\"createTime\":\"2024-01-03\",\"orderNum\":\"N2\"}]}}");
        backend.put("POST", BASE + "queryAgentInfo", OK + "[{\"phoneNumber\":\"13700000001\",\"wholesalers\":\"5\",\"createTime\":\"2024-01-05\"},"
                + "{\"phoneNumber\":\"13700000002\",\"wholesalers\":\"6\",\"createTime\":\"2024-01-06\"}]}");
        backend.put("POST", BASE + "queryWholesaleInfo", OK + "["
                + "{\"phoneNumber\":\"13900000001\",\"createTime\":\"2024-02-01\",\"saleProfit\":5.5,\"turnover\":100},"
                + "{\"phoneNumber\":\"13900000002\",\"createTime\":\"2024-02-02\",\"saleProfit\":6.5,\"turnover\":200}]}");
        backend.put("POST", BASE + "queryWholesalePushDetail", OK + "["
                + "{\"orderNumber\":\"W100\",\"createTime\":\"2024-03-01\",\"orderMoney\":\"50.00\",\"saleProfit\":\"2.00\"},"
                + "{\"orderNumber\":\"W101\",\"createTime\":\"2024-03-02\",\"orderMoney\":\"60.00\",\"saleProfit\":\"3.00\"}]}");

        Activity home = Session.open(ProfitManagerActivity.class, new Intent().putExtra("hasAgent", true));
        Session.settle(10);
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("¥1.50", "¥8.00", "77", "66")));
        // The first row opens business profit. The intent it started is then used to open that
        // screen.
        Session.tap(home.findViewById(R.id.rl_1));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessProfitActivity.class.getName(), next.getComponent().getClassName());

        Activity business = Session.open(BusinessProfitActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(business.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("123.45", "Order A", "¥20.00")));
        // Business detail asks for page 1, sent as a string.
        assertTrue(backend.requests(BASE + "businessPushDetail").get(0).body.contains("\"pageNo\":\"1\""));

        Activity agents = Session.open(AgentProfitActivity.class, new Intent());
        Session.settle(10);
        texts = StartApp.texts(agents.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("13700000002"));

        Activity wholesalers = Session.open(WholesalerActivity.class, new Intent());
        Session.settle(10);
        texts = StartApp.texts(wholesalers.getWindow().getDecorView());
        // Turnover 200 and sale profit 6.5 show as money with two decimals.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("13900000001", "¥200.00", "¥6.50")));

        // The phoneNum extra is sent as wholesalerID in the commission request.
        Activity commissions = Session.open(WholesaleProfitActivity.class, new Intent().putExtra("phoneNum", "13900000001"));
        Session.settle(10);
        texts = StartApp.texts(commissions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("W100", "W101", "¥60.00")));
        assertTrue(backend.requests(BASE + "queryWholesalePushDetail").get(0).body.contains("\"wholesalerID\":\"13900000001\""));
    }

    @Test
    public void searchesSendTheTypedKey() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "searchAgentOrWholesale", OK + "["
                + "{\"phoneNumber\":\"13900000003\",\"createTime\":\"2024-04-01\",\"saleProfit\":1.5,\"turnover\":30}]}");
        backend.put("POST", "/mallapi/api/productsurvey/v1/list", OK + "["
                + "{\"productName\":\"Green tea\",\"gbCode\":\"690001\",\"price\":\"3.50\",\"address\":\"Shop 1\",\"createTime\":\"2024-05-01\"},"
                + "{\"productName\":\"Black tea\",\"gbCode\":\"690002\",\"price\":\"4.50\",\"address\":\"Shop 2\",\"createTime\":\"2024-05-02\"}]}");

        // search_type 2 is sent as searchType, and the typed key goes as userID.
        Activity search = Session.open(ProfitSearchActivity.class, new Intent().putExtra("search_type", 2));
        EditText box = search.findViewById(R.id.edit_global_search);
        box.setText("13900000003");
        // Firing the search action starts the result screen. The test then opens that screen with
        // the started intent.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = Session.open(ProfitSearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        Session.settle(10);
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("13900000003", "¥30.00")));
        String body = backend.requests(BASE + "searchAgentOrWholesale").get(0).body;
        assertTrue(body, body.contains("\"searchType\":\"2\"") && body.contains("\"userID\":\"13900000003\""));

        // salesmanCode SM1 is passed along with the typed key tea to the product survey list.
        Activity research = Session.open(ProductResearchActivity.class, new Intent().putExtra("salesmanCode", "SM1"));
        box = research.findViewById(R.id.edit_global_search);
        box.setText("tea");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity products = Session.open(ProfitProductSearchActivity.class, shadowOf(research).getNextStartedActivity());
        Session.settle(10);
        texts = StartApp.texts(products.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Green tea", "Black tea", "¥4.50")));
        // With two products back, the empty-result text must be absent.
        assertFalse(texts.toString(), texts.contains("没有搜索结果"));
        body = backend.requests("/mallapi/api/productsurvey/v1/list").get(0).body;
        assertTrue(body, body.contains("\"key\":\"tea\"") && body.contains("\"salesmanCode\":\"SM1\""));
    }

    @Test
    public void bindAgentDialogAsksTheServerAndSaleErrorsAreShown() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The home is refused with 201, which brings up the reload view. queryAgentBind answers
        // success with bind true and a desc that the dialog is expected to show as its tip.
        backend.put("POST", BASE + "businessHome", "{\"result\":\"201\",\"desc\":\"无权限\"}");
        backend.put("POST", BASE + "queryAgentBind", "{\"result\":\"000\",\"desc\":\"该手机已绑定代理商\",\"data\":{\"bind\":true}}");
        Activity home = Session.open(ProfitManagerActivity.class, new Intent().putExtra("hasAgent", false));
        Session.settle(5);
        assertTrue(home.findViewById(R.id.txt_reload).isShown());
        Session.tap(home.findViewById(R.id.tv_bind_agent));
        List<View> windows = StartApp.windows(home);
        // The bind dialog is taken as the last window listed for the home.
        View dialog = windows.get(windows.size() - 1);
        EditText phone = dialog.findViewById(R.id.et_phone_number);
        // A 7-digit number is refused with a toast and sends nothing. The later 11-digit one is
        // the first request recorded, at index 0.
        phone.setText("1370000");
        Session.tap(dialog.findViewById(R.id.btn_get_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13700000009");
        Session.tap(dialog.findViewById(R.id.btn_get_code));
        Session.settle(10);
        assertEquals("该手机已绑定代理商", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(backend.requests(BASE + "queryAgentBind").get(0).body.contains("\"agentPhone\":\"13700000009\""));

        backend.put("POST", BASE + "salePushDetail", OK + "{\"totalProfit\":\"9.5\",\"profitList\":["
                + "{\"profitTitle\":\"Sale A\",\"profitMoney\":\"1.00\",\"profitFrom\":\"W One\",\"createTime\":\"2024-01-02\",\"orderNum\":\"N1\"},"
                + "{\"profitTitle\":\"Sale B\",\"profitMoney\":\"2.00\",\"createTime\":\"2024-01-03\",\"orderNum\":\"N2\"}]}}");
        // type 2 opens the business screen as the sales detail. totalProfit 9.5 shows as 9.50, and
        // profitFrom shows as the wholesaler line.
        Activity sales = Session.open(BusinessProfitActivity.class, new Intent().putExtra("type", 2));
        Session.settle(10);
        List<String> texts = StartApp.texts(sales.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("销售提成明细", "9.50", "Sale A", "¥1.00", "所属批发商: W One")));
        // The next sales answer fails with 301. Tapping the 7-day filter asks again, at index 1,
        // with time 1 and toasts the desc.
        backend.put("POST", BASE + "salePushDetail", "{\"result\":\"301\",\"desc\":\"查询失败\"}");
        Session.tap(sales.findViewById(R.id.tv_day_7));
        Session.settle(10);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(BASE + "salePushDetail").get(1).body.contains("\"time\":\"1\""));
        home.finish();
        sales.finish();
    }

    @Test
    public void sortHeadersAskForTheListsSortedAgain() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "queryAgentInfo", OK + "[{\"phoneNumber\":\"13700000001\",\"wholesalers\":\"5\",\"createTime\":\"2024-01-05\"},"
                + "{\"phoneNumber\":\"13700000002\",\"wholesalers\":\"6\",\"createTime\":\"2024-01-06\"}]}");
        backend.put("POST", BASE + "queryWholesaleInfo", OK + "[{\"phoneNumber\":\"13900000001\",\"createTime\":\"2024-02-01\",\"saleProfit\":5.5,\"turnover\":100},"
                + "{\"phoneNumber\":\"13900000002\",\"createTime\":\"2024-02-02\",\"saleProfit\":6.5,\"turnover\":200}]}");
        Activity agents = Session.open(AgentProfitActivity.class, new Intent());
        Session.settle(10);
        assertTrue(StartApp.texts(agents.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("已发展5个批发商", "已发展6个批发商")));
        // Tapping the wholesaler-count header asks for the agent list again, at index 1, with
        // oredred 2.
        Session.tap(agents.findViewById(R.id.relative_wholesaler_num));
        Session.settle(10);
        assertTrue(backend.requests(BASE + "queryAgentInfo").get(1).body.contains("\"oredred\":\"2\""));
        // The first agent's wholesale link opens the wholesaler list, passing that agent's phone
        // as agentId.
        Session.tap(agents.findViewById(R.id.tv_agent_wholesale));
        Intent next = shadowOf(agents).getNextStartedActivity();
        assertEquals("13700000001", next.getStringExtra("agentId"));

        Activity wholesalers = Session.open(WholesalerActivity.class, next);
        Session.settle(10);
        // Sorting by total money sends agentId and oredred 2, and the list then shows the
        // higher-turnover wholesaler.
        Session.tap(wholesalers.findViewById(R.id.relative_total_money));
        Session.settle(10);
        String body = backend.requests(BASE + "queryWholesaleInfo").get(1).body;
        assertTrue(body, body.contains("\"agentId\":\"13700000001\"") && body.contains("\"oredred\":\"2\""));
        assertTrue(StartApp.texts(wholesalers.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("13900000002", "¥200.00")));
        backend.put("POST", BASE + "queryWholesaleInfo", OK + "[]}"); // the next sort finds none
        Session.tap(wholesalers.findViewById(R.id.relative_sale_earn));
        // After the empty answer the list is hidden. This waits up to 50 steps for GONE.
        assertTrue(Session.settleUntil(() -> wholesalers.findViewById(R.id.wholesaler_list).getVisibility() == View.GONE, 50));
        android.widget.ListView list = ((com.lee.pullrefresh.ui.PullToRefreshListView) wholesalers.findViewById(R.id.wholesaler_list)).getRefreshableView();
        assertEquals(0, list.getCount()); // no stale rows are left in the list
    }

    @Test
    public void researchAsksForItsPermissionsOneAfterAnother() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "businessHome", "{\"result\":\"201\",\"desc\":\"无权限\"}");
        Activity home = Session.open(ProfitManagerActivity.class, new Intent().putExtra("hasAgent", false));
        Session.settleUntil(() -> Session.shown(home.getWindow().getDecorView(), R.id.txt_reload) != null, 50); // built by the refusal
        Session.tap(home.findViewById(R.id.forgetZhifu)); // location and camera, asked through one call
        // Only one tip dialog is showing, and it holds the location ask.
        List<android.app.Dialog> asks = shownTips();
        assertEquals(1, asks.size());
        assertTrue(StartApp.texts(asks.get(0).getWindow().getDecorView()).toString().contains("位置信息"));
        // Cancelling the location ask brings up the camera ask. Again only one is showing, so the
        // asks come one after another, not stacked.
        Session.tap(asks.get(0).findViewById(R.id.btn_bottom_cancel));
        asks = shownTips();
        assertEquals(1, asks.size());
        assertTrue(StartApp.texts(asks.get(0).getWindow().getDecorView()).toString().contains("相机"));
        asks.get(0).dismiss();
        home.finish();
    }

    /**
     * Collects dialogs that are tip dialogs and still showing. Dismissed ones are left out, so the
     * count reflects only the asks that are open.
     */
    private static List<android.app.Dialog> shownTips() {
        List<android.app.Dialog> tips = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.eldatia.mobile_mall.dialog.TipDialog && dialog.isShowing()) {
                tips.add(dialog);
            }
        }
        return tips;
    }

    @Test
    public void bindQueryAnsweredWithoutDataKeepsTheDialog() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", BASE + "businessHome", "{\"result\":\"201\",\"desc\":\"无权限\"}");
        // This success answer has no data, so the dialog gets no bind result and must stay open.
        backend.put("POST", BASE + "queryAgentBind", "{\"result\":\"000\",\"desc\":\"ok\"}");
        Activity home = Session.open(ProfitManagerActivity.class, new Intent().putExtra("hasAgent", false));
        Session.settleUntil(() -> Session.shown(home.getWindow().getDecorView(), R.id.txt_reload) != null, 50); // built by the refusal
        Session.tap(home.findViewById(R.id.tv_bind_agent));
        List<View> windows = StartApp.windows(home);
        View dialog = windows.get(windows.size() - 1);
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13700000009");
        Session.tap(dialog.findViewById(R.id.btn_get_code));
        // This waits for the bind request to go out, then gives its answer time to be handled.
        assertTrue(Session.settleUntil(() -> !backend.requests(BASE + "queryAgentBind").isEmpty(), 50));
        Session.settle(5);
        // The dialog stays shown and the home is not finishing.
        assertTrue(dialog.isShown());
        assertFalse(home.isFinishing());
        home.finish();
    }

    @Test
    public void commissionListLoadsTheNextPageOnScroll() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        StringBuilder page = new StringBuilder(OK + "[");
        // Builds a first page of ten commissions, W20 to W29, with commas only between items. For
        // example, i = 3 gives W23.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"orderNumber\":\"W2").append(i).append("\",\"createTime\":\"2024-03-01\",\"orderMoney\":\"50.00\",\"saleProfit\":\"2.00\"}");
        }
        backend.put("POST", BASE + "queryWholesalePushDetail", page.append("]}").toString());
        Activity commissions = Session.open(WholesaleProfitActivity.class, new Intent().putExtra("phoneNum", "13900000001"));
        android.widget.ListView list = ((com.lee.pullrefresh.ui.PullToRefreshListView) commissions.findViewById(R.id.wholesale_profit_listview)).getRefreshableView();
        // This waits until the adapter holds at least ten rows, the full first page.
        assertTrue(Session.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10, 100));
        // The next page answers a single row, W300.
        backend.put("POST", BASE + "queryWholesalePushDetail", OK + "[{\"orderNumber\":\"W300\",\"createTime\":\"2024-03-05\",\"orderMoney\":\"70.00\",\"saleProfit\":\"4.00\"}]}");
        // Up to five swipes are sent, stopping once the second request has gone out. Each swipe is
        // followed by a short wait for it.
        for (int i = 0; i < 5 && backend.requests(BASE + "queryWholesalePushDetail").size() < 2; i++) {
            swipeUp(list); // a swipe at a time, as a finger scrolls to the list's end
            Session.settleUntil(() -> backend.requests(BASE + "queryWholesalePushDetail").size() == 2, 5);
        }
        assertEquals(2, backend.requests(BASE + "queryWholesalePushDetail").size());
        String body = backend.requests(BASE + "queryWholesalePushDetail").get(1).body;
        // The second request asks for page 2 for the same wholesaler.
        assertTrue(body, body.contains("\"pageNo\":\"2\"") && body.contains("\"wholesalerID\":\"13900000001\""));
        // The one new row brings the count to eleven.
        assertTrue(Session.settleUntil(() -> list.getAdapter().getCount() >= 11, 50));
        commissions.finish();
    }

    /** Drags a finger up across the middle of {@code view}, as scrolling a list to its end does. */
    private static void swipeUp(View view) {
        // Coordinates are in the window: x is the view's left plus half its width, and the drag
        // runs from 90% to 10% of its height. For a view at 200 with height 1000, that is from
        // 1100 up to 300.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * 0.9f;
        float to = at[1] + view.getHeight() * 0.1f;
        View root = view.getRootView();
        // Events go through the root, as a finger's touch would. There is a down, then ten moves
        // of one tenth each 16 ms apart (80 px each in the example above), then an up at 400 ms.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 16, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 400, android.view.MotionEvent.ACTION_UP, x, to, 0));
        // Idling the main looper runs the work the gesture posted before the test looks for the
        // next request.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
