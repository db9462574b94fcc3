/*
 * Walks the partner screens against a stubbed backend. Each test registers canned answers for the
 * management and account query paths, opens a screen with the extras it reads, lets it settle, and
 * checks the rendered texts, the request bodies and any toast or dialog raised. On the home
 * screen, taps are followed through the next started intent and the latest dialog rather than by
 * opening the target screens. Range buttons on the detail screens resend the same query with a
 * different searchDays value, so assertions read the last or the nth recorded request of a path.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.partner.activity.CopartnerTotalDetailActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerDetailListActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerManagerActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerProfitActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerSalesActivity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.eldatia.mobile_mall.module.partner.activity.CopartnerRewardDetailActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerSearchActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerInfoPushMoneyActivity;
import com.eldatia.mobile_mall.module.partner.activity.PartnerSearchResultActivity;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 42: the partner home, its partners, cloud shops, sales and reward details. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PartnersJobTest {

    /**
     * Prefix shared by the partner management routes; each route appends its own tail.
     */
    private static final String MANAGE = "/mallapi/api/mobile/partner/management/";
    /**
     * Same success envelope as elsewhere, so every caller closes the outer brace itself.
     */
    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void partnerScreensShowWhatTheServerSent() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The index answer whose amounts and counts fill the home cards. The asserted values are
        // shown as the server sent them.
        backend.put("POST", MANAGE + "index", OK + "{\"availableMoney\":\"12.34\",\"expectMoney\":\"5.60\",\"totalAmount\":\"99.00\","
                + "\"invitationCode\":\"INV42\",\"copartnerToDayCount\":2,\"copartnerTotalCount\":17,\"copartnerTotalAmount\":\"300.00\","
                + "\"todayCloudStore\":1,\"weekCloudStore\":4,\"totalCloudStore\":9,\"todayCloudShop\":3,\"weekCloudShop\":6,\"totalCloudShop\":11,"
                + "\"todayCommission\":\"1.10\",\"weekCommission\":\"2.20\",\"totalCommission\":\"33.30\",\"ownerCopartnerPhone\":\"13600000000\"}}");
        // One group holding two members' details, which the detail list renders together with
        // their totals.
        backend.put("POST", MANAGE + "partner/group/details", OK + "[{\"id\":\"G1\",\"code\":\"C1\",\"createTime\":\"2024-01-01\",\"details\":["
                + "{\"name\":\"Amy\",\"phone\":\"13500000001\",\"totalCPS\":\"3.00\",\"totalTurnover\":\"30.00\",\"createTime\":\"2024-01-02\"},"
                + "{\"name\":\"Bob\",\"phone\":\"13500000002\",\"totalCPS\":\"4.00\",\"totalTurnover\":\"40.00\",\"createTime\":\"2024-01-03\"}]}]}");
        // Statistics for the list header, of which totalAllTurnover is the value checked.
        backend.put("POST", MANAGE + "partner/statistics", OK + "{\"totalAllCPS\":\"7.00\",\"totalAllTurnover\":\"70.00\"}}");
        // Two cloud shops. The second shop's totalCommissionAmount of 16 must be shown as 16.00.
        backend.put("POST", MANAGE + "cloudShop/list", OK + "[{\"accountName\":\"shopA\",\"storageName\":\"Store A\",\"totalTurnover\":\"500\",\"shopId\":\"S1\","
                + "\"createTime\":\"2024-02-01\",\"ladderCommissionAmount\":\"5\",\"totalCommissionAmount\":\"15\"},"
                + "{\"accountName\":\"shopB\",\"storageName\":\"Store B\",\"totalTurnover\":\"600\",\"shopId\":\"S2\","
                + "\"createTime\":\"2024-02-02\",\"ladderCommissionAmount\":\"6\",\"totalCommissionAmount\":\"16\"}]}");
        backend.put("POST", "/mallapi/api/accountquery/queryPartnerSaleEarningDetail", OK + "[{\"orderNo\":\"O1\",\"commissionCreateTime\":\"2024-03-01\",\"orderAmount\":\"80\",\"amount\":\"8\"},"
                + "{\"orderNo\":\"O2\",\"commissionCreateTime\":\"2024-03-02\",\"orderAmount\":\"90\",\"amount\":\"9\"}]}");
        backend.put("POST", "/mallapi/api/accountquery/queryPartnerEarningDetail", OK + "[{\"commissionTips\":\"tip1\",\"amount\":\"1.5\",\"commissionOrigin\":\"origin1\",\"orderNo\":\"R1\",\"commissionCreateTime\":\"2024-04-01\"},"
                + "{\"commissionTips\":\"tip2\",\"amount\":\"2.5\",\"commissionOrigin\":\"origin2\",\"orderNo\":\"R2\",\"commissionCreateTime\":\"2024-04-02\"}]}");

        // totalCash arrives as an extra rather than from the index answer, and the withdraw tap
        // below uses it.
        Activity home = Session.open(PartnerManagerActivity.class, new Intent().putExtra("totalCash", "99.00"));
        Session.settle(10);
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("12.34", "5.60", "13600000000", "合伙人管理", "17", "300.00", "33.30")));
        // A tap on the first card (合伙人管理) opens the partner list.
        Session.tap(Session.shown(home.getWindow().getDecorView(), R.id.constraint_body));
        // Reads what the card tap started. A null intent means the tap started nothing, and the
        // assertion message then prints null.
        Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && PartnerDetailListActivity.class.getName().equals(next.getComponent().getClassName()));
        // The leader call row opens a CallPhoneDialog. It is dismissed so that the next dialog
        // lookup finds the withdraw one.
        Session.tap(Session.shown(home.getWindow().getDecorView(), R.id.rl_call_leader));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.eldatia.mobile_mall.dialog.CallPhoneDialog);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Withdrawing 99.00 without a pay password asks for one first.
        Session.tap(Session.shown(home.getWindow().getDecorView(), R.id.iv_withdraw));
        // The latest dialog is now the one the withdraw tap raised.
        texts = StartApp.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("创建支付提现密码"));

        Activity detail = Session.open(PartnerDetailListActivity.class, new Intent());
        Session.settle(10);
        texts = StartApp.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("70.00", "Amy", "Bob", "40.00")));
        // The detail list asks for grouped details, with isGroup sent as the string true.
        assertTrue(backend.requests(MANAGE + "partner/group/details").get(0).body.contains("\"isGroup\":\"true\""));

        // PROFIT_TYPE set to ESHOP makes the profit screen list the cloud shops stubbed above.
        Activity profit = Session.open(PartnerProfitActivity.class,
                new Intent().putExtra(PartnerProfitActivity.PROFIT_TYPE, PartnerProfitActivity.ESHOP));
        Session.settle(10);
        texts = StartApp.texts(profit.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("shopA", "shopB", "16.00")));
        // With rows present, the empty-list hint must not be shown.
        assertFalse(texts.toString(), texts.contains("您还没有招募到蜘点社区E仓商家哦"));

        // sales_id S1 becomes shopId in the sales earning query.
        Activity sales = Session.open(PartnerSalesActivity.class, new Intent().putExtra("sales_id", "S1").putExtra("type", 2));
        Session.settle(10);
        texts = StartApp.texts(sales.getWindow().getDecorView());
        // orderAmount 90 is shown with two decimals as 90.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("O1", "O2", "90.00")));
        assertTrue(backend.requests("/mallapi/api/accountquery/queryPartnerSaleEarningDetail").get(0).body.contains("\"shopId\":\"S1\""));

        // totalMoney 4.00 is shown as ¥4.00, and each row's order number carries the 订单编号: prefix.
        Activity total = Session.open(CopartnerTotalDetailActivity.class, new Intent().putExtra("totalMoney", "4.00"));
        Session.settle(10);
        texts = StartApp.texts(total.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥4.00", "tip1", "tip2", "订单编号:R2")));
        // The week button resends the query with searchDays 7, which is why the last recorded
        // request is the one checked.
        Session.tap(total.findViewById(R.id.rb_week));
        Session.settle(10);
        List<BackendStub.Request> earnings = backend.requests("/mallapi/api/accountquery/queryPartnerEarningDetail");
        assertTrue(earnings.get(earnings.size() - 1).body.contains("\"searchDays\":\"7\""));
    }

    @Test
    public void rewardDetailShowsItsRowsAndTheServersErrorAndSearchNeedsAKey() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // This path is stubbed twice: a success first, then an error answer for the month range.
        String path = "/mallapi/api/accountquery/queryPartnerStepEarningDetail";
        // The second row has an empty orderNo, so the test checks its origin line, 提成来源:o2,
        // instead.
        backend.put("POST", path, OK + "[{\"commissionTips\":\"stepA\",\"amount\":\"1.5\",\"commissionOrigin\":\"o1\",\"orderNo\":\"L1\",\"commissionCreateTime\":\"2024-04-01\"},"
                + "{\"commissionTips\":\"stepB\",\"amount\":\"2.5\",\"commissionOrigin\":\"o2\",\"orderNo\":\"\",\"commissionCreateTime\":\"2024-04-02\"}]}");
        // totalMoney 4 is formatted as ¥4.00, while row amounts keep the server's text: 2.5 →
        // ¥2.5.
        Activity reward = Session.open(CopartnerRewardDetailActivity.class, new Intent().putExtra("shopId", "S7").putExtra("totalMoney", "4"));
        Session.settle(10);
        List<String> texts = StartApp.texts(reward.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("¥4.00", "stepA", "¥2.5", "订单编号:L1", "提成来源:o2")));
        assertTrue(backend.requests(path).get(0).body.contains("\"shopId\":\"S7\""));

        // Replacing the route makes the next request fail with result 101 and a description.
        backend.put("POST", path, "{\"result\":\"101\",\"desc\":\"查询失败\"}");
        Session.tap(reward.findViewById(R.id.rb_month));
        Session.settle(10);
        // The month button sends searchDays 30, which is the second request on this path.
        assertTrue(backend.requests(path).get(1).body.contains("\"searchDays\":\"30\""));
        // A failing result shows the server's desc as a toast.
        assertTrue(ShadowToast.getTextOfLatestToast(), "查询失败".equals(ShadowToast.getTextOfLatestToast()));

        Activity search = Session.open(PartnerSearchActivity.class, new Intent().putExtra("type", 2));
        ((EditText) search.findViewById(R.id.edit_global_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search action with the key field empty shows the prompt toast and starts no result
        // screen.
        assertTrue("请输入搜索关键词".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(org.robolectric.Shadows.shadowOf(search).getNextStartedActivity() == null);
        reward.finish();
    }

    @Test
    public void totalDetailAllRangeAsksForAllRecords() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        String path = "/mallapi/api/accountquery/queryPartnerEarningDetail";
        // A single row is enough here, because this test only looks at the searchDays each request
        // sends.
        backend.put("POST", path, OK + "[{\"commissionTips\":\"tip1\",\"amount\":\"1.5\",\"orderNo\":\"R1\"}]}");
        Activity total = Session.open(CopartnerTotalDetailActivity.class, new Intent().putExtra("totalMoney", "4.00"));
        // Waits for the initial load, whose default range sends searchDays 0.
        Session.settleUntil(() -> backend.requests(path).size() == 1, 100);
        assertTrue(backend.requests(path).get(0).body.contains("\"searchDays\":\"0\""));
        Session.tap(total.findViewById(R.id.rb_all));
        // The all button sends an empty searchDays string rather than 0.
        Session.settleUntil(() -> backend.requests(path).size() == 2, 100);
        String body = backend.requests(path).get(1).body;
        assertTrue(body, body.contains("\"searchDays\":\"\""));
        total.finish();
    }

    @Test
    public void searchResultAndGroupCommissionsShowTheirRows() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The cloud store list that the search result screen reads when opened with type 2.
        backend.put("POST", MANAGE + "cloudStore/list", OK + "[{\"accountName\":\"storeA\",\"totalTurnover\":\"500\",\"shopId\":\"S1\",\"createTime\":\"2024-02-01\",\"ladderCommissionAmount\":\"5\",\"totalCommissionAmount\":\"15\"},"
                + "{\"accountName\":\"storeB\",\"totalTurnover\":\"600\",\"shopId\":\"S2\",\"createTime\":\"2024-02-02\",\"ladderCommissionAmount\":\"6\",\"totalCommissionAmount\":\"16\"}]}");
        // The group commission path sits outside the management prefix.
        String cps = "/life-mobile-mall/apis/v1/copartner/group/cps";
        backend.put("POST", cps, OK + "[{\"totalCPS\":\"3\",\"statisticalTime\":\"2024-05\",\"details\":[{\"name\":\"Ann\",\"turnover\":\"10\",\"cps\":\"1\"},"
                + "{\"name\":\"Ben\",\"turnover\":\"20\",\"cps\":\"2\"}]},{\"totalCPS\":\"4.5\",\"statisticalTime\":\"2024-06\",\"details\":[{\"name\":\"Cat\",\"turnover\":\"30\",\"cps\":\"4.5\"}]}]}");

        // phone_num store is sent as accountName, and the search starts at page 1.
        Activity result = Session.open(PartnerSearchResultActivity.class, new Intent().putExtra("phone_num", "store").putExtra("type", 2));
        Session.settle(10);
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        // Turnover 600 and commission 16 are shown with two decimals as 600.00 and 16.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("搜索结果", "storeA", "storeB", "600.00", "16.00")));
        String body = backend.requests(MANAGE + "cloudStore/list").get(0).body;
        assertTrue(body, body.contains("\"accountName\":\"store\"") && body.contains("\"startPage\":1"));

        // The ID extra U9 goes into the cps request as id. Each month group shows its totalCPS
        // with two decimals: 3 → 3.00 and 4.5 → 4.50.
        Activity commissions = Session.open(PartnerInfoPushMoneyActivity.class, new Intent().putExtra(PartnerInfoPushMoneyActivity.ID, "U9"));
        Session.settle(10);
        texts = StartApp.texts(commissions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2024-05", "销售提成：3.00", "Ann", "20.00", "2024-06", "销售提成：4.50", "Cat")));
        assertTrue(backend.requests(cps).get(0).body.contains("\"id\":\"U9\""));
    }
}
