/*
 * Tests the e-card and wallet screens: balances and the detail list, voucher tab counts, recharge,
 * and transfers between users. Each test signs in against the stub and usually clears it again
 * before registering the screen's replies. It then opens the activity through Session. Results are
 * read from screen texts, from the first recorded request body on a path and from the next
 * activity the screen starts. The transfer test drives a second activity and hands its result back
 * to the first by hand.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.e_card.activity.CardDetailActivity;
import com.eldatia.mobile_mall.module.e_card.activity.WalletManagerActivity;

import android.widget.CheckBox;
import android.widget.EditText;
import com.eldatia.mobile_mall.module.e_card.activity.CardVoucherRechargeActivity;
import com.eldatia.mobile_mall.module.e_card.activity.ExchangeMoneyActivity;
import com.eldatia.mobile_mall.module.e_card.activity.PayECardResultActivity;
import com.eldatia.mobile_mall.module.e_card.activity.SelectPeopleActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import android.widget.ListView;
import com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the wallet shows its balances and leads to the wallet's detail list. */
@RunWith(MallTestRunner.class)
public class WalletJobTest {

    @Test
    public void walletShowsBalancesAndDetail() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        // canTakeMoney 30.5 plus walletMoney 20 gives 50.5, the 50.50 total expected on screen,
        // with each part also shown to two decimals as 30.50 and 20.00.
        backend.put("POST", "/mobile-account-service/userAccount/accountManage", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"canTakeMoney\":30.5,\"walletMoney\":20,\"hasBindCard\":\"1\"}}");
        backend.put("POST", "/mobile-account-service/userAccount/cardPacketLogList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"description\":\"Recharge\",\"amount\":\"+20.00\",\"time\":\"2024-05-01\"},"
                + "{\"description\":\"Order paid\",\"amount\":\"-5.00\",\"time\":\"2024-05-02\"}]}");
        WalletManagerActivity wallet = Session.open(WalletManagerActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(wallet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("50.50") && texts.contains("30.50") && texts.contains("20.00"));

        // The detail link starts CardDetailActivity; its intent is opened by hand and filled from
        // the log list reply.
        Session.tap(wallet.findViewById(R.id.tv_see_wallet_detail));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        CardDetailActivity detail = Session.open(CardDetailActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(detail.getWindow().getDecorView());
        // Amounts appear as sent in the reply, including the minus sign of the paid entry.
        assertTrue(texts.toString(), texts.contains("Recharge") && texts.contains("-5.00"));
    }

    @Test
    public void cardManagerTabsCountVouchers() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // This test keeps the sign-in replies and adds the card manager reply; the three counts
        // arrive as strings and become the tab titles for unused, used and expired.
        backend.put("POST", "/mobile-account-service/userAccount/v2/eCardManager", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"noUseCouponNum\":\"2\",\"useCouponNum\":\"5\",\"overdueCouponNum\":\"1\",\"voucherList\":["
                + "{\"price\":10,\"voucherType\":1,\"title\":\"Tea voucher\",\"ruleDescription\":\"Over 50\"}]}}");
        android.app.Activity cards = Session.open(com.eldatia.mobile_mall.module.e_card.activity.CardManagerActivity.class, new Intent());
        Session.settle(10);
        // Only texts under the tab layout are read, so the list equals exactly the three titles.
        List<String> texts = StartApp.texts(cards.findViewById(R.id.tab));
        assertEquals("[未使用(2), 已使用(5), 已过期(1)]", texts.toString());
        Session.tap(Session.shown(cards.getWindow().getDecorView(), R.id.iv_see_rule)); // the voucher's rule icon
        // The rule text is the voucher's ruleDescription placed after the condition label, joined
        // by a newline.
        assertTrue(StartApp.texts(cards.getWindow().getDecorView()).contains("购物券使用条件：\nOver 50"));
    }

    @Test
    public void eCardRechargeChecksPhoneThenOrdersPickedAmount() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        // Two top-up options, each rendered as the amount and bonus on two lines; the first, 100,
        // is what the order later carries, though no option is tapped.
        backend.put("POST", "/mobile-account-service/userAccount/eCardTopUpConfigInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "[{\"rechargeMoney\":100,\"sendMoney\":5},{\"rechargeMoney\":500,\"sendMoney\":40}]}");
        backend.put("POST", "/mobile-account-service/userAccount/queryAccountInfoByPhone", "{\"result\":\"000\",\"data\":{\"userName\":\"Tester\"}}");
        backend.put("POST", "/mobile-account-service/userAccount/topUp", "{\"result\":\"000\",\"data\":{\"orderId\":\"E100\"}}");
        CardVoucherRechargeActivity recharge = Session.open(CardVoucherRechargeActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(recharge.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("充100元\n送5元") && texts.contains("充500元\n送40元"));
        EditText phone = recharge.findViewById(R.id.edt_recharge_phone);
        // A space typed at the end of the number is dropped again.
        phone.setText("1381");
        phone.getText().append(" ");
        // Worked case: 1381 plus a trailing space reads back as "138 1", a single space after the
        // third digit.
        assertEquals("138 1", phone.getText().toString());
        phone.setText("");
        ((CheckBox) recharge.findViewById(R.id.id_agree)).setChecked(true);
        Session.tap(recharge.findViewById(R.id.btn_recharge_commit));
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        // Entering a full number and settling lets the account lookup by phone answer before the
        // commit.
        phone.setText("13800138000");
        Session.settle(5);
        Session.tap(recharge.findViewById(R.id.btn_recharge_commit));
        Session.settle(10);
        // The top-up body carries the phone without grouping spaces and the default first amount
        // as the string "100".
        String body = backend.requests("/mobile-account-service/userAccount/topUp").get(0).body;
        assertTrue(body, body.contains("\"phone\":\"13800138000\"") && body.contains("\"amount\":\"100\""));
        // A top-up reply with an orderId moves on to VirtualPayActivity.
        assertEquals(VirtualPayActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transferPicksPersonThenSendsAmountWithPassword() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        // The pay password state is set on the local user before the screen opens, since the
        // transfer later goes through onPasswordSuccess.
        UserOperation.getInstance().setPayPassword("1");
        // The total of 300 is shown as ¥300, and entries must lie between minInputMoney 1 and
        // maxInputMoney 200, so 500 is refused below and 50 accepted.
        backend.put("POST", "/mobile-account-service/userAccount/transferAccountConfig", "{\"result\":\"000\",\"data\":{\"ecardTotalMoney\":300,\"minInputMoney\":1,\"maxInputMoney\":200}}");
        backend.put("POST", "/mobile-account-service/userAccount/queryDistributor", "{\"result\":\"000\",\"data\":[{\"phone\":\"13900000001\",\"name\":\"Alice\"},{\"phone\":\"13900000002\",\"name\":\"Bob\"}]}");
        backend.put("POST", "/mobile-account-service/userAccount/queryAccountInfoByPhone", "{\"result\":\"000\",\"data\":{\"userName\":\"Bob\"}}");
        backend.put("POST", "/mobile-account-service/userAccount/eCardTransferAccount", "{\"result\":\"000\",\"data\":{\"orderId\":\"T55\"}}");
        ExchangeMoneyActivity transfer = Session.open(ExchangeMoneyActivity.class, new Intent());
        Session.settle(10);
        assertTrue(StartApp.texts(transfer.getWindow().getDecorView()).contains("¥300"));
        Session.tap(transfer.findViewById(R.id.tv_select_people));
        // The intent the transfer screen started is kept, so the picker's result can later be
        // delivered against it.
        Intent pick = shadowOf(transfer).getNextStartedActivity();
        SelectPeopleActivity people = Session.open(SelectPeopleActivity.class, pick);
        Session.settle(10);
        List<String> texts = StartApp.texts(people.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alice(13900000001)") && texts.contains("Bob(13900000002)"));
        ListView list = people.findViewById(R.id.brand_list);
        // Clicks the second row, position 1 with id 1, which is the second distributor in the
        // reply.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are fed to the transfer screen by hand.
        shadowOf(transfer).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        Session.settle(10);
        ((EditText) transfer.findViewById(R.id.edt_recharge_money)).setText("500");
        Session.tap(transfer.findViewById(R.id.btn_recharge_commit));
        // 500 is above maxInputMoney 200, so the amount is refused before any request.
        assertEquals("输入的金额不支持转账", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.edt_recharge_money)).setText("50");
        Session.tap(transfer.findViewById(R.id.btn_recharge_commit));
        // The password step is completed by calling onPasswordSuccess directly with an encoded
        // password string, which sends the transfer.
        transfer.onPasswordSuccess("MTIzNDU2");
        Session.settle(10);
        String body = backend.requests("/mobile-account-service/userAccount/eCardTransferAccount").get(0).body;
        // The body carries the picked person's phone and the accepted amount as the string "50".
        assertTrue(body, body.contains("\"phone\":\"13900000002\"") && body.contains("\"amount\":\"50\""));
        Intent result = shadowOf(transfer).getNextStartedActivity();
        assertEquals(PayECardResultActivity.class.getName(), result.getComponent().getClassName());
        // The orderId from the transfer reply is handed on to the result screen.
        assertEquals("T55", result.getStringExtra("orderId"));
    }

    @Test
    public void transferShowsThePresetAmounts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // moneys lists preset amounts, each expected in the grid as the number followed by 元.
        backend.put("POST", "/mobile-account-service/userAccount/transferAccountConfig", "{\"result\":\"000\",\"data\":{\"ecardTotalMoney\":300,"
                + "\"minInputMoney\":1,\"maxInputMoney\":200,\"moneys\":[50,100]}}");
        ExchangeMoneyActivity transfer = Session.open(ExchangeMoneyActivity.class, new Intent());
        // settleUntil reports whether the condition came true within its budget, so the wait
        // itself is asserted; the total showing marks the config reply as applied.
        assertTrue(Session.settleUntil(() -> StartApp.texts(transfer.getWindow().getDecorView()).contains("¥300"), 50));
        // Texts are read only inside the grid, so the preset labels are checked apart from other
        // amounts on screen.
        List<String> texts = StartApp.texts(transfer.findViewById(R.id.gridView));
        assertTrue(texts.toString(), texts.contains("50元") && texts.contains("100元"));
    }
}
