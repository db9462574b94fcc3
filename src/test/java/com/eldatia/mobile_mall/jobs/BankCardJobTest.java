/*
 * Three Robolectric tests drive the bank card screens against a stubbed backend. Each test clears
 * BackendStub, registers canned JSON answers per POST path, opens a screen, lets pending work
 * settle, and then checks the visible texts and the recorded request bodies. The first test lists
 * two cards and unbinds the second after a simulated pay password result. The second picks a bank
 * from a list grouped by letter and checks the extras it returns. The third fills the bind form
 * and passes through validation, the bank picker and a confirm dialog before the add request goes
 * out.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.bind_card.activity.CardListActivity;
import com.eldatia.mobile_mall.module.account.password_mag.pay_password_mag.activity.ChangePayPasswordOneActivity;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import com.eldatia.mobile_mall.module.account.bind_card.activity.SelectBankListActivity;
import com.eldatia.mobile_mall.module.account.bind_card.activity.BindCardActivity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the bound bank cards from the server, unbinding one after the pay password check, and picking a bank. */
@RunWith(MallTestRunner.class)
public class BankCardJobTest {

    @Test
    public void listThenUnbindCard() throws Exception {
        // clear() drops requests recorded by earlier tests, so the get(0) and size checks below
        // see only this test's traffic.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Full card numbers are stubbed, but the screen is expected to show only the last four
        // digits in the masked four-group form.
        backend.put("POST", "/mallapi/apis/v1/bankcard/queryListOfUser", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"id\":\"c1\",\"bankName\":\"工商银行\",\"cardName\":\"储蓄卡\",\"cardNum\":\"6222020200001234\"},"
                + "{\"id\":\"c2\",\"bankName\":\"建设银行\",\"cardName\":\"储蓄卡\",\"cardNum\":\"6217000000005678\"}]}");
        backend.put("POST", "/mallapi/apis/v1/bankcard/remove", "{\"result\":\"000\",\"desc\":\"解绑成功\",\"data\":true}");
        CardListActivity cards = Session.open(CardListActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(cards.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("工商银行") && texts.contains("建设银行")
                && texts.contains("**** **** **** 1234") && texts.contains("**** **** **** 5678"));

        // getChildAt(1) is the second laid-out row, the card with id c2, so its unbind link is the
        // one tapped.
        ListView rows = ((PullToRefreshListView) cards.findViewById(R.id.refreshListView)).getRefreshableView();
        Session.tap(rows.getChildAt(1).findViewById(R.id.tv_unbind_card));
        // Unbinding first starts the pay password screen for a result; the test then plays back
        // that screen's OK answer instead of running it.
        Intent check = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(ChangePayPasswordOneActivity.class.getName(), check.getComponent().getClassName());
        shadowOf(cards).receiveResult(check, Activity.RESULT_OK, new Intent());
        Session.settle(10);
        // The remove body must carry c2, which ties the tapped row to the second card.
        String body = backend.requests("/mallapi/apis/v1/bankcard/remove").get(0).body;
        assertTrue(body, body.contains("c2"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Expects at least two list queries: the one made on open and at least one more after the
        // remove succeeds.
        assertTrue(backend.requests("/mallapi/apis/v1/bankcard/queryListOfUser").size() >= 2);
    }

    @Test
    public void pickABankFromTheList() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Here data is itself a JSON string, escaped twice, whose keys are group letters mapping
        // to arrays of banks; the letters show as headers among the bank names.
        backend.put("POST", "/mallapi/apis/v1/bankcard/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "\"{\\\"G\\\":[{\\\"bankName\\\":\\\"工商银行\\\",\\\"bankCode\\\":\\\"ICBC\\\"}],"
                + "\\\"J\\\":[{\\\"bankName\\\":\\\"建设银行\\\",\\\"bankCode\\\":\\\"CCB\\\"}]}\"}");
        SelectBankListActivity banks = Session.open(SelectBankListActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(banks.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("G", "工商银行", "J", "建设银行")));
        // Exactly one list request confirms the screen fetches the banks once on opening.
        assertEquals(1, backend.requests("/mallapi/apis/v1/bankcard/list").size());

        // text() returns null when no label matches, so this line throws if the second bank is not
        // shown. Clicking the name finishes the picker with that bank's code and name as result
        // extras.
        text(banks.getWindow().getDecorView(), "建设银行").performClick();
        assertTrue(banks.isFinishing());
        assertEquals("CCB", shadowOf(banks).getResultIntent().getStringExtra("bankCode"));
        assertEquals("建设银行", shadowOf(banks).getResultIntent().getStringExtra("bankName"));
    }

    @Test
    public void bindCardWithPickedBank() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/apis/v1/bankcard/queryBankByCardNo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"bankName\":\"民生银行\",\"bankCode\":\"CMBC\"}}");
        backend.put("POST", "/mallapi/apis/v1/bankcard/add", "{\"result\":\"000\",\"desc\":\"绑定成功\",\"data\":true}");
        // setup() takes the activity through create, start and resume so its views exist; the
        // controller is kept to tear it down at the end.
        ActivityController<BindCardActivity> screen = Robolectric.buildActivity(BindCardActivity.class,
                new Intent().putExtra(BindCardActivity.EXTRA_TYPE, BindCardActivity.TYPE_BIND)).setup();
        BindCardActivity bind = screen.get();
        // The tips' "N家银行" links to the supported banks.
        TextView tips = bind.findViewById(R.id.tv_tips_content);
        ((android.text.Spanned) tips.getText()).getSpans(0, tips.length(), android.text.style.ClickableSpan.class)[0].onClick(tips);
        // The first clickable span in the tips text must start the bank picker for a result.
        assertEquals(SelectBankListActivity.class.getName(), shadowOf(bind).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ((EditText) bind.findViewById(R.id.et_card_number)).setText("6226000011112222");
        // After the digits are typed, the field regroups them into blocks of four. The lookup body
        // carries the number without spaces.
        Session.settle(10);
        assertEquals("6226 0000 1111 2222", ((EditText) bind.findViewById(R.id.et_card_number)).getText().toString());
        assertTrue(backend.requests("/mallapi/apis/v1/bankcard/queryBankByCardNo").get(0).body.contains("6226000011112222"));
        // Commit is still disabled here, with a number entered but no bank picked and no holder or
        // ID number filled in.
        assertFalse(bind.findViewById(R.id.btn_commit).isEnabled());

        // The bank chosen in the picker replaces the one the card lookup returned; the add body
        // later carries CCB, not the looked-up code.
        Session.tap(bind.findViewById(R.id.txt_bank));
        ShadowActivity.IntentForResult pick = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(SelectBankListActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(bind).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("bankName", "建设银行").putExtra("bankCode", "CCB"));
        assertEquals("建设银行", ((TextView) bind.findViewById(R.id.txt_bank)).getText().toString());
        Session.tap(bind.findViewById(R.id.btn_commit));
        // With a bank picked but the holder and ID fields empty, commit only shows a toast naming
        // both fields.
        assertEquals("持卡人, 身份证号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.et_cardholder)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        Session.tap(bind.findViewById(R.id.btn_commit));
        // Valid input opens a confirm dialog that names the picked bank; the add request is sent
        // only after its sure button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(String.join("|", StartApp.texts(confirm.getWindow().getDecorView())).contains("银行:建设银行"));
        Session.tap(confirm.findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        String body = backend.requests("/mallapi/apis/v1/bankcard/add").get(0).body;
        // cardBelongBankId holds the code from the picker, and cardNum has no spaces even though
        // the field shows grouped digits.
        assertTrue(body, body.contains("\"cardNum\":\"6226000011112222\"") && body.contains("\"cardBelongBankId\":\"CCB\"")
                && body.contains("11010519491231002X") && body.contains("张三"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After a successful add, the screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
        // Runs the remaining lifecycle steps so the activity is destroyed before the test ends.
        screen.pause().stop().destroy();
    }

    /**
     * Searches the tree depth-first in child order and returns the first TextView whose text
     * matches exactly. contentEquals compares characters, so styled text still matches a plain
     * String. Returns null when nothing matches.
     */
    private static android.view.View text(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = text(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
