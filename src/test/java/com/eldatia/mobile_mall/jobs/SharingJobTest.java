/*
 * Drives the order-sharing and cash-withdrawal screens end to end under Robolectric against an
 * in-process backend stub. Each test clears the stub, signs in where the screen needs a session,
 * registers canned JSON per route and opens the activity. It then lets queued work settle and
 * checks what came out: the rendered texts, the request bodies the stub recorded, the latest toast
 * and dialog, and the intents the screen started. The sharing tests cover the waiting-order list,
 * the share sheet's cancelled outcome and an error reply. The cash tests cover the amount check,
 * card choice, fee-adjusted confirmation and the optional money tip.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.share.WaitShareListActivity;
import com.eldatia.mobile_mall.module.account.cash_poster.activity.CashPosterActivity;

import com.eldatia.mobile_mall.module.TestShareSdkActivity;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertTrue;

/** Job 30, sharing: the orders waiting to be shared are listed; inviting a friend loads the share info and opens the share dialog. */
@RunWith(MallTestRunner.class)
public class SharingJobTest {

    @Test
    public void waitingOrdersListedAndInviteOpensShareDialog() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Two orders share one status and creation time; the first holds two units of one product
        // and the second one unit, so the list has two rows with distinct shop and product names
        // to find.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"orderId\":\"o1\",\"orderCode\":\"OC1001\",\"shopName\":\"Fruit Shop\",\"orderStatusDesc\":\"待分享\",\"amount\":\"29.90\",\"createTime\":1704067200000,"
                + "\"products\":[{\"productName\":\"Apple box\",\"skuDesc\":\"1kg\",\"quantity\":2,\"price\":14.95}]},"
                + "{\"orderId\":\"o2\",\"orderCode\":\"OC1002\",\"shopName\":\"Tea House\",\"orderStatusDesc\":\"待分享\",\"amount\":\"9.90\",\"createTime\":1704067200000,"
                + "\"products\":[{\"productName\":\"Green tea\",\"quantity\":1,\"price\":9.9}]}]}");
        backend.put("POST", "/mallapi/api/mobile/groupon/order/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"shareInfo\":{\"shareTitle\":\"Join my group\",\"shareContent\":\"Apple box\",\"shareUrl\":\"https://m.mall.example/g/OC1001\"}}}");

        // The list is opened with an empty intent, so everything it shows comes from the
        // order-list reply stubbed above.
        WaitShareListActivity list = Session.open(WaitShareListActivity.class, new Intent());
        Session.settle(15);
        List<String> texts = StartApp.texts(list.getWindow().getDecorView());
        System.out.println("SHARE " + texts);
        // Asserts use contains on the collected texts, so they pin content but not position or
        // order.
        assertTrue(texts.contains("Fruit Shop"));
        assertTrue(texts.contains("Apple box"));
        assertTrue(texts.contains("共2件商品"));

        // findViewById returns the first match in the tree, so this taps the first order's row.
        Session.tap(list.findViewById(R.id.id_rl_item));
        Intent detail = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        // The intent is the failure message, so a null or a wrong target shows what was actually
        // started.
        assertTrue(String.valueOf(detail), detail != null && detail.getComponent().getClassName().endsWith("O2oOrderDetailActivity"));

        // The invite view is looked up only to find its enclosing RecyclerView; the loop climbs
        // parents and would run off the top of the tree if no list enclosed it.
        View invite = list.findViewById(R.id.id_tv_invite_friend);
        android.view.ViewParent rows = invite.getParent();
        while (!(rows instanceof androidx.recyclerview.widget.RecyclerView)) {
            rows = rows.getParent();
        }
        ((View) rows).scrollBy(0, ((View) rows).getHeight() / 2); // the order's footer is below the first screen, as a finger would scroll
        Session.settle(2);
        // Looked up again after the scroll, because the recycler may have rebound or replaced the
        // footer view found before.
        invite = list.findViewById(R.id.id_tv_invite_friend);
        Session.tap(invite);
        Session.settle(10);
        // The share-info request must carry the order's code OC1001 under the key orderId, not the
        // row's orderId o1.
        assertTrue(backend.requests("/mallapi/api/mobile/groupon/order/shareInfo").get(0).body.contains("\"orderId\":\"OC1001\""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> dialogTexts = StartApp.texts(dialog.getWindow().getDecorView());
        System.out.println("SHARE DIALOG " + dialogTexts);
        // Only the dialog's first text is checked, and only by its prefix.
        assertTrue(dialogTexts.get(0).startsWith("活动火热进行中"));
    }

    @Test
    public void shareCancelledByServiceAndListErrorShown() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        TestShareSdkActivity test = Session.open(TestShareSdkActivity.class, new Intent());
        ((android.view.ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click on the content view's first child is what opens the share sheet.
        Session.settle(3);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Comparing the whole list's toString pins both the count, seven, and the order of the
        // entries, with cancel last.
        assertEquals("[QQ好友, QQ空间, 微信好友, 朋友圈, 复制链接, 微博, 取消]", StartApp.texts(sheet.getWindow().getDecorView()).toString());
        Session.tap(sheet.findViewById(R.id.linear_3));
        Session.settle(5);
        // The share service stand-in answers as cancelled by the user.
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // A cancelled share must both toast and dismiss the sheet.
        assertFalse(sheet.isShowing());

        Session.signIn(backend);
        // A result code other than 000 with a desc; the list screen must surface that desc as a
        // toast.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/list", "{\"result\":\"201\",\"desc\":\"订单服务繁忙\"}");
        Session.open(WaitShareListActivity.class, new Intent());
        Session.settle(10);
        // Exactly one request shows the error reply is not retried during the settle.
        assertEquals(1, backend.requests("/life-h2h/order/apis/unity/v1/order/list").size());
        assertEquals("订单服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashPosterChecksAmountThenWithdrawsToPickedCard() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Available money is 120.5 and there are two cards; the fee route below answers 2, which
        // the confirmation later subtracts from the amount.
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/queryMoneyAndBankCardOfSeller", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"availableMoney\":120.5,\"cardList\":["
                + "{\"id\":\"c1\",\"bankName\":\"工商银行\",\"cardNum\":\"6222020200001234\"},{\"id\":\"c2\",\"bankName\":\"建设银行\",\"cardNum\":\"6217000000005678\"}]}}");
        backend.put("POST", "/mallapi/apis/v1/balance/getServiceFee", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"amount\":2}}");
        backend.put("POST", "/mallapi/apis/v1/balance/withdrawApply", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":true}");
        // Built through a kept controller rather than Session.open, so the screen can be paused,
        // stopped and destroyed at the end.
        org.robolectric.android.controller.ActivityController<CashPosterActivity> screen = org.robolectric.Robolectric.buildActivity(CashPosterActivity.class, new Intent()).setup();
        CashPosterActivity cash = screen.get();
        Session.settle(10);
        ((android.widget.EditText) cash.findViewById(R.id.edit_cash_post_money)).setText("500");
        // 500 exceeds the available 120.5, so submitting must be refused with a toast; get(0)
        // further down shows no withdrawal went out before the valid one.
        Session.settle(12);
        Session.tap(cash.findViewById(R.id.btn_cash_poster));
        assertEquals("提现金额不能大于可结金额！", ShadowToast.getTextOfLatestToast());

        ((android.widget.EditText) cash.findViewById(R.id.edit_cash_post_money)).setText("50");
        Session.settle(12);
        Session.tap(cash.findViewById(R.id.txt_cash_poster_account));
        Session.settle(3);
        Dialog banks = ShadowDialog.getLatestDialog();
        // Card rows read the bank name plus the last four digits of cardNum, here 5678 from
        // 6217000000005678.
        assertTrue(StartApp.texts(banks.getWindow().getDecorView()).contains("建设银行(尾号5678)"));
        ((android.widget.ListView) banks.findViewById(R.id.list_bank)).getChildAt(1).performClick();
        // Child 1 of the bank list is the second card, c2; with 50 typed, submitting now opens the
        // confirmation instead of a toast.
        Session.tap(cash.findViewById(R.id.btn_cash_poster));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 50 minus the stubbed fee of 2 gives 48.00, shown with two decimals.
        assertTrue(StartApp.texts(confirm.getWindow().getDecorView()).toString().contains("实际到账金额：48.00"));
        Session.tap(confirm.findViewById(R.id.btn_bottom_sure));
        // Confirming starts a check screen for result with type 4; the test answers RESULT_OK
        // itself, and only then does the withdrawal request go out.
        Intent check = org.robolectric.Shadows.shadowOf(cash).getNextStartedActivityForResult().intent;
        assertEquals(4, check.getIntExtra("type", -1));
        org.robolectric.Shadows.shadowOf(cash).receiveResult(check, android.app.Activity.RESULT_OK, new Intent());
        Session.settle(10);
        String body = backend.requests("/mallapi/apis/v1/balance/withdrawApply").get(0).body;
        // The request carries the picked card's id and the amount as the typed string 50.
        assertTrue(body, body.contains("\"cardId\":\"c2\"") && body.contains("\"applyAmount\":\"50\""));
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现申请成功，请留意银行到账短信通知"));
        screen.pause().stop().destroy();
    }

    @Test
    public void cashPosterShowsAShortMoneyTip() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/queryMoneyAndBankCardOfSeller", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"availableMoney\":120.5,"
                + "\"moneyTip\":\"每笔手续费1元\",\"cardList\":[{\"id\":\"c1\",\"bankName\":\"工商银行\",\"cardNum\":\"6222020200001234\"}]}}");
        org.robolectric.android.controller.ActivityController<CashPosterActivity> screen = org.robolectric.Robolectric.buildActivity(CashPosterActivity.class, new Intent()).setup();
        CashPosterActivity cash = screen.get();
        // Waits, bounded at 100, until the tip appears, since it arrives with the balance reply.
        Session.settleUntil(() -> StartApp.texts(cash.getWindow().getDecorView()).contains("每笔手续费1元"), 100);
        List<String> texts = StartApp.texts(cash.getWindow().getDecorView());
        // The tip and the only card's bank name come from the same balance reply.
        assertTrue(texts.toString(), texts.contains("每笔手续费1元") && texts.contains("工商银行"));
        screen.pause().stop().destroy();
    }
}
